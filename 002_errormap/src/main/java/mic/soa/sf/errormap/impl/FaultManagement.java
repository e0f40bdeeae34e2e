/*
 * Maps a source error code from an inbound XML message to a destination error message, returned as
 * an XML fragment holding a code and a description. The service name comes from an attribute of
 * the inbound document and the operation name from an XPath query. Lookups try
 * "service.operation.code", then "service.code", then the service's unknown-error entry, and fall
 * back to DEFAULT_ERROR_MESSAGE. Mappings are parsed per service from an errormap file under
 * CONFIG_LOC and held in static maps, alongside a second cache of finished message strings. When
 * refresh is switched on in both the loading and framework configs, loadFaultErrorConfig runs
 * before each lookup and evicts a service's caches once its file's modification time changes, so
 * the next miss parses the file again.
 */
package mic.soa.sf.errormap.impl;

import java.io.File;
import java.net.URL;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.namespace.QName;

import mic.soa.sf.bo.AlsbFrameworkConfig;
import mic.soa.sf.bo.LoadingConfig;
import mic.soa.sf.errormap.bo.CommonMap;
import mic.soa.sf.errormap.bo.DestErrorMessage;
import mic.soa.sf.errormap.bo.ErrorMap;
import mic.soa.sf.errormap.bo.ErrorMapConfig;
import mic.soa.sf.errormap.bo.Operation;
import mic.soa.sf.errormap.bo.Service;
import mic.soa.sf.errormap.bo.SourceErrorCodes;
import mic.soa.sf.util.ALSBFrameworkConfigLoading;
import mic.soa.sf.util.IOUtils;
import mic.soa.sf.util.xml.XMLUtils;

import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlObject;

/**
 * Holds only static members, so every caller shares one set of caches and configs.
 */
public class FaultManagement {
    /**
     * The logger is named by the literal text "FaultManagement.class", not by the class's own
     * name.
     */
    private static Logger jdkLogger = Logger.getLogger("FaultManagement.class");

    /**
     * Full mapping per service as parsed from errormap-config.xml. Keys take three forms:
     * "service.operation.code", "service.code" for common codes, and the bare service name for the
     * unknown-error entry. Only initErrorCodeList fills this map. The maps are read without the
     * class lock while other requests write them, so each is synchronized on its own.
     */
    private static Map<String, HashMap<String, DestErrorMessage>> serviceErrorcodeList =
        Collections.synchronizedMap(new HashMap<String, HashMap<String, DestErrorMessage>>());

    /**
     * Per service, maps a lookup key (same forms as serviceErrorcodeList) to the finished XML
     * message string, so a repeat hit skips building the message. Entries are added only by
     * updateInMemoryCache, and a service's whole map is dropped when loadFaultErrorConfig sees its
     * file change.
     */
    private static Map<String, Map<String, String>> serviceErrorConfig =
        Collections.synchronizedMap(new HashMap<String, Map<String, String>>());

    /**
     * Per service, the errormap file's last-modified time as last recorded. File.lastModified
     * gives 0 for a missing file, so a file that appears later counts as a change.
     */
    private static Map<String, Long> cacheFileTimeStamp =
        Collections.synchronizedMap(new HashMap<String, Long>());

    /**
     * Per service, the time in milliseconds when the current refresh period started. An absent
     * entry reads as 0, which marks the service as not yet timed.
     */
    private static Map<String, Long> cacheTimeInMillis =
        Collections.synchronizedMap(new HashMap<String, Long>());

    /**
     * Refresh settings from the common loading config. While this is null no refresh happens, and
     * each public lookup tries to load it again.
     */
    private static LoadingConfig loadConfig = null;
    /**
     * Loaded on first use; refresh also needs its framework-loading flag set. If the loader
     * returns null, loading is tried again on the next call.
     */
    private static AlsbFrameworkConfig alsbFwkConfig = null;

    /**
     * Returns the mapped message for errorCode, or DEFAULT_ERROR_MESSAGE when any step fails. A
     * missing service attribute makes getAttributeText return null, so the substring call throws
     * and the catch turns that into the default.
     */
    public static String retreiveDestErrorMessage(XmlObject inbound,
                                                  String errorCode) {
        String result =
            FaultManagementConstants.DEFAULT_ERROR_MESSAGE;
        String serviceName = "";
        XmlCursor inbCursor = null;
        try {
            inbCursor = inbound.newCursor();
            serviceName =
                    inbCursor.getAttributeText(new QName(FaultManagementConstants.SERVICE_NAME));
            // Keeps only the text after the last SERVICE_NAME_SEPARATOR. When the separator is
            // absent, lastIndexOf gives -1, and the +1 turns the call into substring(0), which
            // keeps the whole name.
            serviceName =
                    serviceName.substring(serviceName.lastIndexOf(FaultManagementConstants.SERVICE_NAME_SEPARATOR) + 1);


            // Saves the cursor position because selectPath/toNextSelection move the cursor. The
            // position is restored before the lookup, and the cursor is disposed after it, or after
            // a failure.
            inbCursor.push();

            // A missing operation element yields null, which getDestErrorMessage concatenates into
            // the operation key as the text "null".
            String opName =
                getValueBasedOnQuery(
                    FaultManagementConstants.INBOUND_NAMESPACE,
                    FaultManagementConstants.XPATH_OPERATION_NAME, inbCursor);

            inbCursor.pop();
            result =
                    getDestErrorMessage(serviceName, opName, errorCode);
        } catch (Throwable tx) {
            // Throwable is caught, so errors as well as exceptions end in the default message.
            // Only the service name is logged, not the cause.
            jdkLogger.log(Level.WARNING,
                          "Unknown Error Occured in the FaultManagement Utility - " +
                          serviceName);
        } finally {
            if (inbCursor != null) {
                inbCursor.dispose();
            }
        }

        return result;
    }
    
    /**
     * Same flow as the two-argument form, but passes errorDescription on, so a mapping with an
     * empty description can carry the caller's text.
     */
    public static String retreiveDestErrorMessage(XmlObject inbound,
                                                  String errorCode, String errorDescription) {
        String result =
            FaultManagementConstants.DEFAULT_ERROR_MESSAGE;
        String serviceName = "";
        XmlCursor inbCursor = null;
        try {
            inbCursor = inbound.newCursor();
            serviceName =
                    inbCursor.getAttributeText(new QName(FaultManagementConstants.SERVICE_NAME));
            serviceName =
                    serviceName.substring(serviceName.lastIndexOf(FaultManagementConstants.SERVICE_NAME_SEPARATOR) + 1);


            // Same cursor save and restore as in the two-argument form.
            inbCursor.push();

            String opName =
                getValueBasedOnQuery(
                    FaultManagementConstants.INBOUND_NAMESPACE,
                    FaultManagementConstants.XPATH_OPERATION_NAME, inbCursor);

            inbCursor.pop();
            result =
                    getDestErrorMessage(serviceName, opName, errorCode, errorDescription);
        } catch (Throwable tx) {
            jdkLogger.log(Level.WARNING,
                          "Unknown Error Occured in the FaultManagement Utility - " +
                          serviceName);
        } finally {
            if (inbCursor != null) {
                inbCursor.dispose();
            }
        }

        return result;
    }

    /**
     * Resolves a message in three tiers: the string cache, then the parsed mappings in memory,
     * then the parsed mappings after a load from file. In each tier the operation key is tried
     * before the common key, so an operation mapping wins over a common one for the same code.
     * Hits on either key are stored in the string cache; the unknown-error entry and the default
     * are not. Example: service "S", operation "op" and code "E1" give the keys "S.op.E1" and
     * "S.E1".
     */
    public static String getDestErrorMessage(String serviceName, String opName,
                                             String errorCode) {
        String sourceErrorCode =
            serviceName + "." + opName + "." + errorCode; //searchstring
        String sourceCommonErrorCode =
            serviceName + "." + errorCode; //common error code
        // loadConfig stays null when the loading config file is absent, so this branch then runs
        // on every call.
        if (loadConfig == null) {
            initLoadingConfig();
        }
        // Runs before the cache reads so that a changed file evicts the service's entries before
        // they can be returned.
        loadFaultErrorConfig(serviceName);

        String destCode;
        Map<String, String> cacheErrorConfig =
            serviceErrorConfig.get(serviceName);
        if (cacheErrorConfig == null) {
            // A fresh map is only published to serviceErrorConfig when updateInMemoryCache stores
            // a hit. Other requests read it while one writes to it.
            cacheErrorConfig = Collections.synchronizedMap(new HashMap<String, String>());
        }

        destCode = cacheErrorConfig.get(sourceErrorCode);
        if (destCode != null) {
            return (destCode);
        }

        destCode = cacheErrorConfig.get(sourceCommonErrorCode);
        if (destCode != null) {
            return (destCode);
        }


        // Cache miss, so the parsed mappings already in memory are tried. A specific hit returns
        // here; a common hit falls through to the final else, which caches it under the common
        // key.
        destCode = getErrorMessage(sourceErrorCode, serviceName);
        if (destCode == null) {
            destCode = getErrorMessage(sourceCommonErrorCode, serviceName);
        } else {
            updateInMemoryCache(sourceErrorCode, destCode, serviceName,
                                cacheErrorConfig);
            return destCode;
        }

        // Both keys missed. The file is parsed only when the service has no parsed mappings at
        // all. If mappings exist but lack both keys, the same lookups run again and the
        // unknown-error entry decides.
        if (destCode == null) {
            try {
                HashMap<String, DestErrorMessage> errorcodeList =
                    serviceErrorcodeList.get(serviceName);
                if (errorcodeList == null) {
                    File file =
                        new File(FaultManagementConstants.CONFIG_LOC +
                                 serviceName + File.separator +
                                 FaultManagementConstants.ERRORMAP_XML_FILENAME);
                    // A missing file returns the default without recording anything, so each later
                    // miss checks for the file again.
                    if (file.exists()) {
                        // initErrorCodeList stores its result under the service name written in
                        // the file, so the lookups below find it only when that name equals
                        // serviceName. If nothing is stored, every lookup returns null and the
                        // default is returned.
                        initErrorCodeList(FaultManagementConstants.CONFIG_LOC +
                                          serviceName + File.separator +
                                          FaultManagementConstants.ERRORMAP_XML_FILENAME);
                    } else {
                        jdkLogger.log(Level.WARNING,
                                      "Unable to load or locate the errormap-config.xml or the mapping file or invalid contents within the errormap-config.xml");
                        return (FaultManagementConstants.DEFAULT_ERROR_MESSAGE);
                    }
                }
                destCode = getErrorMessage(sourceErrorCode, serviceName);
            } catch (Exception ex) {
                // Parse or read failures end in the default. serviceErrorcodeList still lacks the
                // service, so the next miss parses the file again.
                jdkLogger.log(Level.WARNING,
                              "Unable to load or locate the errormap-config.xml or the mapping file or invalid contents within the errormap-config.xml");
                return (FaultManagementConstants.DEFAULT_ERROR_MESSAGE);
            }

            if (destCode == null) {
                destCode = getErrorMessage(sourceCommonErrorCode, serviceName);
                if (destCode == null) {
                    // The unknown-error entry is stored under the bare service name, so
                    // serviceName serves as both key and service. This result is not cached, so
                    // unknown codes repeat the parsed-map lookups on every call.
                    destCode = getErrorMessage(serviceName, serviceName);
                    if (destCode == null) {
                        return (FaultManagementConstants.DEFAULT_ERROR_MESSAGE);
                    } else {
                        return destCode;
                    }
                } else {
                    updateInMemoryCache(sourceCommonErrorCode, destCode,
                                        serviceName, cacheErrorConfig);
                    return destCode;
                }
            } else { //specific error code was found after reloading
                updateInMemoryCache(sourceErrorCode, destCode, serviceName,
                                    cacheErrorConfig);
                return destCode;
            }

        } else { //found source error code without op name in in-mem cache
            updateInMemoryCache(sourceCommonErrorCode, destCode, serviceName,
                                cacheErrorConfig);
            return (destCode);
        }

    }


    /**
     * Writes into the map instance the caller read earlier and then republishes it. If that map is
     * no longer the published one, the service was evicted in between and its entries may come
     * from the old file, so a fresh map takes the entry instead.
     */
    private static synchronized void updateInMemoryCache(String errorCode,
                                                         String destCode,
                                                         String serviceName,
                                                         Map<String, String> cacheErrorConfig) {

        // An empty map is used as it is, published or not, which covers the fresh map made by
        // getDestErrorMessage when the service had none.
        if (!cacheErrorConfig.isEmpty() && (serviceErrorConfig.get(serviceName) != cacheErrorConfig)) {
            cacheErrorConfig = Collections.synchronizedMap(new HashMap<String, String>());
        }
        cacheErrorConfig.put(errorCode, destCode);
        serviceErrorConfig.remove(serviceName);
        serviceErrorConfig.put(serviceName, cacheErrorConfig);

    }

    /**
     * Works like the public three-argument lookup but never reads or writes the string cache,
     * because a result may embed sourceErrorMessage, which differs between calls. Loading from
     * file and the fallback order are the same as in the public form.
     */
    private static String getDestErrorMessage(String serviceName, String opName,
                                              String errorCode,
                                              String sourceErrorMessage) {
        String sourceErrorCode =
            serviceName + "." + opName + "." + errorCode; //searchstring
        String sourceCommonErrorCode =
            serviceName + "." + errorCode; //common error code
        if (loadConfig == null) {
            initLoadingConfig();
        }
        loadFaultErrorConfig(serviceName);

        String destCode;
        Map<String, String> cacheErrorConfig =
            serviceErrorConfig.get(serviceName);
        if (cacheErrorConfig == null) {
            cacheErrorConfig = new HashMap<String, String>();
        }

        destCode = getErrorMessage(sourceErrorCode, serviceName, sourceErrorMessage);
        if (destCode == null) {
            destCode = getErrorMessage(sourceCommonErrorCode, serviceName, sourceErrorMessage);
        }

        if (destCode == null) {
            try {
                HashMap<String, DestErrorMessage> errorcodeList =
                    serviceErrorcodeList.get(serviceName);
                if (errorcodeList == null) {
                    File file =
                        new File(FaultManagementConstants.CONFIG_LOC +
                                 serviceName + File.separator +
                                 FaultManagementConstants.ERRORMAP_XML_FILENAME);
                    if (file.exists()) {
                        initErrorCodeList(FaultManagementConstants.CONFIG_LOC +
                                          serviceName + File.separator +
                                          FaultManagementConstants.ERRORMAP_XML_FILENAME);
                    } else {
                        jdkLogger.log(Level.WARNING,
                                      "Unable to load or locate the errormap-config.xml or the mapping file or invalid contents within the errormap-config.xml");
                        return (FaultManagementConstants.DEFAULT_ERROR_MESSAGE);
                    }
                }
                destCode = getErrorMessage(sourceErrorCode, serviceName, sourceErrorMessage);
            } catch (Exception ex) {
                jdkLogger.log(Level.WARNING,
                              "Unable to load or locate the errormap-config.xml or the mapping file or invalid contents within the errormap-config.xml");
                return (FaultManagementConstants.DEFAULT_ERROR_MESSAGE);
            }

            if (destCode == null) {
                destCode = getErrorMessage(sourceCommonErrorCode, serviceName, sourceErrorMessage);
                if (destCode == null) {
                    // An empty description on the unknown-error entry is also filled from
                    // sourceErrorMessage.
                    destCode = getErrorMessage(serviceName, serviceName, sourceErrorMessage);
                    if (destCode == null) {
                        return (FaultManagementConstants.DEFAULT_ERROR_MESSAGE);
                    } else {
                        return destCode;
                    }
                } else {
                    return destCode;
                }
            } else { //specific error code was found after reloading
                return destCode;
            }

        } else {
            return (destCode);
        }

    }

    /**
     * Runs the query from the cursor's current position and returns the text of the first match,
     * or null when nothing matches. namespace and xpathExpr are joined by plain concatenation into
     * one query string. The cursor is left on the match, which is why callers save and restore its
     * position.
     */
    private static String getValueBasedOnQuery(String namespace,
                                               String xpathExpr,
                                               XmlCursor cursor) {

        cursor.selectPath(namespace + xpathExpr);
        if (cursor.toNextSelection()) {
            return cursor.getTextValue();
        }

        return null;
    }


    /**
     * Decides whether a service's cached mappings are stale. Nothing happens unless the loading
     * config exists with refresh on and the framework config enables loading. The first call for a
     * service records the file stamp and a start time. Once TimePeriodInMins has passed, calls
     * compare the file's modification time and evict both maps on a change.
     */
    private static void loadFaultErrorConfig(String serviceName) {
        if (alsbFwkConfig == null) {
            alsbFwkConfig = ALSBFrameworkConfigLoading.initAlsbFrameworkConfig();
        }

        if (loadConfig != null && loadConfig.isRefreshConfig() &&
            alsbFwkConfig != null &&
            alsbFwkConfig.isEnableFrameworkConfigLoading()) {

            // First sight of this service: the current file stamp becomes the baseline that later
            // changes are measured against.
            Long fileStamp = cacheFileTimeStamp.get(serviceName);
            if (fileStamp == null) { //File time stamp for service is not in cache
                File f =
                    new File(FaultManagementConstants.CONFIG_LOC + serviceName +
                             File.separator +
                             FaultManagementConstants.ERRORMAP_XML_FILENAME);

                synchronized (FaultManagement.class) {
                    cacheFileTimeStamp.put(serviceName, f.lastModified());
                }
            }

            long timeInMillis =
                (cacheTimeInMillis.get(serviceName) == null) ? 0 :
                cacheTimeInMillis.get(serviceName);

            // Example: a period of 5 minutes gives 1000*60*5 = 300000 ms, so with a start time T
            // the file is first checked on the first call after T + 300000. The start time only
            // moves when a change is found, so once the period has passed every call reads the
            // file's modification time until it changes.
            if (timeInMillis != 0 &&
                timeInMillis + (1000 * 60 * loadConfig.getTimePeriodInMins()) <
                Calendar.getInstance().getTimeInMillis()) {
                timeInMillis = Calendar.getInstance().getTimeInMillis();
                File f =
                    new File(FaultManagementConstants.CONFIG_LOC + serviceName +
                             File.separator +
                             FaultManagementConstants.ERRORMAP_XML_FILENAME);
                long lastModified = f.lastModified();
                fileStamp = cacheFileTimeStamp.get(serviceName);

                // fileStamp is unboxed for the comparison, so values are compared, not Long
                // identities. The stamp and the start time move forward together with the
                // eviction, which opens a new period.
                if (fileStamp != null && fileStamp != lastModified) {
                    synchronized (FaultManagement.class) {
                        //Update the File Stamp of the particular service.
                        cacheFileTimeStamp.put(serviceName, lastModified);
                        //Update the time in Millis for the particular service.
                        cacheTimeInMillis.put(serviceName, timeInMillis);
                        //Drop the cached mappings of the service so they are reloaded.
                        serviceErrorcodeList.remove(serviceName);
                        serviceErrorConfig.remove(serviceName);
                    }
                }
            } else if (timeInMillis == 0) {
                // The service has not been timed yet, so its period starts now and no file check
                // happens on this call.
                synchronized (FaultManagement.class) {
                    cacheTimeInMillis.put(serviceName,
                                          Calendar.getInstance().getTimeInMillis());
                }
            }
        }
    }

    /**
     * Looks up one key in the parsed mappings. Returns null when the service is not loaded or the
     * key is absent; otherwise returns the XML message built from the mapped code and description.
     */
    private static String getErrorMessage(String errorCode, String serviceName) {
        HashMap<String, DestErrorMessage> errorcodeList =
            serviceErrorcodeList.get(serviceName);
        if (errorcodeList != null) {
            DestErrorMessage destErrorMessage = errorcodeList.get(errorCode);
            if (destErrorMessage != null) {
                return (constructErrorMessage(destErrorMessage.getCode(),
                                              destErrorMessage.getDescription()));
            } else {
                return (null);
            }
        } else {
            return (null);
        }
    }
    
    /**
     * Same lookup, except that a null or empty mapped description is replaced by
     * sourceErrorMessage, which may itself be null.
     */
    private static String getErrorMessage(String sourceErrorCode, String serviceName, String sourceErrorMessage) {
        HashMap<String, DestErrorMessage> errorcodeList =
            serviceErrorcodeList.get(serviceName);
        if (errorcodeList != null) {
            DestErrorMessage destErrorMessage = errorcodeList.get(sourceErrorCode);
            if (destErrorMessage != null) {
                if (destErrorMessage.getDescription() != null && destErrorMessage.getDescription().length() != 0) {
                    return (constructErrorMessage(destErrorMessage.getCode(),
                                                  destErrorMessage.getDescription()));
                } else {
                    return (constructErrorMessage(destErrorMessage.getCode(),
                                                  sourceErrorMessage));                    
                }
            } else {
                return (null);
            }
        } else {
            return (null);
        }        
    }

    /**
     * Parses the errormap file with MAPPING_FILENAME into an ErrorMapConfig and flattens it into
     * one map of lookup keys. Each code in a source code list maps to that list's
     * DestErrorMessage, and a later entry with the same key replaces an earlier one. The map is
     * built privately and published with one put, so readers see either the old map or the
     * complete new one. Exceptions from locating or unmarshalling propagate to the caller.
     */
    private static void initErrorCodeList(String filename) throws Exception {

        ErrorMapConfig errMapConf =
                (ErrorMapConfig)XMLUtils.unmarshal(IOUtils.locate(filename),
                                              FaultManagementConstants.MAPPING_FILENAME);
        jdkLogger.log(Level.INFO,
                      "Loading/Reloading Error Config Xml from " + filename);
        HashMap<String, DestErrorMessage> errorcodeList =
            new HashMap<String, DestErrorMessage>();


        if (errMapConf != null) {
            Service service = errMapConf.getService();

            if (service != null) {
                String serviceName = service.getServiceName();
                if (service.getOperationList() != null) {
                    for (Operation o : service.getOperationList()) {
                        String operationName = o.getOperationName();
                        String servOperName =
                            serviceName + "." + operationName;

                        if (o.getErrorMapList() != null) {
                            for (ErrorMap em : o.getErrorMapList()) {
                                DestErrorMessage dec =
                                    em.getDestErrorMessage();
                                for (SourceErrorCodes sec :
                                     em.getSourceErrCodeList()) {
                                    for (int i = 0;
                                         i < sec.getCodeList().length; i++) {
                                        // Example: service "S", operation "op" and code list
                                        // {"E1","E2"} yield the keys "S.op.E1" and "S.op.E2", both
                                        // pointing to the same DestErrorMessage object.
                                        String servOperErrCode =
                                            servOperName + "." +
                                            sec.getCodeList()[i];
                                        errorcodeList.put(servOperErrCode,
                                                          dec);
                                    }
                                }
                            }
                        }
                    }
                }
                CommonMap comMap = service.getCommonMap();
                if (comMap != null) {
                    for (ErrorMap emap : comMap.getErrorMapList()) {
                        DestErrorMessage dec = emap.getDestErrorMessage();
                        for (SourceErrorCodes sec : emap.getSourceErrCodeList()) {
                            for (int i = 0;
                                 i < sec.getCodeList().length; i++) {
                                // Common codes skip the operation part: code "E1" becomes "S.E1",
                                // which lookups from any operation of the service can reach.
                                String servOperErrCode =
                                    serviceName + "." +
                                    sec.getCodeList()[i];
                                errorcodeList.put(servOperErrCode,
                                                  dec);
                            }
                        }

                    }
                }
                if (service.getUnknownError() != null) {
                    if (service.getUnknownError().getDestErrorMessage() !=
                        null) {
                        // Keyed by the bare service name, which no operation or common key can
                        // equal, since those always add a "." and more after the name.
                        errorcodeList.put(service.getServiceName(),
                                          service.getUnknownError().getDestErrorMessage());
                    }
                }
                // When the file has no service element, nothing is published and the caller's
                // lookups all miss.
                synchronized (FaultManagement.class) {
                    serviceErrorcodeList.put(service.getServiceName(),
                                             errorcodeList);
                }
            }
        }
    }

    private static String constructErrorMessage(String code,
                                                String description) {
        // Code and description are escaped, so any '<' or '&' in them stays text.
        return ("<ErrorMessage>" + "<code>" + escape(code) + "</code>" +
                "<description>" + escape(description) + "</description>" +
                "</ErrorMessage>");
    }

    /**
     * Replaces "&" first so that the "&" inside the entities added for "<" and ">" is not escaped
     * again. Example: "a<b&c" becomes "a<b&amp;c", then "a&lt;b&amp;c". A null input stays null
     * and is concatenated into the message as the text "null".
     */
    private static String escape(String text) {
        return (text == null) ? null : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }


    /**
     * Loads the refresh settings from COMMON_CONFIG_LOC. A missing file sets loadConfig to null,
     * and a failed parse logs a warning and leaves it unchanged, so in either case the next lookup
     * tries again.
     */
    private static void initLoadingConfig() {
        try {
            File file =
                new File(FaultManagementConstants.COMMON_CONFIG_LOC +
                         FaultManagementConstants.LOADING_CONFIG_FILENAME);
            if (!file.exists()) {
                jdkLogger.log(Level.WARNING,
                              "Unable to load or locate the config file for config file modification check : " +
                              FaultManagementConstants.COMMON_CONFIG_LOC +
                              FaultManagementConstants.LOADING_CONFIG_FILENAME);
                loadConfig = null;
            } else {
                URL url =
                        IOUtils.locate(FaultManagementConstants.COMMON_CONFIG_LOC +
                                       FaultManagementConstants.LOADING_CONFIG_FILENAME);
                loadConfig =
                        (LoadingConfig)XMLUtils.unmarshal(url, FaultManagementConstants.LOADING_CONFIG_MAPPING_FILENAME);
                jdkLogger.log(Level.INFO,
                              "Loading Error Loading Config Xml from " +
                              FaultManagementConstants.COMMON_CONFIG_LOC +
                              FaultManagementConstants.LOADING_CONFIG_FILENAME);
            }
        } catch (Exception ex) {
            jdkLogger.log(Level.WARNING,
                          "Unable to load or locate the config file for config file modification check : " +
                          FaultManagementConstants.COMMON_CONFIG_LOC +
                          FaultManagementConstants.LOADING_CONFIG_FILENAME);
        }
    }
}

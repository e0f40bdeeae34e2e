/*
 * Caches service response payloads and serves them back on later requests, keyed by service,
 * operation and values taken from the request body. getCachedPayload runs on the request: it reads
 * the service name and operation from the inbound context, refreshes and loads that service's
 * config, and builds a key from the operation's key expressions. It then returns the cached string
 * or NO_PAYLOAD. On a miss it records the key in keyConfig under
 * "service.operation.transactionID". storeCache runs on the response with the same transaction ID,
 * takes and removes that key, and writes the body payload when the operation's TTL is an allowed
 * value. All state lives in static maps shared by concurrent requests, and both entry points log
 * any Throwable and return normally.
 */
package mic.fwk.soa.sf.caching.impl;

import java.io.File;
import java.net.URL;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.namespace.QName;

import mic.fwk.soa.sf.bo.SoapHeader;
import mic.fwk.soa.sf.caching.bo.CacheConfig;
import mic.fwk.soa.sf.caching.bo.DefaultCacheConfig;
import mic.fwk.soa.sf.caching.bo.NamespaceInfo;
import mic.fwk.soa.sf.caching.bo.Operation;
import mic.fwk.soa.sf.caching.bo.Service;
import mic.fwk.soa.sf.logging.impl.Logging;
import mic.soa.sf.bo.AlsbFrameworkConfig;
import mic.soa.sf.bo.LoadingConfig;
import mic.soa.sf.util.ALSBFrameworkConfigLoading;
import mic.soa.sf.util.IOUtils;
import mic.soa.sf.util.xml.XMLUtils;

import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;

public class Caching {
    private static Logger jdkLogger = Logger.getLogger("Caching.class");
    /**
     * Per-service last-modified time of the service cache config file, recorded by loadCacheConfig
     * to detect edits. The maps are read without the class lock while other requests write them,
     * so each is synchronized on its own.
     */
    private static Map<String, Long> cacheFileTimeStamp = Collections.synchronizedMap(new HashMap<String, Long>());
    /**
     * Parsed per-service configs keyed by the service name (the text after the last "$");
     * loadCacheConfig removes an entry when its file changes, so the next lookup reparses it.
     */
    private static Map<String, CacheConfig> cacheListConfig = Collections.synchronizedMap(new HashMap<String, CacheConfig>());
    /**
     * Per-service time in milliseconds of the last refresh check; an absent entry reads as 0,
     * meaning no check has started yet.
     */
    private static Map<String, Long> cacheTimeInMillis = Collections.synchronizedMap(new HashMap<String, Long>());
    /**
     * Maps "service.operation.transactionID" to the full cache key built by getCachedPayload on a
     * miss; storeCache reads and removes the entry, which is how a response finds the key of its
     * request.
     */
    public static Map<String, String> keyConfig = Collections.synchronizedMap(new HashMap<String, String>());
    /**
     * Loaded on the first store; while loading fails it stays null and is retried on each
     * storeCache call.
     */
    private static DefaultCacheConfig defCacheConfig = null;
    /**
     * Loaded once by getCachedPayload; while it is null, loadCacheConfig does nothing, so edited
     * service configs are not reloaded.
     */
    private static LoadingConfig loadConfig = null;
    private static AlsbFrameworkConfig osbFwkConfig = null;

    static {
        // If this returns null, both entry points treat caching as enabled, since they skip only
        // when the config exists and disables caching; getCachedPayload retries the load.
        osbFwkConfig = ALSBFrameworkConfigLoading.initAlsbFrameworkConfig();
    }

    /*
     * This method will be used at the OSB Response Pipeline to store content on the cache
     * @Params
     * @Input XmlObject - Inbound message content
     * @Input XmlObject - Header content (String based Header)
     * @Input XmlObject - Body Content of the message
     */
    public static void storeCache(XmlObject inbound, XmlObject header, XmlObject body) {
        //Skip all features if caching is disabled
        if ((osbFwkConfig != null) && (osbFwkConfig.isEnableCaching() == false)) {
            return;
        }

        // Declared outside the try so the catch block can name the service in its warning.
        String serviceName = "";
        try {
            XmlCursor inbCursor = inbound.newCursor();
            // The attribute holds a path; the text after the last "$" is kept, e.g.
            // "proj$folder$Svc" gives "Svc". With no "$", lastIndexOf gives -1, so substring(0)
            // keeps the whole text.
            serviceName =
                    inbCursor.getAttributeText(new QName(CachingConstants.SERVICE_NAME));
            serviceName =
                    serviceName.substring(serviceName.lastIndexOf(CachingConstants.SERVICE_NAME_SEPARATOR) + 1);
            // getValueBasedOnQuery moves the cursor to the match, so push/pop restores its
            // position before the cursor is disposed.
            inbCursor.push();
            String opName =
                getValueBasedOnQuery(CachingConstants.INBOUND_NAMESPACE, CachingConstants.XPATH_OPERATION_NAME,
                                     inbCursor);
            inbCursor.pop();
            inbCursor.dispose();
            CacheConfig config = cacheListConfig.get(serviceName);
            XmlCursor hdrCursor = header.newCursor();
            // The header's transaction ID is the only link between this response and the key its
            // request recorded.
            SoapHeader shdr = processHeader(hdrCursor);
            hdrCursor.dispose();
            // First store for this service since startup or since loadCacheConfig dropped its
            // config.
            if (config == null) {
                //Load the properties
                config = initServiceCacheConfig(serviceName);
                // No config file for this service, so the key remembered for the transaction is
                // dropped, under the "service.operation.id" form that getCachedPayload stores.
                if (config == null) {
                    synchronized (Caching.class) {
                        keyConfig.remove(new StringBuilder(serviceName).append(CachingConstants.NAME_SEPARATOR).append(opName).append(CachingConstants.NAME_SEPARATOR).append(shdr.getSOATransactionID()).toString());
                    }
                    return;
                }

                synchronized (Caching.class) {
                    cacheListConfig.put(serviceName, config);
                }
            }
            // With no operation of this name, or caching disabled for it, nothing is stored.
            Operation operDetails = getOperationBasedInfo(config, opName);
            if (operDetails != null) {
                if (operDetails.isCacheEnabled()) {
                    //Key remembered by getCachedPayload for this service, operation and transaction
                    String keyVal =
                        keyConfig.get(new StringBuilder(serviceName).append(CachingConstants.NAME_SEPARATOR).append(opName).append(CachingConstants.NAME_SEPARATOR).append(shdr.getSOATransactionID()).toString());
                    if ((osbFwkConfig != null) && (osbFwkConfig.isEnableDebugLogging())) {
                        jdkLogger.log(Level.INFO,
                                      new StringBuilder("Caching.storeCache, the key to be used to store the content on the cache : ").append(keyVal).toString());

                    }
                    String payload = retreiveBodyContents(body);
                    synchronized (Caching.class) {
                        // Removed before writing, so the entry for this transaction does not stay
                        // in the map whatever happens to the write.
                        keyConfig.remove(new StringBuilder(serviceName).append(CachingConstants.NAME_SEPARATOR).append(opName).append(CachingConstants.NAME_SEPARATOR).append(shdr.getSOATransactionID()).toString());
                    }
                    if (defCacheConfig == null) {
                        defCacheConfig = initDefaultCacheConfig();
                    }
                    // The operation's TTL must appear in the default config's list. With list {5,
                    // 15, 60}, a ttlMins of 15 is stored and 20 only logs a warning. A null or
                    // empty list stores nothing and logs nothing.
                    if ((defCacheConfig != null) && (defCacheConfig.getCacheTTLValues() != null)) {
                        int ttlMins = operDetails.getTtlMins();
                        int[] ttlValueInMins =
                            defCacheConfig.getCacheTTLValues().getTtlValueInMins();
                        boolean validTtlValue = false;
                        if ((ttlValueInMins != null) && (ttlValueInMins.length > 0)) {
                            for (int ttlValue : ttlValueInMins) {
                                if (ttlMins == ttlValue) {
                                    validTtlValue = true;
                                    break;
                                }
                            }
                            if (validTtlValue) {
                                // The store is logged only when CacheHelper reports that the write
                                // succeeded.
                                if (CacheHelper.writeToCache(keyVal, payload, ttlMins)) {
                                    Logging.logStoreCache(inbound, header, body);
                                }
                            } else {
                                jdkLogger.log(Level.WARNING,
                                              new StringBuilder("Invalid TTL value : ").append(ttlMins).append(" for the ").append(serviceName).append("within the ").append(opName).toString());

                            }
                        }
                        
                    }

                }

            }
        } catch (Throwable tx) {
            // Any Throwable, including a NullPointerException from a missing name attribute, ends
            // here, so caching never fails the response pipeline.
            jdkLogger.log(Level.WARNING,
                          new StringBuilder("Unknown Error Occured in the Caching Utility - ").append(serviceName).toString());
        }
    }

    /**
     * Returns the cached payload for this request, or NO_PAYLOAD when there is none, caching is
     * off, or any step fails; callers test the result against NO_PAYLOAD. On a miss it also
     * records the key so that storeCache can store the response under it.
     */
    public static String getCachedPayload(XmlObject inbound, XmlObject header,
                                          XmlObject body) {

        // Every path that finds no cached value, including the catch block, returns this sentinel.
        String payload = CachingConstants.NO_PAYLOAD;
        String serviceName = "";
        try {
            if (osbFwkConfig == null) {
                osbFwkConfig = ALSBFrameworkConfigLoading.initAlsbFrameworkConfig();
            }
            if ((osbFwkConfig != null) && (osbFwkConfig.isEnableCaching() == false)) {
                return CachingConstants.NO_PAYLOAD;
            }
            //Using the inbound message get the service name
            XmlCursor inbCursor = inbound.newCursor();
            serviceName =
                    inbCursor.getAttributeText(new QName(CachingConstants.SERVICE_NAME));
            serviceName =
                    serviceName.substring(serviceName.lastIndexOf(CachingConstants.SERVICE_NAME_SEPARATOR) + 1);
            inbCursor.push();
            String opName =
                getValueBasedOnQuery(CachingConstants.INBOUND_NAMESPACE, CachingConstants.XPATH_OPERATION_NAME,
                                     inbCursor);
            inbCursor.pop();
            inbCursor.dispose();
            // Loaded once; after that the refresh settings are never reread.
            if (loadConfig == null) {
                loadConfig = initLoadingConfig();
            }

            // Runs before the lookup so that a config removed because its file changed is reparsed
            // just below.
            loadCacheConfig(serviceName);

            //Get the cache configuration for the particular service
            CacheConfig config = cacheListConfig.get(serviceName);
            if (config == null) {
                //Load the properties
                config = initServiceCacheConfig(serviceName);
                //add the contents of the cache to the list
                if (config == null) {
                    return CachingConstants.NO_PAYLOAD;
                }

                synchronized (Caching.class) {
                    cacheListConfig.put(serviceName, config);
                }
            }
            Operation operDetails = getOperationBasedInfo(config, opName);
            if (operDetails != null) {
                if (operDetails.isCacheEnabled()) {
                    XmlCursor inpCursor = null;
                    try {
                        // The body is reparsed from its text into a separate document, so the key
                        // queries run on a copy; text that does not parse gives NO_PAYLOAD.
                        XmlObject cacheInp = XmlObject.Factory.parse(body.xmlText());
                        inpCursor = cacheInp.newCursor();
                    } catch (XmlException ex) {
                        jdkLogger.log(Level.WARNING,
                                      "Unable to parse the data in the body of the soap envelope");
                        return CachingConstants.NO_PAYLOAD;
                    }

                    // Builds one XQuery prolog from the operation's namespaces; prefix "p" with
                    // namespace "urn:x" gives "declare namespace p='urn:x';", which is prepended
                    // to every key expression.
                    String cacheNamespace = "";
                    for (NamespaceInfo nsInfo : operDetails.getNamespaceInfo()) {
                        cacheNamespace =
                                cacheNamespace + "declare namespace " + nsInfo.getPrefix() + "='" + nsInfo.getNamespace() +
                                "';";
                    }
                    
                    // Key prefix "service.operation.", e.g. "Svc.getItem.".
                    String keyVal=new StringBuilder(serviceName).append(CachingConstants.NAME_SEPARATOR).append(opName).append(CachingConstants.NAME_SEPARATOR).toString();
                    // An operation with no cache keys gets no lookup and no remembered key, so the
                    // method returns NO_PAYLOAD.
                    if (operDetails.getCacheKeys() != null) {
                        
                        String[] key = operDetails.getCacheKeys().getKeys();
                        // Each expression's value is appended, with "." between parts but not
                        // after the last one. Keys ["$this//p:id", "$this//p:type"] matching "12"
                        // and "A" give "Svc.getItem.12.A".
                        for (int i = 0; i < key.length; i++) {
                            // push/pop so that every key expression starts from the same cursor
                            // position.
                            inpCursor.push();
                            if (i == key.length - 1) {
                                // A key expression that matches nothing adds the text "null" to
                                // the key; its matches are escaped and joined as
                                // getAllValueBasedOnQuery says.
                                keyVal=new StringBuilder(keyVal).append(getAllValueBasedOnQuery(cacheNamespace, key[i], inpCursor)).toString();
                            } else {
                                keyVal=new StringBuilder(keyVal).append(getAllValueBasedOnQuery(cacheNamespace, key[i], inpCursor)).append(".").toString();
                            }
                            inpCursor.pop();
                        }
                        inpCursor.dispose();

                        if ((osbFwkConfig != null) && (osbFwkConfig.isEnableDebugLogging())) {
                            jdkLogger.log(Level.INFO,
                                          new StringBuilder("Caching.getCachedPayload to be used to query the cache : ").append(keyVal).toString());
                        }
                        //Once we have a complete key (service name. operation name . key value drilling 
                        //we will see if it exists in the cache , if yes we will get the value
                        //Determine the expiry of the object

                        int ttlMins = operDetails.getTtlMins();
                        Object cacheVal = CacheHelper.readFromCache(keyVal, ttlMins);
                        if (cacheVal != null) {
                            // The cast holds for values that storeCache wrote, since it writes the
                            // body text as a String.
                            payload = (String)cacheVal;
                            Logging.logGetCachedPayload(inbound, header,
                                                        body);
                            
                            return payload;
                        } else {
                            //Remember the key so that storeCache can store the response under it
                            XmlCursor hdrCursor = header.newCursor();
                            // The transaction ID taken from the request header must equal the one
                            // in the response header for storeCache to find this key.
                            SoapHeader shdr = processHeader(hdrCursor);
                            hdrCursor.dispose();
                            synchronized (Caching.class) {
                                keyConfig.put(new StringBuilder(serviceName).append(CachingConstants.NAME_SEPARATOR).append(opName).append(CachingConstants.NAME_SEPARATOR).append(shdr.getSOATransactionID()).toString(),
                                              keyVal);
                            }
                        }
                    }
                }
            }
        } catch (Throwable tx) {
            jdkLogger.log(Level.WARNING,
                          new StringBuilder("Unknown Error Occured in the Caching Utility - ").append(serviceName).toString());
        }
        return payload;
    }

    /*
     * Initialize Cache Configuration for each of the services
     */
    private static CacheConfig initServiceCacheConfig(String serviceName) {
        // Returns null when the file is missing or fails to load; both callers then skip caching
        // for the service.
        CacheConfig cacheConfig = null;
        try {
            // Path is CONFIG_LOC + service + separator + cache-config.xml, e.g.
            // ".../services-config/Svc/cache-config.xml".
            File file =
                new File(new StringBuilder(CachingConstants.CONFIG_LOC).append(serviceName).append(File.separator).append(CachingConstants.CACHEING_XML_FILENAME).toString());
            if (!file.exists()) {
                jdkLogger.log(Level.WARNING,
                              new StringBuilder("Unable to load or locate the config file : ").append(CachingConstants.CONFIG_LOC).append(serviceName).append(File.separator).append(CachingConstants.CACHEING_XML_FILENAME).toString());
                return cacheConfig;
            }
            URL url =
                IOUtils.locate(new StringBuilder(CachingConstants.CONFIG_LOC).append(serviceName).append(File.separator).append(CachingConstants.CACHEING_XML_FILENAME).toString());
            // Unmarshalled by XMLUtils with the mapping file MAPPING_FILENAME; an exception lands
            // in the catch block and leaves the result null.
            cacheConfig =
                    (CacheConfig)XMLUtils.unmarshal(url, CachingConstants.MAPPING_FILENAME);

            jdkLogger.log(Level.INFO,
                          new StringBuilder("Loading / Reloading ").append(CachingConstants.CACHEING_XML_FILENAME).append(" for ").append(serviceName).append(" from ").append(CachingConstants.CONFIG_LOC).append(serviceName).append(File.separator).append(CachingConstants.CACHEING_XML_FILENAME).toString());

            // Only logs whether each operation caches; the config is returned unchanged.
            if (cacheConfig != null) {
                Service service = cacheConfig.getService();
                if (service != null) {
                    List<Operation> opList = service.getOperationList();
                    if (opList != null) {
                        for (Operation oper : opList) {
                            if (oper != null) {
                                if (oper.isCacheEnabled()) {

                                    jdkLogger.log(Level.INFO,
                                                  new StringBuilder("Caching is enabled for ").append(oper.getOperationName()).append(" in ").append(serviceName).toString());
                                } else {

                                    jdkLogger.log(Level.INFO,
                                                  new StringBuilder("Caching is disabled for ").append(oper.getOperationName()).append(" in ").append(serviceName).toString());
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            jdkLogger.log(Level.WARNING,
                          new StringBuilder("Unable to load or locate the config file : ").append(CachingConstants.CONFIG_LOC).append(serviceName).append(File.separator).append(CachingConstants.CACHEING_XML_FILENAME).toString());
        }
        return cacheConfig;
    }

    /**
     * Drops a service's cached config once its file has changed, but only when the loading config
     * asks for refresh and framework config loading is enabled. The first call records the file
     * time and the check time; calls after the period compare the file time.
     */
    private static void loadCacheConfig(String serviceName) {
        if ((loadConfig != null) && (loadConfig.isRefreshConfig()) &&
            (osbFwkConfig != null) &&
            (osbFwkConfig.isEnableFrameworkConfigLoading())) {
            //Being loaded for the first time .. store file timestamp
            if (cacheFileTimeStamp.get(serviceName) == null) {
                File f =
                    new File(new StringBuilder(CachingConstants.CONFIG_LOC).append(serviceName).append(File.separator).append(CachingConstants.CACHEING_XML_FILENAME).toString());
                synchronized (Caching.class) {
                    cacheFileTimeStamp.put(serviceName, f.lastModified());
                }
            }
            // 0 when no check time has been recorded yet for this service.
            long timeInMillis =
                (cacheTimeInMillis.get(serviceName) == null) ? 0 : cacheTimeInMillis.get(serviceName);
            //60000 milliseconds per minute
            if ((timeInMillis != 0) &&
                ((timeInMillis + (60000 * loadConfig.getTimePeriodInMins())) <
                 Calendar.getInstance().getTimeInMillis())) {
                // The new check time is saved only when the file has changed; until then, every
                // call after the period reads the file's time again.
                timeInMillis = Calendar.getInstance().getTimeInMillis();
                File f =
                    new File(new StringBuilder(CachingConstants.CONFIG_LOC).append(serviceName).append(File.separator).append(CachingConstants.CACHEING_XML_FILENAME).toString());
                // File.lastModified returns 0 for a file that does not exist, so deleting the file
                // also counts as a change.
                long lastModified = f.lastModified();
                Long fileStamp = cacheFileTimeStamp.get(serviceName);
                // Compares Long to long, so fileStamp is unboxed and compared by value.
                if ((fileStamp != null) && (fileStamp != lastModified)) {
                    //File has changed .. remove from the cache
                    synchronized (Caching.class) {
                        cacheFileTimeStamp.put(serviceName, lastModified);
                        cacheTimeInMillis.put(serviceName, timeInMillis);
                        cacheListConfig.remove(serviceName);
                    }
                }
            } else if (timeInMillis == 0) {
                synchronized (Caching.class) {
                    cacheTimeInMillis.put(serviceName, Calendar.getInstance().getTimeInMillis());
                }
            }
        }
    }

    /*
     * Obtain the value based on a query
     */
    private static String getValueBasedOnQuery(String namespace,
                                               String xpathExpr,
                                               XmlCursor cursor) {
        // Prepends the namespace prolog and returns the text of the first match, or null when
        // nothing matches; the cursor is left on the match, so callers push and pop around it.
        cursor.selectPath(namespace + xpathExpr);
        if (cursor.toNextSelection()) {
            return cursor.getTextValue();
        }
        return null;
    }

    /**
     * Joins the text of every match with ",", each "\", "." and "," in the text escaped with "\",
     * so that values split differently across the key parts or the matches give different keys.
     * If every match is empty, or there are no matches, the result is null.
     */
    private static String getAllValueBasedOnQuery(String namespace,
                                                  String xpathExpr,
                                                  XmlCursor cursor) {
        String result = "";
        String separator = "";
        cursor.selectPath(namespace + xpathExpr);
        while (cursor.toNextSelection()) {
            // Each "\", "." or "," gets a leading backslash, e.g. matches "a.b" and "c" give
            // "a\.b,c".
            result = result + separator + cursor.getTextValue().replaceAll("([\\\\.,])", "\\\\$1");
            separator = ",";
        }
        // Removing the separators leaves "" when all matches are empty, e.g. two empty matches
        // give "," and so null.
        if (result.replace(",", "").equals("")) {
            return null;
        }

        return result;
    }

    /*
     * Obtain the operation details for a specific service
     */
    private static Operation getOperationBasedInfo(CacheConfig config,
                                                   String operName) {
        // Returns the first operation whose name equals operName; a null operName or a missing
        // service matches nothing, and with duplicate names the first one wins.
        if (config.getService() != null) {
            List<Operation> opList = config.getService().getOperationList();
            if (opList != null) {
                for (Operation oper : opList) {
                    if (oper != null) {
                        if ((oper.getOperationName() != null) &&
                            (oper.getOperationName().equals(operName))) {
                            return oper;
                        }
                    }
                }
            }
        }

        return null;
    }


    /**
     * Each field is read from the same saved cursor position through push/pop; a missing element
     * leaves its field null. In this class only the transaction ID is used afterwards.
     */
    private static SoapHeader processHeader(XmlCursor cursor) {
        SoapHeader shdr = new SoapHeader();
        cursor.push();
        shdr.setSOATransactionID(getValueBasedOnQuery(CachingConstants.COREDATA_NAMESPACE,
                                                      CachingConstants.SOATRANSACTIONID,
                                                      cursor));

        cursor.pop();
        cursor.push();
        shdr.setSOAConsumerTransactionID(getValueBasedOnQuery(CachingConstants.COREDATA_NAMESPACE,
                                                              CachingConstants.SOACONSUSMERTRANSACTIONID,
                                                              cursor));
        cursor.pop();
        cursor.push();
        shdr.setOriginatorIP(getValueBasedOnQuery(CachingConstants.COREDATA_NAMESPACE,
                                                  CachingConstants.ORIGINATORIP,
                                                  cursor));
        cursor.pop();
        cursor.push();
        shdr.setProviderID(getValueBasedOnQuery(CachingConstants.COREDATA_NAMESPACE,
                                                CachingConstants.PROVIDERID,
                                                cursor));

        cursor.pop();
        cursor.push();
        shdr.setApplicationID(getValueBasedOnQuery(CachingConstants.COREDATA_NAMESPACE,
                                                   CachingConstants.APPLICATIONID,
                                                   cursor));
        cursor.pop();
        cursor.push();
        shdr.setDebugFlag(getValueBasedOnQuery(CachingConstants.COREDATA_NAMESPACE,
                                               CachingConstants.DEBUGFLAG,
                                               cursor));
        cursor.pop();
        return shdr;
    }

    /*
     * Logic to browse the content between the body / non body tagged content
     */
    private static String retreiveBodyContents(XmlObject body) {
        String payload = "";
        XmlCursor bodyCursor = body.newCursor();
        // Moves to the body's first element. If that is the SOAP Body, its first child is
        // serialized, so "<soapenv:Body><Resp/></soapenv:Body>" stores only the Resp element;
        // otherwise the first element itself is stored.
        bodyCursor.toFirstChild();
        // QName.toString gives "{namespace}local", the form ENVELOPE_BODY is written in.
        if (CachingConstants.ENVELOPE_BODY.equals(bodyCursor.getName().toString())) {
            bodyCursor.toFirstChild();
            payload = bodyCursor.xmlText();
            bodyCursor.dispose();
        } else {
            payload = bodyCursor.xmlText();
            bodyCursor.dispose();
        }
        return payload;
    }

    /*
     * Initialize Default Cache Config
     */
    private static DefaultCacheConfig initDefaultCacheConfig() {
        // Returns null when the file is missing or fails to load; storeCache keeps the field null
        // and tries again on the next call.
        DefaultCacheConfig config = null;
        try {
            File file =
                new File(new StringBuilder(CachingConstants.COMMON_CONFIG_LOC).append(CachingConstants.DEFAULT_CACHEING_XML_FILENAME).toString());
            if (!file.exists()) {
                jdkLogger.log(Level.WARNING,
                              new StringBuilder("Unable to load or locate the default cache config file : ").append(CachingConstants.COMMON_CONFIG_LOC).append(CachingConstants.DEFAULT_CACHEING_XML_FILENAME).toString());
                return config;
            }
            URL url =
                IOUtils.locate(new StringBuilder(CachingConstants.COMMON_CONFIG_LOC).append(CachingConstants.DEFAULT_CACHEING_XML_FILENAME).toString());
            config =
                    (DefaultCacheConfig)XMLUtils.unmarshal(url, CachingConstants.DEFAULT_CACHEING_MAPPING_FILENAME);
            jdkLogger.log(Level.INFO,
                          new StringBuilder("Loading Default Cache Config XML from ").append(CachingConstants.COMMON_CONFIG_LOC).append(CachingConstants.DEFAULT_CACHEING_XML_FILENAME).toString());

        } catch (Exception ex) {
            jdkLogger.log(Level.WARNING,
                          new StringBuilder("Unable to load or locate the default cache config file : ").append(CachingConstants.COMMON_CONFIG_LOC).append(CachingConstants.DEFAULT_CACHEING_XML_FILENAME).toString());
        }
        return config;
    }

    /*
     * Initialize Loading Config to take care of config file modifications 
     */
    private static LoadingConfig initLoadingConfig() {
        // Returns null when the file is missing or fails to load; getCachedPayload then keeps the
        // field null, so loadCacheConfig skips every refresh.
        LoadingConfig config = null;
        try {
            File file =
                new File(new StringBuilder(CachingConstants.COMMON_CONFIG_LOC).append(CachingConstants.LOADING_CONFIG_FILENAME).toString());
            if (!file.exists()) {
                jdkLogger.log(Level.WARNING,
                              new StringBuilder("Unable to load or locate the config file for config file modification check : ").append(CachingConstants.COMMON_CONFIG_LOC).append(CachingConstants.LOADING_CONFIG_FILENAME).toString());
                return config;
            }
            URL url =
                IOUtils.locate(new StringBuilder(CachingConstants.COMMON_CONFIG_LOC).append(CachingConstants.LOADING_CONFIG_FILENAME).toString());
            config =
                    (LoadingConfig)XMLUtils.unmarshal(url, CachingConstants.LOADING_CONFIG_MAPPING_FILENAME);
            jdkLogger.log(Level.INFO,
                          new StringBuilder("Loading Cache Loading Config XML from ").append(CachingConstants.COMMON_CONFIG_LOC).append(CachingConstants.LOADING_CONFIG_FILENAME).toString());

        } catch (Exception ex) {
            jdkLogger.log(Level.WARNING,
                          new StringBuilder("Unable to load or locate the config file for config file modification check : ").append(CachingConstants.COMMON_CONFIG_LOC).append(CachingConstants.LOADING_CONFIG_FILENAME).toString());
        }
        return config;
    }
}

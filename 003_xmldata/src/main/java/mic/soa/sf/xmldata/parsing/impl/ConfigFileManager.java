/*
 * Serves a service's configuration XML as a string, keyed by the service name taken from an
 * inbound XmlObject, and caches it per service. A request first makes sure the refresh settings
 * are loaded, then lets loadServiceConfig drop a stale cache entry, and only on a cache miss reads
 * the host-specific or default file, strips and applies any encryption details, and caches the
 * result. Three static maps share per-service state: the XML text, the file's last-modified stamp
 * and the time its refresh timer last started. Failures are logged and turned into the
 * DEFAULT_ERROR_VALUE string rather than thrown to callers.
 */
package mic.soa.sf.xmldata.parsing.impl;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.net.URL;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.namespace.QName;

import mic.soa.sf.bo.AlsbFrameworkConfig;
import mic.soa.sf.bo.LoadingConfig;
import mic.soa.sf.util.ALSBFrameworkConfigLoading;
import mic.soa.sf.util.IOUtils;
import mic.soa.sf.util.xml.XMLUtils;
import mic.soa.sf.xmldata.parsing.bo.EncryptionDetails;
import mic.soa.sf.xmldata.security.Decrypt;

import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlObject;

/**
 * Loads and caches service configuration data from the file system
 */
public class ConfigFileManager {
    private static Logger jdkLogger = Logger.getLogger("ConfigFileManager.class");

    /**
     * HashMaps shared by all callers: writes are guarded by the class lock, and reads, which are
     * not, by each map's own.
     */
    private static Map<String, String> cacheConfig = Collections.synchronizedMap(new HashMap<>());
    /**
     * Per-service last-modified stamp of whichever config file was in use when it was last
     * recorded.
     */
    private static Map<String, Long> cacheFileTimeStamp = Collections.synchronizedMap(new HashMap<>());
    /**
     * Per-service epoch millis at which the refresh timer was started or last reset; an absent
     * entry is read as 0, meaning not started.
     */
    private static Map<String, Long> cacheTimeInMillis = Collections.synchronizedMap(new HashMap<>());

    /**
     * Refresh settings from the common config folder; while null, every request retries
     * initLoadingConfig and change detection stays off.
     */
    private static LoadingConfig loadConfig = null;

    /**
     * Filled lazily by loadServiceConfig; while it stays null each call tries to initialise it
     * again.
     */
    private static AlsbFrameworkConfig alsbFwkConfig = null; 
    
    /**
     * Returns the xml data to the caller. Also handles the host based configuration
     * @param inbound XMLObject instance
     * @return configuration data
     */
    public static String retreiveServiceData(XmlObject inbound) {
        // Returned unchanged if any throwable occurs below, so callers must treat the "Error"
        // string as a failure marker.
        String xmldata = ConfigFileConstants.DEFAULT_ERROR_VALUE;
        String serviceName = "";
        try {
            XmlCursor inbCursor = inbound.newCursor();
            serviceName = inbCursor.getAttributeText(new QName(ConfigFileConstants.SERVICE_NAME));
            // Keeps only the text after the last separator, e.g. "a$b$Orders" becomes "Orders";
            // with no "$", lastIndexOf gives -1 and the whole name is kept.
            serviceName = serviceName.substring(serviceName.lastIndexOf(ConfigFileConstants.SERVICE_NAME_SEPARATOR) + 1);

            // free up the cursor
            inbCursor.dispose();

            // An empty serviceName is not rejected here; it still builds file paths under
            // CONFIG_LOC.
            xmldata = ConfigFileManager.getXMLConfigData(serviceName);
        } catch (Throwable tx) {
        	jdkLogger.log(Level.WARNING, "Unknown Error Occured in the ConfigFileManager Utility - " + serviceName);
        }

        return xmldata;
    }

    /**
     * Returns the xml string for the given service name from appropriate kind of configuration.
     * @param serviceName servicename
     * @return configuration data
     */
    private static String getXMLConfigData(String serviceName) {
        String xmldata = "";
        try {
        	String hostName = InetAddress.getLocalHost().getHostName();
        	// For service "Orders" on host "app01" this gives CONFIG_LOC +
        	// "Orders/service-config-app01.xml".
        	String hostFileName = ConfigFileConstants.CONFIG_LOC + serviceName + File.separator + ConfigFileConstants.HOST_CONFIG_FILENAME_START + hostName + ConfigFileConstants.HOST_CONFIG_FILENAME_END;

        	if (loadConfig == null) {
        		initLoadingConfig();
        	}

        	// Must run before the cache read, because it is where a changed file evicts the cached
        	// entry and forces the reload below.
        	loadServiceConfig(serviceName, hostFileName);

    		xmldata = ConfigFileManager.cacheConfig.get(serviceName);
            if (xmldata != null){
                return xmldata;
            }

        	// When neither file exists this returns the error value, which is non-empty, goes
        	// through decryption and is cached like real data until an eviction.
        	xmldata = loadFromFile(hostFileName, serviceName);

	        // Empty content, e.g. an empty file, is cached as is without trying to parse it.
	        if(xmldata.length()>0){
	        	xmldata = decryptConfigData(xmldata,serviceName);
	        }

	        synchronized (ConfigFileManager.class) {
				ConfigFileManager.cacheConfig.put(serviceName, xmldata);
			}
        } catch(Exception ex) {
        	jdkLogger.log(Level.WARNING, "Unable to load or locate the config file : " + ConfigFileConstants.CONFIG_LOC + serviceName + File.separator + ConfigFileConstants.CONFIG_FILENAME);
        	xmldata = ConfigFileConstants.DEFAULT_ERROR_VALUE;
        }
    	return xmldata;
    }

    /**
     * Loads the configuration from the input config filename sent
     * @param hostFileName - filename to load
     * @return xml data from the loaded configuration file
     * @throws IOException issues while reading the input file
     */
    private static String loadFromFile(String hostFileName, String serviceName) throws IOException {
    	// The host-specific file wins; the plain service-config.xml is the fallback.
    	File file = new File(hostFileName);
    	BufferedReader br = null;
    	try {
    		if (file.exists()) {
    	        br = new BufferedReader(new FileReader(hostFileName));
    			jdkLogger.log(Level.INFO, "Loading/Reloading Hostname based Service Config XML for " + serviceName + " from " + hostFileName);
    		} else {
    			file = new File(ConfigFileConstants.CONFIG_LOC + serviceName + File.separator + ConfigFileConstants.CONFIG_FILENAME);
    			if (!file.exists()) {
    	        	jdkLogger.log(Level.WARNING, "Unable to load or locate the config file : " + ConfigFileConstants.CONFIG_LOC + serviceName + File.separator + ConfigFileConstants.CONFIG_FILENAME);
    	        	return ConfigFileConstants.DEFAULT_ERROR_VALUE;
    			} else {
        	        br = new BufferedReader(new FileReader(ConfigFileConstants.CONFIG_LOC + serviceName + File.separator + ConfigFileConstants.CONFIG_FILENAME));
        			jdkLogger.log(Level.INFO, "Loading/Reloading Service Config Xml for " + serviceName + " from " + ConfigFileConstants.CONFIG_LOC + serviceName + File.separator + ConfigFileConstants.CONFIG_FILENAME);
    			}
    		}

	        String data = "";
	        StringBuilder xmlDataStr = new StringBuilder();
	        if (br != null) {
	            // readLine drops line terminators, so the lines are joined with no separator
	            // between them.
	            while ((data=br.readLine()) != null) {
	                xmlDataStr.append(data);
	            }
	        }

            return xmlDataStr.toString();

    	} catch(IOException e) {
    		throw e;
		} finally {
            try {
				if (br != null) {
			        br.close();
				}

			} catch (Exception ex) {
	        	jdkLogger.log(Level.WARNING, "Problem while closing the input stream while loading the config file for the " + serviceName);
	            // Because this return sits in a finally block, a failure on close replaces even a
	            // successfully read result with the error value.
	            return ConfigFileConstants.DEFAULT_ERROR_VALUE;
			}
		}
    }

    /**
     * Load latest configuration if there are any changes made to the source filesystem
     * @param serviceName servicename
     * @param hostFileName host based service configuration location
     */
    private static void loadServiceConfig(String serviceName, String hostFileName) {

    	if(alsbFwkConfig == null) {
    	    alsbFwkConfig = ALSBFrameworkConfigLoading.initAlsbFrameworkConfig();
    	}
    	
        // Change detection runs only when both the loading config and the framework config exist
        // and each has its refresh switch on; otherwise cached data is kept for good.
        if (loadConfig == null ||(! loadConfig.isRefreshConfig()) || alsbFwkConfig==null ||( ! alsbFwkConfig.isEnableFrameworkConfigLoading() )) {
            return;
        }

        // Add or get the last modified date of the filesystem config file
		if (ConfigFileManager.cacheFileTimeStamp.get(serviceName) == null) {
			// Stat the same file loadFromFile would read; File.lastModified gives 0 for a file
			// that does not exist.
			File f = new File(hostFileName);
			if(!f.exists()) {
				f = new File(ConfigFileConstants.CONFIG_LOC + serviceName + File.separator + ConfigFileConstants.CONFIG_FILENAME);
			}
			synchronized (ConfigFileManager.class) {
				ConfigFileManager.cacheFileTimeStamp.put(serviceName, f.lastModified());
			}
		}

		// Zero means the timer for this service has not been started.
		long timeInMillis = ConfigFileManager.cacheTimeInMillis.get(serviceName) == null ? 0 : ConfigFileManager.cacheTimeInMillis.get(serviceName);

		//The first condition of loading file after the timePeriod is met and second condition is to load the file initially first time.
		if ((timeInMillis != 0) && (timeInMillis+(loadConfig.getTimePeriodInMins()*60*1000) < Calendar.getInstance().getTimeInMillis())) {
			// Once the period has passed, e.g. 5 minutes = 300000 ms after the stored start, the
			// file is checked again; the stored start is updated only below, when the stamp
			// changed, so until then every call after the period re-checks the file.
			timeInMillis = Calendar.getInstance().getTimeInMillis();

			File f = new File(hostFileName);
			if(!f.exists()) {
				f = new File(ConfigFileConstants.CONFIG_LOC + serviceName + File.separator + ConfigFileConstants.CONFIG_FILENAME);
			}
			long lastModified = f.lastModified();

			Long fileStamp = ConfigFileManager.cacheFileTimeStamp.get(serviceName);
			// Any difference counts, including a file being deleted or one switching between host
			// and default file.
			if((fileStamp != null) && (fileStamp != lastModified)) {
				synchronized (ConfigFileManager.class) {
					ConfigFileManager.cacheFileTimeStamp.put(serviceName, lastModified);
					// Removing the text makes the next cache lookup miss, so getXMLConfigData
					// rereads and re-decrypts the file.
					ConfigFileManager.cacheConfig.remove(serviceName);
					ConfigFileManager.cacheTimeInMillis.put(serviceName, timeInMillis);
				}
			}
		} else if  (timeInMillis == 0) {
			synchronized (ConfigFileManager.class) {
				// First call for a service only starts the timer; the file is not compared on this
				// call.
				ConfigFileManager.cacheTimeInMillis.put(serviceName, Calendar.getInstance().getTimeInMillis());
			}
		}
    }

    /**
     * Checks if decryption is needed and triggers it, then returns the decrypted contents
     * @param origXmldata not-decrypted config file contents
     * @return decrypted config file contents
     */
    private static String decryptConfigData(String origXmldata, String serviceName) {
		XmlObject xmlConfigData;
    	XmlCursor inpCursor;
    	try{
	        xmlConfigData = XmlObject.Factory.parse(origXmldata);
	        inpCursor = xmlConfigData.newCursor();
	        // Looks for an encryptionDetails element under service-config-header beneath any root
	        // element.
	        inpCursor.selectPath(ConfigFileConstants.ENCRYPTION_DETAILS_PATH);
	        if(inpCursor.toNextSelection()){
	        	String encryptData = inpCursor.xmlText();
				 // The element is cut from the document so the XML handed back no longer contains
				 // the encryption settings.
				 inpCursor.removeXml();
				 inpCursor.dispose();
				 String xmldata = xmlConfigData.toString();
				 
				 // Maps the cut element onto EncryptionDetails using config-mapping.xml.
				 EncryptionDetails encryptionDetails = (EncryptionDetails)XMLUtils.unmarshal(encryptData, ConfigFileConstants.MAPPING_FILENAME);
				 if(encryptionDetails != null) {
				     List<String> encryptedDataPaths = encryptionDetails.getEncryptedDataPath();  
				     if(encryptedDataPaths != null){
			         for(int i=0; i<encryptedDataPaths.size(); i++){

			        	 String encryptedDataPath = encryptedDataPaths.get(i);
			        	 if(encryptedDataPath !=null){
				        	 // The document is reparsed from the latest string on each path, so
				        	 // each path is applied to the result of the earlier ones.
				        	 xmlConfigData = XmlObject.Factory.parse(xmldata);
				        	 inpCursor = xmlConfigData.newCursor();
				        	 inpCursor.selectPath(encryptedDataPath);

							 // A path that matches nothing is skipped, and the other values are
							 // still decrypted.
							 if (inpCursor.toNextSelection()) {
							     // Only the first node a path selects is decrypted; further
							     // matches keep their encrypted text.
							     String value = inpCursor.getTextValue();
							     String result = Decrypt.decrypt(value);
							     
							     inpCursor.setTextValue(result);
							 }
							 inpCursor.dispose();
					         xmldata = xmlConfigData.toString();
				        }
			         }
			         return xmldata;
				     }
				 }
				 // Reached when the details unmarshal to null or hold no path list; the stripped
				 // XML is returned without decryption.
				 return xmldata;
	        } else {
	        	inpCursor.dispose();
	        }
    	} catch(Exception e){
    		jdkLogger.log(Level.WARNING, "Unable to unmarshall the encryption details mentioned in the " + ConfigFileConstants.CONFIG_LOC + serviceName + File.separator + ConfigFileConstants.CONFIG_FILENAME);
	        // On any failure the original text is returned, still encrypted and still holding the
	        // encryptionDetails element.
	        return origXmldata;
    	}

        // Reached when the document has no encryptionDetails element, so nothing needs decrypting.
        return origXmldata;
	}

    /**
     * Load the global refresh frequency configuration
     */
	private static synchronized void initLoadingConfig() {

		// Synchronized on the class, so two first requests cannot unmarshal the loading config at
		// the same time.
		try {
			File file = new File(ConfigFileConstants.COMMON_CONFIG_LOC + ConfigFileConstants.LOADING_CONFIG_FILENAME);
			if (!file.exists()) {
				jdkLogger.log(Level.WARNING, "Unable to load or locate the config file for config file modification check : " + ConfigFileConstants.COMMON_CONFIG_LOC +	ConfigFileConstants.LOADING_CONFIG_FILENAME);
				// Leaving it null makes the next request call this method again, so a file added
				// later is picked up.
				loadConfig = null;
				return;
			}
			URL url = IOUtils.locate(ConfigFileConstants.COMMON_CONFIG_LOC + ConfigFileConstants.LOADING_CONFIG_FILENAME);
			// An exception here leaves loadConfig as it was, so the load is tried again on the
			// next request.
			loadConfig = (LoadingConfig) XMLUtils.unmarshal(url, ConfigFileConstants.LOADING_CONFIG_MAPPING_FILENAME);
			jdkLogger.log(Level.INFO, "Loading/Reloading Service Loading Config Xml from "	+ ConfigFileConstants.COMMON_CONFIG_LOC + ConfigFileConstants.LOADING_CONFIG_FILENAME);
		} catch(Exception ex) {
			jdkLogger.log(Level.WARNING, "Unable to load or locate the config file for config file modification check : " + ConfigFileConstants.COMMON_CONFIG_LOC +	ConfigFileConstants.LOADING_CONFIG_FILENAME);
		}
	}
}

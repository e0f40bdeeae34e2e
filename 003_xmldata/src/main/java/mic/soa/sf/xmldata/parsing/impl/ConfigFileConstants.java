package mic.soa.sf.xmldata.parsing.impl;

import java.io.File;

/**
 * ConfigFile Constants holder interface
 */
public interface ConfigFileConstants {
    // Path to the location of the bare minimum configuration resources
	public static final String CONFIG_LOC = System.getProperty("user.dir") + File.separator + "lib" + File.separator + ".." + File.separator
        + "services-config" + File.separator;
	/**
	 * Resolved once from user.dir when the interface loads; a later change to the working
	 * directory does not move this location.
	 */
	public static final String COMMON_CONFIG_LOC = System.getProperty("user.dir") + File.separator + "lib" + File.separator + ".." + File.separator
	+ "common-config" + File.separator;

    // Default config file names
    public static final String CONFIG_FILENAME = "service-config.xml";
    /**
     * Host file name is built as start + host name + end, for example "service-config-" + "node1"
     * + ".xml" gives "service-config-node1.xml".
     */
    public static final String HOST_CONFIG_FILENAME_START = "service-config-";
    public static final String HOST_CONFIG_FILENAME_END = ".xml";

    // Local constants to identify the qname
    public static final String SERVICE_NAME = "name";
    /**
     * Only the text after the last "$" in the name attribute is kept; a name with no "$" is used
     * whole.
     */
    public static final String SERVICE_NAME_SEPARATOR = "$";

    /**
     * Returned in place of configuration data whenever loading fails, so callers must compare
     * against this value.
     */
    public static final String DEFAULT_ERROR_VALUE = "Error";

    //Modification check config file names
    public static final String LOADING_CONFIG_FILENAME = "default-configloading-config.xml";

    public static final String LOADING_CONFIG_MAPPING_FILENAME = "default-configloading-mapping.xml";
   
    public static final String NAME_SEPARATOR = ".";

    //Mapping file name
    public static final String MAPPING_FILENAME = "config-mapping.xml";
    
    /**
     * XPath selected in the loaded config; the first match is removed from the document before
     * decryption runs.
     */
    public static final String ENCRYPTION_DETAILS_PATH = "*/service-config-header/encryptionDetails";
}

package mic.soa.sf.errormap.impl;

import java.io.File;

/**
 * Constants are resolved once when the interface is initialized, so changing the JVM working
 * directory later does not move the configuration locations; both locations end with a separator
 * so file names can be appended directly.
 */
public interface FaultManagementConstants {

	/**
	 * Mapping file
	 */
	public static final String MAPPING_FILENAME = "errormap-mapping.xml";

	/**
	 * Location for service configuration file
	 */
	public static final String CONFIG_LOC = System.getProperty("user.dir")
            + File.separator + "lib" + File.separator + ".." + File.separator
            + "services-config" + File.separator;

	/**
	 * Location for common configuration file
	 */
	public static final String COMMON_CONFIG_LOC = System.getProperty("user.dir")
            + File.separator + "lib" + File.separator + ".." + File.separator
            + "common-config" + File.separator;
	
	/**
	 * Error conversion/mapping configuration file
	 */
	public static final String ERRORMAP_XML_FILENAME = "errormap-config.xml";
	
	/**
	 * Namespace, service name and operation lookup in the inbound context
	 */
    public static final String INBOUND_NAMESPACE = "declare namespace con='http://www.bea.com/wli/sb/context';";
    public static final String SERVICE_NAME = "name";
    /**
     * Separator placed between parts of the service name; "$" is matched literally here, but
     * splitting on it with a regex needs quoting.
     */
    public static final String SERVICE_NAME_SEPARATOR = "$";
    /**
     * XPath relative to the inbound context; it relies on the "con" prefix declared by
     * INBOUND_NAMESPACE, which must be prepended to the query.
     */
    public static final String XPATH_OPERATION_NAME = "$this//con:operation";
	
	/**
	 * Default error message
	 */
	public static final String DEFAULT_ERROR_MESSAGE = "<ErrorMessage><code>Unknown Error</code><description>Unknown Error</description></ErrorMessage>";
	
	/**
	 * Default fault loading configuration file and mapping file
	 */
	public static final String LOADING_CONFIG_FILENAME = "default-faultloading-config.xml";
	public static final String LOADING_CONFIG_MAPPING_FILENAME = "default-configloading-mapping.xml";
}

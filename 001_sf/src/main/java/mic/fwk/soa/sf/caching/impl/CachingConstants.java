/*
 * Holds the file locations, file names, XQuery namespace prologs, XPath expressions, key separator
 * and no-payload sentinel that Caching uses to find configs, read messages and build cache keys.
 * Each path expression is meant to follow its matching namespace prolog, because Caching
 * concatenates the two before selecting.
 */
package mic.fwk.soa.sf.caching.impl;

import java.io.File;

public interface CachingConstants {
    public static final String MAPPING_FILENAME = "cache-mapping.xml";
    /**
     * Resolved once from user.dir when the interface is initialized, e.g. "/srv/domain" gives
     * "/srv/domain/lib/../services-config/"; each service config sits in a subfolder named after
     * the service.
     */
    public static final String CONFIG_LOC =
        System.getProperty("user.dir") + File.separator + "lib" +
        File.separator + ".." + File.separator + "services-config" +
        File.separator;
    public static final String COMMON_CONFIG_LOC =
        System.getProperty("user.dir") + File.separator + "lib" +
        File.separator + ".." + File.separator + "common-config" +
        File.separator;

    public static final String CACHEING_XML_FILENAME = "cache-config.xml";
    /**
     * Prolog for the "con" prefix, prepended to XPATH_OPERATION_NAME to read the operation from
     * the inbound context.
     */
    public static final String INBOUND_NAMESPACE =
        "declare namespace con='http://www.bea.com/wli/sb/context';";
    /**
     * Attribute holding the service path; only the text after the last SERVICE_NAME_SEPARATOR is
     * used as the service name.
     */
    public static final String SERVICE_NAME = "name";
    public static final String SERVICE_NAME_SEPARATOR = "$";
    public static final String XPATH_OPERATION_NAME =
        "$this//con:operation";
    /**
     * Returned by getCachedPayload whenever there is no cached value; callers compare against this
     * text.
     */
    public static final String NO_PAYLOAD = "NO PAYLOAD";
    /**
     * Written as "{namespace}local" so it can be compared with QName.toString of the cursor's
     * element name.
     */
    public static final String ENVELOPE_BODY =
        "{http://schemas.xmlsoap.org/soap/envelope/}Body";
    /**
     * Prolog for the "cor" prefix, prepended to each header expression below when processHeader
     * reads the SOAP header.
     */
    public static final String COREDATA_NAMESPACE =
        "declare namespace cor='http://soa.mic.co.af/coredata_1';";
    public static final String SOATRANSACTIONID =
        "$this//cor:SOATransactionID";
    public static final String SOACONSUSMERTRANSACTIONID =
        "$this//cor:SOAConsumerTransactionID";
    public static final String ORIGINATORIP =
        "$this//cor:originatorIP";
    public static final String PROVIDERID =
        "$this//cor:providerID";
    public static final String APPLICATIONID =
        "$this//cor:applicationID";
    public static final String DEBUGFLAG =
        "$this//cor:debugFlag";
    /**
     * Joins service, operation and key parts, e.g. "Svc.op.val". A "." inside a key part is
     * escaped, one inside a service or operation name is not.
     */
    public static final String NAME_SEPARATOR =
        ".";
    public static final String DEFAULT_CACHEING_MAPPING_FILENAME = 
        "default-cache-mapping.xml";

    public static final String DEFAULT_CACHEING_XML_FILENAME = 
        "default-cache-config.xml";
    public static final String LOADING_CONFIG_FILENAME =
        "default-cacheloading-config.xml";
    public static final String LOADING_CONFIG_MAPPING_FILENAME =
        "default-configloading-mapping.xml";
    public static final String DEFAULT_SITECACHE_CONFIG_FILENAME =
        "default-sitecache-config.xml";
    public static final String DEFAULT_SITECACHE_CONFIG_MAPPING_FILENAME = 
        "default-sitecache-mapping.xml";
    public static final String SITEA="SITEA";
    public static final String SITEB="SITEB";

      
}

/*
 * Reads default-alsbframework-config.xml from common-config under the working directory, with
 * Castor and the classpath mapping default-alsbframework-mapping.xml. Its one method checks that
 * the file exists, unmarshals it through XMLUtils and returns the result. It returns null instead
 * of throwing, and logs a warning when the file is absent or cannot be read.
 */
package mic.soa.sf.util;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

import mic.soa.sf.bo.AlsbFrameworkConfig;
import mic.soa.sf.util.xml.XMLUtils;

/**
 * Reads the framework switches shared by all the parts.
 */
public class ALSBFrameworkConfigLoading {
    private static Logger jdkLogger = Logger.getLogger("ALSBFrameworkConfigLoading.class");

    /**
     * Built once from the working directory when the class loads; the path goes through lib and
     * back up, so it names common-config beside lib.
     */
    public static final String COMMON_CONFIG_LOC = System.getProperty("user.dir") + File.separator + "lib" + File.separator + ".." + File.separator
        + "common-config" + File.separator;
    public static final String CONFIG_FILENAME = "default-alsbframework-config.xml";
    /**
     * Looked up on the classpath by XMLUtils, not in COMMON_CONFIG_LOC.
     */
    public static final String MAPPING_FILENAME = "default-alsbframework-mapping.xml";

    /**
     * Returns null when the file is missing or cannot be read.
     */
    public static AlsbFrameworkConfig initAlsbFrameworkConfig() {
        AlsbFrameworkConfig config = null;
        try {
            File file = new File(COMMON_CONFIG_LOC + CONFIG_FILENAME);
            // A missing file is handled before any parsing, so it logs the warning and returns
            // null without raising an exception.
            if (!file.exists()) {
                jdkLogger.log(Level.WARNING, "Unable to load or locate the framework config file : " + COMMON_CONFIG_LOC + CONFIG_FILENAME);
                return config;
            }
            // The cast holds only when the mapping's root element maps to AlsbFrameworkConfig; a
            // ClassCastException lands in the catch below, as do parse and mapping errors.
            config = (AlsbFrameworkConfig) XMLUtils.unmarshal(IOUtils.locate(COMMON_CONFIG_LOC + CONFIG_FILENAME), MAPPING_FILENAME);
            jdkLogger.log(Level.INFO, "Loading Framework Config Xml from " + COMMON_CONFIG_LOC + CONFIG_FILENAME);
        } catch (Exception ex) {
            // Every failure gives the same warning and leaves config null.
            jdkLogger.log(Level.WARNING, "Unable to load or locate the framework config file : " + COMMON_CONFIG_LOC + CONFIG_FILENAME);
        }
        return config;
    }
}

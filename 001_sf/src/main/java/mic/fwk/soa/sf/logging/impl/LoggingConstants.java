package mic.fwk.soa.sf.logging.impl;

import java.io.File;

public interface LoggingConstants {
    /**
     * The Weblogic server name, or null outside a server; it chooses the log4j properties file.
     */
    public static final String WEBLOGIC_SERVER_NAME = System.getProperty("weblogic.Name");
    /**
     * Fixed at class load: with user.dir /srv and separator /, this is
     * /srv/lib/../services-config/, which resolves beside lib, not inside it.
     */
    public static final String CONFIG_LOC =
        System.getProperty("user.dir") + File.separator + "lib" +
        File.separator + ".." + File.separator + "services-config" +
        File.separator;
    public static final String COMMON_CONFIG_LOC =
        System.getProperty("user.dir") + File.separator + "lib" +
        File.separator + ".." + File.separator + "common-config" +
        File.separator;
}

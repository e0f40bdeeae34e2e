package mic.soa.sf.util;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * File helpers shared by the framework parts.
 */
public class IOUtils {

    /**
     * Returns the URL of a file path.
     */
    public static URL locate(String path) throws MalformedURLException {
        // Relative paths resolve against user.dir; the file need not exist to get a URL.
        return new File(path).toURI().toURL();
    }
}

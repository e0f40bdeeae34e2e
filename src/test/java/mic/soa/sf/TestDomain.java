package mic.soa.sf;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlObject;

/**
 * The tests' working directory, target/test-domain, laid out like a server domain, and the
 * element objects that the host passes to the callouts.
 */
public final class TestDomain {
    public static final String SOAPENV = "http://schemas.xmlsoap.org/soap/envelope/";

    /**
     * Makes lib/, writes the framework switches and puts this host in site A, then loads the
     * framework as the host does. Runs before any framework class is loaded in the test's JVM.
     */
    public static void setUp(boolean disableLogging, boolean enableCaching, boolean configLoading) throws Exception {
        new File("lib").mkdirs();
        // Debug logging is always enabled; the other three switches come from the arguments.
        write("common-config/default-alsbframework-config.xml", "<alsbframework-config><enableCaching>" + enableCaching
                + "</enableCaching><enableDebugLogging>true</enableDebugLogging><enableFrameworkConfigLoading>" + configLoading
                + "</enableFrameworkConfigLoading><disableLogging>" + disableLogging + "</disableLogging></alsbframework-config>");
        // This host is named, whatever machine runs the tests, so it always resolves to SITEA; a
        // second host stands in SITEB.
        write("common-config/default-sitecache-config.xml", "<default-sitecache-config><hostInfo><host><name>"
                + InetAddress.getLocalHost().getHostName() + "</name><siteName>SITEA</siteName></host>"
                + "<host><name>other-site-host</name><siteName>SITEB</siteName></host></hostInfo></default-sitecache-config>");
        // Loading the class by name runs its static initialisation, which happens after the files
        // above are written.
        Class.forName("mic.fwk.soa.sf.logging.impl.Logging");
    }

    /** Writes a file of the domain with a modification time later than its last one. */
    public static void write(String path, String content) throws IOException {
        File file = new File(path);
        file.getParentFile().mkdirs();
        // For a new file lastModified is 0, so the current time is used.
        long lastModified = file.lastModified();
        Files.writeString(file.toPath(), content);
        // The time is at least one second past the previous one, so two writes within a second
        // still look changed. For example, a previous 10000 and a current 10200 give 11000.
        file.setLastModified(Math.max(System.currentTimeMillis(), lastModified + 1000));
    }

    public static XmlObject element(String xml) throws Exception {
        XmlCursor cursor = XmlObject.Factory.parse(xml).newCursor();
        // Parse returns a document; moving to its first child hands back the element itself, as
        // the host does.
        cursor.toFirstChild();
        return cursor.getObject();
    }

    /** $inbound, or $outbound, of a call to the operation of the service. */
    public static XmlObject endpoint(String service, String operation) throws Exception {
        // The service is the last segment of the name. A null operation leaves out con:operation,
        // so the body element names the operation. The client address is the originator IP.
        return element("<con:endpoint xmlns:con='http://www.bea.com/wli/sb/context' name='ProxyService$Test$" + service + "'>"
                + "<con:service>" + (operation == null ? "" : "<con:operation>" + operation + "</con:operation>") + "</con:service>"
                + "<con:transport><con:request><http:client-address xmlns:http='http://www.bea.com/wli/sb/transports/http'>"
                + "10.0.0.7</http:client-address></con:request></con:transport></con:endpoint>");
    }

    /** $header, with the given children; prefix cor is the core data namespace. */
    public static XmlObject header(String children) throws Exception {
        return element("<soapenv:Header xmlns:soapenv='" + SOAPENV + "' xmlns:cor='http://soa.mic.co.af/coredata_1'>"
                + children + "</soapenv:Header>");
    }

    /** $body, with the given payload; prefix t is urn:test. */
    public static XmlObject body(String payload) throws Exception {
        return element("<soapenv:Body xmlns:soapenv='" + SOAPENV + "' xmlns:t='urn:test'>" + payload + "</soapenv:Body>");
    }

    /** The MIS events that log4j has written to mis.log, one l:event line each. */
    public static List<String> events() throws IOException {
        // This reads the whole file relative to the working directory, so it includes events from
        // earlier tests.
        return Files.readAllLines(Path.of("mis.log"));
    }

    public static String lastEvent() throws IOException {
        List<String> events = events();
        // Returns "" rather than failing when nothing has been logged.
        return events.isEmpty() ? "" : events.get(events.size() - 1);
    }
}

/*
 * Checks how FaultManagement maps a source error code to an ErrorMessage XML string, looked up by
 * endpoint or by service and operation names. The tests cover an operation's own map, the
 * service-wide common map, the unmapped default, a service with no map, filling an empty
 * description from the caller's text, and reloading a rewritten map.
 */
package mic.soa.sf.errormap;

import static mic.soa.sf.TestDomain.endpoint;
import static org.junit.Assert.assertEquals;

import mic.soa.sf.TestDomain;
import mic.soa.sf.errormap.impl.FaultManagement;

import org.junit.BeforeClass;
import org.junit.Test;

public class FaultManagementTest {

    @BeforeClass
    public static void setUp() throws Exception {
        TestDomain.setUp(false, true, true);
    }

    private static String message(String code, String description) {
        // The expected reply is compared as one whole string, with code before description.
        return "<ErrorMessage><code>" + code + "</code><description>" + description + "</description></ErrorMessage>";
    }

    @Test
    public void anOperationsErrorCodeIsMapped() throws Exception {
        assertEquals(message("D1", "Create failed"), FaultManagement.retreiveDestErrorMessage(endpoint("ErrorService", "create"), "E2"));
    }

    @Test
    public void commonUnknownAndMissingMappings() throws Exception {
        assertEquals(message("DC1", "Common failure"), FaultManagement.retreiveDestErrorMessage(endpoint("ErrorService", "update"), "C1"));
        // E9 is in no ErrorService map, so it gets the default DU. A service with no map gives
        // Unknown Error for both fields. The name-based call matches the endpoint form.
        assertEquals(message("DU", "Unmapped failure"), FaultManagement.retreiveDestErrorMessage(endpoint("ErrorService", "create"), "E9"));
        assertEquals(message("Unknown Error", "Unknown Error"), FaultManagement.retreiveDestErrorMessage(endpoint("NoMapService", "create"), "E1"));
        assertEquals(message("D1", "Create failed"), FaultManagement.getDestErrorMessage("ErrorService", "create", "E1"));
    }

    @Test
    public void theCallersDescriptionFillsAnEmptyOne() throws Exception {
        // E3 has an empty configured description, so the caller's text fills it. E1's own
        // description wins over the caller's. The caller's text is escaped: < becomes &lt; and &
        // becomes &amp;.
        assertEquals(message("D3", "backend said no"), FaultManagement.retreiveDestErrorMessage(endpoint("ErrorService", "create"), "E3", "backend said no"));
        assertEquals(message("D1", "Create failed"), FaultManagement.retreiveDestErrorMessage(endpoint("ErrorService", "create"), "E1", "backend said no"));
        assertEquals(message("D3", "a &lt; b &amp; c"), FaultManagement.retreiveDestErrorMessage(endpoint("ErrorService", "create"), "E3", "a < b & c"));
    }

    /**
     * The first slot is the service name and the second is the destination code for R1. The
     * constant is public because SwitchesOffTest reuses it.
     */
    public static final String RELOADED_CONFIG = "<errormap-config><service><serviceName>%s</serviceName><commonMap><errorMap>"
            + "<sourceErrorCodes><code>R1</code></sourceErrorCodes><destErrorMessage><code>%s</code><description>d</description>"
            + "</destErrorMessage></errorMap></commonMap></service></errormap-config>";

    @Test
    public void aChangedErrorMapIsReloaded() throws Exception {
        TestDomain.write("services-config/ReloadErrorService/errormap-config.xml", String.format(RELOADED_CONFIG, "ReloadErrorService", "V1"));
        assertEquals(message("V1", "d"), FaultManagement.getDestErrorMessage("ReloadErrorService", "op", "R1"));
        // The rewrite gets a later modification time from TestDomain.write, so the same lookup
        // then answers V2.
        TestDomain.write("services-config/ReloadErrorService/errormap-config.xml", String.format(RELOADED_CONFIG, "ReloadErrorService", "V2"));
        Thread.sleep(5);
        assertEquals(message("V2", "d"), FaultManagement.getDestErrorMessage("ReloadErrorService", "op", "R1"));
    }
}

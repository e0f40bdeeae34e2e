/*
 * Drives the framework's logging calls (entry, exit, outbound, inbound and fault) with endpoint,
 * header and body elements built by TestDomain. After each call it reads the last line of mis.log
 * and checks that line's attributes and message, along with the changes the call made to the
 * header. Helpers parse a rendered event by plain string search and read core-data children of a
 * header by XPath. All tests share one class-wide setup and one log file, so each test looks only
 * at the latest event or compares line counts before and after a call.
 */
package mic.fwk.soa.sf.logging;

import static mic.soa.sf.TestDomain.body;
import static mic.soa.sf.TestDomain.element;
import static mic.soa.sf.TestDomain.endpoint;
import static mic.soa.sf.TestDomain.events;
import static mic.soa.sf.TestDomain.header;
import static mic.soa.sf.TestDomain.lastEvent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import mic.fwk.soa.sf.logging.impl.Logging;
import mic.fwk.soa.sf.logging.renderer.SimpleRenderer;
import mic.fwk.soa.sf.tigofwk.impl.TigoFramework;
import mic.soa.sf.TestDomain;

import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlString;
import org.junit.BeforeClass;
import org.junit.Test;

public class LoggingTest {
    /**
     * A transaction ID that the caller already supplies, so entry treats the transaction as begun
     * elsewhere.
     */
    private static final String TXN = "<cor:SOATransactionID>txn-given</cor:SOATransactionID>";
    /**
     * logEntry takes this WS-Security username as the applicationID.
     */
    private static final String WSSE = "<wsse:Security xmlns:wsse='http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd'>"
            + "<wsse:UsernameToken><wsse:Username>crm-portal</wsse:Username></wsse:UsernameToken></wsse:Security>";

    @BeforeClass
    public static void setUp() throws Exception {
        // Logging enabled, caching on and config reloading on, passed in the order disableLogging,
        // enableCaching, configLoading.
        TestDomain.setUp(false, true, true);
    }

    /**
     * The attribute must be present in the event and must have a double-quoted value.
     */
    private static String attribute(String event, String name) {
        // The offset skips the space, the name, '=' and the opening quote: " eventType=\"" is 9 +
        // 3 = 12 characters, so start lands on the first character of the value.
        int start = event.indexOf(" " + name + "=\"") + name.length() + 3;
        return event.substring(start, event.indexOf('"', start));
    }

    private static String message(String event) {
        // The first '>' ends the opening l:event tag as long as no attribute value holds a '>'.
        // The result is empty for an event logged without payload.
        return event.substring(event.indexOf('>') + 1, event.lastIndexOf("</l:event>"));
    }

    private static String child(XmlObject header, String name) {
        XmlObject[] found = header.selectPath("declare namespace cor='http://soa.mic.co.af/coredata_1'; $this/cor:" + name);
        // Returns null when the header has no such child, which lets tests check that a child was
        // removed.
        return found.length == 0 ? null : found[0].newCursor().getTextValue();
    }

    @Test
    public void logEntryBeginsATransaction() throws Exception {
        XmlObject header = header(WSSE);
        // The header has no transaction ID, so entry begins one. It writes the new ID into the
        // header, takes originatorIP from the endpoint's client address, and removes the Security
        // element.
        TigoFramework.logEntry(endpoint("LogService", "headerOnly"), header, body("<t:req/>"));

        String event = lastEvent();
        assertEquals("BEGIN", attribute(event, "eventType"));
        assertEquals(child(header, "SOATransactionID"), attribute(event, "SOATransactionID"));
        assertEquals(36, attribute(event, "SOATransactionID").length());
        assertEquals("crm-portal", attribute(event, "applicationID"));
        assertEquals("crm-portal", child(header, "applicationID"));
        assertEquals("10.0.0.7", child(header, "originatorIP"));
        assertEquals("10.0.0.7", attribute(event, "originatorIP"));
        assertFalse(header.xmlText().contains("Security"));
    }

    @Test
    public void logExitEndsTheTransactionThatBeganHere() throws Exception {
        XmlObject inbound = endpoint("LogService", "headerOnly");
        XmlObject header = header("");
        TigoFramework.logEntry(inbound, header, body("<t:req/>"));
        String transactionId = child(header, "SOATransactionID");

        // Exit on the same header ends the transaction with END. Afterwards the header holds
        // exactly one child, the unchanged transaction ID.
        TigoFramework.logExit(inbound, header, body("<t:resp/>"));

        assertEquals("END", attribute(lastEvent(), "eventType"));
        assertEquals("SUCCESS", attribute(lastEvent(), "eventStatus"));
        assertEquals(1, header.selectPath("$this/*").length);
        assertEquals(transactionId, child(header, "SOATransactionID"));
    }

    @Test
    public void aTransactionBegunElsewhereGivesEntryAndExit() throws Exception {
        XmlObject inbound = endpoint("LogService", "headerOnly");
        XmlObject header = header(TXN);
        // With no WS-Security username the applicationID is UNKNOWN, and exit leaves that child in
        // the header.
        TigoFramework.logEntry(inbound, header, body("<t:req/>"));
        assertEquals("ENTRY", attribute(lastEvent(), "eventType"));
        assertEquals("UNKNOWN", attribute(lastEvent(), "applicationID"));
        assertEquals("txn-given", attribute(lastEvent(), "SOATransactionID"));

        TigoFramework.logExit(inbound, header, body("<t:resp/>"));
        assertEquals("EXIT", attribute(lastEvent(), "eventType"));
        assertEquals("UNKNOWN", child(header, "applicationID"));
    }

    @Test
    public void logOutboundAndLogInboundNameTheBusinessService() throws Exception {
        XmlObject inbound = endpoint("LogService", "headerOnly");
        XmlObject header = header(TXN);
        // outboundServiceName is built from the outbound endpoint as service.operation, here
        // Backend.fetch. The matching INBOUND event repeats the same name.
        TigoFramework.logOutbound(inbound, endpoint("Backend", "fetch"), header, body("<t:fetch/>"));
        assertEquals("OUTBOUND", attribute(lastEvent(), "eventType"));
        assertEquals("Backend.fetch", attribute(lastEvent(), "outboundServiceName"));

        TigoFramework.logInbound(inbound, endpoint("Backend", "fetch"), header, body("<t:fetched/>"));
        assertEquals("INBOUND", attribute(lastEvent(), "eventType"));
        assertEquals("SUCCESS", attribute(lastEvent(), "eventStatus"));
        assertEquals("Backend.fetch", attribute(lastEvent(), "outboundServiceName"));
    }

    @Test
    public void outboundOperationFallsBackToTheBodyElement() throws Exception {
        // The outbound endpoint has no con:operation, so the name is completed from the local name
        // of the body's first element: Backend.fetchItem.
        TigoFramework.logOutbound(endpoint("LogService", "headerOnly"), endpoint("Backend", null), header(TXN),
                body("<t:fetchItem/>"));
        assertEquals("Backend.fetchItem", attribute(lastEvent(), "outboundServiceName"));
    }

    @Test
    public void logFaultLogsTheErrorCode() throws Exception {
        // The error code passed as the last argument is logged as eventCode. With the transaction
        // begun elsewhere, the fault is an EXIT with status FAULT.
        TigoFramework.logFault(endpoint("LogService", "headerOnly"), header(TXN), body("<t:req/>"), "E42");
        assertEquals("EXIT", attribute(lastEvent(), "eventType"));
        assertEquals("FAULT", attribute(lastEvent(), "eventStatus"));
        assertEquals("E42", attribute(lastEvent(), "eventCode"));

        // a transaction begun for the operation named by the body element ends at its fault
        XmlObject inbound = endpoint("LogService", null);
        XmlObject header = header("");
        TigoFramework.logEntry(inbound, header, body("<t:headerOnly/>"));
        TigoFramework.logFault(inbound, header, body("<t:headerOnly/>"), "E43");
        assertEquals("END", attribute(lastEvent(), "eventType"));
        assertEquals("LogService.headerOnly", attribute(lastEvent(), "processName"));
    }

    @Test
    public void maskingHidesTheConfiguredDigits() throws Exception {
        // The withPayload operation logs the body with part of it masked: 12345678 is logged as
        // ****5678.
        TigoFramework.logEntry(endpoint("LogService", "withPayload"), header(TXN), body("<t:pay><t:card>12345678</t:card></t:pay>"));
        assertTrue(message(lastEvent()).contains("<t:card>****5678</t:card>"));
        // a group is masked where it matched, and one that takes no part is skipped
        assertEquals("1234****", Logging.maskAllChars("^\\d{4}(\\d{4})", "12341234"));
        assertEquals("x*", Logging.maskAllChars("(a)?x(\\d)", "x5"));
    }

    @Test
    public void eventsAreRenderedAsOneXmlLineByTheLayoutAndRenderer() throws Exception {
        TigoFramework.logEntry(endpoint("LogService", "headerOnly"), header(TXN), body("<t:req/>"));
        String event = lastEvent();
        // Attributes appear in the order these strings fix. SOAConsumerTransactionID is present
        // but empty when the header has none. The dateTime value between the prefix and the suffix
        // is not checked.
        assertTrue(event.startsWith("<l:event SOAConsumerTransactionID=\"\" SOATransactionID=\"txn-given\" applicationID=\"UNKNOWN\" dateTime=\""));
        assertTrue(event.endsWith("processName=\"LogService.headerOnly\" providerID=\"ExampleTelco\" serverHostIP=\""
                + java.net.InetAddress.getLocalHost().getHostName() + "/" + java.net.InetAddress.getLocalHost().getHostAddress()
                + "/test\"></l:event>"));

        // An XmlObject logged through log4j under this logger comes out on one line, with the
        // text's surrounding whitespace trimmed and double-quoted attributes.
        org.apache.log4j.Logger.getLogger(SimpleRenderer.class).info(XmlString.Factory.parse("<t:name xmlns:t='urn:test'>\n  Ana\n</t:name>"));
        assertEquals("<t:name xmlns:t=\"urn:test\">Ana</t:name>", message(lastEvent()));
    }

    @Test
    public void logTypesComeFromTheServiceConfigOrTheDefaultAndDebugFlagOverridesThem() throws Exception {
        XmlObject request = body("<t:req><t:id>5</t:id></t:req>");
        // headerOnly logs no payload. withPayload logs the body. An operation absent from the log
        // config falls back to the default, which also logs no payload.
        TigoFramework.logEntry(endpoint("LogService", "headerOnly"), header(TXN), request);
        assertEquals("", message(lastEvent()));
        TigoFramework.logEntry(endpoint("LogService", "withPayload"), header(TXN), request);
        assertTrue(message(lastEvent()).contains("<t:id>5</t:id>"));
        TigoFramework.logEntry(endpoint("LogService", "unconfigured"), header(TXN), request);
        assertEquals("LogService.unconfigured", attribute(lastEvent(), "processName"));
        assertEquals("", message(lastEvent()));

        int logged = events().size();
        // NO_LOG adds no line, which the test checks by the unchanged line count. A debugFlag of
        // true in the header overrides it and logs the payload.
        TigoFramework.logEntry(endpoint("LogService", "noLog"), header(TXN), request);
        assertEquals(logged, events().size());
        TigoFramework.logEntry(endpoint("LogService", "noLog"), header(TXN + "<cor:debugFlag>true</cor:debugFlag>"), request);
        assertEquals("LogService.noLog", attribute(lastEvent(), "processName"));
        assertTrue(message(lastEvent()).contains("<t:id>5</t:id>"));
    }

    @Test
    public void propagatedDebugFlagIsRemovedAtExit() throws Exception {
        XmlObject inbound = endpoint("LogService", "withPayload");
        XmlObject header = header(TXN);
        // Entry for withPayload sets debugFlag to true in the header. Exit removes the flag, keeps
        // the given transaction ID and logs END.
        TigoFramework.logEntry(inbound, header, body("<t:req/>"));
        assertEquals("true", child(header, "debugFlag"));

        TigoFramework.logExit(inbound, header, body("<t:resp/>"));
        assertEquals(null, child(header, "debugFlag"));
        assertEquals("txn-given", child(header, "SOATransactionID"));
        assertEquals("END", attribute(lastEvent(), "eventType"));
    }

    /**
     * Returns the eventStatus chosen from the reply body of Backend.fetch, called from the given
     * LogService operation.
     */
    private static String inboundStatus(String operation, String reply) throws Exception {
        TigoFramework.logInbound(endpoint("LogService", operation), endpoint("Backend", "fetch"), header(TXN), body(reply));
        return attribute(lastEvent(), "eventStatus");
    }

    @Test
    public void logInboundDetectsFaults() throws Exception {
        assertEquals("FAULT", inboundStatus("headerOnly",
                "<soapenv:Fault><faultcode>soapenv:Server</faultcode><faultstring>down</faultstring></soapenv:Fault>"));
        // fault-logging details: a fault value of the first element, a value outside the success
        // values of the second
        assertEquals("FAULT", inboundStatus("checked", "<t:r><t:errorCode>E1</t:errorCode><t:status>OK</t:status></t:r>"));
        // For the checked operation, FAILED is a fault. E9 with OK is a success, so unlike E1, E9
        // is not a configured fault value.
        assertEquals("FAULT", inboundStatus("checked", "<t:r><t:status>FAILED</t:status></t:r>"));
        assertEquals("SUCCESS", inboundStatus("checked", "<t:r><t:errorCode>E9</t:errorCode><t:status>OK</t:status></t:r>"));
        // an element without namespaces, of an operation without event configs
        assertEquals("FAULT", inboundStatus("plain", "<r><code>E1</code></r>"));
        // Response.properties, for an operation without fault-logging details
        assertEquals("FAULT", inboundStatus("headerOnly", "<t:r><t:status>ERROR</t:status></t:r>"));
        // Extra elements such as t:note do not turn a SUCCESS status into a fault.
        assertEquals("SUCCESS", inboundStatus("headerOnly", "<t:r><t:status>SUCCESS</t:status><t:note>any</t:note></t:r>"));
    }

    /**
     * A single-operation log config logging ENTRY events, where %s is the logFlag.
     */
    private static final String RELOADED_CONFIG = "<log-config><service><serviceName>ReloadLogService</serviceName><operation>"
            + "<operationName>op</operationName><propagateFlag>false</propagateFlag><eventConfig><eventList><event>ENTRY</event>"
            + "</eventList><logFlag>%s</logFlag></eventConfig></operation></service></log-config>";

    @Test
    public void aChangedLogConfigIsReloaded() throws Exception {
        TestDomain.write("services-config/ReloadLogService/log-config.xml", String.format(RELOADED_CONFIG, "NO_LOG"));
        int logged = events().size();
        TigoFramework.logEntry(endpoint("ReloadLogService", "op"), header(TXN), body("<t:req/>"));
        assertEquals(logged, events().size());

        // TestDomain.write moves the file's modification time at least one second past its last
        // value. The next call, under HEADER_ONLY, adds exactly one line.
        TestDomain.write("services-config/ReloadLogService/log-config.xml", String.format(RELOADED_CONFIG, "HEADER_ONLY"));
        Thread.sleep(5);
        TigoFramework.logEntry(endpoint("ReloadLogService", "op"), header(TXN), body("<t:req/>"));
        assertEquals(logged + 1, events().size());
        assertEquals("ReloadLogService.op", attribute(lastEvent(), "processName"));
    }
}

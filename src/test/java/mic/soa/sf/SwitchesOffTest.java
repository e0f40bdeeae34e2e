/*
 * Runs the framework with all three switches off, set once before the framework loads. The tests
 * check that a header is still filled while mis.log gets nothing, that cache calls neither answer
 * from nor change keyConfig, and that config files read once keep serving their first content
 * after being rewritten.
 */
package mic.soa.sf;

import static mic.soa.sf.TestDomain.body;
import static mic.soa.sf.TestDomain.endpoint;
import static mic.soa.sf.TestDomain.header;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import mic.fwk.soa.sf.caching.impl.Caching;
import mic.fwk.soa.sf.tigofwk.impl.TigoFramework;
import mic.soa.sf.errormap.impl.FaultManagement;
import mic.soa.sf.xmldata.parsing.impl.ConfigFileManager;

import org.apache.xmlbeans.XmlObject;
import org.junit.BeforeClass;
import org.junit.Test;

/** The framework switches turned off: logging disabled, caching off, no config reloading. */
public class SwitchesOffTest {

    @BeforeClass
    public static void setUp() throws Exception {
        // The arguments set disableLogging to true, enableCaching to false and configLoading to
        // false.
        TestDomain.setUp(true, false, false);
    }

    @Test
    public void disabledLoggingStillFillsTheHeaderButLogsNothing() throws Exception {
        XmlObject header = header("");
        TigoFramework.logEntry(endpoint("LogService", "headerOnly"), header, body("<t:req/>"));
        TigoFramework.logOutbound(endpoint("LogService", "headerOnly"), endpoint("Backend", "fetch"), header, body("<t:req/>"));
        // Entry still adds a transaction ID to the empty header. The zero count needs mis.log to
        // hold no line at all, from any earlier call as well.
        assertEquals(1, header.selectPath("declare namespace cor='http://soa.mic.co.af/coredata_1'; $this/cor:SOATransactionID").length);
        assertEquals(0, TestDomain.events().size());
    }

    @Test
    public void cachingOffMakesBothCallsDoNothing() throws Exception {
        XmlObject inbound = endpoint("CacheService", "getItem");
        XmlObject header = header("<cor:SOATransactionID>t1</cor:SOATransactionID>");
        // With caching off, the lookup answers NO PAYLOAD and leaves keyConfig empty.
        assertEquals("NO PAYLOAD", TigoFramework.getCachedPayload(inbound, header, body("<t:getItem><t:id>1</t:id></t:getItem>")));
        assertTrue(Caching.keyConfig.isEmpty());

        // keyConfig is seeded by hand. After storeCache the entry is unchanged, so the call
        // neither removed nor replaced it.
        Caching.keyConfig.put("CacheService.getItem.t1", "CacheService.getItem.1");
        TigoFramework.storeCache(inbound, header, body("<t:item/>"));
        assertEquals("CacheService.getItem.1", Caching.keyConfig.get("CacheService.getItem.t1"));
    }

    @Test
    public void changedConfigFilesAreNotReloaded() throws Exception {
        String errorMap = "services-config/NoReloadService/errormap-config.xml";
        String serviceConfig = "services-config/NoReloadService/service-config.xml";
        TestDomain.write(errorMap, String.format(mic.soa.sf.errormap.FaultManagementTest.RELOADED_CONFIG, "NoReloadService", "V1"));
        TestDomain.write(serviceConfig, "<service-config>v1</service-config>");
        // These first reads load V1 and v1. The rewrites below, with later timestamps, still leave
        // those first values being served.
        FaultManagement.getDestErrorMessage("NoReloadService", "op", "R1");
        ConfigFileManager.retreiveServiceData(endpoint("NoReloadService", "op"));

        TestDomain.write(errorMap, String.format(mic.soa.sf.errormap.FaultManagementTest.RELOADED_CONFIG, "NoReloadService", "V2"));
        TestDomain.write(serviceConfig, "<service-config>v2</service-config>");
        Thread.sleep(5);
        assertTrue(FaultManagement.getDestErrorMessage("NoReloadService", "op", "R1").contains("V1"));
        assertEquals("<service-config>v1</service-config>", ConfigFileManager.retreiveServiceData(endpoint("NoReloadService", "op")));
    }
}

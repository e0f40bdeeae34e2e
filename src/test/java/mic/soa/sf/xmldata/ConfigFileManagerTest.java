/*
 * Checks ConfigFileManager.retreiveServiceData, which returns a service's config XML as a string.
 * The tests write the config files themselves: an encrypted value comes back decrypted, a
 * host-named file is served, a missing config yields Error, and a rewritten file is read again.
 * Encrypted test values come from the local encrypt helper.
 */
package mic.soa.sf.xmldata;

import static mic.soa.sf.TestDomain.endpoint;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.math.BigInteger;
import java.net.InetAddress;

import mic.soa.sf.TestDomain;
import mic.soa.sf.xmldata.parsing.impl.ConfigFileManager;

import org.junit.BeforeClass;
import org.junit.Test;

public class ConfigFileManagerTest {
    private static final BigInteger MODULUS = new BigInteger("82976884299093528921389013460276361125026055808343811259641442344406296246393");

    @BeforeClass
    public static void setUp() throws Exception {
        TestDomain.setUp(false, true, true);
    }

    /** Encrypts as an operator does: the value's bytes as a little-endian number, to the power 65537. */
    private static String encrypt(String value) {
        byte[] bytes = value.getBytes();
        // The extra byte stays zero at index 0, which keeps the BigInteger non-negative.
        byte[] bigEndian = new byte[bytes.length + 1];
        for (int i = 0; i < bytes.length; i++) {
            // The bytes go in reversed: "ab", bytes 0x61 0x62, becomes 00 62 61, which is the
            // number 0x6261.
            bigEndian[bytes.length - i] = bytes[i];
        }
        // The result goes into the config file as a decimal string.
        return new BigInteger(bigEndian).modPow(BigInteger.valueOf(65537), MODULUS).toString();
    }

    @Test
    public void encryptedValuesAreServedDecrypted() throws Exception {
        TestDomain.write("services-config/SecretService/service-config.xml", "<service-config><service-config-header><encryptionDetails>"
                + "<encryptedDataPath>*/db/password</encryptedDataPath></encryptionDetails></service-config-header>"
                + "<db><user>app</user><password>" + encrypt("pa55-w0rd") + "</password></db></service-config>");
        String data = ConfigFileManager.retreiveServiceData(endpoint("SecretService", "op"));
        assertTrue(data, data.contains("<password>pa55-w0rd</password>"));
        assertTrue(data.contains("<user>app</user>"));
        assertFalse(data.contains("encryptionDetails"));
    }

    @Test
    public void theHostsOwnFileComesFirstAndAMissingOneGivesError() throws Exception {
        // The file named service-config- plus the host name is served for this host. A service
        // with no config gives the string Error.
        TestDomain.write("services-config/DataService/service-config-" + InetAddress.getLocalHost().getHostName() + ".xml",
                "<service-config><source>host</source></service-config>");
        assertEquals("<service-config><source>host</source></service-config>", ConfigFileManager.retreiveServiceData(endpoint("DataService", "op")));
        assertEquals("Error", ConfigFileManager.retreiveServiceData(endpoint("NoDataService", "op")));
    }

    @Test
    public void aChangedConfigFileIsReloaded() throws Exception {
        TestDomain.write("services-config/ReloadDataService/service-config.xml", "<service-config>v1</service-config>");
        assertEquals("<service-config>v1</service-config>", ConfigFileManager.retreiveServiceData(endpoint("ReloadDataService", "op")));
        // The rewrite gets a later timestamp, and the next read returns v2.
        TestDomain.write("services-config/ReloadDataService/service-config.xml", "<service-config>v2</service-config>");
        Thread.sleep(5);
        assertEquals("<service-config>v2</service-config>", ConfigFileManager.retreiveServiceData(endpoint("ReloadDataService", "op")));
    }
}

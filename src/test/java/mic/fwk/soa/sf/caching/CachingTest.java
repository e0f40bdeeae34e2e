/*
 * Exercises the response cache through TigoFramework's getCachedPayload and storeCache callouts,
 * and directly through CacheHelper's site-aware read, write and remove. A lookup remembers its
 * computed key in the static Caching.keyConfig map under service, operation and SOA transaction
 * id, so each store here reuses the transaction id of an earlier lookup, and storeCache and
 * logFault drop that entry. The Coherence caches and keyConfig persist across the tests of the
 * class, so transaction ids are not reused between tests, and tearDown shuts the cache factory
 * down.
 */
package mic.fwk.soa.sf.caching;

import static mic.soa.sf.TestDomain.body;
import static mic.soa.sf.TestDomain.endpoint;
import static mic.soa.sf.TestDomain.header;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import mic.fwk.soa.sf.caching.impl.CacheHelper;
import mic.fwk.soa.sf.caching.impl.Caching;
import mic.fwk.soa.sf.tigofwk.impl.TigoFramework;
import mic.soa.sf.TestDomain;

import org.apache.xmlbeans.XmlObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.tangosol.net.CacheFactory;

public class CachingTest {

    @BeforeClass
    public static void setUp() throws Exception {
        TestDomain.setUp(false, true, true);
    }

    @AfterClass
    public static void tearDown() {
        CacheFactory.shutdown();
    }

    /**
     * Each request has an id and a lang, the two values that form the key in the tests that use
     * CacheService.getItem.
     */
    private static XmlObject request(String id) throws Exception {
        return body("<t:getItem><t:id>" + id + "</t:id><t:lang>EN</t:lang></t:getItem>");
    }

    /**
     * Only the transaction id varies; it ties a lookup to the store or fault that follows.
     */
    private static XmlObject header(String transactionId) throws Exception {
        return TestDomain.header("<cor:SOATransactionID>" + transactionId + "</cor:SOATransactionID>");
    }

    @Test
    public void aStoredResponseServesTheSameRequest() throws Exception {
        XmlObject inbound = endpoint("CacheService", "getItem");
        // The lookup for t1 misses, but it still records the key that the store under t1 then
        // uses.
        assertEquals("NO PAYLOAD", TigoFramework.getCachedPayload(inbound, header("t1"), request("7")));
        TigoFramework.storeCache(inbound, header("t1"), body("<t:item><t:name>Seven</t:name></t:item>"));
        // The key is service.operation followed by the key values in order: here id 7 and lang EN
        // give CacheService.getItem.7.EN in the 5-minute cache.
        assertTrue(((String) CacheHelper.readFromCache("CacheService.getItem.7.EN", 5)).contains("<t:name>Seven</t:name>"));

        assertTrue(TigoFramework.getCachedPayload(inbound, header("t2"), request("7")).contains("<t:name>Seven</t:name>"));
        // A different id gives a different key, so the lookup misses.
        assertEquals("NO PAYLOAD", TigoFramework.getCachedPayload(inbound, header("t3"), request("8")));

        // values split differently across the key parts, or across the matches of one, differ
        TigoFramework.getCachedPayload(inbound, header("t10"), body("<t:getItem><t:id>1.2</t:id><t:id>3</t:id><t:lang>EN</t:lang></t:getItem>"));
        // Stores under the key remembered by t10's lookup.
        TigoFramework.storeCache(inbound, header("t10"), body("<t:item/>"));
        assertTrue(TigoFramework.getCachedPayload(inbound, header("t11"), body("<t:getItem><t:id>1.2</t:id><t:id>3</t:id><t:lang>EN</t:lang></t:getItem>")).contains("<t:item"));
        assertEquals("NO PAYLOAD", TigoFramework.getCachedPayload(inbound, header("t12"), body("<t:getItem><t:id>1.</t:id><t:id>23</t:id><t:lang>EN</t:lang></t:getItem>")));
        assertEquals("NO PAYLOAD", TigoFramework.getCachedPayload(inbound, header("t13"), body("<t:getItem><t:id>1</t:id><t:lang>23.EN</t:lang></t:getItem>")));
    }

    @Test
    public void cacheHelperWritesToItsOwnSiteAndFallsBackToTheOther() {
        // The test host writes to its own site, A: the cache name is the site, then CACHE, then
        // the TTL in minutes, so the entry appears in siteACACHE5 and not in siteBCACHE5.
        assertTrue(CacheHelper.writeToCache("k-write", "v", 5));
        assertEquals("v", CacheFactory.getCache("siteACACHE5").get("k-write"));
        assertNull(CacheFactory.getCache("siteBCACHE5").get("k-write"));

        CacheFactory.getCache("siteBCACHE30").put("k-read", "other site");
        // The key exists only in site B's 30-minute cache, so the read falls back to the other
        // site.
        assertEquals("other site", CacheHelper.readFromCache("k-read", 30));

        CacheFactory.getCache("siteBCACHE1440").put("k-remove", "other site");
        // A remove also falls back to site B, returns the value it removed, and leaves site B
        // without the entry.
        assertEquals("other site", CacheHelper.removeFromCache("k-remove", 1440));
        assertNull(CacheFactory.getCache("siteBCACHE1440").get("k-remove"));

        // A TTL of 7 matches none of the 5, 30 and 1440 buckets, so the write reports false and no
        // cache of either site receives the entry.
        assertFalse(CacheHelper.writeToCache("k-ttl", "v", 7));
        for (String cache : new String[] {"siteACACHE5", "siteACACHE30", "siteACACHE1440", "siteBCACHE5", "siteBCACHE30", "siteBCACHE1440"}) {
            assertNull(CacheFactory.getCache(cache).get("k-ttl"));
        }
    }

    @Test
    public void anOperationTtlOutsideTheDefaultsStoresNothing() throws Exception {
        XmlObject inbound = endpoint("CacheService", "badTtl");
        assertEquals("NO PAYLOAD", TigoFramework.getCachedPayload(inbound, header("t4"), request("9")));
        TigoFramework.storeCache(inbound, header("t4"), body("<t:item/>"));
        // The badTtl operation's configured TTL fits no bucket, so storeCache writes nothing and
        // the read misses.
        assertNull(CacheHelper.readFromCache("CacheService.badTtl.9", 30));
    }

    /**
     * The %s sets cacheEnabled; the single key on t:id makes the key service.operation.id with no
     * lang.
     */
    private static final String RELOADED_CONFIG = "<cache-config><service><operation><operationName>getItem</operationName>"
            + "<cacheEnabled>%s</cacheEnabled><ttlMins>5</ttlMins><cacheKeys><key>$this//t:id</key></cacheKeys>"
            + "<namespaceInfo><prefix>t</prefix><namespace>urn:test</namespace></namespaceInfo></operation></service></cache-config>";

    @Test
    public void aChangedCacheConfigIsReloaded() throws Exception {
        XmlObject inbound = endpoint("ReloadCacheService", "getItem");
        TestDomain.write("services-config/ReloadCacheService/cache-config.xml", String.format(RELOADED_CONFIG, "false"));
        TigoFramework.getCachedPayload(inbound, header("t5"), request("10"));
        // With caching disabled, the lookup records no key for t5.
        assertFalse(Caching.keyConfig.containsKey("ReloadCacheService.getItem.t5"));

        TestDomain.write("services-config/ReloadCacheService/cache-config.xml", String.format(RELOADED_CONFIG, "true"));
        Thread.sleep(5);
        // The rewritten file takes effect on the next lookup without a restart, so t6's key comes
        // from the enabled config.
        TigoFramework.getCachedPayload(inbound, header("t6"), request("10"));
        assertEquals("ReloadCacheService.getItem.10", Caching.keyConfig.get("ReloadCacheService.getItem.t6"));
    }

    @Test
    public void theRememberedKeyIsDroppedWhenTheConfigIsGoneOrTheRequestFails() throws Exception {
        XmlObject inbound = endpoint("GoneCacheService", "getItem");
        TestDomain.write("services-config/GoneCacheService/cache-config.xml", String.format(RELOADED_CONFIG, "true"));
        TigoFramework.getCachedPayload(inbound, header("t7"), request("11"));
        assertTrue(Caching.keyConfig.containsKey("GoneCacheService.getItem.t7"));
        new File("services-config/GoneCacheService/cache-config.xml").delete();
        Thread.sleep(5);
        TigoFramework.getCachedPayload(inbound, header("t8"), request("11"));
        // After the config is deleted, the store for t7 finds no config and still drops t7's
        // remembered key.
        TigoFramework.storeCache(inbound, header("t7"), body("<t:item/>"));
        assertFalse(Caching.keyConfig.containsKey("GoneCacheService.getItem.t7"));

        inbound = endpoint("CacheService", "getItem");
        TigoFramework.getCachedPayload(inbound, header("t9"), request("12"));
        assertTrue(Caching.keyConfig.containsKey("CacheService.getItem.t9"));
        // A fault under t9 drops the key that t9's lookup remembered, so no store follows a failed
        // request.
        TigoFramework.logFault(inbound, header("t9"), request("12"), "E1");
        assertFalse(Caching.keyConfig.containsKey("CacheService.getItem.t9"));
    }
}

/*
 * Stores, reads and removes values in six Coherence caches, one per site (A or B) and TTL bucket
 * (5, 30 or 1440 minutes). The local hostname is found once at class load. Each call maps that
 * hostname to a site through getSiteName, which lazily loads the site cache XML. The call then
 * lazily opens that site's caches and picks the cache whose bucket equals the ttl argument. Writes
 * go only to the local site, while reads and removes fall back to the other site on a null result.
 * Every failure is logged and turned into false or null rather than thrown.
 */
package mic.fwk.soa.sf.caching.impl;

import com.tangosol.net.CacheFactory;
import com.tangosol.net.NamedCache;

import java.io.File;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.logging.Level;
import java.util.logging.Logger;

import mic.fwk.soa.sf.caching.bo.DefaultSiteCacheConfig;
import mic.fwk.soa.sf.caching.bo.Host;
import mic.fwk.soa.sf.caching.bo.HostInfo;
import mic.soa.sf.util.IOUtils;
import mic.soa.sf.util.xml.XMLUtils;

public class CacheHelper {
	private static Logger jdkLogger=Logger.getLogger("CacheHelper.class");
	

	/**
	 * Loaded on the first getSiteName call; if the file is missing or fails to parse it stays null
	 * and loading is tried again on every later call.
	 */
	private static DefaultSiteCacheConfig config=null;
	/**
	 * Names handed to CacheFactory.getCache, one for each site and TTL bucket.
	 */
	private static final String SITEA_CACHE_5="siteACACHE5";
	private static final String SITEA_CACHE_30="siteACACHE30";
	private static final String SITEA_CACHE_1440="siteACACHE1440";
	private static final String SITEB_CACHE_5="siteBCACHE5";
	private static final String SITEB_CACHE_30="siteBCACHE30";
	private static final String SITEB_CACHE_1440="siteBCACHE1440";
	private static String hostname=null;
	/**
	 * Each flag is set only after getCache returns non-null, so a failed lookup is retried the
	 * next time that site is accessed.
	 */
	private static boolean siteACache5Initialized=false;
	private static boolean siteACache30Initialized=false;
	private static boolean siteACache1440Initialized=false;
	private static NamedCache siteACache5=null;
	private static NamedCache siteACache30=null;
	private static NamedCache siteACache1440=null;
	private static boolean siteBCache5Initialized=false;
	private static boolean siteBCache30Initialized=false;
	private static boolean siteBCache1440Initialized=false;
	private static NamedCache siteBCache5=null;
	private static NamedCache siteBCache30=null;
	private static NamedCache siteBCache1440=null;
	/**
	 * Bucket sizes in minutes; 60*24 = 1440 is one day. A ttl argument must equal one of these
	 * exactly to reach any cache.
	 */
	private static final int TTL_5 = 5;
	private static final int TTL_30 =30;
	private static final int TTL_1440 =60*24; 
	
	static {
		try {
		  // If this lookup fails, hostname stays null, no host entry matches it, and every cache
		  // call logs a warning and does nothing.
		  hostname=InetAddress.getLocalHost().getHostName();
		}
		catch(UnknownHostException ex) {
			jdkLogger.log(Level.WARNING,"Unable to retreive the hostname");
		}

	}
	
	/**
	 * Returns true only when a put actually ran. It returns false for an unknown site, a ttl other
	 * than 5, 30 or 1440 (with no log), a cache that could not be opened, or any thrown error.
	 * There is no fallback to the other site.
	 */
	public static boolean writeToCache(Object key,Object value,long ttl) {
		boolean success=false;
		String site=getSiteName(hostname);
		if(site == null) {
			jdkLogger.log(Level.WARNING,"Site Information not mentioned in the default-sitecache-config.xml in common-config for the following hostname : "+hostname);
		}
		try {
			if(site != null && (CachingConstants.SITEA.equals(site))) {
			 initializeSiteACache();
			 if(ttl == TTL_5) {
					if(siteACache5 != null) {
						// Converts minutes to the millisecond expiry that NamedCache.put takes: 5
						// gives 5*1000*60 = 300000 ms, and 1440 gives 86400000 ms. The long
						// literal keeps the product in long arithmetic.
						siteACache5.put(key, value, ttl * 1000l * 60);
						success=true;
					}
				}
				else if(ttl == TTL_30) {
					if(siteACache30 != null) {
						siteACache30.put(key, value,ttl * 1000l * 60);
						success=true;
					}
				}
				else if(ttl == TTL_1440) {
					if(siteACache1440 != null) {
						siteACache1440.put(key, value,ttl * 1000l * 60);
						success=true;
					}
				}
				
			}
			else if(site != null && (CachingConstants.SITEB.equals(site))) {
				 initializeSiteBCache();
				 if(ttl == TTL_5) {
						if(siteBCache5 != null) {
							siteBCache5.put(key, value, ttl * 1000l * 60);
							success=true;
						}
					}
					else if(ttl == TTL_30) {
						if(siteBCache30 != null) {
							siteBCache30.put(key, value, ttl * 1000l * 60);
							success=true;
						}
					}
					else if(ttl == TTL_1440) {
						if(siteBCache1440 != null) {
							siteBCache1440.put(key, value, ttl * 1000l * 60);
							success=true;
						}
					}
			}
		}
		catch(RuntimeException re) {
			jdkLogger.log(Level.WARNING,"Unable to write the data to Cache");
			success=false;
		}
		catch(Exception ex) {
			jdkLogger.log(Level.WARNING,"Unable to write the data to Cache");
			success=false;
		}
		catch(Throwable tx) {
			jdkLogger.log(Level.WARNING,"Unable to write the data to Cache");
			success=false;
		}
		return success;
	}
	
	/**
	 * Looks in the local site's cache for the ttl bucket and, on a null result, in the other
	 * site's cache for the same bucket. It returns null for a miss in both, an unknown site or
	 * ttl, or any error.
	 */
	public static Object readFromCache(Object key,long ttl) {
		String site=getSiteName(hostname);
		if(site == null) {
			jdkLogger.log(Level.WARNING,"Site Information not mentioned in the default-sitecache-config.xml in common-config for the following hostname : "+hostname);
		}
		Object val=null;
		try {
			
			if(site != null && (CachingConstants.SITEA.equals(site))) {
			 initializeSiteACache();
			 if(ttl == TTL_5) {
					if(siteACache5 != null) {
						 val=siteACache5.get(key);
					}
				}
				else if(ttl == TTL_30) {
					if(siteACache30 != null) {
						 val=siteACache30.get(key);
					}
				}
				else if(ttl == TTL_1440) {
					if(siteACache1440 != null) {
						 val=siteACache1440.get(key);
					}
				}
				else {
					// val stays null here, so the site B branch below also runs and logs the same
					// invalid TTL warning.
					jdkLogger.log(Level.WARNING,"Invalid TTL value : "+ttl+" for "+key);
				}
			 // A key stored with a null value looks the same as a miss and also triggers the
			 // lookup in the other site.
			 if(val == null) {
				 initializeSiteBCache();
				 if(ttl == TTL_5) {
						if(siteBCache5 != null) {
							 val=siteBCache5.get(key);
						}
					}
					else if(ttl == TTL_30) {
						if(siteBCache30 != null) {
							val=siteBCache30.get(key);
						}
					}
					else if(ttl == TTL_1440) {
						if(siteBCache1440 != null) {
							 val=siteBCache1440.get(key);
						}
					}
					else {
						jdkLogger.log(Level.WARNING,"Invalid TTL value : "+ttl+" for "+key);
					}
			 }
			}
			else if(site != null && (CachingConstants.SITEB.equals(site))) {
				 initializeSiteBCache();
				 if(ttl == TTL_5) {
						if(siteBCache5 != null) {
							 val=siteBCache5.get(key);
						}
					}
					else if(ttl == TTL_30) {
						if(siteBCache30 != null) {
							val=siteBCache30.get(key);
						}
					}
					else if(ttl == TTL_1440) {
						if(siteBCache1440 != null) {
							 val=siteBCache1440.get(key);
						}
					}
					else {
						jdkLogger.log(Level.WARNING,"Invalid TTL value : "+ttl+" for "+key);
					}
				 // Mirror of the site A path: site A's caches are opened and searched only when
				 // site B returned null.
				 if(val == null) {
					 initializeSiteACache();
					 if(ttl == TTL_5) {
							if(siteACache5 != null) {
								 val=siteACache5.get(key);
							}
						}
						else if(ttl == TTL_30) {
							if(siteACache30 != null) {
								 val=siteACache30.get(key);
							}
						}
						else if(ttl == TTL_1440) {
							if(siteACache1440 != null) {
								 val=siteACache1440.get(key);
							}
						}
						else {
							jdkLogger.log(Level.WARNING,"Invalid TTL value : "+ttl+" for "+key);
						}
				 }
			}
			
		}
		catch(RuntimeException re) {
			jdkLogger.log(Level.WARNING,"Unable to retreive the data from Cache");
		}
		catch(Exception ex ) {
			jdkLogger.log(Level.WARNING,"Unable to retreive the data from Cache");
		}
		
		catch(Throwable tx ) {
			jdkLogger.log(Level.WARNING,"Unable to retreive the data from Cache");
		}
	 return val;	
	}
	
	/**
	 * Opens each of the three site A caches in its own try block, so one failing does not stop the
	 * others. Because it runs before every access, it costs only three flag checks once all three
	 * caches are open.
	 */
	private static void initializeSiteACache() {
		if(!siteACache5Initialized) { 
			try {
		  siteACache5= CacheFactory.getCache(SITEA_CACHE_5);
		  if(siteACache5 != null){
			  siteACache5Initialized=true;
		  }
			}
			 catch(RuntimeException re) {
					jdkLogger.log(Level.WARNING,"Unable to instantiate the Cache Factory for SITE A Cache with TTL 5");
					
				}
			 catch(Exception ex) {
					jdkLogger.log(Level.WARNING,"Unable to instantiate the Cache Factory for SITE A Cache with TTL 5");
					
				}
			 catch(Throwable tx) {
					jdkLogger.log(Level.WARNING,"Unable to instantiate the Cache Factory for SITE A Cache with TTL 5");
					
				}
		}
		if(!siteACache30Initialized) { 
			try {
		  siteACache30= CacheFactory.getCache(SITEA_CACHE_30);
		  if(siteACache30 != null){
			  siteACache30Initialized=true;
		  }
			}
			 catch(RuntimeException re) {
					jdkLogger.log(Level.WARNING,"Unable to instantiate the Cache Factory for SITE A Cache with TTL 30");
				}
			 catch(Exception ex) {
					jdkLogger.log(Level.WARNING,"Unable to instantiate the Cache Factory for SITE A Cache with TTL 30");
					
				}
			 catch(Throwable tx) {
					jdkLogger.log(Level.WARNING,"Unable to instantiate the Cache Factory for SITE A Cache with TTL 30");
					
				}
		}
		if(!siteACache1440Initialized) {
			try {
		  siteACache1440= CacheFactory.getCache(SITEA_CACHE_1440);
		  if(siteACache1440 != null){
			  siteACache1440Initialized=true;
		  }
			}
			 catch(RuntimeException re) {
					jdkLogger.log(Level.WARNING,"Unable to instantiate the Cache Factory for SITE A Cache with TTL 1440");
					
				}
			 catch(Exception ex) {
					jdkLogger.log(Level.WARNING,"Unable to instantiate the Cache Factory for SITE A Cache with TTL 1440");
					
				}
			 catch(Throwable tx) {
					jdkLogger.log(Level.WARNING,"Unable to instantiate the Cache Factory for SITE A Cache with TTL 1440");
					
				}
			}
	}
	/**
	 * Same lazy, independent opening as initializeSiteACache, applied to the three site B caches.
	 */
	private static void initializeSiteBCache() {
		if(!siteBCache5Initialized) {
			
			try {
		  siteBCache5= CacheFactory.getCache(SITEB_CACHE_5);
		  if(siteBCache5 != null){
			  siteBCache5Initialized=true;
		  }
			}
			catch(RuntimeException ex) {
				jdkLogger.log(Level.WARNING,"Unable to instantiate the Cache Factory for SITE B Cache with TTL 5");
				
			}
			catch(Exception ex) {
				jdkLogger.log(Level.WARNING,"Unable to instantiate the Cache Factory for SITE B Cache with TTL 5");
			}
			catch(Throwable tx) {
				jdkLogger.log(Level.WARNING,"Unable to instantiate the Cache Factory for SITE B Cache with TTL 5");
				
			}
		 
		}
		if(!siteBCache30Initialized) {
			try {
		  siteBCache30= CacheFactory.getCache(SITEB_CACHE_30);
		  if(siteBCache30 != null){
			  siteBCache30Initialized=true;
		  }
			}
			 catch(RuntimeException re) {
					jdkLogger.log(Level.WARNING,"Unable to instantiate the Cache Factory for SITE B Cache with TTL 30");
					
				}
			 catch(Exception ex) {
					jdkLogger.log(Level.WARNING,"Unable to instantiate the Cache Factory for SITE B Cache with TTL 30");
					
				}
			 catch(Throwable tx) {
					jdkLogger.log(Level.WARNING,"Unable to instantiate the Cache Factory for SITE B Cache with TTL 30");
					
				}
		}
		if(!siteBCache1440Initialized) {
			try {
		  siteBCache1440= CacheFactory.getCache(SITEB_CACHE_1440);
		  if(siteBCache1440 != null){
			  siteBCache1440Initialized=true;
		  }
			}
			 catch(RuntimeException re) {
					jdkLogger.log(Level.WARNING,"Unable to instantiate the Cache Factory for SITE B Cache with TTL 1440");
				}
			 catch(Exception ex) {
					jdkLogger.log(Level.WARNING,"Unable to instantiate the Cache Factory for SITE B Cache with TTL 1440");
					
				}
			 catch(Throwable tx) {
					jdkLogger.log(Level.WARNING,"Unable to instantiate the Cache Factory for SITE B Cache with TTL 1440");
					
				}
		}
	}
	/**
	 * Returns null when the file is absent or when locating or unmarshalling throws. The existence
	 * check uses a plain File path before IOUtils.locate resolves the same path to a URL for
	 * XMLUtils.
	 */
	private static DefaultSiteCacheConfig initSiteCacheConfig() {
		DefaultSiteCacheConfig config=null;
		try {
			File file=new File(CachingConstants.COMMON_CONFIG_LOC+CachingConstants.DEFAULT_SITECACHE_CONFIG_FILENAME);
			if(!file.exists()) {
				jdkLogger.log(Level.WARNING,"Unable to load or locate the config file for default site cache info : "+CachingConstants.COMMON_CONFIG_LOC+CachingConstants.DEFAULT_SITECACHE_CONFIG_FILENAME);
				return config;
			}
			URL url=IOUtils.locate(CachingConstants.COMMON_CONFIG_LOC+CachingConstants.DEFAULT_SITECACHE_CONFIG_FILENAME);
			config=(DefaultSiteCacheConfig)XMLUtils.unmarshal(url,CachingConstants.DEFAULT_SITECACHE_CONFIG_MAPPING_FILENAME);
			jdkLogger.log(Level.INFO,"Loading Default Site Cache Config XML from "+CachingConstants.COMMON_CONFIG_LOC+CachingConstants.DEFAULT_SITECACHE_CONFIG_FILENAME);
	}
		catch(Exception ex) {
			jdkLogger.log(Level.WARNING,"Unable to load or locate the config file for default site cache info : "+CachingConstants.COMMON_CONFIG_LOC+CachingConstants.DEFAULT_SITECACHE_CONFIG_FILENAME);
			
		}
		
		return config;
	}
	/**
	 * Scans the host entries in order and returns the site name of the first entry whose name
	 * equals the hostname exactly, which is case-sensitive. For example, with entries for app01
	 * and app02 and a hostname of app02, it returns the second entry's site name. It returns null
	 * when the config, HostInfo or host array is missing or empty, or when nothing matches.
	 */
	private static String getSiteName(String hostname) {
		String siteName=null;
		if(config == null) {
			config=initSiteCacheConfig();
			
		}
		if(config != null) {
			HostInfo hostInfo=config.getHostInfo();
			if(hostInfo != null) {
				Host[] host=hostInfo.getHost();
				if(host != null && host.length >0) {
					for(int i=0;i<host.length;i++) {
						if(host[i].getName().equals(hostname)) {
							siteName=host[i].getSiteName();
							return siteName;
						}
					}
				}
			}
		}
		
		
		
		return siteName;
	}
	/**
	 * Removes the key from the local site's bucket and returns the removed value. The other site
	 * is tried only when that returned null, so a key held at both sites is removed from the local
	 * site alone. Unlike readFromCache, an unknown ttl leaves val null with no warning.
	 */
	public static Object removeFromCache(Object key,long ttl) {
		String site=getSiteName(hostname);
		if(site == null) {
			jdkLogger.log(Level.WARNING,"Site Information not mentioned in the default-sitecache-config.xml in common-config for the following hostname : "+hostname);
		}
		Object val=null;
		try {
			
			if(site != null && (CachingConstants.SITEA.equals(site))) {
			 initializeSiteACache();
			 if(ttl == TTL_5) {
					if(siteACache5 != null) {
						 val=siteACache5.remove(key);
					}
				}
				else if(ttl == TTL_30) {
					if(siteACache30 != null) {
						 val=siteACache30.remove(key);
					}
				}
				else if(ttl == TTL_1440) {
					if(siteACache1440 != null) {
						 val=siteACache1440.remove(key);
					}
				}
			 if(val == null) {
				 initializeSiteBCache();
				 if(ttl == TTL_5) {
						if(siteBCache5 != null) {
							 val=siteBCache5.remove(key);
						}
					}
					else if(ttl == TTL_30) {
						if(siteBCache30 != null) {
							val=siteBCache30.remove(key);
						}
					}
					else if(ttl == TTL_1440) {
						if(siteBCache1440 != null) {
							 val=siteBCache1440.remove(key);
						}
					}
			 }
			}
			else if(site != null && (CachingConstants.SITEB.equals(site))) {
				 initializeSiteBCache();
				 if(ttl == TTL_5) {
						if(siteBCache5 != null) {
							 val=siteBCache5.remove(key);
						}
					}
					else if(ttl == TTL_30) {
						if(siteBCache30 != null) {
							val=siteBCache30.remove(key);
						}
					}
					else if(ttl == TTL_1440) {
						if(siteBCache1440 != null) {
							 val=siteBCache1440.remove(key);
						}
					}
				 if(val == null) {
					 initializeSiteACache();
					 if(ttl == TTL_5) {
							if(siteACache5 != null) {
								 val=siteACache5.remove(key);
							}
						}
						else if(ttl == TTL_30) {
							if(siteACache30 != null) {
								 val=siteACache30.remove(key);
							}
						}
						else if(ttl == TTL_1440) {
							if(siteACache1440 != null) {
								 val=siteACache1440.remove(key);
							}
						}
				 }
			}
			
		}
		catch(RuntimeException re) {
			jdkLogger.log(Level.WARNING,"Unable to remove data from the Cache");
		}
		catch(Exception ex ) {
			jdkLogger.log(Level.WARNING,"Unable to remove data from the Cache");
		}
		
		catch(Throwable tx ) {
			jdkLogger.log(Level.WARNING,"Unable to remove data from the Cache");
		}
	 return val;	
	}
}

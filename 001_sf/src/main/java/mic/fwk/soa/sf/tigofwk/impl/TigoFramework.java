/*
 * Offers static entry points that hand logging and caching calls to Logging and Caching. The
 * arguments are passed on unchanged and their results returned.
 */
package mic.fwk.soa.sf.tigofwk.impl;

import mic.fwk.soa.sf.caching.impl.Caching;
import mic.fwk.soa.sf.logging.impl.Logging;

import org.apache.xmlbeans.XmlObject;

public class TigoFramework {

	private static TigoFramework singleton = null;
	
	/**
	 * Creates the instance lazily on first call; it holds no state, and every other method is
	 * static.
	 */
	public static TigoFramework getInstance() {
		if(singleton == null) {
			singleton = new TigoFramework();
		}
		return singleton;
	}
	
	/**
	 * logEntry, logExit and logFault return whatever XmlObject Logging returns.
	 */
	public static XmlObject logEntry(XmlObject inbound, XmlObject header, XmlObject body) {
		return Logging.logEntry(inbound, header, body);
	}
	
	public static XmlObject logExit(XmlObject inbound, XmlObject header, XmlObject body) {
		return Logging.logExit(inbound, header, body);
	}
	
	/**
	 * logInbound and logOutbound also receive the outbound message and return nothing.
	 */
	public static void logInbound(XmlObject inbound, XmlObject outbound, XmlObject header, XmlObject body) {
		Logging.logInbound(inbound, outbound, header, body);
	}
	
	public static void logOutbound(XmlObject inbound, XmlObject outbound, XmlObject header, XmlObject body) {
		Logging.logOutbound(inbound, outbound, header, body);
	}
	
	/**
	 * The errorCode string is passed to Logging.logFault unchanged.
	 */
	public static XmlObject logFault(XmlObject inbound, XmlObject header, XmlObject body, String errorCode) {
		return Logging.logFault(inbound, header, body, errorCode);
	}
	
	/**
	 * Returns the payload string that Caching finds for these messages.
	 */
	public static String getCachedPayload(XmlObject inbound, XmlObject header, XmlObject body) {
		return Caching.getCachedPayload( inbound,  header,  body);
	}
	
	/**
	 * Passes the same three messages to Caching to store.
	 */
	public static void storeCache(XmlObject inbound, XmlObject header, XmlObject body) {
		Caching.storeCache(inbound,  header,  body);
	}
	
}

/*
 * Writes management-information (MIS) log events for service calls passing through the service
 * bus, and adjusts the SOAP header as it goes. Each public log method follows the same path. It
 * reads the service name from the inbound context's name attribute and the operation from its
 * con:operation element, and reads the coredata header fields through processHeader. It then picks
 * a log type from the service's log-config.xml or the default config, sets the event attributes
 * with addMisLogAttributes, and writes the event with or without a masked payload. logEntry fills
 * in missing header fields, creates a transaction ID where none exists, and records in shared
 * static maps where a transaction began; logExit and logFault at the same service and operation
 * then mark the event END and clear those records. Config files are parsed lazily per service and
 * cached in synchronized static maps, and logEntry alone checks them for changes.
 */
package mic.fwk.soa.sf.logging.impl;

import java.io.File;
import java.io.Reader;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.URL;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.namespace.QName;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import mic.fwk.soa.sf.bo.SoapHeader;
import mic.fwk.soa.sf.caching.impl.Caching;
import mic.fwk.soa.sf.logging.Logger;
import mic.fwk.soa.sf.logging.LoggerUtil;
import mic.fwk.soa.sf.logging.bo.DefaultLogConfig;
import mic.fwk.soa.sf.logging.bo.EventConfig;
import mic.fwk.soa.sf.logging.bo.FaultDataElement;
import mic.fwk.soa.sf.logging.bo.FaultLoggingDetails;
import mic.fwk.soa.sf.logging.bo.LogConfig;
import mic.fwk.soa.sf.logging.bo.MaskedDataElement;
import mic.fwk.soa.sf.logging.bo.MaskingDetails;
import mic.fwk.soa.sf.logging.bo.NamespaceInfo;
import mic.fwk.soa.sf.logging.bo.Operation;
import mic.fwk.soa.sf.logging.bo.Service;
import mic.fwk.soa.sf.logging.util.PropertiesLoader;
import mic.soa.sf.bo.AlsbFrameworkConfig;
import mic.soa.sf.bo.LoadingConfig;
import mic.soa.sf.util.ALSBFrameworkConfigLoading;
import mic.soa.sf.util.IOUtils;
import mic.soa.sf.util.xml.XMLUtils;

import org.apache.log4j.PropertyConfigurator;
import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;

/**
 * All state is static and shared by every request thread. Each log method catches every Throwable,
 * so a logging failure does not escape to the message flow, and those that return the header
 * return it whether or not logging happened.
 */
public class Logging {
	/**
	 * Writes the MIS events themselves through its mis method.
	 */
	private static Logger logger = Logger.getLogger(Logging.class);
	/**
	 * Carries this utility's own warnings and load notices, kept apart from the MIS events; it
	 * does not depend on the log4j setup done in the static block.
	 */
	private static java.util.logging.Logger jdkLogger = java.util.logging.Logger.getLogger("Logging.class");
	/**
	 * Maps an event type such as ENTRY or EXIT to a default log type from default-log-config.xml.
	 * It is null when that file is missing or fails to load, and then events with no per-service
	 * entry are not logged.
	 */
	private static Map<String, String> defaultLogInfo = null;
	// The maps are read without the class lock while other requests write them, so each is
	// synchronized on its own.
	private static Map<String, Map<String, Boolean>> logPropagateInfo = Collections.synchronizedMap(new HashMap<String, Map<String, Boolean>>());
	/**
	 * Maps an SOA transaction ID to the "service.operation" at which logEntry began that
	 * transaction. logExit and logFault remove the entry when they run at that same service and
	 * operation, and they mark that event END.
	 */
	private static Map<String, String> cacheTransId = Collections.synchronizedMap(new HashMap<String, String>());
	/**
	 * Maps a service name to a map from "service.operation.event" to log type. It is filled lazily
	 * from log-config.xml, and loadLogConfig drops a service's entry when its file has changed.
	 */
	private static Map<String, Map<String, String>> logConfig = Collections.synchronizedMap(new HashMap<String, Map<String, String>>());
	/**
	 * Maps a service name to the log-config.xml modification time last seen; loadLogConfig
	 * compares it with the file to detect edits.
	 */
	private static Map<String, Long> cacheFileTimeStamp = Collections.synchronizedMap(new HashMap<String, Long>());
	/**
	 * Maps a service name to the time in milliseconds of the last change check; 0 or absent means
	 * the timer has not started for that service.
	 */
	private static Map<String, Long> cacheTimeInMillis = Collections.synchronizedMap(new HashMap<String, Long>());
	/**
	 * Refresh settings for loadLogConfig. It stays null while default-loggingloading-config.xml is
	 * missing or unparsable, and that turns refresh checks off.
	 */
	private static LoadingConfig loadConfig = null;
	/**
	 * Maps an SOA transaction ID to the "service.operation" where logEntry inserted debugFlag=true
	 * into the header, so that the matching exit can remove the flag again.
	 */
	private static Map<String, String> debugFlagTransId = Collections.synchronizedMap(new HashMap<String, String>());
	/**
	 * Keyed by "service.operation" with the service name as written in log-config.xml; consulted
	 * before a payload is written.
	 */
	private static Map<String, MaskingDetails> maskingDetails = Collections.synchronizedMap(new HashMap<String, MaskingDetails>());
	/**
	 * Keyed like maskingDetails; read by checkFault to decide whether an inbound response counts
	 * as a fault.
	 */
	private static Map<String, FaultLoggingDetails> faultLoggingDetails = Collections.synchronizedMap(new HashMap<String, FaultLoggingDetails>());
	/**
	 * Framework-wide switches, read once at class load. When isDisableLogging is set, the log
	 * methods skip logging, but logEntry, logExit and logFault still rewrite the header first.
	 */
	private static AlsbFrameworkConfig osbFwkConfig;
	
	
	static {
		// The log4j properties file is chosen by the Weblogic server name, or the host name if none is set
		String propertiesFile = null;
		String filenameBase = null;

		try {
			if (LoggingConstants.WEBLOGIC_SERVER_NAME == null) {
				filenameBase = InetAddress.getLocalHost().getHostName();
			} else {
				filenameBase = LoggingConstants.WEBLOGIC_SERVER_NAME;
			}

			// For example, a name of "node1" gives COMMON_CONFIG_LOC followed by
			// "log4jnode1.properties". The path is plain concatenation, so the location constant
			// has to end with a separator.
			propertiesFile = LoggingConstants.COMMON_CONFIG_LOC + "log4j" + filenameBase + ".properties";
			File file = new File(propertiesFile);

			// A missing file only produces a warning; log4j is then left as it was, and class
			// loading goes on.
			if (!file.exists()) {
				jdkLogger.log(java.util.logging.Level.WARNING, 
						"Unable to load or locate the log4j properties file based on the retreival of Weblogic servername : " 
				+ propertiesFile);
			} else {
				PropertyConfigurator.configure(propertiesFile);
			}
		} catch (Exception ex) {
			// A failed host name lookup also lands here, with propertiesFile still null in the
			// message.
			jdkLogger.log(java.util.logging.Level.WARNING,
					"Unable to load or locate the log4j properties file based on the retreival of Weblogic servername : " 
			+ propertiesFile);
		}

		osbFwkConfig = ALSBFrameworkConfigLoading.initAlsbFrameworkConfig();
		// defaultLogInfo is always null at this point of class initialisation, so the default
		// config is read once here; no other code calls initDefaultLogConfig.
		if (defaultLogInfo == null) {
			initDefaultLogConfig();
		}
	}

	/**
	 * Logs the ENTRY event, or BEGIN, for a request and normalises its coredata header, returning
	 * the same header object changed in place. The event type becomes BEGIN when the header
	 * carries a WS-Security username, or when no SOATransactionID was present and a new one is
	 * generated. It has to run before logExit or logFault for the same request, because those look
	 * up the transaction records made here.
	 */
	public static XmlObject logEntry(XmlObject inbound, XmlObject header, XmlObject body) {
		String serviceName = "";

		try {
			String eventType = "ENTRY";
			XmlCursor hdrCursor = header.newCursor();
			SoapHeader shdr = processHeader(hdrCursor);
			hdrCursor.dispose();
			
			// Each empty coredata element is removed first. The checks further down append a
			// filled element at the end of the header, so without this removal the header could
			// hold the element twice.
			if ((shdr.getOriginatorIP() == null) || (shdr.getOriginatorIP().length() == 0)) {
				removeObjects(header, "declare namespace cor='http://soa.mic.co.af/coredata_1';", 
						"$this//cor:originatorIP");
			}
			
			if ((shdr.getApplicationID() == null) || (shdr.getApplicationID().length() == 0)) {
				removeObjects(header, "declare namespace cor='http://soa.mic.co.af/coredata_1';", 
						"$this//cor:applicationID");
			}
			
			if ((shdr.getProviderID() == null) || (shdr.getProviderID().length() == 0)) {
				removeObjects(header, "declare namespace cor='http://soa.mic.co.af/coredata_1';", 
						"$this//cor:providerID");
			}
			
			if ((shdr.getSOATransactionID() == null) || (shdr.getSOATransactionID().length() == 0)) {
				removeObjects(header, "declare namespace cor='http://soa.mic.co.af/coredata_1';", 
						"$this//cor:SOATransactionID");
			}
			
			// SOAConsumerTransactionID is only removed when empty; it is never filled in.
			if ((shdr.getSOAConsumerTransactionID() == null) || (shdr.getSOAConsumerTransactionID().length() == 0)) {
				removeObjects(header, "declare namespace cor='http://soa.mic.co.af/coredata_1';", 
						"$this//cor:SOAConsumerTransactionID");
			}

			if (shdr == null) {
				shdr = new SoapHeader();
			}

			XmlCursor inbCursor = inbound.newCursor();
			// The name attribute is cut after its last "$", so "proj$folder$OrderService" gives
			// "OrderService". With no "$", lastIndexOf returns -1, the substring starts at 0 and
			// the whole value is kept.
			serviceName = inbCursor.getAttributeText(new QName("name"));
			serviceName = serviceName.substring(serviceName.lastIndexOf("$") + 1);
			// Push and pop around each query return the cursor to the context root, because
			// selectPath and toNextSelection move it onto the match.
			inbCursor.push();
			String opName = getValueBasedOnQuery(
					"declare namespace con='http://www.bea.com/wli/sb/context';", "$this//con:operation", inbCursor);
			inbCursor.pop();
			
			// When the header has no originatorIP, the HTTP transport's client address is used in
			// its place and appended to the header.
			if ((shdr.getOriginatorIP() == null) || (shdr.getOriginatorIP().length() == 0)) {
				inbCursor.push();
				String ipAddress = getValueBasedOnQuery(
						"declare namespace con='http://www.bea.com/wli/sb/context';"
								+ "declare namespace http='http://www.bea.com/wli/sb/transports/http';", 
								"$this//con:transport/con:request/http:client-address",
								inbCursor);
				inbCursor.pop();

				if ((ipAddress != null) && (ipAddress.length() != 0)) {
					shdr.setOriginatorIP(ipAddress);
					constructOriginatorIP(header, shdr);
				}
			}

			inbCursor.dispose();

			// When the context names no operation, the local name of the first payload element
			// stands in, so a body holding <ns:getBalance> gives "getBalance".
			if ((opName == null) || (opName.length() == 0)) {
				String opNameNew = retreiveBodyFirstChildName(body);
				if ((opNameNew != null) && (opNameNew.length() != 0)) {
					opName = opNameNew;
				}
			}

			// A fresh cursor is needed because the first one was disposed after processHeader.
			hdrCursor = header.newCursor();
			hdrCursor.push();
			String userName = getValueBasedOnQuery(
					"declare namespace wsse='http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd';",
					"$this//wsse:Security/wsse:UsernameToken/wsse:Username", hdrCursor);
			hdrCursor.pop();

			// A username marks the call as the start of a flow, so the event type is BEGIN even
			// when a transaction ID was supplied.
			boolean wsSecurityToken = false;
			if ((userName != null) && (userName.length() != 0)) {
				eventType = "BEGIN";
				wsSecurityToken = true;
			}

			// The username fills applicationID only when the header had none; otherwise the
			// header's value is kept.
			if (((shdr.getApplicationID() == null) || (shdr.getApplicationID().length() == 0)) && (userName != null) && (userName.length() != 0)) {
				shdr.setApplicationID(userName);
				hdrCursor.push();
				hdrCursor.toEndToken();
				hdrCursor.insertElementWithText("applicationID", "http://soa.mic.co.af/coredata_1", 
						shdr.getApplicationID());
				hdrCursor.pop();
			}
			
			// This branch is reached only when the header had no applicationID and there was no
			// username either, so "UNKNOWN" is inserted.
			if ((shdr.getApplicationID() == null) || (shdr.getApplicationID().length() == 0)) {
				shdr.setApplicationID("UNKNOWN");
				hdrCursor.push();
				hdrCursor.toEndToken();
				hdrCursor.insertElementWithText("applicationID", "http://soa.mic.co.af/coredata_1", 
						shdr.getApplicationID());
				hdrCursor.pop();
			}
			
			// A missing providerID gets a fixed default value, appended at the end of the header.
			if ((shdr.getProviderID() == null) || (shdr.getProviderID().length() == 0)) {
				shdr.setProviderID("ExampleTelco");
				hdrCursor.push();
				hdrCursor.toEndToken();
				hdrCursor.insertElementWithText("providerID", "http://soa.mic.co.af/coredata_1", 
						shdr.getProviderID());
				hdrCursor.pop();
			}

			// No transaction ID means this service starts the transaction. A random UUID is put
			// into the header and recorded in cacheTransId against "service.operation", and that
			// record is how logExit and logFault later recognise the end.
			if ((shdr.getSOATransactionID() == null) || (shdr.getSOATransactionID().length() == 0)) {
				eventType = "BEGIN";
				shdr.setSOATransactionID(UUID.randomUUID().toString());
			
				synchronized (Logging.class) {
					cacheTransId.put(shdr.getSOATransactionID(), serviceName + "." + opName);
				}
				
				hdrCursor.push();
				hdrCursor.toEndToken();
				hdrCursor.insertElementWithText("SOATransactionID", "http://soa.mic.co.af/coredata_1", 
						shdr.getSOATransactionID());
				hdrCursor.pop();
			} else {
				// With a supplied ID, the transaction is recorded here only when a WS-Security
				// username was present, so that this service still ends it with an END event.
				if (wsSecurityToken) {
					synchronized (Logging.class) {
						cacheTransId.put(shdr.getSOATransactionID(), serviceName + "." + opName);
					}
				}
			}

			hdrCursor.dispose();
			
			// Removing the Wss security header section
			removeWSSecurityToken(header);
			
			// The header changes above are kept even when logging is disabled.
			if ((osbFwkConfig != null) && (osbFwkConfig.isDisableLogging())) {
				return header;
			}

			try {
				// This is retried on every call while the loading config is missing, because
				// initLoadingConfig returns null in that case.
				if (loadConfig == null) {
					loadConfig = initLoadingConfig();
				}

				// This has to run before the logConfig lookup, because it may drop the cached
				// entry so that the file is read again just below.
				loadLogConfig(serviceName);

				// A service whose file fails to load still gets a cached map, possibly empty, so
				// its file is not read again until loadLogConfig drops the entry.
				Map<String, String> logInfo = logConfig.get(serviceName);
				if (logInfo == null) {
					logInfo = initLogConfig(serviceName);

					synchronized (Logging.class) {
						logConfig.put(serviceName, logInfo);
					}
				}

				// The key has the form "service.operation.event", for example
				// "OrderService.getOrder.BEGIN", matching the keys built by initLogConfig.
				String serviceKey = serviceName + "." + opName + "." + eventType;
				String logType = logInfo.get(serviceKey);

				// A missing or unknown value falls back to the default for the event type; when
				// there is no default either, nothing is logged.
				if (!"HEADER_ONLY".equals(logType) && !"HEADER_AND_PAYLOAD".equals(logType) && !"NO_LOG".equals(logType)) {
					logType = getDefaultLogType(eventType);
					if (logType == null)
						return header;

				}

				// A debugFlag of "true" in the header logs the payload whatever the configured
				// type. For NO_LOG without that flag, none of the branches runs and nothing is
				// written.
				if ((shdr.getDebugFlag() != null) && (shdr.getDebugFlag().equalsIgnoreCase("true"))) {
					addMisLogAttributes(shdr, serviceName, opName, eventType, null, null, null, 
							"OSB");

					String payload = retreiveBodyContents(body);
					logMISEventAndPayload(payload, serviceName, opName);
				} else if ("HEADER_ONLY".equals(logType)) {
					// Writes the event with its attributes only, without the payload.
					addMisLogAttributes(shdr, serviceName, opName, eventType, null, null, null, 
							"OSB");
					logMISEvent(serviceName, opName);
				} else if ("HEADER_AND_PAYLOAD".equals(logType)) {
					// Only a request without its own debugFlag can start propagation. When the
					// operation's propagateFlag is set, debugFlag=true is appended to the header
					// for later steps, and the transaction is recorded in debugFlagTransId so that
					// the exit at this service and operation removes the flag. shdr keeps no flag,
					// so this entry itself is logged through this branch.
					if ((shdr.getDebugFlag() == null) || (shdr.getDebugFlag().length() == 0)) {
						if (getPropagateFlag(serviceName, opName)) {
							hdrCursor = header.newCursor();

							hdrCursor.toEndToken();
							hdrCursor.insertElementWithText("debugFlag", "http://soa.mic.co.af/coredata_1", "true");
							hdrCursor.dispose();

							synchronized (Logging.class) {
								debugFlagTransId.put(shdr.getSOATransactionID(), serviceName + "." + opName);
							}
						} 
					}

					addMisLogAttributes(shdr, serviceName, opName, eventType, null, null, null,
							"OSB");
					String payload = retreiveBodyContents(body);
					logMISEventAndPayload(payload, serviceName, opName);
				}
			} catch (Exception ex) {
				// Configuration failures are reported with the per-service file path, and the
				// header is still returned.
				jdkLogger.log(java.util.logging.Level.WARNING, 
						"Unable to load or locate the log config file or due to parsing of the XML file : "
								+ LoggingConstants.CONFIG_LOC + serviceName + File.separator + "log-config.xml");
			}
		} catch (Throwable tx) {
			jdkLogger.log(java.util.logging.Level.WARNING, "Unknown Error Occured in the Logging Utility - "
					+ serviceName);
		}
		
		return header;
	}

	/**
	 * Drops the cached log config of a service when its log-config.xml has changed, checking at
	 * most once per configured period. It does nothing unless the loading config asks for refresh
	 * and framework config loading is enabled. The first call stores the file time and starts the
	 * timer. A later call past the period compares lastModified with the stored stamp; on a
	 * difference it updates both values and removes the service from logConfig and
	 * logPropagateInfo, so the next lookup reads the file again.
	 */
	private static void loadLogConfig(String serviceName) {
		if ((loadConfig != null) && (loadConfig.isRefreshConfig())) {
			if ((osbFwkConfig != null) && (osbFwkConfig.isEnableFrameworkConfigLoading())) {
				if (cacheFileTimeStamp.get(serviceName) == null) {
					File f = new File(LoggingConstants.CONFIG_LOC + serviceName + File.separator + "log-config.xml");

					synchronized (Logging.class) {
						cacheFileTimeStamp.put(serviceName, Long.valueOf(f.lastModified()));
					}
				}

				// 0 means no check time has been stored yet for this service.
				long timeInMillis = cacheTimeInMillis.get(serviceName) == null ? 0L : cacheTimeInMillis.get(serviceName)
						.longValue();

				// With a period of 5 minutes, a check time T fires on the first call after T +
				// 300000 ms. When the file is unchanged the stored time is not moved, so every
				// later call past the window looks at the file again.
				if ((timeInMillis != 0L)
						&& (timeInMillis + 60000 * loadConfig.getTimePeriodInMins() < Calendar.getInstance()
								.getTimeInMillis())) {
					timeInMillis = Calendar.getInstance().getTimeInMillis();

					File f = new File(LoggingConstants.CONFIG_LOC + serviceName + File.separator + "log-config.xml");
					// File.lastModified returns 0 for a missing file, so a file that disappears
					// also counts as a change.
					long lastModified = f.lastModified();
					Long fileStamp = cacheFileTimeStamp.get(serviceName);

					if ((fileStamp != null) && (fileStamp.longValue() != lastModified)) {
						synchronized (Logging.class) {
							cacheFileTimeStamp.put(serviceName, Long.valueOf(lastModified));

							cacheTimeInMillis.put(serviceName, Long.valueOf(timeInMillis));

							logConfig.remove(serviceName);
							logPropagateInfo.remove(serviceName);
						}
					}

				} else if (timeInMillis == 0L) {
					// Starts the timer on the first call for this service.
					synchronized (Logging.class) {
						cacheTimeInMillis.put(serviceName, Long.valueOf(Calendar.getInstance().getTimeInMillis()));
					}
				}
			}
		}
	}

	/**
	 * Logs the EXIT event of a request, or END when this service and operation began the
	 * transaction or the debug propagation, and clears those records. The operation name falls
	 * back to the first payload element, as in logEntry, so that the "service.operation" values
	 * match. It returns the header it was given, changed in place.
	 */
	public static XmlObject logExit(XmlObject inbound, XmlObject header, XmlObject body) {
		String serviceName = "";
		
		try {
			String eventType = "EXIT";
			String eventStatus = "SUCCESS";

			XmlCursor inbCursor = inbound.newCursor();
			serviceName = inbCursor.getAttributeText(new QName("name"));
			serviceName = serviceName.substring(serviceName.lastIndexOf("$") + 1);
			inbCursor.push();
			String opName = getValueBasedOnQuery("declare namespace con='http://www.bea.com/wli/sb/context';",
					"$this//con:operation", inbCursor);
			
			inbCursor.pop();
			inbCursor.dispose();
			
			if ((opName == null) || (opName.length() == 0)) {
				String opNameNew = retreiveBodyFirstChildName(body);
				if ((opNameNew != null) && (opNameNew.length() != 0)) {
					opName = opNameNew;
				}
			}

			XmlCursor hdrCursor = header.newCursor();
			SoapHeader shdr = processHeader(hdrCursor);
			hdrCursor.dispose();

			if (shdr == null) {
				shdr = new SoapHeader();
			}

			// Remove the no longer required debugFlag related transaction info
			if ((debugFlagTransId.get(shdr.getSOATransactionID()) != null)
					&& (debugFlagTransId.get(shdr.getSOATransactionID())
							.equals(serviceName + "." + opName))) {
				// The debugFlag element that logEntry added is also removed from the header.
				eventType = "END";
				
				synchronized (Logging.class) {
					debugFlagTransId.remove(shdr.getSOATransactionID());
				}
				removeObjects(header, "declare namespace cor='http://soa.mic.co.af/coredata_1';",
						"$this//cor:debugFlag");
			}

			// Remove the no longer required transaction info
			if ((cacheTransId.get(shdr.getSOATransactionID()) != null)
					&& (cacheTransId.get(shdr.getSOATransactionID())
							.equals(serviceName + "." + opName))) {
				eventType = "END";
				
				synchronized (Logging.class) {
					cacheTransId.remove(shdr.getSOATransactionID());
				}

				// removeXmlContents clears every child of the header, and only SOATransactionID is
				// put back, so the other coredata fields are gone from the returned header.
				hdrCursor = header.newCursor();
				hdrCursor.removeXmlContents();

				hdrCursor.push();
				hdrCursor.toEndToken();
				hdrCursor.insertElementWithText("SOATransactionID", "http://soa.mic.co.af/coredata_1",
						shdr.getSOATransactionID());
				hdrCursor.pop();

			}

			hdrCursor.dispose();

			// This is checked after the header changes, so those happen even when logging is off.
			if ((osbFwkConfig != null) && (osbFwkConfig.isDisableLogging())) {
				return header;
			}

			String serviceKey = serviceName + "." + opName + "." + eventType;
			// The exit path does not call loadLogConfig, so it uses whatever config was last
			// cached.
			Map<String, String> logInfo = logConfig.get(serviceName);

			if (logInfo == null) {
				logInfo = initLogConfig(serviceName);
				if (logInfo == null) {
					return header;
				}
				
				synchronized (Logging.class) {
					logConfig.put(serviceName, logInfo);
				}
			}

			String logType = logInfo.get(serviceKey);
			if ((!"HEADER_ONLY".equals(logType)) && (!"HEADER_AND_PAYLOAD".equals(logType))
					&& (!"NO_LOG".equals(logType))) {
				logType = getDefaultLogType(eventType);

				if (logType == null) {
					return header;
				}
			}

			// EXIT and END events carry the status SUCCESS in all three branches.
			if ((shdr.getDebugFlag() != null) && (shdr.getDebugFlag().equalsIgnoreCase("true"))) {
				addMisLogAttributes(shdr, serviceName, opName, eventType, eventStatus, null, null, 
						"OSB");

				String payload = retreiveBodyContents(body);
				logMISEventAndPayload(payload, serviceName, opName);
			} else if ("HEADER_ONLY".equals(logType)) {
				addMisLogAttributes(shdr, serviceName, opName, eventType, eventStatus, null, null, 
						"OSB");
				logMISEvent(serviceName, opName);
			} else if ("HEADER_AND_PAYLOAD".equals(logType)) {
				addMisLogAttributes(shdr, serviceName, opName, eventType, eventStatus, null, null,
						"OSB");

				String payload = retreiveBodyContents(body);
				logMISEventAndPayload(payload, serviceName, opName);
			}
		} catch (Throwable tx) {
			jdkLogger.log(java.util.logging.Level.WARNING, "Unknown Error Occured in the Logging Utility - "
					+ serviceName);
		}

		return header;
	}

	/**
	 * Logs an INBOUND event for a response coming back from an outbound call, marking it FAULT
	 * when checkFault finds one. The outbound service and operation are recorded as
	 * outboundServiceName. The header is read but not changed.
	 */
	public static void logInbound(XmlObject inbound, XmlObject outbound, XmlObject header, XmlObject body) {
		String serviceName = "";
		try {
			if ((osbFwkConfig != null) && (osbFwkConfig.isDisableLogging())) {
				return;
			}

			String eventType = "INBOUND";
			String eventStatus = "SUCCESS";

			XmlCursor hdrCursor = header.newCursor();
			SoapHeader shdr = processHeader(hdrCursor);
			hdrCursor.dispose();

			if (shdr == null) {
				shdr = new SoapHeader();
			}

			XmlCursor inbCursor = inbound.newCursor();
			serviceName = inbCursor.getAttributeText(new QName("name"));

			if (!serviceName.isEmpty()) {
				serviceName = serviceName.substring(serviceName.lastIndexOf("$") + 1);
			}

			inbCursor.push();
			String opName = getValueBasedOnQuery("declare namespace con='http://www.bea.com/wli/sb/context';",
					"$this//con:operation", inbCursor);

			inbCursor.pop();
			inbCursor.dispose();

			String outBoundServiceName = "";
			// A null outbound leaves outboundServiceName empty, and that empty string is also what
			// checkForErrorResponse receives.
			if (outbound != null) {
				XmlCursor outbCursor = outbound.newCursor();
				String outbServiceName = outbCursor.getAttributeText(new QName("name"));
				outbServiceName = outbServiceName.substring(outbServiceName.lastIndexOf("$") + 1);

				outbCursor.push();
				String outbOpName = getValueBasedOnQuery("declare namespace con='http://www.bea.com/wli/sb/context';",
						"$this//con:operation", outbCursor);

				// The result has the form "BillingBS.getBill". A missing con:operation gives
				// "BillingBS.null", because string concatenation turns null into "null".
				outBoundServiceName = outbServiceName + "." + outbOpName;

				outbCursor.dispose();
			}

			String serviceKey = serviceName + "." + opName + "." + eventType;
			Map<String, String> logInfo = logConfig.get(serviceName);

			if (logInfo == null) {
				logInfo = initLogConfig(serviceName);
				if (logInfo == null) {
					return;
				}

				synchronized (Logging.class) {
					logConfig.put(serviceName, logInfo);
				}
			}

			String logType = logInfo.get(serviceKey);
			if ((!"HEADER_ONLY".equals(logType)) && (!"HEADER_AND_PAYLOAD".equals(logType))
					&& (!"NO_LOG".equals(logType))) {
				logType = getDefaultLogType(eventType);

				if (logType == null) {
					return;
				}
			}

			// Fault detection runs before the debugFlag and log type checks. Once any log type has
			// resolved, including NO_LOG, a fault is logged with its payload.
			if (checkFault(body, serviceName, opName, outBoundServiceName)) {
				eventStatus = "FAULT";

				addMisLogAttributes(shdr, serviceName, opName, eventType, eventStatus, null, outBoundServiceName, 
						"OSB");
				String payload = retreiveBodyContents(body);

				logMISEventAndPayload(payload, serviceName, opName);

				return;
			} else if ((shdr.getDebugFlag() != null) && (shdr.getDebugFlag().equalsIgnoreCase("true"))) {
				addMisLogAttributes(shdr, serviceName, opName, eventType, eventStatus, null, outBoundServiceName, 
						"OSB");

				String payload = retreiveBodyContents(body);
				logMISEventAndPayload(payload, serviceName, opName);
			} else if ("HEADER_ONLY".equals(logType)) {
				addMisLogAttributes(shdr, serviceName, opName, eventType, eventStatus, null, outBoundServiceName, 
						"OSB");

				logMISEvent(serviceName, opName);
			} else if ("HEADER_AND_PAYLOAD".equals(logType)) {
				addMisLogAttributes(shdr, serviceName, opName, eventType, eventStatus, null, outBoundServiceName,
						"OSB");

				String payload = retreiveBodyContents(body);
				logMISEventAndPayload(payload, serviceName, opName);
			}
		} catch (Throwable tx) {
			tx.printStackTrace();

			jdkLogger.log(java.util.logging.Level.WARNING, "Unknown Error Occured in the Logging Utility - "
					+ serviceName);
		}
	}

	/**
	 * Decides whether an inbound response body is a fault, and a null body never is. A SOAP Fault
	 * with a faultcode always counts. Otherwise, when fault logging details exist for
	 * "service.operation", its elements are tried in order; without details, checkForErrorResponse
	 * scans the body.
	 */
	private static boolean checkFault(XmlObject body, String serviceName, String opName, String outBoundServiceName) {
		if (body != null) {
			XmlCursor bdyCursor = body.newCursor();

			// The start position is pushed once and restored with a pop followed by a push before
			// each element's query, so every query starts from the body root.
			bdyCursor.push();

			String faultCode = getValueBasedOnQuery(
					"declare namespace soapenv='http://schemas.xmlsoap.org/soap/envelope/';",
					"$this/soapenv:Fault/faultcode", bdyCursor);

			if ((faultCode != null) && (faultCode.length() > 0)) {
				bdyCursor.dispose();
				return true;
			}

			// Apply Fault Logging Details if present
			FaultLoggingDetails faultLoggingDets = faultLoggingDetails.get(serviceName + "." + opName);

			if (faultLoggingDets != null) {
				List<FaultDataElement> faultDataElements = faultLoggingDets.getFaultDataElement();

				for (FaultDataElement faultDataElement : faultDataElements) {
					String faultNamespace = "";
					bdyCursor.pop();
					bdyCursor.push();

					for (NamespaceInfo nsInfo : faultDataElement.getNamespaceInfo()) {
						faultNamespace = faultNamespace + "declare namespace " + nsInfo.getPrefix() + "='"
								+ nsInfo.getNamespace() + "';";
					}

					// When an element has neither value list, it signals a fault as soon as its
					// path selects anything.
					if ((faultDataElement.getFaultLoggingValue() == null)
							&& (faultDataElement.getFaultLoggingSuccessValue() == null)) {
						if (isXPathSuccessful(faultNamespace, faultDataElement.getFaultLoggingPath(), bdyCursor)) {
							bdyCursor.dispose();
							return true;
						}
					} else {
						String value = getValueBasedOnQuery(faultNamespace, faultDataElement.getFaultLoggingPath(),
								bdyCursor);

						// A value found in the fault list marks a fault. For example, a list of
						// "E01" and "E02" with the value "E02" returns true.
						if (faultDataElement.getFaultLoggingValue() != null) {
							for (String faultValue : faultDataElement.getFaultLoggingValue()) {
								if ((faultValue != null) && (faultValue.equals(value))) {
									bdyCursor.dispose();
									return true;
								}
							}
						}

						// A success list decides for this element at once, and later elements are
						// not tried. A match means no fault; anything else means a fault,
						// including no value at all, because equals(null) is false.
						if (faultDataElement.getFaultLoggingSuccessValue() != null) {
							bdyCursor.dispose();
							for (String faultSuccesValue : faultDataElement.getFaultLoggingSuccessValue()) {
								if ((faultSuccesValue != null) && (faultSuccesValue.equals(value))) {
									return false;
								}
							}
							return true;
						}
					}
				}

				// No element decided the outcome, so the body is not treated as a fault.
				bdyCursor.dispose();
			} else {
				return checkForErrorResponse(body.toString(), serviceName, outBoundServiceName);
			}
		}

		return false;
	}

	/**
	 * Logs an OUTBOUND event just before a call to another service, naming the target as
	 * outboundServiceName. The target's operation falls back to the body's first element name; the
	 * inbound operation has no such fallback here.
	 */
	public static void logOutbound(XmlObject inbound, XmlObject outbound, XmlObject header, XmlObject body) {
		String serviceName = "";
		try {
			if ((osbFwkConfig != null) && (osbFwkConfig.isDisableLogging())) {
				return;
			}

			String eventType = "OUTBOUND";

			XmlCursor hdrCursor = header.newCursor();
			SoapHeader shdr = processHeader(hdrCursor);
			hdrCursor.dispose();

			if (shdr == null) {
				shdr = new SoapHeader();
			}

			XmlCursor inbCursor = inbound.newCursor();
			serviceName = inbCursor.getAttributeText(new QName("name"));
			serviceName = serviceName.substring(serviceName.lastIndexOf("$") + 1);
			inbCursor.push();

			String opName = getValueBasedOnQuery("declare namespace con='http://www.bea.com/wli/sb/context';",
					"$this//con:operation", inbCursor);

			inbCursor.pop();
			inbCursor.dispose();

			XmlCursor outbCursor = outbound.newCursor();
			String outbServiceName = outbCursor.getAttributeText(new QName("name"));
			outbServiceName = outbServiceName.substring(outbServiceName.lastIndexOf("$") + 1);

			outbCursor.push();
			String outbOpName = getValueBasedOnQuery("declare namespace con='http://www.bea.com/wli/sb/context';",
					"$this//con:operation", outbCursor);

			outbCursor.dispose();

			if ((outbOpName == null) || (outbOpName.length() == 0)) {
				String outbOpNameNew = retreiveBodyFirstChildName(body);
				if ((outbOpNameNew != null) && (outbOpNameNew.length() != 0)) {
					outbOpName = outbOpNameNew;
				}
			}

			String outBoundServiceName = outbServiceName + "." + outbOpName;

			String serviceKey = serviceName + "." + opName + "." + eventType;
			Map<String, String> logInfo = logConfig.get(serviceName);

			if (logInfo == null) {
				logInfo = initLogConfig(serviceName);
				if (logInfo == null) {
					return;
				}

				synchronized (Logging.class) {
					logConfig.put(serviceName, logInfo);
				}
			}

			String logType = logInfo.get(serviceKey);
			if ((!"HEADER_ONLY".equals(logType)) && (!"HEADER_AND_PAYLOAD".equals(logType))
					&& (!"NO_LOG".equals(logType))) {
				logType = getDefaultLogType(eventType);
				if (logType == null) {
					return;
				}
			}

			if ((shdr.getDebugFlag() != null) && (shdr.getDebugFlag().equalsIgnoreCase("true"))) {
				addMisLogAttributes(shdr, serviceName, opName, eventType, null, null, outBoundServiceName, 
						"OSB");

				String payload = retreiveBodyContents(body);
				logMISEventAndPayload(payload, serviceName, opName);
			} else if ("HEADER_ONLY".equals(logType)) {
				addMisLogAttributes(shdr, serviceName, opName, eventType, null, null, outBoundServiceName, 
						"OSB");

				logMISEvent(serviceName, opName);
			} else if ("HEADER_AND_PAYLOAD".equals(logType)) {
				addMisLogAttributes(shdr, serviceName, opName, eventType, null, null, outBoundServiceName, 
						"OSB");

				String payload = retreiveBodyContents(body);
				logMISEventAndPayload(payload, serviceName, opName);
			}
		} catch (Throwable tx) {
			jdkLogger.log(java.util.logging.Level.WARNING, "Unknown Error Occured in the Logging Utility - "
					+ serviceName);
		}
	}

	/**
	 * Logs the EXIT event with status FAULT and the given errorCode as eventCode, or END when the
	 * failing service began the transaction. It clears the same records as logExit and also
	 * removes the caching entry keyed "service.operation.transactionID".
	 */
	public static XmlObject logFault(XmlObject inbound, XmlObject header, XmlObject body, String errorCode) {
		String serviceName = "";
		try {
			String eventType = "EXIT";
			String eventStatus = "FAULT";

			XmlCursor hdrCursor = header.newCursor();
			SoapHeader shdr = processHeader(hdrCursor);
			hdrCursor.dispose();
			
			if (shdr == null) {
				shdr = new SoapHeader();
			}

			XmlCursor inbCursor = inbound.newCursor();
			serviceName = inbCursor.getAttributeText(new QName("name"));
			serviceName = serviceName.substring(serviceName.lastIndexOf("$") + 1);

			inbCursor.push();
			String opName = getValueBasedOnQuery("declare namespace con='http://www.bea.com/wli/sb/context';",
					"$this//con:operation", inbCursor);

			inbCursor.pop();
			inbCursor.dispose();

			// The same fallback as logEntry, so that a transaction begun there is found here
			if ((opName == null) || (opName.length() == 0)) {
				String opNameNew = retreiveBodyFirstChildName(body);
				if ((opNameNew != null) && (opNameNew.length() != 0)) {
					opName = opNameNew;
				}
			}

			// Remove the no longer required debugFlag related transaction info
			if ((debugFlagTransId.get(shdr.getSOATransactionID()) != null)
					&& (debugFlagTransId.get(shdr.getSOATransactionID())
							.equals(serviceName + "." + opName))) {
				eventType = "END";
				
				synchronized (Logging.class) {
					debugFlagTransId.remove(shdr.getSOATransactionID());
				}
				removeObjects(header, "declare namespace cor='http://soa.mic.co.af/coredata_1';",
						"$this//cor:debugFlag");
			}

			// Remove the no longer required transaction info
			if ((cacheTransId.get(shdr.getSOATransactionID()) != null)
					&& (cacheTransId.get(shdr.getSOATransactionID())
							.equals(serviceName + "." + opName))) {
				eventType = "END";
				
				synchronized (Logging.class) {
					cacheTransId.remove(shdr.getSOATransactionID());
				}

				// As in logExit, the header's whole content is replaced by the transaction ID
				// alone.
				hdrCursor = header.newCursor();
				hdrCursor.removeXmlContents();

				hdrCursor.push();
				hdrCursor.toEndToken();
				hdrCursor.insertElementWithText("SOATransactionID", "http://soa.mic.co.af/coredata_1",
						shdr.getSOATransactionID());
				hdrCursor.pop();

				hdrCursor.dispose();
			}

			// Remove the no longer required caching related transaction info
			Caching.keyConfig.remove(serviceName + "." + opName + "." + shdr.getSOATransactionID());

			if ((osbFwkConfig != null) && (osbFwkConfig.isDisableLogging())) {
				return header;
			}

			String serviceKey = serviceName + "." + opName + "." + eventType;
			Map<String, String> logInfo = logConfig.get(serviceName);
			
			if (logInfo == null) {
				logInfo = initLogConfig(serviceName);
				if (logInfo == null) {
					return header;
				}

				synchronized (Logging.class) {
					logConfig.put(serviceName, logInfo);
				}
			}

			String logType = logInfo.get(serviceKey);
			if ((!"HEADER_ONLY".equals(logType)) 
					&& (!"HEADER_AND_PAYLOAD".equals(logType))
					&& (!"NO_LOG".equals(logType))) {
				logType = getDefaultLogType(eventType);

				if (logType == null) {
					return header;
				}
			}

			// The error code and the FAULT status are carried in all three branches.
			if ((shdr.getDebugFlag() != null) && (shdr.getDebugFlag().equalsIgnoreCase("true"))) {
				addMisLogAttributes(shdr, serviceName, opName, eventType, eventStatus, errorCode, null, 
						"OSB");

				String payload = retreiveBodyContents(body);
				logMISEventAndPayload(payload, serviceName, opName);
			} else if ("HEADER_ONLY".equals(logType)) {
				addMisLogAttributes(shdr, serviceName, opName, eventType, eventStatus, errorCode, null, 
						"OSB");

				logMISEvent(serviceName, opName);
			} else if ("HEADER_AND_PAYLOAD".equals(logType)) {
				addMisLogAttributes(shdr, serviceName, opName, eventType, eventStatus, errorCode, null, 
						"OSB");

				String payload = retreiveBodyContents(body);
				logMISEventAndPayload(payload, serviceName, opName);
			}
		} catch (Throwable tx) {
			jdkLogger.log(java.util.logging.Level.WARNING, "Unknown Error Occured in the Logging Utility - "
					+ serviceName);
		}

		return header;
	}

	/**
	 * Logs an OTHER event when a response is served from the cache. The log type is looked up
	 * under the plain operation name. The event itself, and any masking details, use the operation
	 * name with ".loadFromCache" appended.
	 */
	public static void logGetCachedPayload(XmlObject inbound, XmlObject header, XmlObject body) {
		String serviceName = "";
		try {
			if ((osbFwkConfig != null) && (osbFwkConfig.isDisableLogging())) {
				return;
			}

			String eventType = "OTHER";
			String eventStatus = "SUCCESS";

			XmlCursor hdrCursor = header.newCursor();
			SoapHeader shdr = processHeader(hdrCursor);
			hdrCursor.dispose();

			if (shdr == null) {
				shdr = new SoapHeader();
			}

			XmlCursor inbCursor = inbound.newCursor();
			serviceName = inbCursor.getAttributeText(new QName("name"));
			serviceName = serviceName.substring(serviceName.lastIndexOf("$") + 1);
			inbCursor.push();
			String opName = getValueBasedOnQuery("declare namespace con='http://www.bea.com/wli/sb/context';",
					"$this//con:operation", inbCursor);

			inbCursor.pop();
			inbCursor.dispose();

			String serviceKey = serviceName + "." + opName + "." + eventType;
			Map<String, String> logInfo = logConfig.get(serviceName);

			if (logInfo == null) {
				logInfo = initLogConfig(serviceName);
				if (logInfo == null) {
					return;
				}

				synchronized (Logging.class) {
					logConfig.put(serviceName, logInfo);
				}
			}

			String logType = logInfo.get(serviceKey);
			if ((!"HEADER_ONLY".equals(logType)) && (!"HEADER_AND_PAYLOAD".equals(logType))
					&& (!"NO_LOG".equals(logType))) {
				logType = getDefaultLogType(eventType);
				if (logType == null) {
					return;
				}
			}

			if ((shdr.getDebugFlag() != null) && (shdr.getDebugFlag().equalsIgnoreCase("true"))) {
				addMisLogAttributes(shdr, serviceName, opName + ".loadFromCache", eventType, eventStatus, null, null, 
						"OSB");

				String payload = retreiveBodyContents(body);
				logMISEventAndPayload(payload, serviceName, opName + ".loadFromCache");
			} else if ("HEADER_ONLY".equals(logType)) {
				addMisLogAttributes(shdr, serviceName, opName + ".loadFromCache", eventType, eventStatus, null, null, 
						"OSB");

				logMISEvent(serviceName, opName + ".loadFromCache");
			} else if ("HEADER_AND_PAYLOAD".equals(logType)) {
				addMisLogAttributes(shdr, serviceName, opName + ".loadFromCache", eventType, eventStatus, null, null, 
						"OSB");

				String payload = retreiveBodyContents(body);
				logMISEventAndPayload(payload, serviceName, opName + ".loadFromCache");
			}
		} catch (Throwable tx) {
			jdkLogger.log(java.util.logging.Level.WARNING, "Unknown Error Occured in the Logging Utility - "
					+ serviceName);
		}
	}

	/**
	 * Logs an OTHER event when a response is stored in the cache. The log type uses the plain
	 * operation name, while the event and the masking lookup use the operation name with
	 * ".saveToCache" appended.
	 */
	public static void logStoreCache(XmlObject inbound, XmlObject header, XmlObject body) {
		String serviceName = "";
		try {
			if ((osbFwkConfig != null) && (osbFwkConfig.isDisableLogging())) {
				return;
			}

			String eventType = "OTHER";
			String eventStatus = "SUCCESS";

			XmlCursor hdrCursor = header.newCursor();
			SoapHeader shdr = processHeader(hdrCursor);
			hdrCursor.dispose();

			if (shdr == null) {
				shdr = new SoapHeader();
			}

			XmlCursor inbCursor = inbound.newCursor();
			serviceName = inbCursor.getAttributeText(new QName("name"));
			serviceName = serviceName.substring(serviceName.lastIndexOf("$") + 1);
			inbCursor.push();
			
			String opName = getValueBasedOnQuery("declare namespace con='http://www.bea.com/wli/sb/context';",
					"$this//con:operation", inbCursor);

			inbCursor.pop();
			inbCursor.dispose();

			String serviceKey = serviceName + "." + opName + "." + eventType;

			Map<String, String> logInfo = logConfig.get(serviceName);
			if (logInfo == null) {
				logInfo = initLogConfig(serviceName);
				if (logInfo == null) {
					return;
				}

				synchronized (Logging.class) {
					logConfig.put(serviceName, logInfo);
				}
			}

			String logType = logInfo.get(serviceKey);
			if ((!"HEADER_ONLY".equals(logType)) && (!"HEADER_AND_PAYLOAD".equals(logType))
					&& (!"NO_LOG".equals(logType))) {
				logType = getDefaultLogType(eventType);
				if (logType == null) {
					return;
				}
			}

			if ((shdr.getDebugFlag() != null) && (shdr.getDebugFlag().equalsIgnoreCase("true"))) {
				addMisLogAttributes(shdr, serviceName, opName + ".saveToCache", eventType, eventStatus, null, null,
						"OSB");

				String payload = retreiveBodyContents(body);
				logMISEventAndPayload(payload, serviceName, opName + ".saveToCache");
			} else if ("HEADER_ONLY".equals(logType)) {
				addMisLogAttributes(shdr, serviceName, opName + ".saveToCache", eventType, eventStatus, null, null, 
						"OSB");

				logMISEvent(serviceName, opName + ".saveToCache");
			} else if ("HEADER_AND_PAYLOAD".equals(logType)) {
				addMisLogAttributes(shdr, serviceName, opName + ".saveToCache", eventType, eventStatus, null, null, 
						"OSB");

				String payload = retreiveBodyContents(body);
				logMISEventAndPayload(payload, serviceName, opName + ".saveToCache");
			}

		} catch (Throwable tx) {
			jdkLogger.log(java.util.logging.Level.WARNING, "Unknown Error Occured in the Logging Utility - "
					+ serviceName);
		}
	}


	/**
	 * Returns the XML text of the first payload element, unwrapping a soapenv:Body when the body
	 * is given as that wrapper. Only the first child is returned, so sibling elements after it are
	 * not logged.
	 */
	private static String retreiveBodyContents(XmlObject body) {
		String payload = "";

		XmlCursor bodyCursor = body.newCursor();
		// From the start of the document, the cursor moves to the top element, which is either the
		// Body wrapper or the payload itself.
		bodyCursor.toFirstChild();

		if ((bodyCursor.getName() != null)
				&& ("{http://schemas.xmlsoap.org/soap/envelope/}Body".equals(bodyCursor.getName().toString()))) {
			bodyCursor.toFirstChild();
			payload = bodyCursor.xmlText();

			bodyCursor.dispose();
		} else {
			payload = bodyCursor.xmlText();

			bodyCursor.dispose();
		}

		return payload;
	}
	
	/**
	 * Gives the local name of the first payload element, with the same Body unwrapping as
	 * retreiveBodyContents; for example, <ns:getOrder> gives "getOrder".
	 */
	private static String retreiveBodyFirstChildName(XmlObject body) {	
		String payload = "";
		
		XmlCursor bodyCursor = body.newCursor();
		bodyCursor.toFirstChild();

		if ((bodyCursor.getName() != null)
				&& ("{http://schemas.xmlsoap.org/soap/envelope/}Body".equals(bodyCursor.getName().toString()))) {
			bodyCursor.toFirstChild();
			QName name = bodyCursor.getName();
			payload = name.getLocalPart();

			bodyCursor.dispose();
		} else {
			QName name = bodyCursor.getName();
			payload = name.getLocalPart();

			bodyCursor.dispose();
		}

		return payload;
	}
	
	/**
	 * Reads the six coredata fields from anywhere under the cursor into a new SoapHeader, with
	 * absent elements giving null. Each query is wrapped in push and pop so that it starts from
	 * the same position, and the cursor is left where it was found. It never returns null.
	 */
	private static SoapHeader processHeader(XmlCursor cursor) {
		SoapHeader shdr = new SoapHeader();

		cursor.push();
		
		shdr.setSOATransactionID(getValueBasedOnQuery(
				"declare namespace cor='http://soa.mic.co.af/coredata_1';",
				"$this//cor:SOATransactionID", cursor));
		cursor.pop();

		cursor.push();
		shdr.setSOAConsumerTransactionID(getValueBasedOnQuery(
				"declare namespace cor='http://soa.mic.co.af/coredata_1';",
				"$this//cor:SOAConsumerTransactionID", cursor));
		
		cursor.pop();

		cursor.push();
		shdr.setOriginatorIP(getValueBasedOnQuery(
				"declare namespace cor='http://soa.mic.co.af/coredata_1';",
				"$this//cor:originatorIP", cursor));
		
		cursor.pop();

		cursor.push();
		shdr.setProviderID(getValueBasedOnQuery(
				"declare namespace cor='http://soa.mic.co.af/coredata_1';",
				"$this//cor:providerID", cursor));
		
		cursor.pop();

		cursor.push();
		shdr.setApplicationID(getValueBasedOnQuery(
				"declare namespace cor='http://soa.mic.co.af/coredata_1';",
				"$this//cor:applicationID", cursor));
		
		cursor.pop();

		cursor.push();
		shdr.setDebugFlag(getValueBasedOnQuery(
				"declare namespace cor='http://soa.mic.co.af/coredata_1';",
				"$this//cor:debugFlag", cursor));
		
		cursor.pop();

		return shdr;
	}

	/**
	 * Runs an XmlBeans path query from the cursor position ($this), with the namespace
	 * declarations placed first, and returns the text of the first match, or null if nothing
	 * matches. It moves the cursor onto the match, which is why callers push and pop around it.
	 */
	private static String getValueBasedOnQuery(String namespace, String xpathExpr, XmlCursor cursor) {
		cursor.selectPath(namespace + xpathExpr);

		if (cursor.toNextSelection()) {
			return cursor.getTextValue();
		}

		return null;
	}

	/**
	 * Sets through LoggerUtil the eleven attributes that each caller sets just before writing an
	 * event, using an empty string for each missing value. processName is "service.operation" and
	 * has no emptiness check, so a null operation shows as "service.null".
	 */
	private static void addMisLogAttributes(SoapHeader shdr, String serviceName, String opName, String eventType,
			String eventStatus, String eventCode, String outboundServiceName, String layerName) {
		if ((shdr.getSOATransactionID() != null) && (shdr.getSOATransactionID().length() > 0)) {
			LoggerUtil.addAttributes("SOATransactionID", shdr.getSOATransactionID());
		} else {
			LoggerUtil.addAttributes("SOATransactionID", "");
		}

		if ((shdr.getSOAConsumerTransactionID() != null) && (shdr.getSOAConsumerTransactionID().length() > 0)) {
			LoggerUtil.addAttributes("SOAConsumerTransactionID", shdr.getSOAConsumerTransactionID());
		} else {
			LoggerUtil.addAttributes("SOAConsumerTransactionID", "");
		}

		if ((shdr.getOriginatorIP() != null) && (shdr.getOriginatorIP().length() > 0)) {
			LoggerUtil.addAttributes("originatorIP", shdr.getOriginatorIP());
		} else {
			LoggerUtil.addAttributes("originatorIP", "");
		}

		if ((shdr.getProviderID() != null) && (shdr.getProviderID().length() > 0)) {
			LoggerUtil.addAttributes("providerID", shdr.getProviderID());
		} else {
			LoggerUtil.addAttributes("providerID", "");
		}

		if ((shdr.getApplicationID() != null) && (shdr.getApplicationID().length() > 0)) {
			LoggerUtil.addAttributes("applicationID", shdr.getApplicationID());
		} else {
			LoggerUtil.addAttributes("applicationID", "");
		}

		if ((outboundServiceName != null) && (outboundServiceName.length() > 0)) {
			LoggerUtil.addAttributes("outboundServiceName", outboundServiceName);
		} else {
			LoggerUtil.addAttributes("outboundServiceName", "");
		}

		if ((eventCode != null) && (eventCode.length() > 0)) {
			LoggerUtil.addAttributes("eventCode", eventCode);
		} else {
			LoggerUtil.addAttributes("eventCode", "");
		}

		if ((eventStatus != null) && (eventStatus.length() > 0)) {
			LoggerUtil.addAttributes("eventStatus", eventStatus);
		} else {
			LoggerUtil.addAttributes("eventStatus", "");
		}

		if ((eventType != null) && (eventType.length() > 0)) {
			LoggerUtil.addAttributes("eventType", eventType);
		} else {
			LoggerUtil.addAttributes("eventType", "");
		}

		LoggerUtil.addAttributes("processName", serviceName + "." + opName);

		if ((layerName != null) && (layerName.length() > 0)) {
			LoggerUtil.addAttributes("layerName", layerName);
		} else {
			LoggerUtil.addAttributes("layerName", "");
		}
	}

	/**
	 * Writes the event under the process name "service.operation" with an empty payload.
	 */
	private static void logMISEvent(String serviceName, String opName) {
		logger.mis(serviceName + "." + opName, "");
	}

	/**
	 * Masks the payload and then writes it. For each masked element the current text is parsed
	 * again, so masks from earlier elements carry forward. Only the first match of each path is
	 * masked, with every configured regex applied in turn. A payload that does not parse as XML
	 * stops the method without writing anything.
	 */
	private static void logMISEventAndPayload(String bodyXML, String serviceName, String opName) {
		try {
			MaskingDetails maskingDets = maskingDetails.get(serviceName + "." + opName);

			if ((maskingDets != null) && (maskingDets.getMaskedDataElement() != null)) {
				for (MaskedDataElement maskedDataElement : maskingDets.getMaskedDataElement()) {
					String maskNamespace = "";

					XmlObject body = XmlObject.Factory.parse(bodyXML);
					XmlCursor inpCursor = body.newCursor();

					for (NamespaceInfo nsInfo : maskedDataElement.getNamespaceInfo()) {
						maskNamespace = maskNamespace + "declare namespace " + nsInfo.getPrefix() + "='"
								+ nsInfo.getNamespace() + "';";
					}

					String value = getValueBasedOnQuery(maskNamespace, maskedDataElement.getMaskedDataPath(), inpCursor);

					// A path with no match leaves the payload unchanged.
					if (value != null) {
						for (String regex : maskedDataElement.getMaskedDataRegex()) {
							value = maskAllChars(regex, value);
						}

						// setTextValue replaces the element's content with the masked text, and
						// the document is then serialised back into bodyXML.
						inpCursor.setTextValue(value);
						bodyXML = body.toString();
					}
					inpCursor.dispose();
				}
			}
		} catch (XmlException e) {
			jdkLogger.log(java.util.logging.Level.WARNING,
					"Error Occured while processing Masking Details hence no logging performed - " + serviceName);

			return;
		}

		// The pattern matches tab characters only; newlines and spaces are kept.
		bodyXML = bodyXML.replaceAll("\\t", "");
		logger.mis(serviceName + "." + opName, bodyXML);
	}

	/**
	 * Only the first regex match is used. Each capture group is replaced by "*" characters of the
	 * same length, e.g. regex "(\d{4})\d{4}" on "12345678" gives "****5678". A regex without
	 * groups masks nothing, and a group that takes no part in the match is skipped.
	 */
	public static String maskAllChars(String regex, String input) {
		// The regex is compiled on every call. An invalid pattern throws PatternSyntaxException,
		// which logMISEventAndPayload does not catch, so it reaches the caller's Throwable handler
		// and nothing is written.
		Pattern p = Pattern.compile(regex);
		Matcher matcher = p.matcher(input);
		
		if (matcher.find()) {
			StringBuilder masked = new StringBuilder(input);
			// Each mask string has the same length as its group, so the offsets of later groups
			// stay valid in the builder.
			for (int i = 1; i <= matcher.groupCount(); i++) {
				// The group is masked where it matched, not where its text first occurs
				if (matcher.group(i) != null) {
					masked.replace(matcher.start(i), matcher.end(i), generateMaskChars(matcher.group(i).length()));
				}
			}

			return masked.toString();
		}

		return input;
	}

	/**
	 * Builds a string of length "*" characters; a length of 0 gives an empty string.
	 */
	private static String generateMaskChars(int length) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < length; i++) {
			sb.append("*");
		}
		return sb.toString();
	}

	/**
	 * Parses a service's log-config.xml into a map from "service.operation.event" to log flag, and
	 * on the way refreshes the shared masking, fault logging and propagate entries. Keys use the
	 * service name written in the file, so it must equal the name taken from the inbound context
	 * for lookups to hit. Any failure is logged, and the map built so far, possibly empty, is
	 * returned; it is never null.
	 */
	private static Map<String, String> initLogConfig(String serviceName) {
		Map<String, String> logInfo = new HashMap<String, String>();
		
		try {
			URL url = IOUtils.locate(LoggingConstants.CONFIG_LOC + serviceName + File.separator + "log-config.xml");
			LogConfig config = (LogConfig) XMLUtils.unmarshal(url, "log-mapping.xml");

			jdkLogger.log(java.util.logging.Level.INFO, "Loading / Reloading log-config.xml for " + serviceName
					+ " from " + LoggingConstants.CONFIG_LOC + serviceName + File.separator + "log-config.xml");
			
			Map<String, Boolean> cachePropagate = new HashMap<String, Boolean>();
			Service service = config.getService();

			if (service != null) {
				List<Operation> operations = service.getOperationList();

				if (operations != null) {
					for (Operation operation : operations) {
						if (operation != null) {
							// Records operation name to propagateFlag; the map is published under
							// the file's service name once all operations are read.
							cachePropagate.put(operation.getOperationName(), Boolean.valueOf(operation.isPropagateFlag()));

							List<EventConfig> eventconfigs = operation.getEventConfigList();
							if (operation.getMaskingDetails() != null) {
								String key = service.getServiceName() + "." + operation.getOperationName();

								synchronized (Logging.class) {
									// Remove then put replaces the entry of an operation that has
									// masking details; entries for operations without masking
									// details in the file are left as they were.
									maskingDetails.remove(key);
									maskingDetails.put(key, operation.getMaskingDetails());
								}
							}
							
							if (operation.getFaultLoggingDetails() != null) {
								String key = service.getServiceName() + "." + operation.getOperationName();

								synchronized (Logging.class) {
									faultLoggingDetails.remove(key);
									faultLoggingDetails.put(key, operation.getFaultLoggingDetails());
								}
							}

							// An event listed in two event configs takes the flag of the later
							// one, because put overwrites.
							for (EventConfig eventconfig : eventconfigs) {
								for (String event : eventconfig.getEventList().getEvents()) {
									String key = service.getServiceName() + "." + operation.getOperationName()
											+ "." + event;
									logInfo.put(key, eventconfig.getLogFlag());
								}
							}
						}
					}

					// This is set only when the file has an operation list.
					synchronized (Logging.class) {
						logPropagateInfo.put(service.getServiceName(), cachePropagate);
					}
				}
			}
		} catch (Exception ex) {
			jdkLogger.log(java.util.logging.Level.WARNING,
					"Unable to load or locate the log config file or due to parsing of the XML file : "
							+ LoggingConstants.CONFIG_LOC + serviceName + File.separator + "log-config.xml");
		}

		return logInfo;
	}

	/**
	 * Loads default-log-config.xml into defaultLogInfo as event type to log flag. A missing file
	 * or any failure leaves defaultLogInfo null; getDefaultLogType then returns null, and events
	 * without a per-service entry are skipped.
	 */
	private static void initDefaultLogConfig() {
		try {
			File file = new File(LoggingConstants.COMMON_CONFIG_LOC + "default-log-config.xml");
			if (!file.exists()) {
				defaultLogInfo = null;
				return;
			}

			URL url = IOUtils.locate(LoggingConstants.COMMON_CONFIG_LOC + "default-log-config.xml");
			DefaultLogConfig config = (DefaultLogConfig) XMLUtils.unmarshal(url, "default-log-mapping.xml");

			jdkLogger.log(java.util.logging.Level.INFO, "Loading Default Log Config Xml from "
					+ LoggingConstants.COMMON_CONFIG_LOC + "default-log-config.xml");

			synchronized (Logging.class) {
				// The map is built and filled inside the lock.
				defaultLogInfo = new HashMap<String, String>();

				for (EventConfig eventconfig : config.getDefaultConfig().getEventConfigList()) {
					for (String event : eventconfig.getEventList().getEvents()) {
						defaultLogInfo.put(event, eventconfig.getLogFlag());
					}
				}
			}

		} catch (Exception e) {
			synchronized (Logging.class) {
				defaultLogInfo = null;
			}
		}
	}

	/**
	 * Returns null when no default config is loaded or the event type has no entry, and callers
	 * then log nothing.
	 */
	private static String getDefaultLogType(String logEventType) {
		if (defaultLogInfo != null) {
			return defaultLogInfo.get(logEventType);
		}
		
		return null;
	}

	/**
	 * Returns false unless the service's config was loaded and sets propagateFlag for the
	 * operation.
	 */
	private static boolean getPropagateFlag(String serviceName, String OperName) {
		if (logPropagateInfo != null) {
			Map<String, Boolean> cachePropagate = logPropagateInfo.get(serviceName);
			if (cachePropagate != null) {
				Boolean propFlag = cachePropagate.get(OperName);
				if (propFlag != null) {
					return propFlag.booleanValue();
				}
			}
		}
		
		return false;
	}

	/**
	 * Removes only the first node the path selects.
	 */
	private static void removeNodeBasedOnQuery(String namespace, String xpathExpr, XmlCursor cursor) {
		cursor.selectPath(namespace + xpathExpr);
		
		if (cursor.toNextSelection()) {
			cursor.removeXml();
		}
	}

	/**
	 * Strips the first wsse:Security element, with its username token, from the header before
	 * logEntry goes on to log and return it.
	 */
	private static void removeWSSecurityToken(XmlObject header) {
		XmlCursor hdrCursor = header.newCursor();

		hdrCursor.push();
		removeNodeBasedOnQuery(
				"declare namespace wsse='http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd';",
				"$this//wsse:Security", hdrCursor);

		hdrCursor.pop();
		hdrCursor.dispose();
	}

	/**
	 * Removes the first node matching the path from the header, and returns the same header
	 * changed in place.
	 */
	private static XmlObject removeObjects(XmlObject header, String namespace, String xpathExpr) {
		XmlCursor hdrCursor = header.newCursor();

		hdrCursor.push();
		removeNodeBasedOnQuery(namespace, xpathExpr, hdrCursor);
		hdrCursor.pop();
		hdrCursor.dispose();

		return header;
	}

	/**
	 * Appends an originatorIP element as the last child of the header when shdr has a non-empty
	 * value.
	 */
	private static XmlObject constructOriginatorIP(XmlObject header, SoapHeader shdr) {
		if ((shdr.getOriginatorIP() != null) && (shdr.getOriginatorIP().length() != 0)) {
			XmlCursor hdrCursor = header.newCursor();

			hdrCursor.push();
			hdrCursor.toEndToken();

			hdrCursor.insertElementWithText("originatorIP", "http://soa.mic.co.af/coredata_1", 
					shdr.getOriginatorIP());
			hdrCursor.pop();

			hdrCursor.dispose();
		}

		return header;
	}

	/**
	 * Reads the refresh settings for loadLogConfig, and returns null when the file is missing or
	 * cannot be parsed.
	 */
	private static LoadingConfig initLoadingConfig() {
		LoadingConfig config = null;

		try {
			File file = new File(LoggingConstants.COMMON_CONFIG_LOC + "default-loggingloading-config.xml");
			if (!file.exists()) {
				jdkLogger.log(java.util.logging.Level.WARNING,
						"Unable to load or locate the config file for config file modification check : "
								+ LoggingConstants.COMMON_CONFIG_LOC + "default-loggingloading-config.xml");

			} else {
				URL url = IOUtils.locate(LoggingConstants.COMMON_CONFIG_LOC + "default-loggingloading-config.xml");
				config = (LoadingConfig) XMLUtils.unmarshal(url, "default-configloading-mapping.xml");

				jdkLogger.log(java.util.logging.Level.INFO, "Loading Log Loading Config Xml from "
						+ LoggingConstants.COMMON_CONFIG_LOC + "default-loggingloading-config.xml");
			}
		} catch (Exception ex) {
			jdkLogger.log(java.util.logging.Level.WARNING,
					"Unable to load or locate the config file for config file modification check : "
							+ LoggingConstants.COMMON_CONFIG_LOC + "default-loggingloading-config.xml");
		}

		return config;
	}
	
	/**
	 * Returns true when the path selects at least one node, and leaves the cursor on the match.
	 */
	private static boolean isXPathSuccessful(String namespace, String xpathExpr, XmlCursor cursor) {
		cursor.selectPath(namespace + xpathExpr);

		return cursor.toNextSelection();
	}

	/**
	 * Streams through the serialised body and reports a fault when any listed response tag holds a
	 * value outside its success values. Scanning goes on after the first hit, so every failing tag
	 * is logged. Parse errors are logged, and the result found so far is returned.
	 */
	private static boolean checkForErrorResponse(String document, String serviceName, String outBoundServiceName) {
		Reader reader = new StringReader(document);
		XMLStreamReader xml = null;
		boolean status = false;

		try {
			PropertiesLoader properties = PropertiesLoader.getInstance();

			// DTDs and external entities are not resolved for incoming payloads
			XMLInputFactory factory = XMLInputFactory.newFactory();
			factory.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
			factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
			xml = factory.createXMLStreamReader(reader);
			while (xml.hasNext()) {
				// Only elements whose local name is listed in PropertiesLoader.respTags are read. A
				// value outside the success values configured for the tag marks a fault.
				if ((xml.next() == XMLStreamReader.START_ELEMENT) && PropertiesLoader.respTags.contains(xml.getLocalName())) {
					String tag = xml.getLocalName();
					// A property value "0, OK" splits into "0" and "OK". Element text " OK " trims
					// to "OK" and passes, while "FAIL" marks a fault, and a tag with no property
					// is ignored.
					String successValues = properties.getProperty(tag);
					// getElementText throws for an element that has child elements, and that ends
					// the scan through the catch below.
					if ((successValues != null)
							&& !Arrays.asList(successValues.split("\\s*,\\s*")).contains(xml.getElementText().trim())) {
						status = true;
						jdkLogger.log(java.util.logging.Level.WARNING, "Error response found in " + tag + " for "
								+ serviceName + " from " + outBoundServiceName);
					}
				}
			}

		} catch (Exception e) {
			jdkLogger.log(java.util.logging.Level.WARNING, e.getMessage());

		} finally {
			// The stream reader is closed whether or not parsing failed.
			try {
				if (xml != null) {
					xml.close();
				}
			} catch (XMLStreamException e) {
				jdkLogger.log(java.util.logging.Level.WARNING, e.getMessage());
			}
		}
		
		return status;
	}
}

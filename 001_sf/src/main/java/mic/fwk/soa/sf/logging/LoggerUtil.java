package mic.fwk.soa.sf.logging;

import org.apache.log4j.MDC;

/**
 * Sets the attributes that TigoXmlLayout writes on the next MIS event of this thread.
 */
public class LoggerUtil {

	public static void addAttributes(String name, String value) {
		// MDC values are per thread and stay set for later events until replaced.
		MDC.put(name, value);
	}
}

package mic.fwk.soa.sf.logging;

/**
 * Writes MIS events through log4j. Each event goes to the logger named after the class and the
 * process ("service.operation"), so log4j's configuration can route one service or operation on
 * its own; the attributes set through LoggerUtil go with it.
 */
public class Logger {
	private String name;

	private Logger(String name) {
		this.name = name;
	}

	public static Logger getLogger(Class<?> clazz) {
		return new Logger(clazz.getName());
	}

	public void mis(String processName, String message) {
		// The log4j logger is looked up on every call; class a.B with process Svc.op writes to
		// a.B.Svc.op at INFO.
		org.apache.log4j.Logger.getLogger(name + "." + processName).info(message);
	}
}

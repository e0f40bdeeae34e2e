package mic.fwk.soa.sf.logging.bo;

/**
 * Root of default-log-config.xml; its event configs apply to events a service does not configure.
 */
public class DefaultLogConfig {
	/**
	 * A single Operation holds the default event configs; it is null until setDefaultConfig is
	 * called, since no default is created here.
	 */
	private Operation defaultConfig;

	public Operation getDefaultConfig() {
		return defaultConfig;
	}

	public void setDefaultConfig(Operation defaultConfig) {
		this.defaultConfig = defaultConfig;
	}

	 /**
	   * This method returns String object representing this <code>DefaultLogConfig</code>'s value.
	   * 
	   * @return a string representation of the object.
	   */
  public String toString() {
    String TAB = "    ";

    String retValue = "";

    retValue = "DefaultLogConfig ( " + super.toString() + TAB
    + "defaultConfig = " + this.defaultConfig + TAB
    + " )";

    return retValue;
  }
}

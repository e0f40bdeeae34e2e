package mic.fwk.soa.sf.logging.bo;

/**
 * Root of a service's log-config.xml.
 */
public class LogConfig {
	/**
	 * Null until setService is called; toString then prints service = null rather than failing.
	 */
	private Service service;

	public Service getService() {
		return service;
	}

	public void setService(Service service) {
		this.service = service;
	}

	 /**
	   * This method returns String object representing this <code>LogConfig</code>'s value.
	   * 
	   * @return a string representation of the object.
	   */
  public String toString() {
    String TAB = "    ";

    String retValue = "";

    retValue = "LogConfig ( " + super.toString() + TAB
    + "service = " + this.service + TAB
    + " )";

    return retValue;
  }
}

package mic.fwk.soa.sf.logging.bo;

/**
 * A response path that marks a fault: by its presence, by a fault value, or by a value outside the success values.
 */
public class FaultDataElement {
	/**
	 * Starts as an empty array, so a path without declared prefixes can be looped over with no
	 * null check; setNamespaceInfo(null) brings the null case back.
	 */
	private NamespaceInfo[] namespaceInfo = new NamespaceInfo[0];
	private String faultLoggingPath;
	/**
	 * These two arrays have no default and stay null until set, unlike namespaceInfo, so readers
	 * must allow either to be missing.
	 */
	private String[] faultLoggingValue;
	private String[] faultLoggingSuccessValue;

	public NamespaceInfo[] getNamespaceInfo() {
		return namespaceInfo;
	}

	public void setNamespaceInfo(NamespaceInfo[] namespaceInfo) {
		this.namespaceInfo = namespaceInfo;
	}

	public String getFaultLoggingPath() {
		return faultLoggingPath;
	}

	public void setFaultLoggingPath(String faultLoggingPath) {
		this.faultLoggingPath = faultLoggingPath;
	}

	public String[] getFaultLoggingValue() {
		return faultLoggingValue;
	}

	public void setFaultLoggingValue(String[] faultLoggingValue) {
		this.faultLoggingValue = faultLoggingValue;
	}

	public String[] getFaultLoggingSuccessValue() {
		return faultLoggingSuccessValue;
	}

	public void setFaultLoggingSuccessValue(String[] faultLoggingSuccessValue) {
		this.faultLoggingSuccessValue = faultLoggingSuccessValue;
	}

	 /**
	   * This method returns String object representing this <code>FaultDataElement</code>'s value.
	   * 
	   * @return a string representation of the object.
	   */
  public String toString() {
    String TAB = "    ";

    String retValue = "";

    retValue = "FaultDataElement ( " + super.toString() + TAB
    + "namespaceInfo = " + this.namespaceInfo + TAB
    + "faultLoggingPath = " + this.faultLoggingPath + TAB
    + "faultLoggingValue = " + this.faultLoggingValue + TAB
    + "faultLoggingSuccessValue = " + this.faultLoggingSuccessValue + TAB
    + " )";

    return retValue;
  }
}

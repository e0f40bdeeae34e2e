package mic.fwk.soa.sf.logging.bo;

/**
 * A payload path whose text is masked with each of the regexes in turn.
 */
public class MaskedDataElement {
	/**
	 * Empty by default so callers can loop over it when no prefixes are declared; passing null to
	 * setNamespaceInfo brings the null case back.
	 */
	private NamespaceInfo[] namespaceInfo = new NamespaceInfo[0];
	private String maskedDataPath;
	/**
	 * Applied in array order, each regex to the result of the one before, so an earlier pattern
	 * can change what a later one matches.
	 */
	private String[] maskedDataRegex;

	public NamespaceInfo[] getNamespaceInfo() {
		return namespaceInfo;
	}

	public void setNamespaceInfo(NamespaceInfo[] namespaceInfo) {
		this.namespaceInfo = namespaceInfo;
	}

	public String getMaskedDataPath() {
		return maskedDataPath;
	}

	public void setMaskedDataPath(String maskedDataPath) {
		this.maskedDataPath = maskedDataPath;
	}

	public String[] getMaskedDataRegex() {
		return maskedDataRegex;
	}

	public void setMaskedDataRegex(String[] maskedDataRegex) {
		this.maskedDataRegex = maskedDataRegex;
	}

	 /**
	   * This method returns String object representing this <code>MaskedDataElement</code>'s value.
	   * 
	   * @return a string representation of the object.
	   */
  public String toString() {
    String TAB = "    ";

    String retValue = "";

    retValue = "MaskedDataElement ( " + super.toString() + TAB
    + "namespaceInfo = " + this.namespaceInfo + TAB
    + "maskedDataPath = " + this.maskedDataPath + TAB
    + "maskedDataRegex = " + this.maskedDataRegex + TAB
    + " )";

    return retValue;
  }
}

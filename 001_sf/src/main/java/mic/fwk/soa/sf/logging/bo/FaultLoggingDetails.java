package mic.fwk.soa.sf.logging.bo;

import java.util.List;

/**
 * The response elements that mark an operation's inbound response as a fault.
 */
public class FaultLoggingDetails {
	/**
	 * Null until setFaultDataElement is called; the list is held by reference, so changes the
	 * caller makes after setting show through.
	 */
	private List<FaultDataElement> faultDataElement;

	public List<FaultDataElement> getFaultDataElement() {
		return faultDataElement;
	}

	public void setFaultDataElement(List<FaultDataElement> faultDataElement) {
		this.faultDataElement = faultDataElement;
	}

	 /**
	   * This method returns String object representing this <code>FaultLoggingDetails</code>'s value.
	   * 
	   * @return a string representation of the object.
	   */
  public String toString() {
    String TAB = "    ";

    String retValue = "";

    retValue = "FaultLoggingDetails ( " + super.toString() + TAB
    + "faultDataElement = " + this.faultDataElement + TAB
    + " )";

    return retValue;
  }
}

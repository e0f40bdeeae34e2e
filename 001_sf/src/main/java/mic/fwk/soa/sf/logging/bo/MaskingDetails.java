package mic.fwk.soa.sf.logging.bo;

import java.util.List;

/**
 * The payload elements masked before an operation's payload is logged.
 */
public class MaskingDetails {
	/**
	 * Null until set; the list is held by reference, so elements the caller adds later are seen by
	 * anything reading it.
	 */
	private List<MaskedDataElement> maskedDataElement;

	public List<MaskedDataElement> getMaskedDataElement() {
		return maskedDataElement;
	}

	public void setMaskedDataElement(List<MaskedDataElement> maskedDataElement) {
		this.maskedDataElement = maskedDataElement;
	}

	 /**
	   * This method returns String object representing this <code>MaskingDetails</code>'s value.
	   * 
	   * @return a string representation of the object.
	   */
  public String toString() {
    String TAB = "    ";

    String retValue = "";

    retValue = "MaskingDetails ( " + super.toString() + TAB
    + "maskedDataElement = " + this.maskedDataElement + TAB
    + " )";

    return retValue;
  }
}

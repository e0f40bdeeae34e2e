/*
 * Plain holder for six string values carried in a SOAP header, covering transaction IDs, caller
 * and provider identity, originator IP and a debug flag. It has only getters and setters, and a
 * toString that dumps every field for logging.
 */
package mic.fwk.soa.sf.bo;

public class SoapHeader {

	private String SOAConsumerTransactionID;
	private String applicationID;
	private String providerID;
	private String originatorIP;
	private String SOATransactionID;
	private String debugFlag;

	public String getApplicationID() {
		return applicationID;
	}

	public void setApplicationID(String applicationID) {
		this.applicationID = applicationID;
	}

	public String getDebugFlag() {
		return debugFlag;
	}

	public void setDebugFlag(String debugFlag) {
		this.debugFlag = debugFlag;
	}

	public String getOriginatorIP() {
		return originatorIP;
	}

	public void setOriginatorIP(String originatorIP) {
		this.originatorIP = originatorIP;
	}

	public String getProviderID() {
		return providerID;
	}

	public void setProviderID(String providerID) {
		this.providerID = providerID;
	}

	public String getSOAConsumerTransactionID() {
		return SOAConsumerTransactionID;
	}

	public void setSOAConsumerTransactionID(String consumerTransactionID) {
		SOAConsumerTransactionID = consumerTransactionID;
	}

	public String getSOATransactionID() {
		return SOATransactionID;
	}

	public void setSOATransactionID(String transactionID) {
		SOATransactionID = transactionID;
	}
	
	 /**
	   * This method returns String object representing this <code>SoapHeader</code>'s value.
	   * 
	   * @return a string representation of the object.
	   */
  public String toString() {
    String TAB = "    ";

    String retValue = "";

    // Starts with Object's default class@hash text, then prints each field as name = value with
    // four spaces between; an unset field prints as null.
    retValue = "SoapHeader ( " + super.toString() + TAB
    + "SOAConsumerTransactionID = " + this.SOAConsumerTransactionID + TAB
    + "applicationID = " + this.applicationID + TAB
    + "providerID = " + this.providerID + TAB
    + "originatorIP = " + this.originatorIP + TAB
    + "SOATransactionID = " + this.SOATransactionID + TAB
    + "debugFlag = " + this.debugFlag + TAB
    + " )";

    return retValue;
  }
}

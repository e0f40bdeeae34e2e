package mic.fwk.soa.sf.caching.bo;

import java.util.List;

/**
 * The operations of a service's cache-config.xml.
 */
public class Service {
	/**
	 * Null until setOperationList is called; the list is held by reference, so later changes by
	 * the caller show through.
	 */
	private List<Operation> operationList;

	public List<Operation> getOperationList() {
		return operationList;
	}

	public void setOperationList(List<Operation> operationList) {
		this.operationList = operationList;
	}

	 /**
	   * This method returns String object representing this <code>Service</code>'s value.
	   * 
	   * @return a string representation of the object.
	   */
  public String toString() {
    String TAB = "    ";

    String retValue = "";

    retValue = "Service ( " + super.toString() + TAB
    + "operationList = " + this.operationList + TAB
    + " )";

    return retValue;
  }
}

package mic.fwk.soa.sf.logging.bo;

import java.util.List;

/**
 * The service of a log-config.xml and its operations.
 */
public class Service {
	private String serviceName;
	/**
	 * Null until setOperationList is called and held by reference; the operations keep the order
	 * the caller gives them.
	 */
	private List<Operation> operationList;

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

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
    + "serviceName = " + this.serviceName + TAB
    + "operationList = " + this.operationList + TAB
    + " )";

    return retValue;
  }
}

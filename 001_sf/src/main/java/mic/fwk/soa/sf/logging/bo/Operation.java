/*
 * Holds the log settings of one operation: its name, a propagate flag, the event configs that each
 * pair a log flag with event types, and optional masking and fault-logging details. It is a plain
 * bean with no logic of its own. Service lists these per operation, and DefaultLogConfig holds one
 * as the fallback for events a service leaves unconfigured.
 */
package mic.fwk.soa.sf.logging.bo;

import java.util.ArrayList;
import java.util.List;

/**
 * Log settings of one operation.
 */
public class Operation {
	private String operationName;
	/**
	 * Defaults to false when never set.
	 */
	private boolean propagateFlag;
	/**
	 * Starts as an empty list so that an operation with no event configs can be iterated without a
	 * null check, though the setter can still replace it with null.
	 */
	private List<EventConfig> eventConfigList = new ArrayList<EventConfig>();
	/**
	 * Stays null when the operation declares no masking.
	 */
	private MaskingDetails maskingDetails;
	private FaultLoggingDetails faultLoggingDetails;

	public String getOperationName() {
		return operationName;
	}

	public void setOperationName(String operationName) {
		this.operationName = operationName;
	}

	public boolean isPropagateFlag() {
		return propagateFlag;
	}

	public void setPropagateFlag(boolean propagateFlag) {
		this.propagateFlag = propagateFlag;
	}

	public List<EventConfig> getEventConfigList() {
		return eventConfigList;
	}

	public void setEventConfigList(List<EventConfig> eventConfigList) {
		this.eventConfigList = eventConfigList;
	}

	public MaskingDetails getMaskingDetails() {
		return maskingDetails;
	}

	public void setMaskingDetails(MaskingDetails maskingDetails) {
		this.maskingDetails = maskingDetails;
	}

	public FaultLoggingDetails getFaultLoggingDetails() {
		return faultLoggingDetails;
	}

	public void setFaultLoggingDetails(FaultLoggingDetails faultLoggingDetails) {
		this.faultLoggingDetails = faultLoggingDetails;
	}

	 /**
	   * This method returns String object representing this <code>Operation</code>'s value.
	   * 
	   * @return a string representation of the object.
	   */
  public String toString() {
    String TAB = "    ";

    String retValue = "";

    // The lists and nested beans print through their own toString, so one call shows the whole
    // operation tree.
    retValue = "Operation ( " + super.toString() + TAB
    + "operationName = " + this.operationName + TAB
    + "propagateFlag = " + this.propagateFlag + TAB
    + "eventConfigList = " + this.eventConfigList + TAB
    + "maskingDetails = " + this.maskingDetails + TAB
    + "faultLoggingDetails = " + this.faultLoggingDetails + TAB
    + " )";

    return retValue;
  }
}

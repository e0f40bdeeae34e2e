package mic.fwk.soa.sf.logging.bo;

/**
 * A log flag (HEADER_ONLY, HEADER_AND_PAYLOAD or NO_LOG) and the events it applies to.
 */
public class EventConfig {
	private EventList eventList;
	/**
	 * Kept as the raw string; nothing here checks it against HEADER_ONLY, HEADER_AND_PAYLOAD or
	 * NO_LOG, so a misspelt flag passes through unchanged.
	 */
	private String logFlag;

	public EventList getEventList() {
		return eventList;
	}

	public void setEventList(EventList eventList) {
		this.eventList = eventList;
	}

	public String getLogFlag() {
		return logFlag;
	}

	public void setLogFlag(String logFlag) {
		this.logFlag = logFlag;
	}

	 /**
	   * This method returns String object representing this <code>EventConfig</code>'s value.
	   * 
	   * @return a string representation of the object.
	   */
  public String toString() {
    String TAB = "    ";

    String retValue = "";

    retValue = "EventConfig ( " + super.toString() + TAB
    + "eventList = " + this.eventList + TAB
    + "logFlag = " + this.logFlag + TAB
    + " )";

    return retValue;
  }
}

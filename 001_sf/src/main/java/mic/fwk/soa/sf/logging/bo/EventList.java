package mic.fwk.soa.sf.logging.bo;

/**
 * The event types (ENTRY, EXIT, INBOUND, OUTBOUND, BEGIN, END, OTHER) that share one log flag.
 */
public class EventList {
	/**
	 * Null until setEvents is called; toString prints this array's identity, not the event names.
	 */
	private String[] events;

	public String[] getEvents() {
		return events;
	}

	public void setEvents(String[] events) {
		this.events = events;
	}

	 /**
	   * This method returns String object representing this <code>EventList</code>'s value.
	   * 
	   * @return a string representation of the object.
	   */
  public String toString() {
    String TAB = "    ";

    String retValue = "";

    retValue = "EventList ( " + super.toString() + TAB
    + "events = " + this.events + TAB
    + " )";

    return retValue;
  }
}

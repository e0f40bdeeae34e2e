package mic.fwk.soa.sf.caching.bo;

/**
 * Holds TTL values in minutes; the array is stored and returned as the same reference, so a
 * caller's changes show through.
 */
public class CacheTTLValues {
	private int[] ttlValueInMins;

	public int[] getTtlValueInMins() {
		return ttlValueInMins;
	}
	 public void setTtlValueInMins(int[] ttlValueInMins) {
		this.ttlValueInMins = ttlValueInMins;
	}
	 
	 /**
	   * This method returns String object representing this <code>CacheTTLValues</code>'s value.
	   * 
	   * @return a string representation of the object.
	   */
  public String toString() {
    String TAB = "    ";

    String retValue = "";

    retValue = "CacheTTLValues ( " + super.toString() + TAB
    + "ttlValueInMins = " + this.ttlValueInMins + TAB
    + " )";

    return retValue;
  }
}

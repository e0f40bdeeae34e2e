/*
 * Holds one operation's caching settings: its name, whether caching is on, a TTL in minutes, its
 * cache keys and its namespace entries. Until the setters run, cacheEnabled is false, ttlMins is 0
 * and cacheKeys is null.
 */
package mic.fwk.soa.sf.caching.bo;

public class Operation {

	private String operationName;
	private boolean cacheEnabled;
	private int ttlMins;
	private CacheKeys cacheKeys;
	/**
	 * Starts as an empty array, so getNamespaceInfo returns a zero-length array rather than null
	 * until a setter replaces it.
	 */
	private NamespaceInfo[] namespaceInfo = new NamespaceInfo[0];

	public boolean isCacheEnabled() {
		return cacheEnabled;
	}

	public void setCacheEnabled(boolean cacheEnabled) {
		this.cacheEnabled = cacheEnabled;
	}

	public CacheKeys getCacheKeys() {
		return cacheKeys;
	}

	public void setCacheKeys(CacheKeys cacheKeys) {
		this.cacheKeys = cacheKeys;
	}

	public NamespaceInfo[] getNamespaceInfo() {
		return namespaceInfo;
	}

	public void setNamespaceInfo(NamespaceInfo[] namespaceInfo) {
		this.namespaceInfo = namespaceInfo;
	}

	public String getOperationName() {
		return operationName;
	}

	public void setOperationName(String operationName) {
		this.operationName = operationName;
	}

	public int getTtlMins() {
		return ttlMins;
	}

	public void setTtlMins(int ttlMins) {
		this.ttlMins = ttlMins;
	}
	
	/**
	   * This method returns String object representing this <code>Operation</code>'s value.
	   * 
	   * @return a string representation of the object.
	   */
  public String toString() {
    String TAB = "    ";

    String retValue = "";

    // namespaceInfo is concatenated as an array reference, so it prints as the array's identity
    // text rather than its elements.
    retValue = "Operation ( " + super.toString() + TAB
    + "operationName = " + this.operationName + TAB
    + "cacheEnabled = " + this.cacheEnabled + TAB
    + "ttlMins = " + this.ttlMins + TAB
    + "cacheKeys = " + this.cacheKeys + TAB
    + "namespaceInfo = " + this.namespaceInfo + TAB
    + " )";

    return retValue;
  }

}

package mic.fwk.soa.sf.caching.bo;

/**
 * XPath expressions, in order, whose values make up the cache key.
 */
public class CacheKeys {
	/**
	 * Order matters: values join the key in this order, so id 7 then lang EN ends the key with
	 * 7.EN.
	 */
	private String[] keys;

	public String[] getKeys() {
		return keys;
	}

	public void setKeys(String[] keys) {
		this.keys = keys;
	}

	 /**
	   * This method returns String object representing this <code>CacheKeys</code>'s value.
	   * 
	   * @return a string representation of the object.
	   */
  public String toString() {
    String TAB = "    ";

    String retValue = "";

    retValue = "CacheKeys ( " + super.toString() + TAB
    + "keys = " + this.keys + TAB
    + " )";

    return retValue;
  }
}

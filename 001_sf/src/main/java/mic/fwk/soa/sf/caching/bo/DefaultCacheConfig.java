package mic.fwk.soa.sf.caching.bo;

/**
 * Wraps one CacheTTLValues object; null is allowed and prints as "null" in toString.
 */
public class DefaultCacheConfig {
	 	private CacheTTLValues cacheTTLValues;

		public CacheTTLValues getCacheTTLValues() {
			return cacheTTLValues;
		}

		public void setCacheTTLValues(CacheTTLValues cacheTTLValues) {
			this.cacheTTLValues = cacheTTLValues;
		}
		
		 /**
		   * This method returns String object representing this <code>DefaultCacheConfig</code>'s value.
		   * 
		   * @return a string representation of the object.
		   */
  public String toString() {
    String TAB = "    ";

    String retValue = "";

    retValue = "DefaultCacheConfig ( " + super.toString() + TAB
    + "cacheTTLValues = " + this.cacheTTLValues + TAB
    + " )";

    return retValue;
  }
}

package mic.fwk.soa.sf.caching.bo;

/**
 * Root of a service's cache-config.xml.
 */
public class CacheConfig {
	private Service service;

	public Service getService() {
		return service;
	}

	public void setService(Service service) {
		this.service = service;
	}

	 /**
	   * This method returns String object representing this <code>CacheConfig</code>'s value.
	   * 
	   * @return a string representation of the object.
	   */
  public String toString() {
    String TAB = "    ";

    String retValue = "";

    // super.toString() adds the class name and identity hash, so two configs with equal content
    // still print differently.
    retValue = "CacheConfig ( " + super.toString() + TAB
    + "service = " + this.service + TAB
    + " )";

    return retValue;
  }
}

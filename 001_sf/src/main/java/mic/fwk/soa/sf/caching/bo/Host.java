package mic.fwk.soa.sf.caching.bo;

/**
 * One host of default-sitecache-config.xml and the site (SITEA or SITEB) it belongs to.
 */
public class Host {
	private String name;
	/**
	 * Site label, SITEA or SITEB per the class comment; null until setSiteName is called, and
	 * nothing here checks it against those two.
	 */
	private String siteName;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSiteName() {
		return siteName;
	}

	public void setSiteName(String siteName) {
		this.siteName = siteName;
	}

	 /**
	   * This method returns String object representing this <code>Host</code>'s value.
	   * 
	   * @return a string representation of the object.
	   */
  public String toString() {
    String TAB = "    ";

    String retValue = "";

    retValue = "Host ( " + super.toString() + TAB
    + "name = " + this.name + TAB
    + "siteName = " + this.siteName + TAB
    + " )";

    return retValue;
  }
}

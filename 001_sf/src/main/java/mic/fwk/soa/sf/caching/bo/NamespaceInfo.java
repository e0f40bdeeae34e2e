package mic.fwk.soa.sf.caching.bo;

/**
 * A prefix and its namespace, declared for the key expressions.
 */
public class NamespaceInfo {
	/**
	 * The prefix written inside the key expressions, for example t in $this//t:id, bound to a
	 * namespace such as urn:test.
	 */
	private String prefix;
	private String namespace;

	public String getPrefix() {
		return prefix;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	public String getNamespace() {
		return namespace;
	}

	public void setNamespace(String namespace) {
		this.namespace = namespace;
	}

	 /**
	   * This method returns String object representing this <code>NamespaceInfo</code>'s value.
	   * 
	   * @return a string representation of the object.
	   */
  public String toString() {
    String TAB = "    ";

    String retValue = "";

    retValue = "NamespaceInfo ( " + super.toString() + TAB
    + "prefix = " + this.prefix + TAB
    + "namespace = " + this.namespace + TAB
    + " )";

    return retValue;
  }
}

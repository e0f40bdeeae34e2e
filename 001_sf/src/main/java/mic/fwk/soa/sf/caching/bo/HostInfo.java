/*
 * Wraps the Host array that CacheHelper scans to map the local hostname to its configured site
 * name.
 */
package mic.fwk.soa.sf.caching.bo;

public class HostInfo {
	private Host[] host;

	public Host[] getHost() {
		return host;
	}
	public void setHost(Host[] host) {
		this.host = host;
	}
	 public String toString() {
		    String TAB = "    ";

		    String retValue = "";

		    retValue = "HostInfo ( " + super.toString() + TAB
		    + "host = " + this.host + TAB
		    + " )";

		    return retValue;
		  }
}

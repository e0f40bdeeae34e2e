/*
 * Holds the default site cache settings that CacheHelper unmarshals from XML: two site cache names
 * and a HostInfo whose host entries map hostnames to site names. CacheHelper reads only the
 * HostInfo, through getHostInfo, to find the site of the local machine.
 */
package mic.fwk.soa.sf.caching.bo;

public class DefaultSiteCacheConfig {
	private String siteACacheName;
	private String siteBCacheName;
	private HostInfo hostInfo;
	public HostInfo getHostInfo() {
		return hostInfo;
	}
	public void setHostInfo(HostInfo hostInfo) {
		this.hostInfo = hostInfo;
	}
	public String getSiteACacheName() {
		return siteACacheName;
	}
	public void setSiteACacheName(String siteACacheName) {
		this.siteACacheName = siteACacheName;
	}
	public String getSiteBCacheName() {
		return siteBCacheName;
	}
	public void setSiteBCacheName(String siteBCacheName) {
		this.siteBCacheName = siteBCacheName;
	}
	
	 /**
	   * This method returns String object representing this <code>DefaultSiteCacheConfig</code>'s value.
	   * 
	   * @return a string representation of the object.
	   */
  public String toString() {
    String TAB = "    ";

    String retValue = "";

    // hostInfo is rendered through HostInfo.toString, so its host array appears as the array's
    // default identity text rather than its entries.
    retValue = "DefaultSiteCacheConfig ( " + super.toString() + TAB
    + "siteACacheName = " + this.siteACacheName + TAB
    + "siteBCacheName = " + this.siteBCacheName + TAB
    + "hostInfo = " + this.hostInfo + TAB
    + " )";

    return retValue;
  }
}

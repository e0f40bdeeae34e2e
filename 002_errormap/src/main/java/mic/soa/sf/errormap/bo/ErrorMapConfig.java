/*
 * Wraps the single service section read as the root of an errormap-config.xml. Its toString nests
 * that section's own text.
 */
package mic.soa.sf.errormap.bo;

/**
 * Root of a service's errormap-config.xml.
 */
public class ErrorMapConfig {

    private Service service;

    public Service getService() {
        return service;
    }

    public void setService(Service service) {
        this.service = service;
    }

    @Override
    public String toString() {
        final String TAB = "    ";

        String retValue = "";

        retValue = "ErrorMapConfig ( " + super.toString() + TAB + "service = " + this.service + TAB + " )";

        return retValue;
    }
}

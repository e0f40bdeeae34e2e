/*
 * Holds the four framework switches read from default-alsbframework-config.xml in common-config.
 * ALSBFrameworkConfigLoading fills it, and returns null instead of an instance when the file is
 * missing or cannot be read.
 */
package mic.soa.sf.bo;

/**
 * Framework switches read from default-alsbframework-config.xml in common-config.
 */
public class AlsbFrameworkConfig {

    /**
     * Primitive booleans, so each of these four switches is false whenever the XML leaves it out.
     */
    private boolean enableCaching;
    private boolean enableDebugLogging;
    private boolean enableFrameworkConfigLoading;
    private boolean disableLogging;

    public boolean isEnableCaching() {
        return enableCaching;
    }

    public void setEnableCaching(boolean enableCaching) {
        this.enableCaching = enableCaching;
    }

    public boolean isEnableDebugLogging() {
        return enableDebugLogging;
    }

    public void setEnableDebugLogging(boolean enableDebugLogging) {
        this.enableDebugLogging = enableDebugLogging;
    }

    public boolean isEnableFrameworkConfigLoading() {
        return enableFrameworkConfigLoading;
    }

    public void setEnableFrameworkConfigLoading(boolean enableFrameworkConfigLoading) {
        this.enableFrameworkConfigLoading = enableFrameworkConfigLoading;
    }

    public boolean isDisableLogging() {
        return disableLogging;
    }

    public void setDisableLogging(boolean disableLogging) {
        this.disableLogging = disableLogging;
    }

    @Override
    public String toString() {
        String TAB = "    ";
        String retValue = "";

        // Prints the identity from Object.toString, then each switch as name = value followed by
        // four spaces.
        retValue = "AlsbFrameworkConfig ( " + super.toString() + TAB +
                "enableCaching = " + this.enableCaching + TAB +
                "enableDebugLogging = " + this.enableDebugLogging + TAB +
                "enableFrameworkConfigLoading = " + this.enableFrameworkConfigLoading + TAB +
                "disableLogging = " + this.disableLogging + TAB + " )";

        return retValue;
    }
}

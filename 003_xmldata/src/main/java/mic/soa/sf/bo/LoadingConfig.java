package mic.soa.sf.bo;

/**
 * Refresh settings of one part: whether changed config files are reloaded, and how many minutes
 * pass between two checks.
 */
public class LoadingConfig {

    /**
     * False until set, so refreshing stays off unless it is turned on.
     */
    private boolean refreshConfig;
    /**
     * Whole minutes between checks; it reads 0 until set, and nothing here rejects zero or
     * negative values.
     */
    private int timePeriodInMins;

    public boolean isRefreshConfig() {
        return refreshConfig;
    }

    public void setRefreshConfig(boolean refreshConfig) {
        this.refreshConfig = refreshConfig;
    }

    public int getTimePeriodInMins() {
        return timePeriodInMins;
    }

    public void setTimePeriodInMins(int timePeriodInMins) {
        this.timePeriodInMins = timePeriodInMins;
    }

    @Override
    public String toString() {
        String TAB = "    ";
        String retValue = "";

        retValue = "LoadingConfig ( " + super.toString() + TAB +
                "refreshConfig = " + this.refreshConfig + TAB +
                "timePeriodInMins = " + this.timePeriodInMins + TAB + " )";

        return retValue;
    }
}

/*
 * Holds the list of ErrorMap entries that a Service keeps next to its per-operation lists, with
 * only get, set and a debug string.
 */
package mic.soa.sf.errormap.bo;

import java.util.List;

public class CommonMap {

    private List<ErrorMap> errorMapList;

    public List<ErrorMap> getErrorMapList() {
        return errorMapList;
    }

    public void setErrorMapList(List<ErrorMap> errorMapList) {
        this.errorMapList = errorMapList;
    }

    @Override
    public String toString() {
        final String TAB = "    ";

        String retValue = "";

        // super.toString() adds Object's class-name-and-hash text, and a null list prints as the
        // text null.
        retValue = "CommonMap ( " + super.toString() + TAB + "errorMapList = " + this.errorMapList + TAB + " )";

        return retValue;
    }
}

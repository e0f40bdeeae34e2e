/*
 * Ties an operation name to the ErrorMap entries that apply to it; Service holds a list of these
 * next to its shared CommonMap.
 */
package mic.soa.sf.errormap.bo;

import java.util.List;

public class Operation {

    private List<ErrorMap> errorMapList;
    /**
     * Plain field with no checks, so null names or duplicate names within a Service's list are not
     * rejected here.
     */
    private String operationName;

    public String getOperationName() {
        return operationName;
    }

    public void setOperationName(String operationName) {
        this.operationName = operationName;
    }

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

        retValue =
            "Operation ( " + super.toString() + TAB + "errorMapList = " + this.errorMapList + TAB + "operationName = " +
            this.operationName + TAB + " )";

        return retValue;
    }

}

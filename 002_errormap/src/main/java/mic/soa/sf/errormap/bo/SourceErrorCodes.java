/*
 * Wraps one array of source error codes; ErrorMap lists these against one destination message.
 */
package mic.soa.sf.errormap.bo;

public class SourceErrorCodes {

    private String[] codeList;
    
    public String[] getCodeList() {
        return codeList;
    }

    /**
     * The array is stored as given, so later changes by the caller show through.
     */
    public void setCodeList(String[] codeList) {
        this.codeList = codeList;
    }

    @Override
    public String toString() {
        final String TAB = "    ";

        String retValue = "";

        retValue = "SourceErrorCodes ( " + super.toString() + TAB + "codeList = " + this.codeList + TAB + " )";

        return retValue;
    }
}

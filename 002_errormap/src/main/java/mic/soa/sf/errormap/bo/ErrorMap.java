/*
 * Pairs a list of SourceErrorCodes groups with one DestErrorMessage, so that several codes share a
 * single message; Operation and CommonMap each hold lists of these entries.
 */
package mic.soa.sf.errormap.bo;

import java.util.List;

public class ErrorMap {

    /**
     * Each element carries its own array of codes, so one entry can cover several codes at once.
     */
    private List<SourceErrorCodes> sourceErrCodeList;
    private DestErrorMessage destErrorMessage;

    public DestErrorMessage getDestErrorMessage() {
        return destErrorMessage;
    }

    public void setDestErrorMessage(DestErrorMessage destErrorMessage) {
        this.destErrorMessage = destErrorMessage;
    }

    public List<SourceErrorCodes> getSourceErrCodeList() {
        return sourceErrCodeList;
    }

    public void setSourceErrCodeList(List<SourceErrorCodes> sourceErrCodeList) {
        this.sourceErrCodeList = sourceErrCodeList;
    }

    @Override
    public String toString() {
        final String TAB = "    ";

        String retValue = "";

        retValue = "ErrorMap ( " + super.toString() + TAB + "sourceErrCodeList = " + this.sourceErrCodeList + TAB +
            "destErrorMessage = " + this.destErrorMessage + TAB + " )";

        return retValue;
    }
}

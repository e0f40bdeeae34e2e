/*
 * Holds one source error code and its destination message as two plain strings, a flat single-pair
 * form, unlike ErrorMap, which groups code arrays against a DestErrorMessage object.
 */
package mic.soa.sf.errormap.bo;

public class ServiceErrorMap {

    private String sourceErrorCode;
    private String destErrorMessage;

    public String getDestErrorMessage() {
        return destErrorMessage;
    }

    public void setDestErrorMessage(String destErrorMessage) {
        this.destErrorMessage = destErrorMessage;
    }

    public String getSourceErrorCode() {
        return sourceErrorCode;
    }

    public void setSourceErrorCode(String sourceErrorCode) {
        this.sourceErrorCode = sourceErrorCode;
    }

    @Override
    public String toString() {
        final String TAB = "    ";

        String retValue = "";

        // Null fields print as the text null, since string concatenation converts them rather than
        // throwing.
        retValue =
            "ServiceErrorMap ( " + super.toString() + TAB + "sourceErrorCode = " + this.sourceErrorCode + TAB +
            "destErrorMessage = " + this.destErrorMessage + TAB + " )";

        return retValue;
    }
}

/*
 * Holds a single DestErrorMessage with no source codes attached, which Service keeps apart from
 * its ErrorMap lists; it is a plain bean with a debug string.
 */
package mic.soa.sf.errormap.bo;

public class UnknownError {
    
    private DestErrorMessage destErrorMessage;

    public DestErrorMessage getDestErrorMessage() {
        return destErrorMessage;
    }

    public void setDestErrorMessage(DestErrorMessage destErrorMessage) {
        this.destErrorMessage = destErrorMessage;
    }

    @Override
    public String toString() {
        final String TAB = "    ";

        String retValue = "";

        retValue = "UnknownError ( " + super.toString() + TAB + "destErrorMessage = " + this.destErrorMessage + TAB + " )";

        return retValue;
    }

}

/*
 * Holds the code and description that a mapped error is turned into. It is a plain bean with no
 * validation, and either field may be null.
 */
package mic.soa.sf.errormap.bo;

/**
 * The code and description that a mapped error is turned into.
 */
public class DestErrorMessage {

    private String code;
    private String description;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        final String TAB = "    ";

        String retValue = "";

        // Prints the identity from Object.toString, then each field followed by four spaces.
        retValue =
            "DestErrorMessage ( " + super.toString() + TAB + "code = " + this.code + TAB + "description = " +
            this.description + TAB + " )";

        return retValue;
    }
}

package mic.soa.sf.xmldata.parsing.bo;

import java.util.List;

/**
 * EncryptionDetails Configuration class
 */
public class EncryptionDetails {

    // <encryptedDataPath> element is used for decryption. It holds the list of xpath's to be decrypted.
    private List<String> encryptedDataPath;

    /**
     * @return - decrypt path
     */
    public List<String> getEncryptedDataPath() {
        // Returns the list as set, so a caller's changes to it show through; null until a setter
        // or unmarshal fills it.
        return encryptedDataPath;
    }

    /**
     * Holds the @encryptedDataPath value
     * @param encryptedDataPath
     */
    public void setEncryptedDataPath(List<String> encryptedDataPath) {
        this.encryptedDataPath = encryptedDataPath;
    }

    @Override
    public String toString() {
        String TAB = "    ";
        String retValue = "";

        // Includes super.toString(), so the output carries the default class-name-and-hash text as
        // well as the path list.
        retValue = "EncryptionDetails ( " + super.toString() + TAB +
                "encryptedDataPath = " + this.encryptedDataPath + TAB + " )";

        return retValue;
    }
}

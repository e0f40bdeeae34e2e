/*
 * Decrypts a decimal-string ciphertext with plain RSA, raising it to the stored private exponent
 * modulo the stored modulus, then turns the resulting integer back into text. decrypt does the
 * arithmetic and hands the decimal result to decodeString.
 */
package mic.soa.sf.xmldata.security;

import java.math.BigInteger;

public class Decrypt {
    private static BigInteger publickey_n = new BigInteger(
        "82976884299093528921389013460276361125026055808343811259641442344406296246393");
    private static BigInteger privatekey_d = new BigInteger(
        "6410302046268680850954309400024096561836672212203649337176635047225983734445");
    private static final int MAX_LENGTH = 16;
        
    public Decrypt() {
    }
    
    public static String decrypt(String encStr) {
        
        // A null input throws NullPointerException and non-decimal text throws
        // NumberFormatException.
        BigInteger ascii_val = new BigInteger(encStr);
        String result = ascii_val.modPow(privatekey_d, publickey_n).toString();
    
        return decodeString(result);
    }        
    
    // Reads the number as little-endian bytes and drops the trailing zero bytes.
    private static String decodeString(String numerictext)
    {
        BigInteger number = new BigInteger(numerictext);
        BigInteger modvalue = new BigInteger("256");
        byte bytes[] = new byte[MAX_LENGTH];
        int strlen = MAX_LENGTH;
        // Only the low 16 bytes are kept, so any higher-order part of the number is dropped.
        for(int i = 0; i < MAX_LENGTH; i++)
        {
            // For example, 16706 (0x4142) yields 0x42 then 0x41, giving "BA".
            bytes[i] = (byte)number.mod(modvalue).intValue();
            number = number.divide(modvalue);
        }

        // Only trailing zeros are removed; a zero result gives an empty string.
        for(; strlen > 0 && bytes[strlen - 1] == 0; strlen--);
        byte trimmed[] = new byte[strlen];
        for(int i = 0; i < strlen; i++)
            trimmed[i] = bytes[i];

        // Bytes are decoded with the platform default charset.
        return new String(trimmed);
    }
}

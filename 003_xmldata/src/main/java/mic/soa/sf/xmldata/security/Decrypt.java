package mic.soa.sf.xmldata.security;

import java.math.BigInteger;

public class Decrypt {
    private static BigInteger publickey_n = new BigInteger(
        "82976884299093528921389013460276361125026055808343811259641442344406296246393");
    private static BigInteger publickey_d = new BigInteger(
        "6410302046268680850954309400024096561836672212203649337176635047225983734445");
    private static final int MAX_LENGTH = 16;
        
    public Decrypt() {
    }
    
    public static String decrypt(String encStr) {
        
        BigInteger ascii_val = new BigInteger(encStr);
        String result = ascii_val.modPow(publickey_d, publickey_n).toString();
    
        return decodeString(result);
    }        
    
    // Reads the number as little-endian bytes and drops the trailing zero bytes.
    private static String decodeString(String numerictext)
    {
        BigInteger biginteger = new BigInteger(numerictext);
        BigInteger modvalue = new BigInteger("256");
        byte array[] = new byte[MAX_LENGTH];
        int strlen = MAX_LENGTH;
        for(int i = 0; i < MAX_LENGTH; i++)
        {
            array[i] = (byte)biginteger.mod(modvalue).intValue();
            biginteger = biginteger.divide(modvalue);
        }

        for(; strlen > 0 && array[strlen - 1] == 0; strlen--);
        byte newarray[] = new byte[strlen];
        for(int i = 0; i < strlen; i++)
            newarray[i] = array[i];

        return new String(newarray);
    }
}

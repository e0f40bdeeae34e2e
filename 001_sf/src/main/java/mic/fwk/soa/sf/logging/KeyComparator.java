package mic.fwk.soa.sf.logging;

import java.util.Comparator;

/**
 * Orders the attribute names of an MIS event alphabetically.
 */
public class KeyComparator implements Comparator<String> {

	public int compare(String key1, String key2) {
		// Case-sensitive order by char value; a null key throws NullPointerException.
		return key1.compareTo(key2);
	}
}

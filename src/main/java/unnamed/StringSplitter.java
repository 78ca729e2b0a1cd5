package unnamed;

import java.util.Vector;

/**
 * Splits without regex or String.split. Two adjacent delimiters, or a leading one, yield a null
 * entry; a trailing delimiter adds nothing. Example: split(',', "a,,b,") gives {"a", null, "b"},
 * and "" gives an empty array.
 */
public final class StringSplitter {
	/**
	 * Splits a string based on the given character. 
	 * 
	 * @param aDelim 
	 *          The character that forms the seperator. 
	 * @param aText
	 *          The String to split on a character delimiter. 
	 * @return 
	 *          The String array that was formed by splitting the String
	 *          in the supplied argument. Empty tokens are stored as null.
	 */

	public static String[] split (final char aDelim, final String aText) {
		Vector tuples = new Vector(0, 1); 
		String token = null; 
		int from = 0; 
		int idx = 0; 
		
		while (idx < aText.length ()) {
			if (aText.charAt (idx) == aDelim) {
				if (idx > from) {
					token = aText.substring (from, idx); 
					tuples.addElement (token); 
					token = null; 
				} else {
					tuples.addElement (token); 
					token = null; 
				}
				
				from = ++idx; 
			} else idx++; 
		}
		
		if (idx > from) {
			token = aText.substring (from, idx); 
			tuples.addElement (token); 
		}
		
		String[] result = new String[tuples.size ()]; 
		tuples.copyInto (result); 
		return result; 
	}
}

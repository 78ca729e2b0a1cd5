/*
 * Reads a UTF-8 resource of nested angle-bracket tags that describe the languages. It collects
 * each LOCALE block's ID and NAME into parallel vectors, then makes the language whose ID matches
 * the DEFAULT tag both the default and the current one. Tag extraction shares one static search
 * position. extractAllTags walks successive matches by continuing from it, while findTag resets it
 * to the start, so the two must not be interleaved.
 */
package unnamed;

import java.util.Vector;

/**
 * 
 * Loads locales for supported languages. 
 */
public final class LocaleManager {
	/** search position used by tag extraction */
	private static int searchPos = 0;

	/** lang ids */
	private static Vector localeIds = new Vector();

	/** lang names */
	private static Vector localeNames = new Vector();

	/** default language */
	private static int defaultIndex = 0;

	/** current language */
	private static int currentLanguage = 0;

	/**
	 * Loads data from configuration file
	 */
	public static void load () {
		String text = readResource ("/locales.txt");

		if (text == null) {
			return;
		}

		// Extract the tags
		Vector localeTags = extractAllTags ("LOCALE", text);
		String locale = null;

		// localeIds and localeNames stay index-aligned, so an index passed to setLanguage refers
		// to both.
		for (int i = 0; i < localeTags.size (); i++) {
			locale = (String) localeTags.elementAt (i);
			localeIds.addElement (findTag ("ID", locale));
			localeNames.addElement (findTag ("NAME", locale));
		}

		locale = findTag ("DEFAULT", text);

		// If no ID matches, defaultIndex keeps its earlier value, which is 0 at start.
		for (int i = 0; i < localeIds.size (); i++) {
			if (locale.equals (localeIds.elementAt (i))) {
				defaultIndex = i;
				break;
			}
		}

		currentLanguage = defaultIndex;

	}

	public static void setLanguage(final int i) {
		// Choosing the language that is already current returns without logging.
		if (currentLanguage == i) {
			return;
		} 
		
		currentLanguage = i; 

		System.err.println("Current language = "
				+ localeNames.elementAt(i));
	}

	private static String readResource(final String aPath) {
		String resource = null;
		byte[] rawBytes = ResourceLoader.loadBytes(aPath);

		// Missing bytes, empty bytes and a failed UTF-8 decode all give null, which load treats as
		// having no configuration.
		if (rawBytes != null && rawBytes.length > 0) {
			try {
				resource = new String(rawBytes, 0, rawBytes.length,
						 "UTF-8");
			} catch (Exception e) {
				resource = null;
			}
		}

		return resource;
	}

	private static String findTag(final String aTagName, final String source) {
		return extractTag(aTagName, source, true);
	}

	private static String extractTag(final String aTagName, String source, final boolean reset) {
		String result = null;
		int secondTag = 0;

		String openTag = "<" + aTagName + ">";
		String closingTag = "</" + aTagName + ">";

		if (reset) {
			searchPos = 0;
		}

		int firstTag = 0;
		int depth;
		depth = 0;

		if ((firstTag = source.indexOf(openTag, searchPos)) == -1) {
			return null;
		}

		// Found the open tag
		depth++;
		int pos = firstTag + openTag.length();

		// Counts depth so that nested tags of the same name stay inside the result. For
		// <A>x<A>y</A></A> the loop steps past the inner pair and returns x<A>y</A>. If no closing
		// tag is left, it logs and returns null.
		do {
			secondTag = source.indexOf(closingTag, pos);
			// Check if there is a nested tag
			int nestedTag = source.indexOf(openTag, pos);

			if (nestedTag != -1 && nestedTag < secondTag) {
				// Found nested
				depth++;
				pos = nestedTag + openTag.length();
			} else if (secondTag != -1) {
				depth--;
				pos = secondTag + closingTag.length();
			} else {
				System.err.println("Error parse:" + aTagName + ":" + source);
				return result;
			}

		} while (depth != 0);

		result = source.substring(firstTag + openTag.length(), secondTag);
		// The next call without a reset starts searching after this closing tag.
		searchPos = secondTag + closingTag.length();

		return result;
	}

	private static Vector extractAllTags(final String aTag, final String source) {
		Vector tags = new Vector(0, 2);

		String tag = extractTag(aTag, source, true);
		while (tag != null) {
			tags.addElement(tag);
			tag = extractTag(aTag, source, false);
		}

		return tags;
	}
}

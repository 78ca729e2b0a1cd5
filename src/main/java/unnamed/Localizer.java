/*
 * Chooses the display language and looks up UI text in a per-locale resource. loadLocale() settles
 * the locale once, from a stored record or the device property, and matches it against LOCALES,
 * which also tells LocaleManager the language. getText() reads and caches the whole strings file
 * and returns the text between <key> and </key>, or the key itself when the tag is absent.
 * setLocale() switches language, drops the cache and rebuilds the country list from the new text.
 * saveLocale() stores the index for later starts.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.rms.RecordStore;

public final class Localizer {
	public static void resetLocale() {
		setLocale(defaultLocaleIndex);		
	}
	private static int searchFrom = 0;
	public static String locale;
	private static String strings = null;
	private static String[] countries = null;
	public static String[] LOCALES = new String[] { "en", "ar" };
	/**
	 * Once loadLocale() knows the locale in use, both indexes name it; defaultLocaleIndex keeps it
	 * so resetLocale() can return to it after the player picks another language.
	 */
	public static int localeIndex = OptionItem.lastLanguageIndex;
	public static int defaultLocaleIndex = localeIndex;
	private static String loadText(String resourceName) {
		loadLocale();
		String s = null;		
		byte[] bytes;
		if ((bytes = ResourceLoader.loadBytes(resourceName)) != null && bytes.length > 0) {
			try {
				s = new String(bytes, 0, bytes.length, "UTF-8");
			} catch (Exception e) {
				s = null;
			}
		}		
		return s;
	}	
	private static void resetStrings() {
		strings = null;
	}
	public static String getText(String key) {
		if (strings == null) {
			strings = loadText(resourcePath("strings"));			
		}		
		String result = null;
		if (strings != null) {
			result = extractSection(key, strings, true);			
		}
		
		// A missing file or tag yields the key unchanged, so screens show the raw name instead of
		// failing.
		return (result != null ? result : key);
	}
	// Returns the text between <key> and </key>, searching on from the last match unless reset is set.
	private static String extractSection(String beginTag, String text, boolean reset) {
		String result = null;
		String endTag = new StringBuffer().append('<').append('/').append(beginTag).append('>').toString();
		beginTag = new StringBuffer().append('<').append(beginTag).append('>').toString();
		int p0;
		int p1;
		if (reset) {
			searchFrom = 0;			
		}
		p0 = text.indexOf(beginTag, searchFrom);
		p1 = text.indexOf(endTag, searchFrom);
		if (!(text == null || p0 == -1 || p1 == -1)) {
			// For "<A>hi</A>" and key A, p0 is 0 and p1 is 5, so the result is "hi" and searchFrom
			// moves to 9.
			result = text.substring(p0 + beginTag.length(), p1);
			searchFrom = p1 + endTag.length();
		}		
		return result;
	}	
	public static boolean isEnglish() {
		return locale.equals("en");
	}
	public static void setLocale(int index) {
		localeIndex = index;
		locale = LOCALES[localeIndex];		
		// If the entry matches nothing, text falls back to English while localeIndex keeps the
		// given index.
		locale = matchLocale() ? locale : "en";		
		// The cache is dropped before loadCountries() so that the list comes from the new strings
		// file.
		resetStrings();
		loadCountries();
	}
	private static String resourcePath(String resourceName) {
		// With locale "ar", "strings" becomes "/strings.ar".
		return new StringBuffer().append('/').append(resourceName).append('.').append(locale).toString();
	}
	public static String getCountryCode(int i) {
		return countries[2 * i];
	}
	public static int getCountryCount() {
		// This is half the entry count, rounded down to an even number, so seven entries give 3
		// and then 2.
		return (countries.length >> 1) - ((countries.length >> 1) % 2);
	}	
	public static Vector wrapText(String s, int width, Font font) {
		Vector v = new Vector();
		int i = 0;
		char c;
		String line = "";
		String word = "";		
		boolean first = true;
		String prefix = "";
		// Words end at ' ' or '|', and a word that would overflow width closes the current line
		// and starts the next one. '|' also closes the paragraph. Text after the last separator is
		// not added.
		while (i < s.length()) {
			switch (c = s.charAt(i++)) {
			case ' ':
			case '|':				
				if (font.stringWidth(line) + font.stringWidth(word) > width) {
					if (first) {
						v.addElement(line);
						first = false;
						// A first line starting with '~' passes its first three characters to
						// every later line of the same paragraph.
						if (line.startsWith("~")) {
							prefix = line.substring(0, 3);
						}
					} else {						
						v.addElement(new StringBuffer().append(prefix).append(line).toString());
					}
					line = new StringBuffer().append(word).append(' ').toString();					
					word = "";
				} else {
					line = new StringBuffer().append(line).append(word).append(' ').toString();
					word = "";
				}
				if (c == '|') {
					v.addElement(new StringBuffer().append(prefix).append(line).toString());
					first = true;
					prefix = "";
					line = "";
					word = "";
				}
				break;
			default:
				word = new StringBuffer().append(word).append(c).toString();
			}
		}
		return v;
	}
	public static void loadCountries() {
		String array = getText("COUNTRIES");
		Vector v = new Vector();
		int i = 0;
		char c;
		String entry = "";		
		String word = "";		
		while (i < array.length()) {
			switch (c = array.charAt(i++)) {
			case ' ':
			case '|':				
				// Words are joined back with a trailing space, so each entry ends in ' '. Only '|'
				// ends an entry.
				entry = new StringBuffer().append(entry).append(word).append(' ').toString();
				word = "";
				if (c == '|') {
					v.addElement(entry);
					entry = "";
					word = "";
				}
				break;
			default:
				word = new StringBuffer().append(word).append(c).toString();
			}
		}
		// An empty list leaves the previous countries array in place.
		if (v.size() > 0) {
			countries = new String[v.size()];
			for (i = 0; i < countries.length; i++) {
				countries[i] = (String) v.elementAt(i);
			}
		}
	}
	
	public static void saveLocale() {
		RecordStore rs = null;
		try {
			// The store is recreated so that its single record is record 1, the one loadLocale()
			// reads.
			try { RecordStore.deleteRecordStore("penaltylang"); } catch (Exception e) { }
			rs = RecordStore.openRecordStore("penaltylang", true);			
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			DataOutputStream output = new DataOutputStream(buffer);
			output.writeInt(localeIndex);
			byte[] bytes = buffer.toByteArray();
			rs.addRecord(bytes, 0, bytes.length);
			output.close();
			buffer.close();
			rs.closeRecordStore();
		} catch (Exception e) {			
			try { rs.closeRecordStore(); } catch (Exception e2) { }
		}
	}	
	/**
	 * Runs once; a non-null locale returns at once. Without a stored record, the first two letters
	 * of microedition.locale are used, e.g. "ar-JO" gives "ar"; an unset or unknown one gives
	 * LOCALES[0].
	 */
	private static void loadLocale() {
		if (locale != null) {
			return;
		}
		RecordStore rs = null;
		try {
			rs = RecordStore.openRecordStore("penaltylang", false);
			ByteArrayInputStream buffer = null;
			DataInputStream input = null;
			byte[] bytes = rs.getRecord(1);
			buffer = new ByteArrayInputStream(bytes);
			localeIndex = (input = new DataInputStream(buffer)).readInt();
			locale = LOCALES[localeIndex];				
			input.close();
			buffer.close();
			rs.closeRecordStore();
		} catch (Exception e) {
			try { rs.closeRecordStore(); } catch (Exception e2) { }
			locale = System.getProperty("microedition.locale");
			locale = locale == null ? "" : locale.substring(0, 2);
		}
		System.err.println("loaded Locale: " + locale);			
		// LocaleManager is loaded before matchLocale(), which calls its setLanguage().
		LocaleManager.load();
		locale = matchLocale() ? locale : LOCALES[localeIndex = 0];
		defaultLocaleIndex = localeIndex;
	}
	private static boolean matchLocale() {
		for (int i = 0; i < LOCALES.length; i++) {
			if (locale.equals(LOCALES[i])) {
				localeIndex = i;
				LocaleManager.setLanguage(i);
				return true;
			}
		}
		return false;
	}
	public static boolean isArabic() {
		return locale.equals("ar");
	}	
}

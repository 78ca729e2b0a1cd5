/*
 * Finds resources either inside pak archives or directly on the classpath; loadPakIndex reads each
 * archive's index into resourceIndex. Lookups match only the last path component of the url
 * against entry names and take the first match in load order, so a pak must be indexed before
 * lookups can find its entries. readPakEntry and loadBytes copy an entry into a byte array,
 * openStream returns the pak stream positioned at the entry, and each path falls back to the url
 * as a plain resource.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class ResourceLoader {
  /**
   * The entries of every pak index loaded, one PlayerRecord each.
   */
  private static Vector resourceIndex = new Vector(0, 1);

	/**
	 * Returns null when the resource is missing or unreadable, because the exception is caught.
	 */
	private static byte[] readResourceBytes(String resource) {
		byte[] resourceBytes = null;
		try {
			// Uses the class of Object, so the path resolves as an absolute resource path in the
			// application jar.
			InputStream is = (new Object()).getClass().getResourceAsStream(resource);
			 
			// Reads to the end of the stream, whatever available() reports.
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			  
			int data = 0;
			while ((data = is.read()) != -1) {
				buffer.write(data);
			} 
			resourceBytes = buffer.toByteArray();
			is.close();
		} catch (Exception ex) {
			resourceBytes = null;
		} 
		return resourceBytes;
	}

	public static byte[] loadBytes(String url) {
		byte[] result = null;

		// The pak copy takes precedence over a classpath file with the same name.
		if ((result = readPakEntry(url)) == null) {
			result = readResourceBytes(url);
		}
		if (result == null) {
			System.err.println("Can't load " + url);
		}
		return result;
	}

	public static Image loadImage(String url) {
		Image result = null;

		try {
			InputStream is = openStream(url);
			result = Image.createImage(is);
			is.close();
		} catch (Exception ex) {
		}
		return result;
	}

	public static InputStream openStream(String url) {
		InputStream is = null;
		String sTmp = url;

		PlayerRecord rec = null;

		// For example "/keeper/3.pal" is looked up as "3.pal", whatever directories precede it.
		String[] path = StringSplitter.split('/', sTmp);
		if ((path != null) && (path.length > 0)) {
			sTmp = path[(path.length - 1)];
		}
		for (int i = 0; i < resourceIndex.size(); i++) {
			 PlayerRecord tmp = (PlayerRecord)resourceIndex.elementAt(i);
			if (tmp.fileName.compareTo(sTmp) == 0) {
				rec = tmp;
				break;
			}
		}
		if (rec != null) {
			try {
				Object o = new Object();
				is = o.getClass().getResourceAsStream(rec.pakName);
				// The returned stream is not limited to the entry's size; a reader can run past
				// into the next entry.
				is.skip(rec.offset);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		// Taken when no entry matches or the pak could not be opened.
		if (is == null) {
			try {
				Object o = new Object();
				is = o.getClass().getResourceAsStream(url);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return is;
	}

	public static InputStream openBytesStream(String url) {
		byte[] data = null;
		InputStream is = null;
		if ((data = readPakEntry(url)) != null) {
			return new ByteArrayInputStream(data);
		}
		is = openStream(url);

		return is;
	}

	/**
	 * The catch-all around the body means neither declared exception leaves this method.
	 */
	public static void loadPakIndex(String packname) throws IOException, NullPointerException {
		int i = 0;
		InputStream is = null;
		try {
			Object o = new Object();
			is = o.getClass().getResourceAsStream(packname);
			// The header holds three little-endian ints: signature, index table offset and table
			// size.
			byte[] header = new byte[12];
			int data = 0;
			int bytesRead = 0;
			while (((data = is.read()) != -1) && (bytesRead < header.length)) {
				header[(bytesRead++)] = ((byte)data);
			}
			int ident = readIntLE(header, 0);
			int tableOffset = readIntLE(header, 4);
			int tableSize = readIntLE(header, 8);

			// "PACK" signature
			if (ident != 1262698832) {
				throw new NullPointerException("no ident");
			}

			// Each index entry is 64 bytes.
			int count = tableSize / 64;

			byte[] tmp = new byte[tableSize];
			is.close();
			is = o.getClass().getResourceAsStream(packname);
			is.skip(tableOffset);

			bytesRead = 0;
			while (((data = is.read()) != -1) && (bytesRead < tmp.length)) {
				tmp[(bytesRead++)] = ((byte)data);
			}
			is.close();

			for (i = 0; i < count; i++) {
				int si = 0;

				// The entry name runs until a zero byte, and entries with an empty name are
				// skipped.
				while (tmp[(i * 64 + si)] != 0) {
					si++;
				}
				if (si > 0) {
					String sFile = new String(tmp, i * 64, si);
					// Offset and size sit in the last 8 bytes of the entry.
					int offset = readIntLE(tmp, i * 64 + 56);
					int size = readIntLE(tmp, i * 64 + 60);
					// This throw abandons the rest of the table, but entries already added stay in
					// the index.
					if ((size <= 0) || (offset <= 0)) {
						throw new NullPointerException("bad pak info");
					}
					PlayerRecord entry = new PlayerRecord();
					entry.pakName = packname;
					entry.fileName = sFile;
					entry.offset = offset;
					entry.size = size;
					resourceIndex.addElement(entry);
				}
			}
		} catch (Exception ex) {
		}
	}

	private static int readIntLE(byte[] data, int startOffset) {
		int value = 0;

		// Bytes 0x01, 0x02, 0x00, 0x00 give 0x0201, which is 513.
		value = (data[(startOffset + 3)] & 0xFF) << 24 | (data[(startOffset + 2)] & 0xFF) << 16 | (data[(startOffset + 1)] & 0xFF) << 8 | (data[(startOffset + 0)] & 0xFF) << 0;

		return value;
	}

	private static byte[] readPakEntry(String url) {
		byte[] data = null;
		InputStream dataStream = null;

		PlayerRecord rec = null;

		String sTmp = url;
		String[] path = StringSplitter.split('/', sTmp);
		if ((path != null) && (path.length > 0)) {
			sTmp = path[(path.length - 1)];
		}
		for (int i = 0; i < resourceIndex.size(); i++) {
			PlayerRecord tmpRec = (PlayerRecord)resourceIndex.elementAt(i);
			if (tmpRec.fileName.compareTo(sTmp) == 0) {
				rec = tmpRec;
				break;
			}
		}
		if (rec == null) {
			return null;
		}
		try {
			Object o = new Object();
			dataStream = o.getClass().getResourceAsStream(rec.pakName);

			// Fills exactly size bytes, or fewer if the pak ends first.
			data = new byte[rec.size];

			dataStream.skip(rec.offset);

			int i = 0;
			int read = 0;
			while (((read = dataStream.read()) != -1) && (i < data.length)) {
				data[(i++)] = ((byte)read);
			}
			dataStream.close();
		} catch (Exception ex) {
			data = null;
		}
		return data;
	}
}

/*
 * Reads a byte range of a resource as PNG data and checks the signature and the IHDR header. It
 * accepts only non-interlaced indexed-colour images that use compression and filter method 0.
 * loadPalette reads RGB triples from another resource, and writePalette patches them into the PLTE
 * chunk in place and recomputes that chunk's CRC; toImage then decodes the patched bytes. rewind,
 * nextChunk and chunkTypeIs share chunkOffset and chunkLength, so every chunk scan starts with
 * rewind.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

public final class PngImage {

	private static final byte[] pngSignature = { (byte) 137, 80, 78, 71, 13,
			10, 26, 10 };
	private byte[] data = null;

	/**
	 * Skips offset bytes and then reads exactly size bytes; readFully throws EOFException if the
	 * stream ends sooner.
	 */
	public static PngImage load(String filename, int offset, int size)
			throws IOException {
		byte[] data = new byte[size];

		InputStream is;

		is = ResourceLoader.openStream(filename);
		DataInputStream dis = new DataInputStream(is);
		dis.skipBytes(offset);
		dis.readFully(data);
		is.close();

		return new PngImage(data);
	}

	private PngImage(byte[] sourceData) {
		if (sourceData == null)
			throw new NullPointerException("image data is not iniialized");

		data = sourceData;

		if (data.length < pngSignature.length)
			throw new IllegalStateException("wrong image data length");

		for (int i = 0; i < pngSignature.length; i++)
			if (data[i] != pngSignature[i])
				throw new IllegalStateException("input data is not a PNG");

		byte[] IHDR = "IHDR".getBytes();

		rewind();

		// IHDR data begins 8 bytes into the chunk, after the length and type fields. Width and
		// height are big-endian 4-byte values, byte 8 (the bit depth) is skipped, and bytes 9-12
		// hold the colour type and the compression, filter and interlace methods.
		while (nextChunk()) {
			if (chunkTypeIs(IHDR)) {
				int n = chunkOffset + 8;

				width = (((data[n + 0]) & 0xFF) << 24)
						| (((data[n + 1]) & 0xFF) << 16)
						| (((data[n + 2]) & 0xFF) << 8)
						| (((data[n + 3]) & 0xFF) << 0);
				height = (((data[n + 4]) & 0xFF) << 24)
						| (((data[n + 5]) & 0xFF) << 16)
						| (((data[n + 6]) & 0xFF) << 8)
						| (((data[n + 7]) & 0xFF) << 0);

				colorType = data[n + 9] & 0xFF;
				compression = data[n + 10] & 0xFF;
				filter = data[n + 11] & 0xFF;
				interlace = data[n + 12] & 0xFF;
			}
		}

		// Width and height stay 0 when no IHDR chunk was found, so this check also rejects data
		// that lacks the header.
		if (width <= 0 || height <= 0)
			throw new IllegalStateException("illegal size of image");

		// In the PNG standard, colour type 3 means indexed colour with a PLTE chunk, which
		// writePalette depends on.
		if (colorType != 3)
			throw new IllegalStateException("image has no index palette");

		if (compression != 0)
			throw new IllegalStateException(
					"wrong method of data structure ( compression ) ");

		if (filter != 0)
			throw new IllegalStateException(
					"wrong method of data structure ( filtering ) ");

		if (interlace != 0)
			throw new IllegalStateException(
					"wrong method of data structure ( interlaced ) ");
	}

	/**
	 * chunkOffset points at the current chunk's length field; a value of 0 means no chunk has been
	 * read yet.
	 */
	private int chunkOffset = 0;
	private int chunkLength = 0;

	private void rewind() {
		chunkOffset = 0;
	}

	// Moves to the next chunk (length, type, data, CRC); false once the end is reached.
	private boolean nextChunk() {
		// A chunk with no data still takes 12 bytes. From 0 the walk jumps past the 8-byte
		// signature; after that it skips 12 plus the previous data length. For example, IHDR at 8
		// with length 13 puts the next chunk at 33.
		if (chunkOffset >= (data.length - 12))
			return false;

		if (chunkOffset < pngSignature.length)
			chunkOffset = pngSignature.length;
		else
			chunkOffset += 12 + chunkLength;

		chunkLength = ((data[chunkOffset + 0] & 0xFF) << 24)
				| ((data[chunkOffset + 1] & 0xFF) << 16)
				| ((data[chunkOffset + 2] & 0xFF) << 8)
				| ((data[chunkOffset + 3] & 0xFF) << 0);

		// Checked again after advancing, so a chunk header too close to the end of the buffer is
		// never reported.
		if (chunkOffset >= (data.length - 12))
			return false;

		return true;
	}

	/**
	 * The type field sits 4 bytes after the length field.
	 */
	private boolean chunkTypeIs(byte[] type) {
		for (int i = 0; i < type.length; i++)
			if (type[i] != data[chunkOffset + 4 + i])
				return false;
		return true;
	}

	public final Image toImage() {
		return Image.createImage(data, 0, data.length);
	}

	public final void loadPalette(String filename, int paletteSize)
			throws IOException {
		DataInputStream is = new DataInputStream(getClass()
				.getResourceAsStream(filename));

		// Each row becomes {index, r, g, b}. This is the layout writePalette expects, with the
		// index deciding where the triple goes.
		byte[][] colors = new byte[paletteSize][4];

		for (int i = 0; i < colors.length; i++) {
			colors[i][0] = (byte) i;
			for (byte j = 1; j <= 3; j++)
				colors[i][j] = is.readByte();
		}

		is.close();

		writePalette(colors);
	}

	/**
	 * Built on the first crc32 call and shared by all instances.
	 */
	private static long[] crcTable = null;

	// Standard CRC-32 over the given range of the source.
	@SuppressWarnings("cast")
	private static long crc32(byte[] source, int fieldOffset, int fieldLength) {
		if (crcTable == null) {
			crcTable = new long[256];
			for (int i = 0; i < crcTable.length; i++) {
				long element = i;
				for (int j = 0; j < 8; j++) {
					if ((element & 0x01) == 1)
						element = (0xEDB88320L ^ (element >> 1));
					else
						element = element >> 1;
				}
				crcTable[i] = element;
			}
		}

		long crc = 0xFFFFFFFFL;

		// The loop also stops at the end of source, so a range that runs past it is cut short.
		for (int n = fieldOffset; (n < source.length)
				&& (n < (fieldOffset + fieldLength)); n++) {
			// source[n] is sign-extended, but masking after the XOR keeps only the low byte, so
			// negative bytes index correctly.
			crc = crcTable[(int) ((crc ^ source[n]) & 0xFF)] ^ (crc >> 8);
		}

		return crc ^ 0xFFFFFFFFL;
	}

	private void writePalette(byte[][] colors) {
		byte[] PLTE = "PLTE".getBytes();

		rewind();

		while (nextChunk()) {
			if (chunkTypeIs(PLTE)) {
				// Each palette entry is 3 bytes, so a length of 48 gives 16 entries.
				if (chunkLength % 3 != 0)
					throw new IllegalStateException("illegal palette size");

				int paletteOffset = chunkOffset + 8;
				int paletteSize = chunkLength / 3;

				for (int i = 0; i < colors.length; i++) {
					if (colors[i].length != 4)
						continue;
					// Rows whose index lies beyond the file's palette are ignored. With 16
					// entries, index 20 is skipped.
					if ((colors[i][0] & 0xFF) >= paletteSize)
						continue;

					// Byte position = paletteOffset + index*3 + (j-1). For example, the green byte
					// of entry 2 lands at paletteOffset+7.
					for (int j = 1; j < colors[i].length; j++)
						data[paletteOffset + (colors[i][0] & 0xFF)
								* (colors[i].length - 1) + j - 1] = colors[i][j];
				}

				// The CRC covers the type and data fields (chunkLength+4 bytes from
				// chunkOffset+4). It is written big-endian right after the data, replacing the old
				// value, which no longer matches the edited palette.
				long crc = crc32(data, chunkOffset + 4, chunkLength + 4);

				data[chunkOffset + 8 + chunkLength + 0] = (byte) ((crc >> 24) & 0xFF);
				data[chunkOffset + 8 + chunkLength + 1] = (byte) ((crc >> 16) & 0xFF);
				data[chunkOffset + 8 + chunkLength + 2] = (byte) ((crc >> 8) & 0xFF);
				data[chunkOffset + 8 + chunkLength + 3] = (byte) ((crc >> 0) & 0xFF);

				return;
			}
		}

		throw new IllegalStateException("could not find palette");
	}

	/**
	 * Set by the IHDR scan in the constructor and checked there.
	 */
	private int width = 0, height = 0;
	private int colorType = 0, compression = 0, filter = 0, interlace = 0;
}

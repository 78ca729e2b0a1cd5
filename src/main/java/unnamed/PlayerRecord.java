/*
 * Holds a pak name, file name, byte offset and size, with no behaviour.
 */
package unnamed;

public final class PlayerRecord {

	public String pakName;
	public String fileName;

	public int offset;
	public int size;

}

package unnamed;

/**
 * Plain data holder. Fields keep their default values until assigned.
 */
public final class PlayerRecord {

	public String label;
	public String url;

	public int code;
	public int count;

}

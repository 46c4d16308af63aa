package vo;

/**
 * Public fields only, with no accessors or checks; both start as null.
 */
public class ProfessionSecond {
	public String name;
	public String id;
}

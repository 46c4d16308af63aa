/*
 * Four public String fields read and written directly, with no accessors.
 */
package vo;

public class FriendNotify {
	public String name;
	public String imgurl;
	public String action;
	public String bywho;

}

/*
 * Holds one record as ten String fields behind plain getters and setters that store and return
 * values as given, with no checks, defaults or conversions, so an unset field reads as null. The
 * fields are package-private, so other classes in package vo can also read and write them without
 * the accessors.
 */
package vo;

public class APP {
	String a_id;
	String a_name;
	String a_icon;
	String a_url;
	String ua_app_id;
	String ua_app_version;
	String ua_app_news;
	String ua_id;
	/**
	 * ua_updatetime is kept as text; nothing here parses or validates it as a date.
	 */
	String ua_updatetime;
	String ua_user_id;

	public String getA_icon() {
		return a_icon;
	}

	public String getA_id() {
		return a_id;
	}

	public String getA_name() {
		return a_name;
	}

	public String getA_url() {
		return a_url;
	}

	public String getUa_app_id() {
		return ua_app_id;
	}

	public String getUa_app_news() {
		return ua_app_news;
	}

	public String getUa_app_version() {
		return ua_app_version;
	}

	public String getUa_id() {
		return ua_id;
	}

	public String getUa_updatetime() {
		return ua_updatetime;
	}

	public String getUa_user_id() {
		return ua_user_id;
	}

	public void setA_icon(String a_icon) {
		this.a_icon = a_icon;
	}

	public void setA_id(String a_id) {
		this.a_id = a_id;
	}

	public void setA_name(String a_name) {
		this.a_name = a_name;
	}

	public void setA_url(String a_url) {
		this.a_url = a_url;
	}

	public void setUa_app_id(String ua_app_id) {
		this.ua_app_id = ua_app_id;
	}

	public void setUa_app_news(String ua_app_news) {
		this.ua_app_news = ua_app_news;
	}

	public void setUa_app_version(String ua_app_version) {
		this.ua_app_version = ua_app_version;
	}

	public void setUa_id(String ua_id) {
		this.ua_id = ua_id;
	}

	public void setUa_updatetime(String ua_updatetime) {
		this.ua_updatetime = ua_updatetime;
	}

	public void setUa_user_id(String ua_user_id) {
		this.ua_user_id = ua_user_id;
	}

}

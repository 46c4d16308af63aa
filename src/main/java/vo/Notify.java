/*
 * Holds one notice record as String fields with getters and setters that store and return values
 * unchanged: an id, an isdeal value, a block of n_ fields and a block of uinfo_ fields, which the
 * class keeps side by side without linking them. Unset fields read as null and nothing is
 * validated.
 */
package vo;

public class Notify {
	/**
	 * id and n_id are separate fields with separate accessors; setting one does not change the
	 * other.
	 */
	String id;
	/**
	 * isdeal and its accessors are declared ahead of the other fields but behave like the rest;
	 * its String value is not checked against any set.
	 */
	String isdeal;
	public String getIsdeal() {
		return isdeal;
	}

	public void setIsdeal(String isdeal) {
		this.isdeal = isdeal;
	}

	String n_id;
	String n_notice;
	/**
	 * n_isread and n_expired hold text, not booleans, so callers decide how to interpret what is
	 * stored.
	 */
	String n_isread;
	String n_updatetime;
	String n_sender_id;
	String n_receive_id;
	String n_type;
	String n_title;
	String n_url;
	/**
	 * n_bt1 and n_bt2 are two independent values; either can be null while the other is set.
	 */
	String n_bt1;
	String n_bt2;
	String n_expired;
	String n_app_id;
	String n_icon;


	public String getId() {
		return id;
	}

	public String getN_app_id() {
		return n_app_id;
	}

	public String getN_bt1() {
		return n_bt1;
	}

	public String getN_bt2() {
		return n_bt2;
	}

	public String getN_expired() {
		return n_expired;
	}

	public String getN_icon() {
		return n_icon;
	}

	public String getN_id() {
		return n_id;
	}

	public String getN_isread() {
		return n_isread;
	}

	public String getN_notice() {
		return n_notice;
	}

	public String getN_receive_id() {
		return n_receive_id;
	}

	public String getN_sender_id() {
		return n_sender_id;
	}

	public String getN_title() {
		return n_title;
	}

	public String getN_type() {
		return n_type;
	}

	public String getN_updatetime() {
		return n_updatetime;
	}

	public String getN_url() {
		return n_url;
	}

	/**
	 * The uinfo_ getters and setters refer to fields declared at the bottom of the class, which
	 * Java permits inside method bodies.
	 */
	public String getUinfo_company_name() {
		return uinfo_company_name;
	}

	public String getUinfo_email() {
		return uinfo_email;
	}

	public String getUinfo_jobs_name() {
		return uinfo_jobs_name;
	}

	public String getUinfo_pic_url() {
		return uinfo_pic_url;
	}

	public String getUinfo_real_name() {
		return uinfo_real_name;
	}

	public String getUinfo_u_sysid() {
		return uinfo_u_sysid;
	}

	public String getUinfo_username() {
		return uinfo_username;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setN_app_id(String n_app_id) {
		this.n_app_id = n_app_id;
	}

	public void setN_bt1(String n_bt1) {
		this.n_bt1 = n_bt1;
	}

	public void setN_bt2(String n_bt2) {
		this.n_bt2 = n_bt2;
	}

	public void setN_expired(String n_expired) {
		this.n_expired = n_expired;
	}

	public void setN_icon(String n_icon) {
		this.n_icon = n_icon;
	}

	public void setN_id(String n_id) {
		this.n_id = n_id;
	}

	public void setN_isread(String n_isread) {
		this.n_isread = n_isread;
	}

	public void setN_notice(String n_notice) {
		this.n_notice = n_notice;
	}

	public void setN_receive_id(String n_receive_id) {
		this.n_receive_id = n_receive_id;
	}

	public void setN_sender_id(String n_sender_id) {
		this.n_sender_id = n_sender_id;
	}

	public void setN_title(String n_title) {
		this.n_title = n_title;
	}

	public void setN_type(String n_type) {
		this.n_type = n_type;
	}

	public void setN_updatetime(String n_updatetime) {
		this.n_updatetime = n_updatetime;
	}

	public void setN_url(String n_url) {
		this.n_url = n_url;
	}

	public void setUinfo_company_name(String uinfo_company_name) {
		this.uinfo_company_name = uinfo_company_name;
	}

	public void setUinfo_email(String uinfo_email) {
		this.uinfo_email = uinfo_email;
	}

	public void setUinfo_jobs_name(String uinfo_jobs_name) {
		this.uinfo_jobs_name = uinfo_jobs_name;
	}

	public void setUinfo_pic_url(String uinfo_pic_url) {
		this.uinfo_pic_url = uinfo_pic_url;
	}

	public void setUinfo_real_name(String uinfo_real_name) {
		this.uinfo_real_name = uinfo_real_name;
	}

	public void setUinfo_u_sysid(String uinfo_u_sysid) {
		this.uinfo_u_sysid = uinfo_u_sysid;
	}

	public void setUinfo_username(String uinfo_username) {
		this.uinfo_username = uinfo_username;
	}

	/**
	 * The uinfo_ fields are package-private like the others and start null; moving them above the
	 * methods would change nothing.
	 */
	String uinfo_company_name;
	String uinfo_email;
	String uinfo_jobs_name;
	String uinfo_pic_url;
	String uinfo_real_name;
	String uinfo_u_sysid;
	String uinfo_username;
}

/*
 * Holds one person's record as plain fields, each with a getter and a setter, for mapping to
 * SQLite through the afinal library. The id field is the one marked as primary key. The fields
 * fall into groups by name prefix (card_, u_, uinfo_). Values are kept exactly as set, with no
 * parsing, checking or defaults, so every field is null until its setter runs. No field depends on
 * another, so the setters may be called in any order.
 */
package vo;

import java.util.Date;

import net.tsz.afinal.annotation.sqlite.Id;

public class User {
	
	/**
	 * Marks id as the primary key for afinal's SQLite mapping, so two User objects with the same
	 * id address the same stored row.
	 */
	@Id
	String id;
	
	String card_address;
	String card_company_name;
	String card_job;
	String card_net;
	String card_phone;
	String card_userid;
	String card_username;
	
	/**
	 * Stored as text rather than a boolean, so callers compare this flag as a String, and null
	 * means it was never set.
	 */
	String is_friend;
	
	String u_account;
	String u_company_id;
	String u_sysid;
	String u_username;
	
	/**
	 * The distance is also a String; anything that sorts or compares by it must parse it first,
	 * and a null or non-numeric value passes through unchanged.
	 */
	String ud_distance;
	
	String uinfo_company_name;
	String uinfo_country_name;
	String uinfo_email;
	String uinfo_jobs_name;
	String uinfo_mobile;
	String uinfo_pic_url;
	String uinfo_province_name;
	String uinfo_real_name;
	String uinfo_sex;
	
	/**
	 * The only Date field; every other field is a String.
	 */
	Date updatadate;
	/**
	 * This is a separate field from id and card_userid, and nothing in this class keeps the three
	 * in step.
	 */
	String user_id;
	
	public String getCard_address() {
		return card_address;
	}
	public String getCard_company_name() {
		return card_company_name;
	}
	public String getCard_job() {
		return card_job;
	}
	public String getCard_net() {
		return card_net;
	}
	public String getCard_phone() {
		return card_phone;
	}
	public String getCard_userid() {
		return card_userid;
	}
	public String getCard_username() {
		return card_username;
	}
	public String getId() {
		return id;
	}
	public String getIs_friend() {
		return is_friend;
	}
	public String getU_account() {
		return u_account;
	}
	public String getU_company_id() {
		return u_company_id;
	}
	public String getU_sysid() {
		return u_sysid;
	}
	public String getU_username() {
		return u_username;
	}
	public String getUd_distance() {
		return ud_distance;
	}
	public String getUinfo_company_name() {
		return uinfo_company_name;
	}
	public String getUinfo_country_name() {
		return uinfo_country_name;
	}
	public String getUinfo_email() {
		return uinfo_email;
	}
	public String getUinfo_jobs_name() {
		return uinfo_jobs_name;
	}
	public String getUinfo_mobile() {
		return uinfo_mobile;
	}
	public String getUinfo_pic_url() {
		return uinfo_pic_url;
	}
	public String getUinfo_province_name() {
		return uinfo_province_name;
	}
	public String getUinfo_real_name() {
		return uinfo_real_name;
	}
	public String getUinfo_sex() {
		return uinfo_sex;
	}
	/**
	 * Returns the same Date object that was set, not a copy, so changing it outside also changes
	 * this record; it is null until setUpdatadate runs.
	 */
	public Date getUpdatadate() {
		return updatadate;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setCard_address(String card_address) {
		this.card_address = card_address;
	}
	public void setCard_company_name(String card_company_name) {
		this.card_company_name = card_company_name;
	}
	public void setCard_job(String card_job) {
		this.card_job = card_job;
	}
	public void setCard_net(String card_net) {
		this.card_net = card_net;
	}
	public void setCard_phone(String card_phone) {
		this.card_phone = card_phone;
	}
	public void setCard_userid(String card_userid) {
		this.card_userid = card_userid;
	}
	public void setCard_username(String card_username) {
		this.card_username = card_username;
	}
	/**
	 * Changing id after a load makes later afinal saves or updates address a different primary
	 * key.
	 */
	public void setId(String id) {
		this.id = id;
	}
	public void setIs_friend(String is_friend) {
		this.is_friend = is_friend;
	}
	public void setU_account(String u_account) {
		this.u_account = u_account;
	}
	public void setU_company_id(String u_company_id) {
		this.u_company_id = u_company_id;
	}
	public void setU_sysid(String u_sysid) {
		this.u_sysid = u_sysid;
	}
	public void setU_username(String u_username) {
		this.u_username = u_username;
	}
	public void setUd_distance(String ud_distance) {
		this.ud_distance = ud_distance;
	}
	public void setUinfo_company_name(String uinfo_company_name) {
		this.uinfo_company_name = uinfo_company_name;
	}
	public void setUinfo_country_name(String uinfo_country_name) {
		this.uinfo_country_name = uinfo_country_name;
	}
	public void setUinfo_email(String uinfo_email) {
		this.uinfo_email = uinfo_email;
	}
	public void setUinfo_jobs_name(String uinfo_jobs_name) {
		this.uinfo_jobs_name = uinfo_jobs_name;
	}
	public void setUinfo_mobile(String uinfo_mobile) {
		this.uinfo_mobile = uinfo_mobile;
	}
	public void setUinfo_pic_url(String uinfo_pic_url) {
		this.uinfo_pic_url = uinfo_pic_url;
	}
	public void setUinfo_province_name(String uinfo_province_name) {
		this.uinfo_province_name = uinfo_province_name;
	}
	public void setUinfo_real_name(String uinfo_real_name) {
		this.uinfo_real_name = uinfo_real_name;
	}
	public void setUinfo_sex(String uinfo_sex) {
		this.uinfo_sex = uinfo_sex;
	}
	/**
	 * Keeps the caller's Date object as is; passing null clears the timestamp.
	 */
	public void setUpdatadate(Date updatadate) {
		this.updatadate = updatadate;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	

}

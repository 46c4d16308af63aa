/*
 * Holds one record as String fields with plain getters and setters, with id marked by afinal's @Id
 * annotation so the afinal SQLite mapping treats it as the key. Values are stored and returned
 * unchanged, with no validation, so unset fields read as null. Fields are package-private, letting
 * classes in package vo skip the accessors. It overlaps Company heavily but also carries c_sysid
 * and cd_distance.
 */
package vo;

import net.tsz.afinal.annotation.sqlite.Id;

public class Factory {
	@Id
	String id;
	String c_account;
	String c_addres;
	String c_city;
	String c_compage;
	String c_country;
	String c_employees;
	/**
	 * c_industry, c_industry_2 and c_industry_3 are separate slots with no ordering or uniqueness
	 * kept between them.
	 */
	String c_industry;
	String c_industry_2;
	String c_industry_3;
	String c_logo_url;
	String c_mobile;
	String c_name;
	String c_number;
	String c_owner_id;
	String c_phone;
	String c_province;
	/**
	 * c_register_date and cd_regdate are stored as text, so their format is whatever the setter
	 * received.
	 */
	String c_register_date;
	String c_register_id;
	String c_register_ip;
	/**
	 * c_sysid has no counterpart field in Company.
	 */
	String c_sysid;
	String cd_auth;
	String cd_business;
	String cd_capital;
	/**
	 * cd_company_id is independent of id; nothing here keeps them equal.
	 */
	String cd_company_id;
	String cd_faren;
	String cd_fax;
	String cd_hot;
	String cd_industry;
	/**
	 * cd_long is a String; any numeric use has to parse it and cope with null.
	 */
	String cd_long;
	String cd_orgid;
	String cd_postcode;
	String cd_regdate;
	String cd_regid;
	String cd_updatetime;
	/**
	 * cd_distance is stored as a String with no unit or numeric check, and Company has no such
	 * field.
	 */
	String cd_distance;
	/**
	 * Company has both c_introduction and c_Stringroduction; this class has only
	 * c_Stringroduction.
	 */
	String c_Stringroduction;

	public String getC_Stringroduction() {
		return c_Stringroduction;
	}

	public void setC_Stringroduction(String c_Stringroduction) {
		this.c_Stringroduction = c_Stringroduction;
	}

	/**
	 * getId is the one getter for id here; unlike Company there is no lowercase getid.
	 */
	public String getId() {
		return id;
	}

	public String getC_account() {
		return c_account;
	}

	public String getC_addres() {
		return c_addres;
	}

	public String getC_city() {
		return c_city;
	}

	public String getC_compage() {
		return c_compage;
	}

	public String getC_country() {
		return c_country;
	}

	public String getC_employees() {
		return c_employees;
	}

	public String getC_industry() {
		return c_industry;
	}

	public String getC_industry_2() {
		return c_industry_2;
	}

	public String getC_industry_3() {
		return c_industry_3;
	}

	public String getC_logo_url() {
		return c_logo_url;
	}

	public String getC_mobile() {
		return c_mobile;
	}

	public String getC_name() {
		return c_name;
	}

	public String getC_number() {
		return c_number;
	}

	public String getC_owner_id() {
		return c_owner_id;
	}

	public String getC_phone() {
		return c_phone;
	}

	public String getC_province() {
		return c_province;
	}

	public String getC_register_date() {
		return c_register_date;
	}

	public String getC_register_id() {
		return c_register_id;
	}

	public String getC_register_ip() {
		return c_register_ip;
	}

	/**
	 * getC_sysid returns null until setC_sysid has been called.
	 */
	public String getC_sysid() {
		return c_sysid;
	}

	public String getCd_auth() {
		return cd_auth;
	}

	public String getCd_business() {
		return cd_business;
	}

	public String getCd_capital() {
		return cd_capital;
	}

	public String getCd_company_id() {
		return cd_company_id;
	}

	public String getCd_faren() {
		return cd_faren;
	}

	public String getCd_fax() {
		return cd_fax;
	}

	public String getCd_hot() {
		return cd_hot;
	}

	public String getCd_industry() {
		return cd_industry;
	}

	public String getCd_long() {
		return cd_long;
	}

	public String getCd_orgid() {
		return cd_orgid;
	}

	public String getCd_postcode() {
		return cd_postcode;
	}

	public String getCd_regdate() {
		return cd_regdate;
	}

	public String getCd_regid() {
		return cd_regid;
	}

	public String getCd_updatetime() {
		return cd_updatetime;
	}

	public String getCd_distance() {
		return cd_distance;
	}

	/**
	 * Setters assign the argument as given; null clears a field and a repeated call keeps the last
	 * value.
	 */
	public void setC_account(String c_account) {
		this.c_account = c_account;
	}

	public void setC_addres(String c_addres) {
		this.c_addres = c_addres;
	}

	public void setC_city(String c_city) {
		this.c_city = c_city;
	}

	public void setC_compage(String c_compage) {
		this.c_compage = c_compage;
	}

	public void setC_country(String c_country) {
		this.c_country = c_country;
	}

	public void setC_employees(String c_employees) {
		this.c_employees = c_employees;
	}

	public void setC_industry(String c_industry) {
		this.c_industry = c_industry;
	}

	public void setC_industry_2(String c_industry_2) {
		this.c_industry_2 = c_industry_2;
	}

	public void setC_industry_3(String c_industry_3) {
		this.c_industry_3 = c_industry_3;
	}

	public void setC_logo_url(String c_logo_url) {
		this.c_logo_url = c_logo_url;
	}

	public void setC_mobile(String c_mobile) {
		this.c_mobile = c_mobile;
	}

	public void setC_name(String c_name) {
		this.c_name = c_name;
	}

	public void setC_number(String c_number) {
		this.c_number = c_number;
	}

	public void setC_owner_id(String c_owner_id) {
		this.c_owner_id = c_owner_id;
	}

	public void setC_phone(String c_phone) {
		this.c_phone = c_phone;
	}

	public void setC_province(String c_province) {
		this.c_province = c_province;
	}

	public void setC_register_date(String c_register_date) {
		this.c_register_date = c_register_date;
	}

	public void setC_register_id(String c_register_id) {
		this.c_register_id = c_register_id;
	}

	public void setC_register_ip(String c_register_ip) {
		this.c_register_ip = c_register_ip;
	}

	public void setC_sysid(String c_sysid) {
		this.c_sysid = c_sysid;
	}

	public void setCd_auth(String cd_auth) {
		this.cd_auth = cd_auth;
	}

	public void setCd_business(String cd_business) {
		this.cd_business = cd_business;
	}

	public void setCd_capital(String cd_capital) {
		this.cd_capital = cd_capital;
	}

	public void setCd_company_id(String cd_company_id) {
		this.cd_company_id = cd_company_id;
	}

	public void setCd_faren(String cd_faren) {
		this.cd_faren = cd_faren;
	}

	public void setCd_fax(String cd_fax) {
		this.cd_fax = cd_fax;
	}

	public void setCd_hot(String cd_hot) {
		this.cd_hot = cd_hot;
	}

	public void setCd_industry(String cd_industry) {
		this.cd_industry = cd_industry;
	}

	public void setCd_long(String cd_long) {
		this.cd_long = cd_long;
	}

	public void setCd_orgid(String cd_orgid) {
		this.cd_orgid = cd_orgid;
	}

	public void setCd_postcode(String cd_postcode) {
		this.cd_postcode = cd_postcode;
	}

	public void setCd_regdate(String cd_regdate) {
		this.cd_regdate = cd_regdate;
	}

	public void setCd_regid(String cd_regid) {
		this.cd_regid = cd_regid;
	}

	public void setCd_updatetime(String cd_updatetime) {
		this.cd_updatetime = cd_updatetime;
	}

	public void setCd_distance(String cd_distance) {
		this.cd_distance = cd_distance;
	}

	public void setId(String id) {
		this.id = id;
	}

}

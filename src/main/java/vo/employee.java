/*
 * Carries one record of contact and organization details as String fields, each with a getter and
 * a setter that store and return the value unchanged. Unlike the other records here, it has no
 * afinal annotations, so no field is marked as a key and no table is named. Dates, flags and IDs
 * are all text. Nothing parses, validates or links them, and every field is null until it is set.
 */
package vo;

public class employee {

	  String cemp_adders;//地址
	  /**
	   * Birthday, join date and modification date are kept as raw text, so their format is
	   * whatever the caller stored, and this class gives no date ordering.
	   */
	  String cemp_birthday;//生日
	  String cemp_c_sysid;//公司ID
	  String cemp_cdpt_sysid;//部门ID
	  String cemp_city;//城市
	  String cemp_cjobs_sysid;//职务
	  String cemp_country;//国家
	  String cemp_email;//邮箱
	  String cemp_homepage;//主页
	  String cemp_id_number;//识别号码
	  /**
	   * Deleted and friend markers are text flags: a caller must compare them as strings, since
	   * there is no boolean here, and null means never set.
	   */
	  String cemp_is_deleted;//是否已删除
	  String cemp_isfriend;//是否是好友
	  String cemp_jobs_name;//工作内容
	  String cemp_join_date;//加入日期
	  String cemp_mobile;//手机
	  String cemp_moddate;//修改日期
	  String cemp_number;//卡号
	  String cemp_phone;//联系电话
	  String cemp_pic_url;//头像
	  String cemp_province;//省份
	  String cemp_qq;//QQ号
	  String cemp_real_name;//真实姓名
	  String cemp_sex;//性别
	  String cemp_state;//开关状态
	  /**
	   * The record's own system ID is held apart from cemp_u_sysid and cemp_c_sysid, and this
	   * class does not check that they match any other record.
	   */
	  String cemp_sysid;//系统ID
	  /**
	   * Test this as text, for example "1".equals(getCemp_top()), which also returns false when
	   * the field is null.
	   */
	  String cemp_top;//顶部链接需不需要显示 1显示
	  String cemp_u_sysid;//用户ID
	  String cemp_username;//用户名
	  /**
	   * Uses the same text convention as cemp_top: "1".equals(getIsShow()) is true only for the
	   * exact string 1, so "01" or " 1" do not count.
	   */
	  String isShow;//是否在 我的名片 界面显示 1显示
	public String getCemp_adders() {
		return cemp_adders;
	}
	public String getCemp_birthday() {
		return cemp_birthday;
	}
	public String getCemp_c_sysid() {
		return cemp_c_sysid;
	}
	public String getCemp_cdpt_sysid() {
		return cemp_cdpt_sysid;
	}
	public String getCemp_city() {
		return cemp_city;
	}
	public String getCemp_cjobs_sysid() {
		return cemp_cjobs_sysid;
	}
	public String getCemp_country() {
		return cemp_country;
	}
	public String getCemp_email() {
		return cemp_email;
	}
	public String getCemp_homepage() {
		return cemp_homepage;
	}
	public String getCemp_id_number() {
		return cemp_id_number;
	}
	public String getCemp_is_deleted() {
		return cemp_is_deleted;
	}
	public String getCemp_isfriend() {
		return cemp_isfriend;
	}
	public String getCemp_jobs_name() {
		return cemp_jobs_name;
	}
	public String getCemp_join_date() {
		return cemp_join_date;
	}
	public String getCemp_mobile() {
		return cemp_mobile;
	}
	public String getCemp_moddate() {
		return cemp_moddate;
	}
	public String getCemp_number() {
		return cemp_number;
	}
	public String getCemp_phone() {
		return cemp_phone;
	}
	public String getCemp_pic_url() {
		return cemp_pic_url;
	}
	public String getCemp_province() {
		return cemp_province;
	}
	public String getCemp_qq() {
		return cemp_qq;
	}
	public String getCemp_real_name() {
		return cemp_real_name;
	}
	public String getCemp_sex() {
		return cemp_sex;
	}
	public String getCemp_state() {
		return cemp_state;
	}
	public String getCemp_sysid() {
		return cemp_sysid;
	}
	public String getCemp_top() {
		return cemp_top;
	}
	public String getCemp_u_sysid() {
		return cemp_u_sysid;
	}
	public String getCemp_username() {
		return cemp_username;
	}
	/**
	 * Returns null when setIsShow was never called, so callers put the constant on the left of an
	 * equals test.
	 */
	public String getIsShow() {
		return isShow;
	}
	/**
	 * The setters keep the passed String as is, with no trimming, so any surrounding spaces reach
	 * later comparisons.
	 */
	public void setCemp_adders(String cemp_adders) {
		this.cemp_adders = cemp_adders;
	}
	public void setCemp_birthday(String cemp_birthday) {
		this.cemp_birthday = cemp_birthday;
	}
	public void setCemp_c_sysid(String cemp_c_sysid) {
		this.cemp_c_sysid = cemp_c_sysid;
	}
	public void setCemp_cdpt_sysid(String cemp_cdpt_sysid) {
		this.cemp_cdpt_sysid = cemp_cdpt_sysid;
	}
	public void setCemp_city(String cemp_city) {
		this.cemp_city = cemp_city;
	}
	public void setCemp_cjobs_sysid(String cemp_cjobs_sysid) {
		this.cemp_cjobs_sysid = cemp_cjobs_sysid;
	}
	public void setCemp_country(String cemp_country) {
		this.cemp_country = cemp_country;
	}
	public void setCemp_email(String cemp_email) {
		this.cemp_email = cemp_email;
	}
	public void setCemp_homepage(String cemp_homepage) {
		this.cemp_homepage = cemp_homepage;
	}
	public void setCemp_id_number(String cemp_id_number) {
		this.cemp_id_number = cemp_id_number;
	}
	public void setCemp_is_deleted(String cemp_is_deleted) {
		this.cemp_is_deleted = cemp_is_deleted;
	}
	public void setCemp_isfriend(String cemp_isfriend) {
		this.cemp_isfriend = cemp_isfriend;
	}
	public void setCemp_jobs_name(String cemp_jobs_name) {
		this.cemp_jobs_name = cemp_jobs_name;
	}
	public void setCemp_join_date(String cemp_join_date) {
		this.cemp_join_date = cemp_join_date;
	}
	public void setCemp_mobile(String cemp_mobile) {
		this.cemp_mobile = cemp_mobile;
	}
	public void setCemp_moddate(String cemp_moddate) {
		this.cemp_moddate = cemp_moddate;
	}
	public void setCemp_number(String cemp_number) {
		this.cemp_number = cemp_number;
	}
	public void setCemp_phone(String cemp_phone) {
		this.cemp_phone = cemp_phone;
	}
	public void setCemp_pic_url(String cemp_pic_url) {
		this.cemp_pic_url = cemp_pic_url;
	}
	public void setCemp_province(String cemp_province) {
		this.cemp_province = cemp_province;
	}
	public void setCemp_qq(String cemp_qq) {
		this.cemp_qq = cemp_qq;
	}
	public void setCemp_real_name(String cemp_real_name) {
		this.cemp_real_name = cemp_real_name;
	}
	public void setCemp_sex(String cemp_sex) {
		this.cemp_sex = cemp_sex;
	}
	public void setCemp_state(String cemp_state) {
		this.cemp_state = cemp_state;
	}
	public void setCemp_sysid(String cemp_sysid) {
		this.cemp_sysid = cemp_sysid;
	}
	/**
	 * Any String is accepted here, not just the display value, so callers pass "1" when the top
	 * link should show.
	 */
	public void setCemp_top(String cemp_top) {
		this.cemp_top = cemp_top;
	}
	public void setCemp_u_sysid(String cemp_u_sysid) {
		this.cemp_u_sysid = cemp_u_sysid;
	}
	public void setCemp_username(String cemp_username) {
		this.cemp_username = cemp_username;
	}
	/**
	 * Stores the flag unchecked; null, or any text other than "1", makes a "1".equals test on it
	 * false.
	 */
	public void setIsShow(String isShow) {
		this.isShow = isShow;
	}
	  
	  
}

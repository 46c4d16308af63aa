/*
 * Turns JSON responses into value objects: single company and user records are filled in and saved
 * through EntityStore, and employee, user and factory lists are appended to the caller's list.
 * Each method parses the text first; a parse failure is only printed, leaving the root null so the
 * next step fails with NullPointerException and falls into that method's catch. Employee list
 * parsing also pushes the current page and page count into SearchResultCache. Company and user
 * records get the current time and the logged-in user id from the Global application before
 * saving.
 */
package app.data2;

import android.content.Context;

import app.data.EntityStore;
import app.data.SearchResultCache;

import util.Logger;

import com.fennovel.cclib.Global;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vo.Company;
import vo.Factory;
import vo.User;
import vo.employee;

/**
 * json解析器
 */
public class JsonParser {

	/**
	 * Used to reach the Global application, EntityStore and SearchResultCache.
	 */
	Context context;

	public JsonParser(Context c) {
		context = c;
	}

	/**
	 * 解析公司信息
	 */
	public Boolean parseCompany(String text, Company com) {
		Logger.log(this, "解析json");
		JSONObject json = null;
		try {
			json = new JSONObject(text);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {

			// Every key read here must be present: getString throws on a missing one, control
			// jumps to the catch, and the method returns false with com only partly filled and not
			// saved.
			com.setIs_in_company(json.getJSONObject("result")
					.getString("isemployee"));
			com.setIs_manager(json.getJSONObject("result").getString(
					"isowner"));

			JSONObject company_json = json.getJSONObject("result")
					.getJSONObject("company");
			com.setId(company_json.getString("c_sysid"));
			com.setC_owner_id(company_json.getString("c_owner_id"));
			com.setC_name(company_json.getString("c_name"));
			com.setC_phone(company_json.getString("c_phone"));
			com.setC_mobile(company_json.getString("c_mobile"));

			com.setC_addres(company_json.getString("c_addres"));
			com.setC_compage(company_json.getString("c_compage"));
			com.setC_logo_url(company_json.getString("c_logo_url"));
			com.setC_number(company_json.getString("c_number"));
			com.setC_account(company_json.getString("c_account"));

			com.setC_country(company_json.getString("c_country"));
			com.setC_province(company_json.getString("c_province"));
			com.setC_city(company_json.getString("c_city"));
			com.setC_industry(company_json.getString("c_industry"));
			com.setC_industry_2(company_json.getString("c_industry_2"));

			com.setC_industry_3(company_json.getString("c_industry_3"));
			com.setC_introduction(company_json.getString("c_introduction"));
			com.setC_register_date(company_json.getString("c_register_date"));
			com.setC_register_id(company_json.getString("c_register_id"));
			com.setC_register_ip(company_json.getString("c_register_ip"));

			com.setC_guide_step(company_json.getString("c_guide_step"));
			com.setC_employees(company_json.getString("c_employees"));
			com.setC_cc_admin_status(company_json
					.getString("c_cc_admin_status"));
			// These two calls overwrite the country and province values set above with the name
			// fields, so com ends up holding the names.
			com.setC_country(company_json.getString("c_country_name"));
			com.setC_province(company_json.getString("c_province_name"));

			com.setCd_company_id(company_json.getString("cd_company_id"));
			com.setCd_orgid(company_json.getString("cd_orgid"));
			com.setCd_regid(company_json.getString("cd_regid"));
			com.setCd_faren(company_json.getString("cd_faren"));
			com.setCd_business(company_json.getString("cd_business"));

			com.setCd_regdate(company_json.getString("cd_regdate"));
			com.setCd_capital(company_json.getString("cd_capital"));
			com.setCd_industry(company_json.getString("cd_industry"));
			com.setCd_fax(company_json.getString("cd_fax"));
			com.setCd_postcode(company_json.getString("cd_postcode"));

			com.setCd_long(company_json.getString("cd_long"));
			com.setCd_lat(company_json.getString("cd_lat"));
			com.setCd_attentions(company_json.getString("cd_attentions"));
			com.setCd_hot(company_json.getString("cd_hot"));
			com.setCd_init(company_json.getString("cd_init"));

			com.setCd_url(company_json.getString("cd_url"));
			com.setCd_robot(company_json.getString("cd_robot"));
			com.setCd_updatetime(company_json.getString("cd_updatetime"));
			com.setCd_auth(company_json.getString("cd_auth"));
			com.setUpdatadate(Logger.currentTime());
			com.setUser_id(((Global) context.getApplicationContext())
					.getUserId());

			// Saving is the last step, so a record is stored only when every key above was found.
			EntityStore.getInstance(context).save(com);

		} catch (Exception e) {
			Logger.log(this, "解析json报错");
			Logger.log(this, "e: " + e.toString());
			return false;
		}
		return true;
	}

	// 解析员工信息 通用
	public String parseEmployeeList(String text, ArrayList employeeList,
			Boolean is_show_local) {
		Logger.log(this, "解析json");
		JSONArray array = null;
		// Stays "1" only until the response's pagecount is read; if page is then missing or not a
		// number, array stays null and the method returns "0".
		String pagecount = "1";
		try {
			JSONObject root = new JSONObject(text);
			pagecount = root.getString("pagecount");

			// 更新Cache中的分页信息
			SearchResultCache.getInstance(context).setPage(
					Integer.parseInt(root.getString("page")));
			SearchResultCache.getInstance(context).setPageCount(
					Integer.parseInt(pagecount));

			array = root.getJSONArray("result");
		} catch (Exception e) {
			e.printStackTrace();
		}

		// A null array means the text did not parse or lacked page, pagecount or result; "0" is
		// returned and the list is untouched.
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				try {
					JSONObject json = array.getJSONObject(i);
					employee emp = new employee();
					emp.setCemp_sysid(json.getString("cemp_sysid"));
					emp.setCemp_u_sysid(json.getString("cemp_u_sysid"));
					emp.setCemp_username(json.getString("cemp_username"));
					emp.setCemp_real_name(json.getString("cemp_real_name"));
					emp.setCemp_c_sysid(json.getString("cemp_c_sysid"));
					emp.setCemp_pic_url(json.getString("cemp_pic_url"));
					emp.setCemp_jobs_name(json.getString("cemp_jobs_name"));
					emp.setIsShow(json.getString("is_show"));
					emp.setCemp_isfriend(json.getString("is_friend"));

					// Items whose is_show is "0" are kept only when is_show_local is true; for
					// example, with is_show_local false, items with is_show "1" and "0" yield one
					// entry. An item missing any key is skipped on its own.
					if (is_show_local || !emp.getIsShow().equals("0")) {
						employeeList.add(emp);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Returns the server's pagecount string unchanged, for example "3", even when every
			// item was filtered out.
			return pagecount;
		} else {
			return "0";
		}
	}

	/**
	 * 解析用户名片
	 */
	public String parseUser(String text, User user) {
		Logger.log(this, "解析json");
		JSONObject json = null;
		try {
			json = new JSONObject(text);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If the text did not parse, json is null and both this block and the card block fail, so
		// the user gets only card_userid "" and the timestamp.
		try {
			user.setIs_friend(json.getJSONObject("result").getString(
					"is_friend"));
			JSONObject user_json = json.getJSONObject("result")
					.getJSONObject("user");
			// id is set before the other fields, so a later missing key still leaves id set and
			// the user is saved with the fields read so far.
			user.setId(user_json.getString("u_sysid"));
			user.setU_sysid(user_json.getString("u_sysid"));
			user.setU_username(user_json.getString("u_username"));
			user.setU_account(user_json.getString("u_account"));
			user.setU_company_id(user_json.getString("u_company_id"));
			user.setUinfo_real_name(user_json.getString("uinfo_real_name"));
			user.setUinfo_jobs_name(user_json.getString("uinfo_jobs_name"));
			user.setUinfo_company_name(user_json
					.getString("uinfo_company_name"));
			user.setUinfo_email(user_json.getString("uinfo_email"));
			user.setUinfo_mobile(user_json.getString("uinfo_mobile"));
			user.setUinfo_pic_url(user_json.getString("uinfo_pic_url"));
			user.setUinfo_country_name(user_json
					.getString("uinfo_country_name"));
			user.setUinfo_province_name(user_json
					.getString("uinfo_province_name"));
			user.setUinfo_sex(user_json.getString("uinfo_sex"));
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			JSONObject card_json = json.getJSONObject("result")
					.getJSONObject("card");
			user.setCard_company_name(card_json.getString("companyname"));
			user.setCard_address(card_json.getString("adders"));
			user.setCard_job(card_json.getString("jobs"));
			user.setCard_net(card_json.getString("compage"));
			user.setCard_phone(card_json.getString("phone"));
			user.setCard_username(card_json.getString("username"));
			user.setCard_userid(card_json.getString("userid"));
		} catch (Exception e) {
			// A missing card block leaves the card fields unset except card_userid, which becomes
			// an empty string.
			user.setCard_userid("");
			e.printStackTrace();
		}
		user.setUpdatadate(Logger.currentTime());

		// Only a user whose u_sysid was read is stamped with the logged-in user id and stored; the
		// method returns null either way, so results are seen only through user.
		if (user.getId() != null) {
			user.setUser_id(((Global) context.getApplicationContext())
					.getUserId());

			EntityStore.getInstance(context).save(user);
		}
		return null;
	}

	/**
	 * 解析用户列表
	 */
	public ArrayList parseUserList(String text, ArrayList userList) {
		JSONObject root = null;
		try {
			root = new JSONObject(text);
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		try {
			// Users are appended to the caller's list, and the method returns null in every path,
			// so userList is the only result.
			JSONArray ja = root.getJSONArray("result");
			for (int i = 0; i < ja.length(); i++) {
				User user = new User();
				JSONObject json = ja.getJSONObject(i);

				user.setIs_friend(json.getString("is_friend"));
				user.setU_sysid(json.getString("ud_user_id"));
				user.setUinfo_pic_url(json.getString("uinfo_pic_url"));
				user.setUd_distance(json.getString("ud_distance"));
				user.setU_account(json.getString("u_account"));

				user.setUinfo_real_name(json.getString("uinfo_real_name"));
				user.setUinfo_jobs_name(json.getString("uinfo_jobs_name"));
				user.setUinfo_company_name(json
						.getString("uinfo_company_name"));

				userList.add(user);
			}
		} catch (JSONException e) {
			// A JSONException mid-array keeps the users added before it; any other exception, such
			// as root being null, returns early and skips the size log.
			e.printStackTrace();
		} catch (Exception e) {
			return null;
		}
		Logger.log(this, "===============================>" + userList.size());
		return null;
	}

	/*
	 * 解析分厂列表
	 */
	public ArrayList parseFactoryList(String text, ArrayList factories) {
		JSONObject root = null;
		try {
			root = new JSONObject(text);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			JSONArray ja = root.getJSONArray("result");
			for (int i = 0; i < ja.length(); i++) {
				Factory com = new Factory();
				JSONObject json = ja.getJSONObject(i);
				com.setCd_company_id(json.getString("cd_company_id"));
				// A factory's id is the same value as cd_company_id.
				com.setId(json.getString("cd_company_id"));
				com.setCd_industry(json.getString("cd_industry"));
				com.setCd_auth(json.getString("cd_auth"));
				com.setC_name(json.getString("c_name"));
				com.setC_logo_url(json.getString("c_logo_url"));
				com.setC_addres(json.getString("c_addres"));

				com.setCd_distance(json.getString("cd_distance"));
				factories.add(com);
			}
		} catch (JSONException e) {
			// Factories parsed before a bad item stay in the list, which is still returned.
			e.printStackTrace();
		} catch (Exception e) {
			// Other exceptions, such as a null root from unparsable text, return null instead of
			// the list.
			return null;
		}
		Logger.log(this, factories.size() + "");
		return factories;
	}
}

package vo;

import app.data2.BaseEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * Entity whose instances are registered in one static map shared by every NotifyMainClass object.
 */
public class NotifyMainClass extends BaseEntity {
	String Type;
	String app_id;
	String a_name;
	String a_icon;
	String id;
	String count;
	String lastnotice;
	String datetime;
	/**
	 * Raw, public and static: one HashMap for the whole class that any code can write to. If
	 * something other than a BaseEntity is put in directly, the cast in getEntity throws
	 * ClassCastException.
	 */
	public static Map map = new HashMap();
	/**
	 * @return the datetime
	 */
	public String getDatetime() {
		return datetime;
	}

	/**
	 * @param datetime
	 *            the datetime to set
	 */
	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}
	
	/**
	 * @return the a_icon
	 */
	public String getA_icon() {
		return a_icon;
	}

	/**
	 * @param a_icon
	 *            the a_icon to set
	 */
	public void setA_icon(String a_icon) {
		this.a_icon = a_icon;
	}

	/**
	 * @return the app_id
	 */
	public String getApp_id() {
		return app_id;
	}

	/**
	 * @param app_id
	 *            the app_id to set
	 */
	public void setApp_id(String app_id) {
		this.app_id = app_id;
	}

	/**
	 * @return the a_name
	 */
	public String getA_name() {
		return a_name;
	}

	/**
	 * @param a_name
	 *            the a_name to set
	 */
	public void setA_name(String a_name) {
		this.a_name = a_name;
	}

	/**
	 * @return the count
	 */
	public String getCount() {
		return count;
	}

	/**
	 * @param count
	 *            the count to set
	 */
	public void setCount(String count) {
		this.count = count;
	}

	/**
	 * @return the lastnotice
	 */
	public String getLastnotice() {
		return lastnotice;
	}

	/**
	 * @param lastnotice
	 *            the lastnotice to set
	 */
	public void setLastnotice(String lastnotice) {
		this.lastnotice = lastnotice;
	}

	@Override
	public void add2Entity(String id,BaseEntity map) {
		// Stores the passed entity under the given key, not under this object's id. A second put
		// with the same key replaces the first.
		NotifyMainClass.map.put(id, map);
		
	}


	@Override
	public String getid() {
		return this.id;
	}


	@Override
	public BaseEntity getEntity(String id) {

		// Returns null when no entry has this key.
		return (BaseEntity) map.get(id);
	}


	public String getType() {
		return Type;
	}


	/**
	 * Writes the capitalized field Type; the lowercase parameter does not shadow it.
	 */
	public void setType(String type) {
		Type = type;
	}


	public void setid(String id) {
		this.id=id;
	}

}

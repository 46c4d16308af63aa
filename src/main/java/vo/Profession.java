/*
 * Holds cind_name, cind_parent_id and id as public Strings and files BaseEntity objects by id in
 * one static map shared by all Profession instances.
 */
package vo;

import app.data2.BaseEntity;

import java.util.HashMap;
import java.util.Map;

public class Profession extends BaseEntity {
	public String cind_parent_id;
	public String cind_name;
	public String id;

	public static Map map = new HashMap();
	/**
	 * @return the cind_name
	 */
	public String getCind_name() {
		return cind_name;
	}

	/**
	 * @param cind_name
	 *            the cind_name to set
	 */
	public void setCind_name(String cind_name) {
		this.cind_name = cind_name;
	}

	/**
	 * @return the cind_parent_id
	 */
	public String getCind_parent_id() {
		return cind_parent_id;
	}

	public String getId() {
		return id;
	}

	/**
	 * @param cind_parent_id
	 *            the cind_parent_id to set
	 */
	public void setCind_parent_id(String cind_parent_id) {
		this.cind_parent_id = cind_parent_id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@Override
	public void add2Entity(String id,BaseEntity map) {
		// The parameter map hides the static field, so the class name selects it; a repeated id
		// replaces the earlier entity.
		Profession.map.put(id, map);
		
	}

	@Override
	public BaseEntity getEntity(String id) {
		// A missing id yields null, since the cast of null succeeds.
		return (BaseEntity) map.get(id);
	}

	@Override
	public String getid() {
		return this.id;
	}
}

/*
 * Holds area_name, area_parent_id and id as public Strings and files BaseEntity objects by id in
 * one static map shared by every Province.
 */
package vo;

import app.data2.BaseEntity;

import java.util.HashMap;
import java.util.Map;

public class Province extends BaseEntity {
	public String area_parent_id;
	public String area_name;
	public String id;

	public static Map map = new HashMap();

	public String getArea_name() {
		return area_name;
	}

	public String getArea_parent_id() {
		return area_parent_id;
	}

	public void setArea_name(String area_name) {
		this.area_name = area_name;
	}

	public void setArea_parent_id(String area_parent_id) {
		this.area_parent_id = area_parent_id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@Override
	public void add2Entity(String id,BaseEntity map) {
		// The parameter named map hides the field, hence Province.map; putting an id twice keeps
		// only the last entity.
		Province.map.put(id, map);

	}

	@Override
	public BaseEntity getEntity(String id) {
		return (BaseEntity) map.get(id);
	}

	@Override
	public String getid() {
		return this.id;
	}
}

/*
 * Reads region and industry lists from the local SQLite tables qy_area and qy_companyindustry
 * through the inherited query helper, turning the first two columns of each row into Province or
 * Profession objects. Top-level entries are rows whose parent id column equals "0"; child entries
 * are fetched by passing a parent's id. Each method builds a new list, which stays empty when no
 * row matches or the query gives no cursor, and closes the cursor itself. One shared instance is
 * kept per process.
 */
package app.data;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

import vo.Profession;
import vo.Province;

/**
 * 
 * 地区和行业的读取数据库访问类
 *
 */
public class AreaDao extends NoticeDb {
/**
 * Built from the first Context passed to getInstance; contexts passed to later calls are ignored.
 */
private static AreaDao instance = null;


private AreaDao(Context context) {
	super(context);
}

public static AreaDao getInstance(Context context) {
	if (instance == null) {
		instance = new AreaDao(context);
	}
	return instance;
}

public ArrayList getProvinces() {
  ArrayList item = new ArrayList();
  Cursor ca= query("qy_area", new String[]{"*"}, "area_parent_id=?", new String[]{"0"}, null, null, null, null);
  if (null != ca) {
      if (ca.getCount() == 0) {
          ca.close();
      } else {
    	  // A do-while with no move call here works because query already moved the cursor to the
    	  // first row. With the "*" projection, column 0 is read as the id and column 1 as the
    	  // name, so this depends on the table's column order.
    	  do
    	  {
    	    Province entity = new Province();
    	    entity.setId(ca.getString(0));
    	    entity.setArea_name(ca.getString(1));
    	    item.add(entity);  
    	  }while(ca.moveToNext());
          ca.close();
          
      }
  }
	return item;
}

public ArrayList getProvincesByParent(String id) {
	 ArrayList item = new ArrayList();
	 // Same as getProvinces but for any parent; passing "0" gives the same rows as getProvinces.
	 Cursor ca= query("qy_area", new String[]{"*"}, "area_parent_id=?", new String[]{id}, null, null, null, null);
	  if (null != ca) {
	      if (ca.getCount() == 0) {
	          ca.close();
	      } else {
	    	  do
	    	  {
	    	    Province entity = new Province();
	    	    entity.setId(ca.getString(0));
	    	    entity.setArea_name(ca.getString(1));
	    	    item.add(entity);  
	    	  }while(ca.moveToNext());
	          ca.close();
	          
	      }
	  }
		return item;
}

public ArrayList getIndustries() {
	 ArrayList item = new ArrayList();
	 // Same row layout as the area table: column 0 is the id and column 1 is the industry name.
	 Cursor ca= query("qy_companyindustry", new String[]{"*"}, "cind_parent_id=?", new String[]{"0"}, null, null, null, null);
	  if (null != ca) {
	      if (ca.getCount() == 0) {
	          ca.close();
	      } else {
	    	  do
	    	  {
	    	    Profession entity = new Profession();
	    	    entity.setId(ca.getString(0));
	    	    
	    	    entity.setCind_name(ca.getString(1));
	    	    item.add(entity);  
	    	  }while(ca.moveToNext());
	          ca.close();
	          
	      }
	  }
		return item;
}



public ArrayList getIndustriesByParent(String id) {
	
	 ArrayList item = new ArrayList();
	 Cursor ca= query("qy_companyindustry", new String[]{"*"}, "cind_parent_id=?", new String[]{id}, null, null, null, null);
	  if (null != ca) {
	      if (ca.getCount() == 0) {
	          ca.close();
	      } else {
	    	  do
	    	  {
	    	    Profession entity = new Profession();
	    	    entity.setId(ca.getString(0));
	    	    entity.setCind_name(ca.getString(1));
	    	    item.add(entity);  
	    	  }while(ca.moveToNext());
	          ca.close();
	          
	      }
	  }
		return item;
}

}

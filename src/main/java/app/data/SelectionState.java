/*
 * Process-wide holder for the currently chosen province, city, district and industry indices, all
 * starting at 0. It also holds two FactoryAdapter instances and an item list, created once from
 * the first Activity passed in. That Activity stays the context for the life of the singleton;
 * later getInstance calls with other activities return the same object and the same adapters.
 */
package app.data;

import android.app.Activity;
import android.content.Context;

import com.qy.adapter.FactoryAdapter;

import java.util.ArrayList;

/**
 * 
 * 选择状态的内存缓存，单例式
 *
 */
public class SelectionState {
private static SelectionState instance = null;
private Context context;
private int province = 0;
private int city = 0;
private int district = 0;
private int industry = 0;
private FactoryAdapter provinceAdapter ;

public FactoryAdapter getProvinceAdapter() {
	return provinceAdapter;
}
public FactoryAdapter getCityAdapter() {
	return cityAdapter;
}
private FactoryAdapter cityAdapter ;
private ArrayList items;
private SelectionState(Activity activity) {
	this.context = activity;
	 items = new ArrayList();
	 provinceAdapter = new FactoryAdapter(activity);
	 cityAdapter = new FactoryAdapter(activity);
}
public int getProvince() {
	return province;
}
public static SelectionState getInstance(Activity activity) {
	if (instance == null) {
		instance = new SelectionState(activity);
	}
	return instance;
}
public void setProvince(int province) {
	this.province = province;
}
public int getCity() {
	return city;
}
public void setCity(int city) {
	this.city = city;
}
public int getDistrict() {
	return district;
}
public void setDistrict(int district) {
	this.district = district;
}
public int getIndustry() {
	return industry;
}
public void setIndustry(int industry) {
	this.industry = industry;
}
public ArrayList getItems() {
	return items;
}

}

/*
 * Shows a list of industries read from the GpIndustry table for the current parentId.
 * loadIndustries builds one map per row with name, id and isnext keys, calling hasChildren for
 * each row to fill isnext, and puts an all-industries entry with id 0 first at the top level.
 * onCreate reads the intent extras, loads the list and then builds the adapter and click listener
 * on it.
 */
package com.fennovel.cc.activity;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;

import com.fennovel.resources.R;
import com.fennovel.cc.util.AlwaysMarqueeTextView;
import com.fennovel.cc.util.DialogHelper;
import com.fennovel.cclib.Global;
import com.fennovel.cclib.SqlExecutor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择行业activity
 */
public class Selecttrade extends Activity {
	Handler dataHandler = new SelectTradeDataHandler(this);
	Handler refreshHandler = new SelectTradeHandler(this);
	Global globalApp;
	String action, gid;
	int type;
	/**
	 * Holds the industry maps from loadIndustries; each has name, id and isnext keys.
	 */
	List tradeList = new ArrayList();
	/**
	 * Industry level being shown; 0 is the top level and adds the all-industries entry.
	 */
	int parentId = 0;
	int rowType;
	TradeListAdapter adapter;
	String tradeName;
	DialogHelper helper ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature( Window.FEATURE_NO_TITLE );
		setContentView(R.layout.selecttrade);
		helper = new DialogHelper(this);
		readIntentExtras();
		((AlwaysMarqueeTextView) this.findViewById(R.id.childtitle)).setText("选择行业");
		((Button) this.findViewById(R.id.back)).setOnClickListener(new SelectTradeBackClickListener(this));
		tradeList = loadIndustries();
		ListView listview = (ListView) findViewById(R.id.tradelist);
		adapter = new TradeListAdapter(this,this);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new TradeItemClickListener(this));
	}

	/**
	 * 加载行业列表
	 * 
	 */
	List loadIndustries() {
		globalApp = (Global) getApplicationContext();
		List list = new ArrayList();
		// Only the top level gets the all-industries entry, with id 0 and isnext false, ahead of
		// the database rows.
		if(parentId==0){
			Map map = new HashMap();
			map.put( "name", "全部行业" );
			map.put( "id", 0 );
			map.put("isnext",false);
			list.add( map );
		}
		// Each call opens its own SqlExecutor for the current user and closes it with the cursor
		// at the end.
		SqlExecutor sql = new SqlExecutor(globalApp, globalApp.getUserId());
		// parentId is an int, so the query text only ever holds a number.
		String querySql = "select * from GpIndustry where parentid=" + parentId;

		Cursor cursor = sql.query(querySql, new String[] {});

		while (cursor.moveToNext()) {
			Map map = new HashMap();

			int columnIndex = cursor.getColumnIndex("name");
			String tName = cursor.getString(columnIndex);

			columnIndex = cursor.getColumnIndex("id");
			int id = cursor.getInt(columnIndex);
			map.put( "name", tName );
			map.put( "id", id );
			// isnext costs one more query per row, so n industries take n + 1 queries.
			map.put("isnext",hasChildren(id));
			list.add( map );
		}
		cursor.close();
		sql.close();
		return list;
	}
	/**
	 * 是否有子行业
	 * @param id
	 * @return
	 */
	boolean hasChildren(int id){
		globalApp = (Global) getApplicationContext(); 
		SqlExecutor sql = new SqlExecutor(globalApp, globalApp.getUserId());
		String querySql = "select * from GpIndustry where parentid=" + id;
		Cursor cursor = sql.query( querySql, new String[] {} );
		// moveToFirst returns true only when at least one child row exists.
		boolean has = cursor.moveToFirst();
		cursor.close();
		sql.close();
		return has;
	}

	/**
	 * 读取Bundle中传递过来的参数
	 */
	void readIntentExtras() {
		// Expects extras with an action string; gid and type are read only when action is edit.
		Bundle bun = getIntent().getExtras();

		this.action = bun.getString("action");
		if (this.action.equals("edit")) {
			this.gid = bun.getString("gid");
			this.type = bun.getInt("type");
		}

	}
}

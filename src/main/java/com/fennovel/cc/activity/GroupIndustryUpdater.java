/*
 * Saves a group's chosen industry, off the UI thread. It sends the industry and the trade screen's
 * parentId to the server. On success it posts code 1 to the trade screen and writes the same
 * values into the local groups table; on failure it posts code 2.
 */
package com.fennovel.cc.activity;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

class GroupIndustryUpdater implements Runnable{
	final TradeItemClickListener groupActivity;
	private final int industryId;
	GroupIndustryUpdater(TradeItemClickListener groupActivity,int industryId){
		this.groupActivity=groupActivity;
		this.industryId=industryId;
		}
	@Override
	public void run() {
		Map params=new HashMap();
		params.put("industry", industryId);
		params.put("parentindustry", groupActivity.tradeActivity.parentId);
		boolean result=com.fennovel.download.GroupService.alterGroupInfo(groupActivity.tradeActivity.gid, params, groupActivity.tradeActivity.globalApp, "trade");
		if(result){
			//更新本地sqlite	
			com.fennovel.cclib.SqlExecutor sqlExecutor=new com.fennovel.cclib.SqlExecutor(groupActivity.tradeActivity.globalApp,groupActivity.tradeActivity.globalApp.getUserId());
			groupActivity.tradeActivity.refreshHandler.sendEmptyMessage(1);
			// The row is matched on both gid and type, so only the row for this group's type takes
			// the new industry and parent industry.
			String editsql="update  groups set industry="
					+industryId+" , parentindustry="
					+groupActivity.tradeActivity.parentId+" where gid="
					+groupActivity.tradeActivity.gid+" and type="+groupActivity.tradeActivity.type;
			Log.i("tag", "editsql:"+editsql);
			sqlExecutor.execute(editsql);
		}else{
			groupActivity.tradeActivity.refreshHandler.sendEmptyMessage(2);
		}
	}
}

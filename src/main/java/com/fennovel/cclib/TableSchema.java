/*
 * Creates the app's local tables through SqlExecutor, one CREATE TABLE IF NOT EXISTS statement per
 * method, in a database named by the user id from the Global application object. createAllTables
 * calls every creator in turn and ignores their results. The creators share no state and no table
 * declares a foreign key, so their order does not constrain creation. Each method casts the
 * application context to Global, so that class must be the application and hold a user id before
 * any call.
 */
package com.fennovel.cclib;

import android.content.Context;
import android.util.Log;

public class TableSchema {
	
	/**
	 * Can run on each start: IF NOT EXISTS skips tables already present and leaves their existing
	 * columns untouched, so a changed column list here does not reach an existing database.
	 */
	public static void createAllTables(Context context){
		createRecentContactTable(context);
        createEmployeeInfoTable(context);
        
		createMsgTable(context);
        createGroupsTable(context);
        createDiscusGroupsTable(context);
        createBuddyInfoTable(context);
        createBuddyGroupTable(context);
        createGroupMemberListTable(context);
        createDiscusMemberListTable(context);
        createDepListTable(context);
        createNoticeTable(context);
        createUserInfoTable(context);
        createUpdateLogTable(context);
        createAndSeedIndustryTable(context);
	}
	
	public static Boolean createRecentContactTable(Context context)
	{
		// Throws ClassCastException if the application object is not a Global; every creator below
		// repeats this cast.
		Global g = (Global)context.getApplicationContext();
		// The user id is passed as the database name, so the tables land in the database chosen
		// for that id.
		SqlExecutor ex = new SqlExecutor(context, g.getUserId());
		// Composite key: a contact id may appear once per contact_type, e.g. (5,1) and (5,2)
		// coexist but a second (5,1) is rejected.
		Boolean result = ex.execute("CREATE TABLE IF NOT EXISTS recentcontact(contact_id INTEGER,contact_name TEXT,contact_type INTEGER,recent_time INTEGER,"
				+ " primary key(contact_id,contact_type))");
		ex.close();
		
		return result;
	}
	
	public static Boolean createEmployeeInfoTable(Context context)
	{
		Global g = (Global)context.getApplicationContext();
		SqlExecutor ex = new SqlExecutor(context, g.getUserId());
		// uid is the only constraint; employee_id, company_id, department_id and the other ids may
		// repeat freely across rows.
		Boolean result = ex.execute("CREATE TABLE IF NOT EXISTS employeeinfo(uid INTEGER PRIMARY KEY, employee_id INTEGER, number varchar(60),username varchar(32),email varchar(64),join_date INTEGER,state varchar(10),id_number varchar(20),company_name varchar(64),company_id INTEGER,"
				+ " department_name varchar(64), department_id INTEGER,jobs_name varchar(64), jobs_id INTEGER, real_name varchar(100),real_namepy varchar(100), sex varchar(10),"
				+ "birthday varchar(64), country varchar(64), country_id INTEGER,province varchar(64),province_id int, city varchar(64), city_id INTEGER, phone varchar(32),adders varchar(255),mobile varchar(32),"
				+ "qq varchar(20),pic_url varchar(255),last_modified INTEGER,orderby INTEGER)");
		
		ex.close();
		
		return result;
	}
	
	public static Boolean createMsgTable(Context context)
	{
		Global g = (Global)context.getApplicationContext();
		SqlExecutor ex = new SqlExecutor(context, g.getUserId());
		
		// ID is the message key; sendstatus is declared with no type, and no other column carries
		// a constraint, so identical text or times are allowed.
		Boolean result = ex.execute("CREATE TABLE IF NOT EXISTS  msg(ID INTEGER PRIMARY KEY ,sendtype INTEGER,msgtype INTEGER,isread INTEGER,"
				+ "sendid INTEGER,sendstatus,toid INTEGER,totype INTEGER,msgtext TEXT,msgtime INTEGER,is_phiz INTEGER)");
		ex.close();
		
		return result;
		
	}

	
	public static Boolean createGroupsTable(Context context)
	{
		Global g = (Global)context.getApplicationContext();
		SqlExecutor ex = new SqlExecutor(context, g.getUserId());
		
		// Two keys: ID is generated via autoincrement, while gid must be unique, so inserting a
		// second row with an existing gid fails even with a new ID.
		String sql = "CREATE TABLE IF NOT EXISTS  groups(ID INTEGER PRIMARY KEY autoincrement,companyid INTEGER,ownerid INTEGER,"
				+ "addtime INTEGER,groupname TEXT,membernum INTEGER,type TEXT,altertime INTEGER,gid INTEGER UNIQUE," 
				+ "announcement TEXT,label TEXT,synopsis TEXT,industry TEXT,parentindustry TEXT,addauthority TEXT,logurl TEXT)";
		Log.i("tag", "sql:" + sql);
		
		Boolean result = ex.execute(sql);
		ex.close();
		
		return result;
		
	}
	
	public static Boolean createDiscusGroupsTable(Context context)
	{
		Global g = (Global)context.getApplicationContext();
		SqlExecutor ex = new SqlExecutor(context, g.getUserId());
		
		// Keyed on (gid,type), so the same gid can hold one row per type.
		Boolean result = ex.execute("CREATE TABLE IF NOT EXISTS  DiscusGroups(updatetime INTEGER,name TEXT,gid INTEGER,userid INTEGER,type INTEGER," 
				+ "primary key(gid,type))");
		ex.close();
		
		return result;
	}
	
	public static Boolean createBuddyInfoTable(Context context)
	{
		Global g = (Global)context.getApplicationContext();
		SqlExecutor ex = new SqlExecutor(context, g.getUserId());
		
		// Repeats userinfo's columns and adds message, last_modified and gid; gid is varchar(20)
		// here, while the group tables declare gid as an integer type.
		Boolean result = ex.execute("CREATE TABLE IF NOT EXISTS buddyinfo(uid int PRIMARY KEY, username varchar(32),extname varchar(32),email varchar(64), register_date int,"
				+ "company_name varchar(64), department_name varchar(64), jobs_name varchar(64), real_name varchar(100),real_namepy varchar(100),"
				+ "login_number int,last_login_date int, last_login_ip varchar(64), sex varchar(10), birthday varchar(64), country varchar(64),"
				+ " country_id int, province varchar(64), province_id int, city varchar(64), city_id int, phone varchar(32), adders varchar(255),"
				+ " mobile varchar(32), qq varchar(20), pic_url varchar(255), integral int, message varchar(255),last_modified int, homepage varchar(255),gid varchar(20))");
		ex.close();
		
		return result;
	}
	
	public static Boolean createBuddyGroupTable(Context context)
	{
		Global g = (Global)context.getApplicationContext();
		SqlExecutor ex = new SqlExecutor(context, g.getUserId());
		
		// gid is the key, so each group id occurs once; defaultid and ownerid carry no constraint.
		Boolean result = ex.execute("CREATE TABLE IF NOT EXISTS buddygroup(gid int PRIMARY KEY,companyid int,addtime int,gname TEXT,notification TEXT,defaultid int,"
				+ "ownerid INT,type TEXT)");
		ex.close();
		
		return result;
	}
	
	public static Boolean createGroupMemberListTable(Context context)
	{
		Global g = (Global)context.getApplicationContext();
		SqlExecutor ex = new SqlExecutor(context, g.getUserId());
		
		// Three-part key (gid,uid,type): one row per user, group and type, with ismanager as the
		// only non-key column.
		Boolean result = ex.execute("CREATE TABLE IF NOT EXISTS  groupmemberlist(ismanager INTEGER,uid INTEGER,gid INTEGER,type INTEGER,primary key(gid,uid,type))");
		ex.close();
		
		return result;
	}
	
	
	public static Boolean createDiscusMemberListTable(Context context)
	{
		Global g = (Global)context.getApplicationContext();
		SqlExecutor ex = new SqlExecutor(context, g.getUserId());
		
		// Same key shape as groupmemberlist but without ismanager, so each row holds only the key
		// triple.
		Boolean result = ex.execute("CREATE TABLE IF NOT EXISTS  discusmemberlist(uid INTEGER,gid INTEGER,type INTEGER,primary key(gid,uid,type))");
		  
		ex.close();
		
		return result;
	}
	
	public static Boolean createDepListTable(Context context)
	{
		Global g = (Global)context.getApplicationContext();
		SqlExecutor ex = new SqlExecutor(context, g.getUserId());
		
		
		// Keyed on department_id alone, so one department id cannot appear under two companyid
		// values; parent_id points at rows in this table but is not declared as a reference.
		Boolean result = ex.execute("CREATE TABLE IF NOT EXISTS  deplist(companyid INTEGER,department_id INTEGER,department_name TEXT,parent_id INTEGER," 
				+ "orderby INTEGER,primary key(department_id))");
		  
		ex.close();
		
		return result;
	}
	
	public static Boolean createNoticeTable(Context context)
	{
		Global g = (Global)context.getApplicationContext();
		SqlExecutor ex = new SqlExecutor(context, g.getUserId());
		
		
		// As in groups, ID is generated and nid must be unique, so the same nid cannot be stored
		// twice; readed and isdeal are plain integers with no default.
		String sql = "CREATE TABLE IF NOT EXISTS  notice(ID INTEGER PRIMARY KEY autoincrement, nid INTEGER UNIQUE, title TEXT," 
				+ "contents  TEXT,URL TEXT,time int,sendid int,modulename TEXT,appid INTEGER,icon TEXT,bt1 TEXT,bt2 TEXT,readed INTEGER,isdeal INTEGER)";
		
		Boolean result = ex.execute(sql);
		ex.close();
		
		return result;
	}
	
	public static Boolean createUserInfoTable(Context context)
	{
		Global g = (Global)context.getApplicationContext();
		SqlExecutor ex = new SqlExecutor(context, g.getUserId());
		
		
		// uid is the only constraint, so there is one row per uid and every other column accepts
		// any value or null.
		String sql = "CREATE TABLE IF NOT EXISTS userinfo(uid int PRIMARY KEY,username varchar(32), email varchar(64),register_date int,company_name varchar(64),extname varchar(32),department_name varchar(64),"
				+ "jobs_name varchar(64),real_name varchar(100),real_namepy varchar(100),login_number int,last_login_date int,last_login_ip varchar(64),"
	            + "sex varchar(10),birthday varchar(64),country varchar(64),country_id int,province varchar(64),province_id int,city varchar(64),"
				+ "city_id int,phone varchar(32),adders varchar(255),mobile varchar(32),qq varchar(20),pic_url varchar(255),integral int,homepage varchar(255)"
	            + ")";
		
		Boolean result = ex.execute(sql);
		ex.close(); 
		
		return result;
	}
	
	public static Boolean createUpdateLogTable(Context context)
	{
		Global g = (Global)context.getApplicationContext();
		
		SqlExecutor ex = new SqlExecutor(context, g.getUserId());
		
		
		// No key or constraint, so repeated inserts with the same operationtype add rows rather
		// than replace them.
		String sql = "CREATE TABLE IF NOT EXISTS  updatelog(operationtype TEXT,lasttime int)";
		Boolean result = ex.execute(sql);
		ex.close();
		
		return result;
	}
	
	
	/**
	 * Unlike the other creators, returns nothing: the results of both statements are discarded.
	 */
	public static void createAndSeedIndustryTable(Context context)
	{
		Global g = (Global)context.getApplicationContext();
		
		SqlExecutor ex = new SqlExecutor(context, g.getUserId());
	
		// The key on id means each seeded id can be stored only once.
		ex.execute("CREATE TABLE IF NOT EXISTS `GpIndustry` ("
				+ "`id` int(11),"
				+ "`type` varchar(255),"
				+ "`name` varchar(255),"
				+ "`parentid` int(11),"
				+ "PRIMARY KEY (`id`)"
				+ ");");
		
		// Seeds a two-level tree in one statement: ids 1 to 11 have parentid 0 and are the roots,
		// and ids 12 to 68 point at one of them, e.g. 12 to 20 under 1 and 63 to 68 under 11. type
		// is left null. Row 11 is listed before 10, which does not matter because id alone
		// identifies each row. When these ids already exist the primary key rejects the statement,
		// so a repeated run adds nothing.
		ex.execute("INSERT INTO `GpIndustry` (`id`, `name`, `parentid`)"
				+ "SELECT 1, '计算机/互联网/通信/电子', 0 UNION ALL "
				+ "SELECT 2, '会计/金融/银行/保险', 0 UNION ALL "
				+ "SELECT 3, '贸易/消费/制造/营运', 0 UNION ALL "
				+ "SELECT 4, '制药/医疗', 0 UNION ALL "
				+ "SELECT 5, '广告/媒体', 0 UNION ALL "
				+ "SELECT 6, '房地产/建筑', 0 UNION ALL "
				+ "SELECT 7, '专业服务/教育/培训', 0 UNION ALL "
				+ "SELECT 8, '服务业', 0 UNION ALL "
				+ "SELECT 9, '物流/运输', 0 UNION ALL "
				+ "SELECT 11, '政府/非盈利机构/其他', 0 UNION ALL "
				+ "SELECT 10, '能源/原材料', 0 UNION ALL "
				+ "SELECT 12, '计算机软件', 1 UNION ALL "
				+ "SELECT 13, '计算机硬件', 1 UNION ALL "
				+ "SELECT 14, '计算机服务(系统、数据服务、维修)', 1 UNION ALL "
				+ "SELECT 15, '通信/电信/网络设备', 1 UNION ALL "
				+ "SELECT 16, '通信/电信运营、增值服务', 1 UNION ALL "
				+ "SELECT 17, '互联网/电子商务', 1 UNION ALL "
				+ "SELECT 18, '网络游戏', 1 UNION ALL "
				+ "SELECT 19, '电子技术/半导体/集成电路', 1 UNION ALL "
				+ "SELECT 20, '仪器仪表/工业自动化', 1 UNION ALL "
				+ "SELECT 21, '会计/审计', 2 UNION ALL "
				+ "SELECT 22, '金融/投资/证券', 2 UNION ALL "
				+ "SELECT 23, '银行', 2 UNION ALL "
				+ "SELECT 24, '保险', 2 UNION ALL "
				+ "SELECT 25, '贸易/进出口', 3 UNION ALL "
				+ "SELECT 26, '批发/零售', 3 UNION ALL "
				+ "SELECT 27, '快速消费吕(食品、饮料、化妆品)', 3 UNION ALL "
				+ "SELECT 28, '服装/纺织/皮革', 3 UNION ALL "
				+ "SELECT 29, '家具/家电/工艺品/珠宝', 3 UNION ALL "
				+ "SELECT 30, '办公用品及设备', 3 UNION ALL "
				+ "SELECT 31, '机械/设备/重工', 3 UNION ALL "
				+ "SELECT 32, '汽车及零配件', 3 UNION ALL "
				+ "SELECT 33, '制药/生物工程', 4 UNION ALL "
				+ "SELECT 34, '医疗/护理/保健/卫生', 4 UNION ALL "
				+ "SELECT 35, '医疗设备/器械', 4 UNION ALL "
				+ "SELECT 36, '广告', 5 UNION ALL "
				+ "SELECT 37, '公关/市场推广/会展', 5 UNION ALL "
				+ "SELECT 38, '影视/媒体/艺术', 5 UNION ALL "
				+ "SELECT 39, '文字媒体/出版', 5 UNION ALL "
				+ "SELECT 40, '印刷/包装/造纸', 5 UNION ALL "
				+ "SELECT 41, '房地产开发', 6 UNION ALL "
				+ "SELECT 42, '建筑与工程', 6 UNION ALL "
				+ "SELECT 43, '家居/室内设计/装潢', 6 UNION ALL "
				+ "SELECT 44, '物业管理/商业中心', 6 UNION ALL "
				+ "SELECT 45, '中介服务', 7 UNION ALL "
				+ "SELECT 46, '专业服务(咨询、人力资源)', 7 UNION ALL "
				+ "SELECT 47, '外包服务', 7 UNION ALL "
				+ "SELECT 48, '检测/认证', 7 UNION ALL "
				+ "SELECT 49, '法律', 7 UNION ALL "
				+ "SELECT 50, '教育/培训', 7 UNION ALL "
				+ "SELECT 51, '学术/科研', 7 UNION ALL "
				+ "SELECT 52, '餐饮业', 8 UNION ALL "
				+ "SELECT 53, '酒店/旅游', 8 UNION ALL "
				+ "SELECT 54, '娱乐/休闲/体育', 8 UNION ALL "
				+ "SELECT 55, '美容/保健', 8 UNION ALL "
				+ "SELECT 56, '生活服务', 8 UNION ALL "
				+ "SELECT 57, '交通/运输/物流', 9 UNION ALL "
				+ "SELECT 58, '航天/航空', 9 UNION ALL "
				+ "SELECT 59, '石油/化工/矿产/地质', 10 UNION ALL "
				+ "SELECT 60, '采掘业/冶炼', 10 UNION ALL "
				+ "SELECT 61, '电力/水利', 10 UNION ALL "
				+ "SELECT 62, '原材料和加工', 10 UNION ALL "
				+ "SELECT 63, '政府', 11 UNION ALL "
				+ "SELECT 64, '非盈利机构', 11 UNION ALL "
				+ "SELECT 65, '环保', 11 UNION ALL "
				+ "SELECT 66, '农业/渔业/林业', 11 UNION ALL "
				+ "SELECT 67, '多元化业务集团公司', 11 UNION ALL "
				+ "SELECT 68, '其他行业', 11;"
				);
		
		ex.close();
	}

}

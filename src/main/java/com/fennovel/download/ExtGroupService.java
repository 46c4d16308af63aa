/*
 * Talks to the external temporary discussion group service over RpcClient and mirrors its answers
 * into the DiscusGroups, discusmemberlist, recentcontact and userinfo tables, tagging group and
 * member rows with PulsePacket.modeSeven. Each call builds one parameter map holding a "this" map
 * that describes the target group or member, plus tokenkey and usually userid, and invokes a
 * "Class__method" name on the qyexttmpgroupserver endpoint. A reply counts as successful when its
 * "err" value reads "0". syncGroups drives syncGroupMembers once per group, and syncUserInfos can
 * run afterwards to fill userinfo for every uid those member rows hold.
 */
package com.fennovel.download;

import android.database.Cursor;
import android.util.Log;

import com.fennovel.cc.util.PinyinUtil;
import com.fennovel.cclib.Global;
import com.fennovel.cclib.PulsePacket;
import com.fennovel.cclib.ServerConfig;
import com.fennovel.cclib.SqlExecutor;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.rpc.client.RpcClient;
import net.rpc.client.RpcException;

public class ExtGroupService {

   /**
    * Builds the member descriptor the service expects: a numeric id with an empty type. A
    * non-numeric userId throws NumberFormatException to the caller, e.g. from linkMembers, whose
    * loop sits outside its try.
    */
   static Map buildMemberParam(String userId){
       Map item = new HashMap();
       item.put("id",Integer.parseInt(userId));
       item.put("type","");
       return item;
   }

    //转义SQL字符串中的单引号
    private static String escapeSql(Object value) {
        // Doubles single quotes for a quoted SQL literal: O'Brien becomes O''Brien, and a null
        // value becomes the text "null".
        return String.valueOf(value).replace("'", "''");
    }

    //创建临时群组部分
    public static Map createGroup(String subject, String userid, String tokenkey) {
        try {
            // Each byte of the subject's default-charset encoding becomes one character, so the
            // RPC carries the raw bytes; subject falls back to "" if this throws.
            subject = new String(subject.getBytes(), "iso-8859-1");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            subject = "";
        }
        Map result = new HashMap();
        try {
            URI serviceURI = URI.create(ServerConfig.extDgApiUrl+"qyexttmpgroupserver");
            RpcClient c = new RpcClient(serviceURI);
            Map<String, Object> params1 = new HashMap<String, Object>();
            Map<String, Object> params2 = new HashMap<String, Object>();
            // The new group is described with zero id and times and an empty type; only subject
            // carries data, and the creator is given as userid beside it.
            params2.put("addtime", 0);
            params2.put("id", 0);
            params2.put("subject", subject);
            params2.put("type", "");
            params2.put("updatetime", 0);
            params1.put("this", params2);
            params1.put("tokenkey", tokenkey);
            params1.put("userid", Integer.parseInt(userid));
            Object[] params = new Object[]{params1};
            List<Object> methodlist = new ArrayList<Object>();
            // Returns the service's reply map as given; on RpcException the empty map is returned,
            // so callers must check for the keys they need. Other exceptions, such as a
            // non-numeric userid, reach the caller.
            result = (Map) c.invoke("CQYBaseExtTmpGpInfo__createNew", params);
            return result;
        } catch (RpcException e) {
            return result;
        }
    }

    //获取临时讨论组列表
    public static void syncGroups(final Global global) {
        Map methodparams = new HashMap();
        URI uri = URI.create(ServerConfig.extDgApiUrl+"qyexttmpgroupserver");
        RpcClient rpc= new RpcClient(uri);
        Map props = new HashMap();
        Map extTmpGpMember = new HashMap();
        // The signed-in user is the "this" object, so the service lists the groups that user
        // belongs to.
        extTmpGpMember.put("id", Integer.parseInt(global.getUserId()));
        extTmpGpMember.put("type", "");
        props.put("this", extTmpGpMember);
        props.put("tokenkey",global.getTokenKey());
        Object[] methodparamslist = new Object[]{props};
        Map methodresult = new HashMap();
        try {
            methodresult = (Map) rpc.invoke("CQYBaseExtTmpGpMember__getGroups", methodparamslist);
            // Group rows are rewritten only when err is "0"; a reply without err throws, and the
            // broad catch below leaves the local rows untouched.
            if(methodresult!=null&&methodresult.get("err").toString().equals("0")){
                SqlExecutor sqlExecutor = new SqlExecutor(global, global.getUserId());
                // Deleting before rewriting means groups the user has left disappear locally.
                String delsql = "delete from DiscusGroups where  type=" + PulsePacket.modeSeven;
                sqlExecutor.execute(delsql);
                Object[] groupList = (Object[]) methodresult.get("groupList");
                for(int i = 0;i<groupList.length;i++) {
                    Map item = (Map) groupList[i];
                    String name = escapeSql(item.get("subject"));
                    Log.i("tag", "外部讨论组信息requestonce："+item);
                    // Unlike the internal sync, the userid column gets the signed-in user rather
                    // than a value from the reply; name is the escaped subject.
                    sqlExecutor.executeUpdate(new StringBuffer("REPLACE into DiscusGroups(gid,updatetime,name,userid,type) values(").append(item.get("id")).append(",").append(item.get("updatetime")).append(",'").append(name).append("',").append(global.getUserId()).append(",").append(PulsePacket.modeSeven).append(")").toString(), "DiscusGroups");
                    // Members are synced per group, each with its own RPC call and SqlExecutor.
                    syncGroupMembers(global,item.get("id").toString());
                }
                sqlExecutor.close();
            }
        } catch (Exception e) {
        }
    }

    //获取外部讨论组成员列表
    public static void syncGroupMembers(Global global,String groupid){
        Map methodparams = new HashMap();
        URI uri = URI.create(ServerConfig.extDgApiUrl+"qyexttmpgroupserver");
        RpcClient rpc= new RpcClient(uri);
        Map props = new HashMap();

        Map extTmpGpInfo = new HashMap();
        extTmpGpInfo.put("addtime", 0);
        // The group id must parse as an integer; the zero and empty fields only fill out the
        // descriptor.
        extTmpGpInfo.put("id", Integer.parseInt(groupid));
        extTmpGpInfo.put("subject","");
        extTmpGpInfo.put("type","");
        extTmpGpInfo.put("updatetime", 0);

        props.put("this", extTmpGpInfo);
        props.put("tokenkey",global.getTokenKey());
        props.put("userid",Integer.parseInt(global.getUserId()));

        Object[] methodparamslist = new Object[]{props};
        Map methodresult = new HashMap();
        try {
            methodresult = (Map) rpc.invoke("CQYBaseExtTmpGpInfo__checkoutMembers", methodparamslist);
            Log.i("tag", "讨论组成员request:"+methodresult);
            // Only RpcException is caught in this method, so a reply without err raises
            // NullPointerException to the caller.
            if(methodresult!=null&&methodresult.get("err").toString().equals("0")){
                SqlExecutor sqlExecutor = new SqlExecutor(global, global.getUserId());
                // The group's members are cleared whenever err is "0", even if no rows array
                // follows, so such a reply leaves the group with no local members.
                sqlExecutor.execute("delete from discusmemberlist where  gid=" + groupid + " and type=" + PulsePacket.modeSeven);
                Object[] members= (Object[]) methodresult.get("rows");

                if(members!=null){
                    for(int i=0;i<members.length;i++){
                        Map<String, Object> memberMap = new HashMap<String, Object>();
                        memberMap= (Map<String, Object>) members[i];
                        // Each row's extTmpGpMember and extTmpGpInfo values are written unquoted
                        // as uid and gid.
                        String sql = "insert into discusmemberlist(uid,gid,type)values(" + memberMap.get("extTmpGpMember") + ","
                                + memberMap.get("extTmpGpInfo") + "," + PulsePacket.modeSeven + ")";
                        sqlExecutor.executeUpdate(sql,"discusmemberlist");
                    }
                }
                sqlExecutor.close();
            }
        } catch (RpcException e1) {
        }
    }

    //外部离开讨论组
    public static boolean unlinkMember(Global global,String groupid,String userid){
        Map methodparams = new HashMap();
        URI uri = URI.create(ServerConfig.extDgApiUrl+"qyexttmpgroupserver");
        RpcClient rpc= new RpcClient(uri);
        Map props = new HashMap();
        Map extTmpGpInfo = new HashMap();
        extTmpGpInfo.put("addtime", 0);
        extTmpGpInfo.put("id", Integer.parseInt(groupid));
        extTmpGpInfo.put("subject","");
        extTmpGpInfo.put("type","");
        extTmpGpInfo.put("updatetime", 0);
        props.put("this", extTmpGpInfo);
        props.put("tokenkey",global.getTokenKey());
        props.put("userid", Integer.parseInt(global.getUserId()));
        // The member to remove goes in "member" while userid names the requester, so one user can
        // unlink another.
        props.put("member",buildMemberParam(userid));
        Object[] methodparamslist = new Object[]{props};
        Map methodresult = new HashMap();
        try {
            methodresult = (Map) rpc.invoke("CQYBaseExtTmpGpInfo__unlinkMember", methodparamslist);
            if(methodresult.get("err").toString().equals("0")){
                // When the requester removes itself, the group row and its recentcontact entry,
                // both typed modeSeven, are dropped locally.
                if(global.getUserId().equals(userid)){
                    SqlExecutor sqlExecutor = new SqlExecutor(global, global.getUserId());
                    String sql = "delete from DiscusGroups  where gid=" + groupid + " and type=" + PulsePacket.modeSeven;
                    sqlExecutor.execute(sql);
                    String sql1 = "delete from recentcontact  where contact_id=" + groupid + " and contact_type=" + PulsePacket.modeSeven;
                    sqlExecutor.execute(sql1);
                    sqlExecutor.close();
                }
                // true only after err "0"; any other err, or an RpcException, yields false.
                return true;
            }
        } catch (RpcException e) {
        }
        return  false;
    }


    //外部修改讨论组名称
    public static boolean alterInfo(String groupid,String userid,String tokenkey,String groupname){
        String subject = "";
        try {
            // Same byte-per-character conversion as createGroup; if it throws, the subject sent is
            // empty.
            subject = new String(groupname.getBytes(),"iso-8859-1");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        Map methodparams = new HashMap();
        URI uri = URI.create(ServerConfig.extDgApiUrl+"qyexttmpgroupserver");
        RpcClient rpc= new RpcClient(uri);
        Map props = new HashMap();
        Map extTmpGpInfo = new HashMap();
        extTmpGpInfo.put("addtime", 0);
        extTmpGpInfo.put("id", Integer.parseInt(groupid));
        extTmpGpInfo.put("subject",subject);
        extTmpGpInfo.put("type","");
        extTmpGpInfo.put("updatetime", 0);
        props.put("this", extTmpGpInfo);
        props.put("tokenkey",tokenkey);
        props.put("userid", Integer.parseInt(userid));
        Object[] methodparamslist = new Object[]{props};
        Map methodresult = new HashMap();
        List<Object> methodlist =new ArrayList<Object>();
        try {
            methodresult = (Map) rpc.invoke("CQYBaseExtTmpGpInfo__alterInfo", methodparamslist);
            if(methodresult.get("err").toString().equals("0")){
                return true;
            }
        } catch (RpcException e) {
        }
        return  false;
    }

    //外部批量连接部分
    public static boolean linkMembers(String groupid,String userid,String tokenkey,List memberid){
        Map methodparams = new HashMap();
        URI uri = URI.create(ServerConfig.extDgApiUrl+"qyexttmpgroupserver");
        RpcClient rpc= new RpcClient(uri);
        Map props = new HashMap();
        Map extTmpGpInfo = new HashMap();
        extTmpGpInfo.put("addtime", 0);
        extTmpGpInfo.put("id",  Integer.parseInt(groupid));
        extTmpGpInfo.put("subject","");
        extTmpGpInfo.put("type", "");
        extTmpGpInfo.put("updatetime", 0);

        props.put("this", extTmpGpInfo);
        props.put("tokenkey",tokenkey);
        props.put("userid", Integer.parseInt(userid));
        List<Object> members = new ArrayList();
        for(int i =0;i<memberid.size();i++){
            // Each entry goes through toString before parsing, so ids may be numbers or strings as
            // long as they parse as integers.
            members.add(buildMemberParam(memberid.get(i).toString()));
        }
        // All members are linked in one call; the result is a single success flag with no
        // per-member detail.
        props.put("memberlist", members);
        Object[] methodparamslist = new Object[]{props};
        Map methodresult = new HashMap();
        List<Object> methodlist =new ArrayList<Object>();
        try {
            methodresult = (Map) rpc.invoke("CQYBaseExtTmpGpInfo__linkMulMembers", methodparamslist);
            if(methodresult.get("err").toString().equals("0")){
                return true;
            }
        } catch (RpcException e) {
        }
        return  false;
    }

    //根据组成员uid，补全用户信息
    public static void syncUserInfos(Global global){
        SqlExecutor sqlExecutor = new SqlExecutor(global,global.getUserId());
        // Collects every uid in discusmemberlist, of both group types and with repeats for users
        // in several groups; null uids are skipped.
        String sql = "select uid from discusmemberlist";
        Cursor cursor = sqlExecutor.query(sql,new String[]{});
        String uid = "";
        List<String> uidlist= new ArrayList<String>();
        while(cursor.moveToNext()) {
            uid = cursor.getString(cursor.getColumnIndex("uid"));
            if(uid!=null){
                uidlist.add(uid);
            }
        }
        cursor.close();
        sqlExecutor.close();
        // With no members, nothing is requested.
        if(uidlist.size()==0){
            return;
        }
        Map listinfo = new HashMap();
        // The FriendSync.fetchUserInfos result is used only when it is non-empty and its err is
        // "0"; the user maps are then read from "users".
        listinfo = FriendSync.fetchUserInfos(global, uidlist);
        Log.i("tag", "request:listinfo"+listinfo);
        if(listinfo!=null&&listinfo.size()>0&&listinfo.get("err")!=null&&listinfo.get("err").toString().equals("0")){
            Object[] friendlist = (Object[]) listinfo.get("users");
            Log.i("tag", "friendpc:"+friendlist);
            SqlExecutor updateExecutor = new SqlExecutor(global, global.getUserId());
            for (int i = 0; i < friendlist.length; i++) {

                Map friendpc = (Map) friendlist[i];
                Log.i("tag", "friendpc:" + friendpc);
                String realname = "";
                if (friendpc.get("realname") != null) {
                    realname = friendpc.get("realname").toString();
                }
                String fullpy = "";
                // Pinyin is computed only for a non-blank real name; a missing realname becomes ""
                // and gives real_namepy "", and a null pinyin result is also stored as "".
                if (!realname.trim().equals("")) {
                    fullpy = PinyinUtil.toPinyin(realname);
                    if (fullpy == null) {
                        fullpy = "";
                    }
                }
                // One REPLACE per user; text fields go through escapeSql, so a missing field is
                // stored as the text "null", while userid is written unquoted.
                updateExecutor.execute("REPLACE into userinfo (`real_name`,`pic_url`,`phone`,`last_login_date`,`email`,`mobile`,`real_namepy`,`uid`,`jobs_name`,`extname`) values('" + escapeSql(friendpc.get("realname")) + "','" + escapeSql(friendpc.get("phurl")) + "','" + escapeSql(friendpc.get("phone")) + "','" + escapeSql(friendpc.get("moddate")) + "','" + escapeSql(friendpc.get("email")) + "','" + escapeSql(friendpc.get("mobile")) + "','" + fullpy + "'," + friendpc.get("userid") + ",'" + escapeSql(friendpc.get("jobs")) + "','"+escapeSql(friendpc.get("extname"))+"')");
            }
            updateExecutor.close();
        }
    }


    //同步讨论组信息
    public static boolean checkoutGroup(Global global,String groupid) {
        Map methodparams = new HashMap();
        URI uri = URI.create(ServerConfig.extDgApiUrl+"qyexttmpgroupserver");
        RpcClient rpc = new RpcClient(uri);
        Map props = new HashMap();
        Map extTmpGpInfo = new HashMap();
        extTmpGpInfo.put("addtime", 0);
        extTmpGpInfo.put("id", Integer.parseInt(groupid));
        extTmpGpInfo.put("subject", "");
        extTmpGpInfo.put("type", "");
        extTmpGpInfo.put("updatetime", 0);
        props.put("this", extTmpGpInfo);
        props.put("tokenkey", global.getTokenKey());
        props.put("userid", Integer.parseInt(global.getUserId()));
        Object[] methodparamslist = new Object[]{props};
        Map methodresult = new HashMap();
        List<Object> methodlist = new ArrayList<Object>();
        try {
            // Fetches one group's current info; on err "0" its "this" map is written back as the
            // group's row, typed modeSeven with the signed-in user as userid, and true is
            // returned.
            methodresult = (Map) rpc.invoke("CQYBaseExtTmpGpInfo__checkout", methodparamslist);
            Log.i("tag", "讨论组信息request:" + methodresult);
            // Only RpcException is caught, so other exceptions here, such as a reply without err,
            // reach the caller.
            if (methodresult != null && methodresult.get("err").toString().equals("0")) {
                SqlExecutor sqlExecutor = new SqlExecutor(global, global.getUserId());
                Map item = (Map) methodresult.get("this");
                sqlExecutor.executeUpdate(new StringBuffer("REPLACE into DiscusGroups(gid,updatetime,name,userid,type) values(").append(item.get("id")).append(",").append(item.get("updatetime")).append(",'").append(escapeSql(item.get("subject"))).append("',").append(global.getUserId()).append(",").append(PulsePacket.modeSeven).append(")").toString(), "DiscusGroups");
                sqlExecutor.close();
                return true;
            }
        } catch (RpcException e) {
        }
        return false;
    }
}

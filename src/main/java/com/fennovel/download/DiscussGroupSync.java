/*
 * Keeps the local DiscusGroups and discusmemberlist tables in line with the server's internal
 * discussion groups, and sends member removal and rename requests. Each method posts form fields
 * through HttpHelper.postRaw, re-decodes the reply as UTF-8, wraps it in a stream for one of the
 * parser classes, and then writes the parsed maps with SqlExecutor. Every row written or deleted
 * here is tagged with PulsePacket.modeFour, which keeps these rows apart from the
 * PulsePacket.modeSeven rows that ExtGroupService keeps in the same tables. syncGroups calls
 * syncGroupMembers once per group, so a full sync makes one extra request for each group.
 */
package com.fennovel.download;

import android.util.Log;

import com.fennovel.cclib.ApiClient;
import com.fennovel.cclib.Global;
import com.fennovel.cclib.HttpHelper;
import com.fennovel.cclib.PulsePacket;
import com.fennovel.cclib.ServerConfig;
import com.fennovel.cclib.SqlExecutor;
import com.fennovel.parser.DelMemberResultParser;
import com.fennovel.parser.GroupInfoParser;
import com.fennovel.parser.GroupListParser;
import com.fennovel.parser.GroupMemberListParser;
import com.fennovel.parser.RenameResultParser;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiscussGroupSync {

    /**
     * Base address shared by every request; each method appends its own endpoint name to it.
     */
    private static String serverUrl = ServerConfig.msgApiUrl;

    //转义SQL字符串中的单引号
    private static String escapeSql(Object value) {
        // Doubles single quotes so the value can sit inside a quoted SQL literal, e.g. O'Brien
        // becomes O''Brien; a null value becomes the text "null" through String.valueOf.
        return String.valueOf(value).replace("'", "''");
    }

    //同步内部讨论组
    public static void syncGroups(final Global global) {
        final String url = serverUrl+"qy_checkout_temp_discussiongrouplist";
        final HttpHelper httpHelper = new HttpHelper();
        Map nameValuePairs = new HashMap();
        // The user id is passed through ApiClient.rc4 before sending, while the token goes as it
        // is; the other requests here follow the same pattern for their ids.
        nameValuePairs.put("user_id",ApiClient.rc4(global.getUserId(),
                true, ""));
        nameValuePairs.put("tokenkey", global.getTokenKey());
        String result = httpHelper.postRaw(url, nameValuePairs);
        Log.i("tag", "内部讨论组信息："+result);

        try {
            // Reads each character of the response as one ISO-8859-1 byte and decodes those bytes
            // as UTF-8, which recovers UTF-8 text that was read as Latin-1; if this throws, the
            // response is kept unchanged.
            result=  new String(result.getBytes("ISO-8859-1"), "UTF-8");
        } catch (Exception e) {

        }
        InputStream responseStream = null;

        // getBytes uses the platform default charset, so the parser receives the text in that
        // encoding.
        byte[] bytes = result.getBytes();
        try {
            responseStream = new ByteArrayInputStream(bytes);
        } catch (Exception e1) {

        }

        GroupListParser dgParser = new GroupListParser();

        List<Map<String, Object>> result2 = null;
        try {
            result2 = dgParser.parseGroupList(responseStream);

            SqlExecutor sqlExecutor = new SqlExecutor(global, global.getUserId());

            //清空内部讨论组数据
            String delsql = "delete from DiscusGroups where  type=" + PulsePacket.modeFour;
            sqlExecutor.execute(delsql);

            if (result2 != null) {
                for(int i=0; i < result2.size(); i++) {
                    Map<String, Object> item = result2.get(i);
                    if(item!=null){
                        // REPLACE lets a row that clashes with an existing key overwrite it
                        // instead of failing; name is quoted and escaped while the other values go
                        // in unquoted.
                        sqlExecutor.executeUpdate("REPLACE into DiscusGroups(gid,updatetime,name,userid,type)values(" + item.get("discussiongroupid")
                                + "," + item.get("updatetime") + ","
                                + "'" + escapeSql(item.get("name")) + "',"
                                + item.get("userid") + ","
                                + PulsePacket.modeFour + ")",
                                "DiscusGroups");
                        //获取组成员
                        syncGroupMembers(global,item.get("discussiongroupid").toString());
                    }
                }
            }
            // An exception anywhere above jumps past this close to the empty catch, so the
            // remaining groups in the list are not written.
            sqlExecutor.close();
        } catch (Exception e) {

        }
    }

    //同步群组成员
    public static void syncGroupMembers(final Global global,String groupid) {
        final String url = serverUrl+"qy_checkout_temp_discussiongroup_memberlist";
        final HttpHelper httpHelper = new HttpHelper();

        Map nameValuePairs = new HashMap();
        nameValuePairs.put("discussiongroupid",ApiClient.rc4(groupid, true, ""));
        nameValuePairs.put("user_id",ApiClient.rc4(global.getUserId(), true, ""));
        nameValuePairs.put("tokenkey", global.getTokenKey());
        String result = httpHelper.postRaw(url, nameValuePairs);
        try {
            result=  new String(result.getBytes("ISO-8859-1"), "UTF-8");
        } catch (Exception e) {

        }
        InputStream responseStream = null;

        byte[] bytes = result.getBytes();
        try {
            responseStream = new ByteArrayInputStream(bytes);
        } catch (Exception e1) {

        }

        GroupMemberListParser dgParser = new GroupMemberListParser();

        List<Map<String, Object>> result2 = null;
        try {
            result2 = dgParser.parseGroupMemberList(responseStream);
            if(result2!=null){
            SqlExecutor sqlExecutor = new SqlExecutor(global, global.getUserId());
            // Old members of this group are cleared only when a list was parsed, so a failed parse
            // keeps the previous members.
            sqlExecutor.execute("delete from discusmemberlist where  gid=" + groupid + " and type=" + PulsePacket.modeFour);
            for(int i=0;i<result2.size();i++){
                Map<String, Object> memberMap = new HashMap<String, Object>();
                memberMap = result2.get(i);
                // The gid written comes from each parsed row's discussiongroupid, not from the
                // groupid argument used for the delete.
                String sql = "insert into discusmemberlist(uid,gid,type)values(" + memberMap.get("userid") + ","
                        + memberMap.get("discussiongroupid") + "," + PulsePacket.modeFour + ")";
                sqlExecutor.executeUpdate(sql,"discusmemberlist");
            }
            sqlExecutor.close();
            }
        } catch (Exception e) {

        }
    }


    public static boolean removeMember(final Global global, String qunid, String memberid) {
        final String url = serverUrl+"qy_delmember_temp_discussiongroup";
        final HttpHelper httpHelper = new HttpHelper();

        Map nameValuePairs = new HashMap();
        nameValuePairs.put("deluser_id",ApiClient.rc4(memberid, true, ""));
        nameValuePairs.put("user_id",ApiClient.rc4(global.getUserId(), true, ""));
        nameValuePairs.put("discussiongroupid",ApiClient.rc4(qunid, true, ""));
        nameValuePairs.put("tokenkey", global.getTokenKey());

        String result = httpHelper.postRaw(url, nameValuePairs);

        try {
            result=  new String(result.getBytes("ISO-8859-1"), "UTF-8");
        } catch (Exception e) {

        }
        InputStream responseStream = null;

        try {
            responseStream = new ByteArrayInputStream(result.getBytes());
        } catch (Exception e1) {

        }

        DelMemberResultParser dgParser = new DelMemberResultParser();

        boolean success = true;

        try {
            // The parsed result is not inspected: the call counts as successful unless parsing or
            // the local cleanup throws, in which case false is returned.
            dgParser.parseDelMemberResult(responseStream);

            //如果删除自己
            if (global.getUserId().equals(memberid)) {
                SqlExecutor sqlExecutor = new SqlExecutor(global, global.getUserId());
                //清除群组表
                String sql = "delete from DiscusGroups  where gid=" + qunid + " and type=" + PulsePacket.modeFour;
                sqlExecutor.execute(sql);
                String sql1 = "delete from recentcontact  where contact_id=" + qunid + " and contact_type=" + PulsePacket.modeFour;
                sqlExecutor.execute(sql1);
                sqlExecutor.close();
            }
            success = true;
        } catch (Exception e) {
            success = false;
        }
        return success;
    }

    //重命名群组
    public static boolean renameGroup(String groupid,String userid,String tokenkey,String groupname){
        final String url = serverUrl+"qy_rename_temp_discussiongroup";
        final HttpHelper httpHelper = new HttpHelper();
        String subject = "";
        try {
            // Turns each byte of the name's default-charset encoding into one character, so the
            // request carries the raw bytes of the name; if this throws, subject stays empty.
            subject = new String(groupname.getBytes(),"iso-8859-1");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        Map nameValuePairs = new HashMap();
        nameValuePairs.put("subject",ApiClient.rc4(subject, true, ""));
        nameValuePairs.put("user_id",ApiClient.rc4(userid, true, ""));
        nameValuePairs.put("discussiongroupid",ApiClient.rc4(groupid, true, ""));
        nameValuePairs.put("tokenkey", tokenkey);
        String result = httpHelper.postRaw(url, nameValuePairs);
        try {
            result=  new String(result.getBytes("ISO-8859-1"), "UTF-8");
        } catch (Exception e) {

        }
        InputStream responseStream = null;
        try {
            responseStream = new ByteArrayInputStream(result.getBytes());
        } catch (Exception e1) {

        }
        RenameResultParser dgParser = new RenameResultParser();
        try {
            Map<String, Object> result2 = dgParser.parseRenameResult(responseStream);
            // Success only when the parsed errno is 0; a missing errno throws NullPointerException
            // and a non-numeric one NumberFormatException, both caught below as false.
            if(Integer.parseInt(result2.get("errno").toString())==0){
                return true;
            }
            else return false;
        }
        catch (Exception e) {
            return false;
        }
    }

    /**
     * Refreshes one internal group's row from the server's group info reply without touching its
     * members; a null or empty parse leaves the table unchanged, and any exception is ignored.
     */
    public static void syncGroupInfo(final Global global, String groupid) {
        SqlExecutor sqlExecutor = new SqlExecutor(global, global.getUserId());
        final String url = serverUrl+"qy_checkout_temp_discussiongroup_info";
        final HttpHelper httpHelper = new HttpHelper();

        Map nameValuePairs = new HashMap();
        nameValuePairs.put("user_id",ApiClient.rc4(global.getUserId(), true, ""));
        nameValuePairs.put("tokenkey", global.getTokenKey());
        nameValuePairs.put("discussiongroupid",ApiClient.rc4(groupid, true, ""));
        String result = httpHelper.postRaw(url, nameValuePairs);
        Log.i("tag", "内部讨论组信息："+result);

        try {
            result=  new String(result.getBytes("ISO-8859-1"), "UTF-8");
        } catch (Exception e) {

        }
        InputStream responseStream = null;

        try {
            responseStream = new ByteArrayInputStream(result.getBytes());
        } catch (Exception e1) {

        }

        GroupInfoParser dgParser = new GroupInfoParser();

        Map<String, Object> result2 = new HashMap<String, Object>();
        try {
            result2 = dgParser.parseGroupInfo(responseStream);
            if(result2!=null&&result2.size()>0){
                sqlExecutor.executeUpdate("REPLACE into DiscusGroups(gid,updatetime,name,userid,type)values(" + result2.get("discussiongroupid")
                        + "," + result2.get("updatetime") + ","
                        + "'" + escapeSql(result2.get("name")) + "',"
                        + result2.get("userid") + ","
                        + PulsePacket.modeFour + ")",
                        "DiscusGroups");
            }
        } catch (Exception e) {

        }
    }

}

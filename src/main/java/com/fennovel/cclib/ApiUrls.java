package com.fennovel.cclib;

/**
 * The XML-RPC endpoints (GroupService, GroupSync, FriendSync), on the cgi-bin bases of
 * ServerConfig, named like their sibling servers (qyexttmpgroupserver, userstateserver).
 */
public class ApiUrls {
	// CQYBaseGroup* (企业群、外部群)
	public static String extGroupUrl = ServerConfig.extGroupUrl + "qyextgroupserver";
	// CQYBaseGroupMember / CQYBaseGroupInfo (讨论组)
	public static String discussionGroupUrl = ServerConfig.dgApiUrl + "qydiscussiongroupserver";
	// CQYBaseExtContactsUserInfo__* (好友资料)
	public static String attributesUrl = ServerConfig.ccBaseUrl + "qyextcontactsserver";
	// CQYBaseCtGp* (好友分组)
	public static String customGroupUrl = ServerConfig.ccBaseUrl + "qycustomgroupserver";
}

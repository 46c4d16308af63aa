/*
 * Holds the server endpoints the library calls, each chosen between a production and a test
 * address by AppLog.uploadEnabled.
 */
package com.fennovel.cclib;

public class ServerConfig {
    /**
     * Each choice is made once, when the class is initialised, so changing AppLog.uploadEnabled
     * later does not switch these values. Most of the fields are also non-final and can be
     * reassigned at run time.
     */
    public static String ccBaseUrl = AppLog.uploadEnabled ? "http://ccec.service.example/cgi-bin/" : "http://test.service.example/cgi-bin/";
    public static String extDgApiUrl = AppLog.uploadEnabled ? "http://exttmpdgapi.service.example/cgi-bin/" : "http://test.service.example/cgi-bin/";
    public static String dgApiUrl = AppLog.uploadEnabled ? "http://dgapi.service.example/cgi-bin/" : "http://dgapitest.service.example/cgi-bin/";
    public static String extGroupUrl = AppLog.uploadEnabled ? "http://extgroup.service.example/cgi-bin/" : "http://test.service.example/cgi-bin/";
    public static String msgApiUrl = AppLog.uploadEnabled ? "http://msgapi.service.example/cgi-bin/" : "http://msgapitest.service.example/cgi-bin/";    
    /**
     * Unlike the base URLs that end in a slash, this one and extDgMsgProxyUrl name a specific
     * server path.
     */
    public static String stateApiUrl = AppLog.uploadEnabled ? "http://stateapi.service.example/cgi-bin/userstateserver" : "http://stateapitest.service.example/cgi-bin/userstateserver";
        
    /**
     * apiActionUrl is built from apiHost during initialisation, so both follow the same setting.
     */
    private static final String apiHost = AppLog.uploadEnabled ? "http://api.service.example" : "http://apitest.service.example";

    public static final String apiActionUrl = apiHost + "/api.action.php";
    
    //UC Server 的URL
    public static final String ucUrl = AppLog.uploadEnabled ? "https://uc.service.example/" : "http://uctest.service.example/";

    /**
     * A bare host name with no scheme or path, unlike the URL fields around it.
     */
    public static String msgSrvHost = AppLog.uploadEnabled ? "msgsrv.service.example" : "msgapitest.service.example";
       
    public static String ccKfListUrl = AppLog.uploadEnabled ? "http://api.cccc.service.example/cckflistforcc.php" : "http://api.cccctest1.service.example/cckflistforcc.php";

    public static String extDgMsgProxyUrl = AppLog.uploadEnabled ? "http://extdgmsgproxy.service.example/cgi-bin/extdgmessagesproxyserver" : "http://test.service.example/cgi-bin/extdgmessagesproxyserver";
    /**
     * 导入通讯录地址
     */
    public static String importTxlUrl = AppLog.uploadEnabled ? "http://m.portal.example/m.php/auth/import_txl" : "http://mtest.portal.example/m.php/auth/import_txl";
}

/*
 * Holds app-wide constants: keys for values kept in stored preferences, request ids that tag
 * network calls, and user-facing error messages. Apart from DESCRIPTOR these fields are static but
 * not final, so any code can reassign them at run time.
 */
package com.bradano.broker_cs.utils;

public class AppConfig {
	
	/**分享需要用到*/
	public static final String DESCRIPTOR = "com.umeng.share";
	
	/**储存在xml中的key*/
	public static  String 
	SessId = "sess_id",
	RegisterSessId = "RegisterSessId",
	UserName = "username",
	UserPassWord = "userpassword" ,
	isLogin = "islogin",
	IsRember = "IsRember",
	isFirst = "isFirst",  //首次登陆
	
	Customer_json = "customer_json"  ,
	Home_json = "Home_json"  ,//客户首页
	Dynamic_json = "Dynamic_json"; //动态
	
	/**网络请求requestId*/
	public static int
	REQUEST_LOGIN = 9001,
	REQUEST_REGISTER = 9002  ,
	REQUEST_COSTERLOUPAN  = 9003 ,
	
	REQUEST_CUSTOMERDAIKAN = 9004,
	REQUEST_ADDCUSTOMER = 9005,
	REQUEST_BandShop = 9006,
	REQUEST_LOGOUT = 9007, //退出登陆
	REQUEST_SendDynamics = 9008, //发布动态
	REQUEST_UPDATA_UserInfo = 9009, //更新用户信息
	REQUEST_ChoseCity = 9010; //选择城市
	
	/**提示信息*/
	public static String
	NET_Error = "网络连接错误",
	SERVICE_Error = "服务器连接失败";
	
	
}

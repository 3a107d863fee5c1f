/*
 * Holds the exchange server base address and the request URLs derived from it when the class
 * loads; HttpUtil appends the app, version and code query parameters to these bases.
 */
package com.mz.racing.exchange;

public final class AppNetConfig {
	//web 域名
	public static final String SERVER_IP = "http://codes.example";
	
	//平台版本
	public static final String VER = "1.36";
	
	public static final String ROOT_PATH = "";
	
	//兑换检查url
	public static final String CHECK_URL = SERVER_IP + "/nchkCode?ver=" + VER
			+ "&chn=minzheng";
	//兑换码兑换标记
	public static final String EXCHANGE_SET_USED_URL = SERVER_IP + "/nhasUse?chn=minzheng";
		
	//兑换url
	public static final String EXCHANGE_URL = SERVER_IP + "/nexchg?chn=minzheng";
	
	
}

/*
 * Builds the exchange request URLs by appending app, version and code parameters to the
 * AppNetConfig bases, which already carry the chn parameter.
 */
package com.mz.racing.exchange;

public class HttpUtil {
	public final static String DEFAULT_ENCODING = "UTF-8";
	public final static String GBK_ENCODING = "GBK";
	
	public final static String UTF8_ENCODING = "UTF-8";

	//检查兑换url
	public static String getCheckUrl(String app,String code) {
		
		// No ver parameter is added here because CHECK_URL already includes VER.
		return (AppNetConfig.CHECK_URL + "&app=" + app + "&cd=" + code);
	}

	//设置兑换码已经使用url
	public static String getExchangeSetUsedUrl(String app, String appVer,String code) {
	
		return (AppNetConfig.EXCHANGE_SET_USED_URL + "&app=" + app + "&ver=" + appVer+ "&cd=" + code);
		
	}
	//兑换url
	public static String getExchangeUrl(String app, String appVer,String code) {
		
		return (AppNetConfig.EXCHANGE_URL + "&app=" + app +"&ver=" + appVer+ "&cd=" + code);
	}

	public static String getServerIP() {
	
		return AppNetConfig.SERVER_IP;
	}
}

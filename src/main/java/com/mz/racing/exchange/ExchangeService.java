/*
 * Performs the two blocking GET requests of the exchange flow, fetching the redemption result for
 * a code and reporting a code as used. Exchange calls both off the UI thread.
 */
package com.mz.racing.exchange;

public class ExchangeService {

	public String getExchangeResult(String appName, String appVer,String code) {
		String url = HttpUtil.getExchangeUrl(appName,appVer,code);
		System.out.println("url:"+url);
		String result = new HttpRequester().requestByGet(url);	
				
		
		System.out.println("result:"+result);
		return result;
	}
	
	public void setExchangeCodeUsed(String appName, String appVer,String code){
		String url = HttpUtil.getExchangeSetUsedUrl(appName,appVer,code);
		System.out.println("url:"+url);
		new HttpRequester().requestByGet(url);
	}
	
}

/*
 * Fills the day fields of Gift.mReward7DayInfo. getNetworkTime takes the day from the device
 * clock. The AsyncTask path instead fetches JSON over HTTP, extracts its "stime" value and hands
 * it to checkApprovedTime on a new thread, which falls back to the local day when that value is
 * blank. Neither path touches the fields while mReward7DayInfo is null.
 */
package com.mz.racing.util;

import android.os.AsyncTask;

import com.mz.baseutils.StringUtil;
import com.mz.racing.view2d.selectcar.Gift;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkTime
{
	private static final String API_URL = "http://apis.baidu.com/3023/time/time";
	private static final String API_KEY = "YOUR_API_KEY";
	
	/**
	 * Set to true in onPreExecute and to false in onPostExecute; AsyncTask runs both of these on
	 * the main thread.
	 */
	protected boolean isLoading = false;
	
	private void handleResult(final String result)
	{
		new Thread(new Runnable() {
			@Override
			public void run()
			{
				checkApprovedTime(result);
			}
		}).start();
	}
	
	public void getNetworkTime()
	{		
		checkApprovedLocalTime();
	}
	
	class getNetworkTimeThread extends AsyncTask<String, Void, String> {
		
		public getNetworkTimeThread() {
			
		}
		
		@Override
		protected String doInBackground(String... params)
		{
			// params[0] is the URL and params[1] is the key. stime stays null when the request
			// fails, when the body is empty, or when the JSON is malformed or has no stime entry.
			String jsonResult = requestNetworkTime(params[0], params[1]);
			String stime = null;
			if (null != jsonResult && 0 != jsonResult.length()) {
				try {
					final JSONObject obj = new JSONObject(jsonResult);
					if (!obj.isNull("stime")) {
							stime = obj.getString("stime");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return stime;
		}

		@Override
		protected void onPostExecute(final String result)
		{
			handleResult(result);
			isLoading = false;
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute()
		{
			isLoading = true;
			super.onPreExecute();
		}
	}
	
	private String requestNetworkTime(String api_url, String api_key)
	{
		 BufferedReader reader = null;
	     String result = null;
	     // Each line read gets "\r\n" appended. Any exception leaves result null, and an empty
	     // body gives an empty string.
	     StringBuffer sbf = new StringBuffer();
	     String httpUrl = api_url + "?";

	     try
	     {
		     URL url = new URL(httpUrl);
		     HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		     connection.setRequestMethod("GET");
		     connection.setRequestProperty("apikey",  api_key);
		     connection.connect();
		     InputStream is = connection.getInputStream();
		     reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
		     String strRead = null;
		     
			while ((strRead = reader.readLine()) != null)
			{
				sbf.append(strRead);
				sbf.append("\r\n");
			}
			reader.close();
			result = sbf.toString();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}
	
	private void checkApprovedTime(final String result)
	{
		if(StringUtil.IsBlank(result))
		{
			//未获得正确的网络时间,使用本地时间
			if (null != Gift.mReward7DayInfo) {
				Gift.mReward7DayInfo.mHasNetwork = false;
				Gift.mReward7DayInfo.mLocalDay = Gift.formatter.format(new Date());
			}
		}
		else
		{
			// 使用网络时间
			try {
				// stime is read as seconds, so 1500000000 becomes 1500000000000 ms before
				// formatting. The string is then parsed back and formatted again, so mNetDay holds
				// the formatter's output.
				long time = StringUtil.StringToLong(result);
				String d = Gift.formatter.format(time*1000);
				Date date = Gift.formatter.parse(d);
				
				if (null != Gift.mReward7DayInfo) {
					Gift.mReward7DayInfo.mHasNetwork = true;
					Gift.mReward7DayInfo.mNetDay = Gift.formatter.format(date);
					Gift.mReward7DayInfo.mLocalDay = Gift.mReward7DayInfo.mNetDay;
				}
				
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
	}
	
	private void checkApprovedLocalTime()
	{
		try {
			// Dividing by 1000 and multiplying back drops the milliseconds: 1234567 becomes 1234
			// and then 1234000, the same seconds-based form the network path uses.
			long time = System.currentTimeMillis()/1000;
			String d = Gift.formatter.format(time*1000);
			Date date = Gift.formatter.parse(d);
			
			if (null != Gift.mReward7DayInfo) {
				Gift.mReward7DayInfo.mHasNetwork = true;
				Gift.mReward7DayInfo.mNetDay = Gift.formatter.format(date);
				Gift.mReward7DayInfo.mLocalDay = Gift.mReward7DayInfo.mNetDay;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
}

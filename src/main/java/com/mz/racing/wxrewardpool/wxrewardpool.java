/*
 * Loads a weighted reward table from an XML resource and picks rewards from it at random. The
 * constructor parses every reward element into a wxRewardInfo, taking its index, num and
 * probability attributes and a localized name looked up through mItems, and keeps them in
 * mRewardInfos in document order. getRewardItem then draws one entry with a chance proportional to
 * its probability value, so the weights need not sum to 1.
 */
package com.mz.racing.wxrewardpool;

import android.app.Activity;

import com.mz.jpctl.resource.Res;
import com.mz.jpctl.resource.XmlParser;
import com.mz.res.cn.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class wxrewardpool {
	private static final String FILE_NAME = "wxrewardpool/wx_reward_pool.xml";
	private static final String REWARD_NODE = "reward";
	private static final String INDEX = "index";
	private static final String NUM = "num";
	private static final String PROBABILITY = "probability";
	private ArrayList<wxRewardInfo> mRewardInfos;
	/**
	 * Row k-1 holds the string resource for index k; init reads mItems[index-1][1] and ignores the
	 * first column, so an index outside 1 to 20 throws ArrayIndexOutOfBoundsException.
	 */
	private static final int[][] mItems = { { 1, R.string.item_wx_name_1 },
		{ 2, R.string.item_wx_name_2 }, { 3, R.string.item_wx_name_3 },
		{ 4, R.string.item_wx_name_4 }, { 5, R.string.item_wx_name_5 },
		{ 6, R.string.item_wx_name_6 }, { 7, R.string.item_wx_name_7 },
		{ 8, R.string.item_wx_name_8 }, { 9, R.string.item_wx_name_9 },
		{ 10, R.string.item_wx_name_2 }, { 11, R.string.item_wx_name_2 },
		{ 12, R.string.item_wx_name_2 }, { 13, R.string.item_wx_name_2 },
		{ 14, R.string.item_wx_name_2 }, { 15, R.string.item_wx_name_2 },
		{ 16, R.string.item_wx_name_2 }, { 17, R.string.item_wx_name_2 },
		{ 18, R.string.item_wx_name_2 }, { 19, R.string.item_wx_name_10 },
		{ 20, R.string.item_wx_name_11 } };
	public wxrewardpool(Activity activity){
		mRewardInfos = new ArrayList<wxRewardInfo>();
		init(activity);
	}
	private void init(Activity activity){
		XmlParser xml = getXmlParser(FILE_NAME, activity);
		NodeList items = xml.getNodes(REWARD_NODE);
		int len = items.getLength();
		for(int i = 0; i < len; i++) {
			Node item = items.item(i);
			NamedNodeMap map = item.getAttributes();
			// A non-numeric attribute value makes the parse call throw, which aborts the
			// constructor.
			int index = Integer.parseInt(xml.getAttributeValue(map, INDEX, true));
			int num = Integer.parseInt(xml.getAttributeValue(map, NUM, true));
			double perobability = Double.parseDouble(xml.getAttributeValue(map, PROBABILITY, true));
			String itemName = activity.getString(mItems[index-1][1]);
			wxRewardInfo info = new wxRewardInfo(index, num, perobability, itemName);
			mRewardInfos.add(info);
		}
	}
	private XmlParser getXmlParser(String file, Activity activity) {
		Res.LoadInfo loadInfo = Res.getLoadInfo(file);
		InputStream in = Res.loadFile(activity, loadInfo.loadFile, loadInfo.loadType);
		XmlParser xml = new XmlParser(in);
		// The stream is closed as soon as the parser is built, so XmlParser has to have consumed
		// the input in its constructor.
		try {
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return xml;
	}
	public wxRewardInfo getRewardItem(){
		wxRewardInfo rewardInfo = null;
		if(mRewardInfos.size()==0)
			return null;
		boolean isget = false;
		double total = 0;
		for(wxRewardInfo info:mRewardInfos){
			total += info.getProbability();
		}
		while (!isget){
			double num = 0;
			// Draws a rate from 0 up to, but not including, the total weight.
			double rate = Math.random()*total;
			for(wxRewardInfo info:mRewardInfos){
				// Each weight is added in the same order as the total, so the last sum equals
				// the total and any roll finds a reward. If every weight is 0, this loop never
				// ends.
				num += info.getProbability();
				// Weights 0.2, 0.5 and 0.3 give a total of 1.0; a rate of 0.65 passes the first
				// entry (sum 0.2) and stops at the second (sum 0.7).
				if(num > rate){
					isget = true;
					rewardInfo = info;
					break;
				}
			}
		}
		return rewardInfo;
	}
}

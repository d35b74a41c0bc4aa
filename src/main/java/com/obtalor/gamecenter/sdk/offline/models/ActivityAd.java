/*
 * Builds an activity ad from a JSON object. It copies the scalar fields, parses item amounts out
 * of a nested JSON string under "des", and collects up to four prop icon URLs. Each icon URL it
 * reads is passed to a new ImageDownloader, but only when a Context was supplied. Missing keys
 * leave fields at their defaults. A read failure in the outer block stops filling the fields after
 * it but keeps those already set.
 */
package com.obtalor.gamecenter.sdk.offline.models;

import android.content.Context;

import com.obtalor.gamecenter.sdk.offline.utils.ImageDownloader;

import java.util.ArrayList;

import org.json.JSONObject;

public class ActivityAd {

	public static final int PAY_TYPE = 0x02;
	public static final int FREE_TYPE = 0x01;
	private int type;
	private int id;
	private String title;
	private String titleIcon;
	private String content;
	/**
	 * The JSON constructor creates this list empty before parsing; it stays null with the no-arg
	 * constructor or a null JSON object.
	 */
	private ArrayList<String> propIconList = null;
	/**
	 * Created only when "des" holds a non-empty "data" string, so getPropAmountList may return
	 * null.
	 */
	private ArrayList<Integer> propAmountList = null;
	private String giftIcon;
	private int  site;
	
	/**
	 * Only checked by loadPic: without a Context no image is requested.
	 */
	private Context context = null;
	public ActivityAd() {
	
	}
	
	public ActivityAd(Context context,JSONObject obj) {
		// A null object leaves every field at its default, including a null propIconList.
		if (obj != null) {
			try {
				this.context = context;
				propIconList = new ArrayList<String>();
				if (obj.has("type")) {
					type = obj.getInt("type");
				}
				if (obj.has("id")) {
					id = obj.getInt("id");
				}
				if (obj.has("title")) {
					title = obj.getString("title");
				}
				// Separate try so that malformed "des" content only skips the amounts, and the
				// icon and site fields below are still read.
				try {
					if (obj.has("des")) {
						content = obj.getString("des");
						// content keeps the raw "des" string, which is itself parsed as JSON
						// expecting a "data" key.
						JSONObject dataObj = new JSONObject(content);
						if (dataObj.has("data")) {
							String data = dataObj.getString("data");
							if (!"".equals(data)) {
								// Example: data "a_3,b_x_5,c" yields amounts [3, 5]. Entries
								// without an underscore are skipped, and only the text after the
								// last underscore is parsed.
								String[] dataArray = data.split(",");
								if (null != dataArray && dataArray.length > 0) {
									propAmountList = new ArrayList<Integer>();
									for (int i = 0; i < dataArray.length; i++) {
										// Per-entry try: a non-numeric tail is logged and skipped
										// without dropping the other amounts.
										try {
											String d = dataArray[i];
											if (!"".equals(d) && d.contains("_")) {
												String[] temp = d.split("_");
												propAmountList.add(Integer
														.parseInt(temp[temp.length - 1]));
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								}
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (obj.has("title_icon")) {
					titleIcon = obj.getString("title_icon");	
					loadPic(titleIcon);
				}
				if (obj.has("gift_icon")) {
					giftIcon = obj.getString("gift_icon");		
					loadPic(giftIcon);
				}
				// prop1 to prop4 are appended in order and empty strings are skipped, so a list
				// index matches the key number only when no earlier prop was empty.
				if (obj.has("prop1")) {
					String prop = obj.getString("prop1");
					if(!"".equals(prop)){
						propIconList.add(prop);
						loadPic(prop);
					}
				}
				if (obj.has("prop2")) {
					String prop = obj.getString("prop2");
					if(!"".equals(prop)){
						propIconList.add(prop);
						loadPic(prop);
					}
				}
				if (obj.has("prop3")) {
					String prop = obj.getString("prop3");
					if(!"".equals(prop)){
						propIconList.add(prop);
						loadPic(prop);
					}
				}
				if (obj.has("prop4")) {
					String prop = obj.getString("prop4");
					if(!"".equals(prop)){
						propIconList.add(prop);
						loadPic(prop);
					}
				}

				if (obj.has("site")) {
					site = obj.getInt("site");
				}
				
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
	/**
	 * Requests nothing when context is null (no-arg constructor or a null Context passed in) or
	 * when the URL is null or empty.
	 */
	private void loadPic(String url) {
		if(context != null && url != null && !"".equals(url)){
			new ImageDownloader().getPic(url);
		}
	}

	public String getContent() {
		return content;
	}
	public String getGiftIcon() {
		return giftIcon;
	}
	public int getId() {
		return id;
	}
	public ArrayList<Integer> getPropAmountList() {
		return propAmountList;
	}
	public ArrayList<String> getPropIconList() {
		return propIconList;
	}
	public int getSite() {
		return site;
	}
	public String getTitle() {
		return title;
	}
	public String getTitleIcon() {
		return titleIcon;
	}
	public int getType() {
		return type;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setGiftIcon(String giftIcon) {
		this.giftIcon = giftIcon;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setPropAmountList(ArrayList<Integer> propAmountList) {
		this.propAmountList = propAmountList;
	}
	public void setPropIconList(ArrayList<String> propIconList) {
		this.propIconList = propIconList;
	}
	public void setSite(int site) {
		this.site = site;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setTitleIcon(String titleIcon) {
		this.titleIcon = titleIcon;
	}
	public void setType(int type) {
		this.type = type;
	}
	
}

package com.garmevan;

import android.graphics.Bitmap;

/**
 * Holds one list row: a title, a thumbnail bitmap, a link, a video ID and an optional thumbnail
 * URL.
 */
public class DS_Displaylist {
	
	private String title;
	private Bitmap t;
	private String url2;
	private String videoID;
	private String thumbUrl;
	
	/**
	 * This constructor leaves thumbUrl null, so getthumbUrl returns null for rows built this way.
	 */
	public DS_Displaylist (String atitle, Bitmap bitmap, String url, String videoName){
		this.title = atitle;
		this.t = bitmap;
		this.url2 = url;
		this.videoID = videoName;

	}
	public DS_Displaylist (String atitle, Bitmap bitmap, String url, String videoName, String turl){
		
		BT_debugger.showIt("DS_Displaylist:Constructor ");
		BT_debugger.showIt("DS_Displaylist:title = " + atitle);
		BT_debugger.showIt("DS_Displaylist:url2 = " + url);
		BT_debugger.showIt("DS_Displaylist:videoID = " + videoName);
		BT_debugger.showIt("DS_Displaylist:thumbUrl = " + turl);
		
		this.title = atitle;
		this.t = bitmap;
		this.url2 = url;
		this.videoID = videoName;
		this.thumbUrl = turl;

	}
	
	public String getTitle(){
		return title;
	}
	
	public Bitmap getThumb(){
		return t;
	}
	
	public String geturl(){
		return url2;
	}
	
	public String getVideoID(){
		return videoID;
	}
	
	public String getthumbUrl(){
		return thumbUrl;
	}

}

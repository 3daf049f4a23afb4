/*
 * Holds one display row: a title, a thumbnail bitmap, a link, a video ID and, with the second
 * constructor only, a thumbnail URL. Values are set once in a constructor and read back through
 * getters.
 */
package com.garmevan;

import android.graphics.Bitmap;

public class DS_Displaylist {
	
	private String title;
	private Bitmap thumb;
	private String url;
	private String videoID;
	private String thumbUrl;
	
	/**
	 * Leaves thumbUrl null, so getthumbUrl returns null for entries built this way.
	 */
	public DS_Displaylist (String title, Bitmap bitmap, String url, String videoID){
		this.title = title;
		this.thumb = bitmap;
		this.url = url;
		this.videoID = videoID;

	}
	public DS_Displaylist (String title, Bitmap bitmap, String url, String videoID, String thumbUrl){
		
		// Logs each argument before storing it; nothing is checked, so nulls are kept as given.
		BT_debugger.showIt("DS_Displaylist:Constructor ");
		BT_debugger.showIt("DS_Displaylist:title = " + title);
		BT_debugger.showIt("DS_Displaylist:url = " + url);
		BT_debugger.showIt("DS_Displaylist:videoID = " + videoID);
		BT_debugger.showIt("DS_Displaylist:thumbUrl = " + thumbUrl);
		
		this.title = title;
		this.thumb = bitmap;
		this.url = url;
		this.videoID = videoID;
		this.thumbUrl = thumbUrl;

	}
	
	public String getTitle(){
		return title;
	}
	
	public Bitmap getThumb(){
		return thumb;
	}
	
	public String geturl(){
		return url;
	}
	
	public String getVideoID(){
		return videoID;
	}
	
	public String getthumbUrl(){
		return thumbUrl;
	}

}

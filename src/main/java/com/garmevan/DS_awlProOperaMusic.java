package com.garmevan;

import android.graphics.Color;

/**
 * Holds the title colour of the video rows that DS_YouTubeAdapter shows.
 */
public class DS_awlProOperaMusic {

	/**
	 * Static, so one value is shared by every reader; Color.WHITE until something assigns it.
	 */
	public static int textColor = Color.WHITE;
}

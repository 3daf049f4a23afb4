/*
 * Starts one thread per call. It reads the image from its cache file, named by
 * BT_strings.getSaveAsFileNameFromURL, or downloads the URL and saves it under that name, then
 * sets the result on the view on the UI thread.
 */
package com.garmevan;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Loads a row's icon from a URL, or from the cache, off the main thread.
 */
public class BT_imageLoader {

	public static void loadImage(final Activity activity, BT_item item, final ImageView imageView, final String url) {
		new Thread() {
			@Override
			public void run() {
				String fileName = BT_strings.getSaveAsFileNameFromURL(url);
				final Drawable image;
				if (BT_fileManager.doesCachedFileExist(fileName)) {
					image = BT_fileManager.getDrawableFromCache(fileName);
				} else {
					BT_downloader downloader = new BT_downloader(url);
					downloader.setSaveAsFileName(fileName);
					image = downloader.downloadDrawable();
				}
				// A failed download or an unreadable cache file gives null, which clears the
				// view's image.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						imageView.setImageDrawable(image);
					}
				});
			}
		}.start();
	}
}

package com.garmevan;

import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Downloads a URL and saves what it gets in the cache under the file name it is given.
 */
public class BT_downloader {

	private final String downloadURL;
	private String saveAsFileName = "";

	public BT_downloader(String downloadURL) {
		this.downloadURL = downloadURL;
	}

	public void setSaveAsFileName(String saveAsFileName) {
		this.saveAsFileName = saveAsFileName;
	}

	/** The URL's bytes, saved to the cache when a file name is set; null when the download fails. */
	private byte[] download() {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(downloadURL).openConnection();
			// 15 seconds to connect and 15 between reads; a stalled server ends in a logged
			// exception and null instead of a hung thread.
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			try {
				// Any status but 200, even another 2xx, counts as a failure.
				if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
					BT_debugger.showIt("BT_downloader: " + downloadURL + " answered " + connection.getResponseCode());
					return null;
				}
				InputStream in = connection.getInputStream();
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				byte[] buffer = new byte[8192];
				// Reads to the end of the stream; the whole body is held in memory.
				for (int n; (n = in.read(buffer)) > 0;) {
					bytes.write(buffer, 0, n);
				}
				in.close();
				byte[] data = bytes.toByteArray();
				// The file is written only after the full body arrived, so a failed download
				// leaves an earlier file of that name as it was.
				if (saveAsFileName.length() > 0) {
					BT_fileManager.saveBytesToCache(data, saveAsFileName);
				}
				return data;
			} finally {
				// Runs on every return path, the error answers included.
				connection.disconnect();
			}
		} catch (Exception e) {
			BT_debugger.showIt("BT_downloader: EXCEPTION downloading " + downloadURL + " " + e.toString());
			return null;
		}
	}

	/** The URL's text; "" when the download fails. */
	public String downloadTextData() {
		byte[] bytes = download();
		return bytes == null ? "" : new String(bytes, StandardCharsets.UTF_8);
	}

	/** The URL's image; null when the download fails or is no image. */
	public Drawable downloadDrawable() {
		byte[] bytes = download();
		// The image is decoded from the saved file, not from the bytes, so without a file name
		// there is nothing to decode.
		if (bytes == null || saveAsFileName.length() < 1) {
			return null;
		}
		return BT_fileManager.getDrawableFromCache(saveAsFileName);
	}
}

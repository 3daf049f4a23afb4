package com.garmevan;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The app's drawables by file name, and the files it caches.
 */
public class BT_fileManager {

	static File getCachedFile(String fileName) {
		// Every name is relative to the app's cache directory, whose files the system may remove
		// when storage runs low.
		return new File(garmevan_appDelegate.getContext().getCacheDir(), fileName);
	}

	/** The drawable resource named like the file, without its extension; null when there is none. */
	public static Drawable getDrawableByName(String fileName) {
		Context context = garmevan_appDelegate.getContext();
		// Only the last extension goes: "a.b.png" looks up "a.b".
		String name = fileName.contains(".") ? fileName.substring(0, fileName.lastIndexOf('.')) : fileName;
		int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
		// getIdentifier answers 0 when no drawable has that name.
		return id == 0 ? null : context.getResources().getDrawable(id, null);
	}

	public static void deleteFile(String fileName) {
		// The result is ignored, so deleting a file that is not there is no error.
		getCachedFile(fileName).delete();
	}

	public static boolean doesCachedFileExist(String fileName) {
		// isFile, so a directory of that name counts as absent.
		return getCachedFile(fileName).isFile();
	}

	/** The cached file's text, "" when it cannot be read. */
	public static String readTextFileFromCache(String fileName) {
		try {
			return new String(Files.readAllBytes(getCachedFile(fileName).toPath()), StandardCharsets.UTF_8);
		} catch (Exception e) {
			BT_debugger.showIt("BT_fileManager:readTextFileFromCache EXCEPTION " + e.toString());
			return "";
		}
	}

	/** The cached image, null when it cannot be read. */
	public static Drawable getDrawableFromCache(String fileName) {
		return Drawable.createFromPath(getCachedFile(fileName).getPath());
	}

	static void saveBytesToCache(byte[] bytes, String fileName) throws Exception {
		// FileOutputStream truncates an existing file, so a save replaces the old content;
		// failures go to the caller.
		FileOutputStream out = new FileOutputStream(getCachedFile(fileName));
		try {
			out.write(bytes);
		} finally {
			out.close();
		}
	}

	/**
	 * Failures are only logged, so the caller cannot tell that the text was not saved.
	 */
	public void saveTextFileToCache(String text, String fileName) {
		try {
			saveBytesToCache(text.getBytes(StandardCharsets.UTF_8), fileName);
		} catch (Exception e) {
			BT_debugger.showIt("BT_fileManager:saveTextFileToCache EXCEPTION " + e.toString());
		}
	}
}

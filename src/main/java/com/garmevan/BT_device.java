package com.garmevan;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;

/**
 * What the device the app runs on can do.
 */
public class BT_device {

	/** Whether an installed app can send email. */
	public boolean canSendEmail() {
		// A bare mailto: URI asks only which apps handle email, without naming an address.
		Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
		return emailIntent.resolveActivity(garmevan_appDelegate.getContext().getPackageManager()) != null;
	}

	/** Whether the screen is large or extra large. */
	public boolean getIsLargeDevice() {
		int size = garmevan_appDelegate.getContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		// The size buckets are ordered small, normal, large, xlarge, so this covers both large and
		// extra large.
		return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
}

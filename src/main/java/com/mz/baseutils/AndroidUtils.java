/*
 * Static helpers over the package manager and external storage. checkSelfInfoToSdCard reads a
 * two-line record (device id, then mac) from a hidden file at the storage root, scores it against
 * the given values, and then rewrites it with them. Each call therefore compares against the
 * values from the previous call. getSignInfoMD5 and getMetaDataValue query this app's own package
 * and turn failures into an empty string or null.
 */
package com.mz.baseutils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.security.MessageDigest;

/**
 * Package and storage helpers; each returns an empty or zero value where the device gives nothing.
 */
public class AndroidUtils
{
	/** Where checkSelfInfoToSdCard keeps this device's info on the SD card. */
	private static final String SELF_INFO_FILE = ".mz_self_info";

	public static boolean IsCanUseSdCard()
	{
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * Compares the device info kept on the SD card with the given one, then keeps the given one
	 * there. Score: 1 when a kept record is found, plus 1 for each of device id and mac that
	 * matches, so 3 means this same device has run the game before.
	 */
	public static int checkSelfInfoToSdCard(String deviceId, String mac)
	{
		// Without mounted storage nothing is read or written, so a first run and an unavailable
		// card both score 0.
		if (!IsCanUseSdCard())
			return 0;

		int score = 0;
		File file = new File(Environment.getExternalStorageDirectory(), SELF_INFO_FILE);
		if (file.exists())
		{
			try
			{
				BufferedReader reader = new BufferedReader(new FileReader(file));
				String savedId = reader.readLine();
				String savedMac = reader.readLine();
				reader.close();
				// Counts the record as present even when both lines differ or are missing. The
				// same id and mac score 3, a changed mac scores 2. If reading throws before this
				// line, the score stays 0.
				score++;
				if (savedId != null && savedId.equals(deviceId))
					score++;
				if (savedMac != null && savedMac.equals(mac))
					score++;
			}
			catch (Exception e)
			{
				BaseLog.w("device", "read self info: " + e);
			}
		}

		// The write runs whether or not the read succeeded and replaces the whole record. A null
		// argument is stored as an empty line, and a later null argument never matches it because
		// equals with null is false.
		try
		{
			FileWriter writer = new FileWriter(file);
			writer.write((deviceId == null ? "" : deviceId) + "\n" + (mac == null ? "" : mac) + "\n");
			writer.close();
		}
		catch (Exception e)
		{
			BaseLog.w("device", "write self info: " + e);
		}
		return score;
	}

	/**
	 * MD5 of the first signing certificate, as lower-case hex; empty when the package has none.
	 */
	public static String getSignInfoMD5(Context context)
	{
		try
		{
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
					PackageManager.GET_SIGNATURES);
			Signature[] signs = info.signatures;
			if (signs == null || signs.length == 0)
				return "";
			byte[] digest = MessageDigest.getInstance("MD5").digest(signs[0].toByteArray());
			StringBuilder sb = new StringBuilder();
			for (byte b : digest)
				sb.append(String.format("%02x", b & 0xff));
			return sb.toString();
		}
		catch (Exception e)
		{
			BaseLog.w("device", "sign md5: " + e);
			return "";
		}
	}

	/**
	 * The application's manifest meta-data value as text; null when it is not declared.
	 */
	public static String getMetaDataValue(Context context, String name)
	{
		try
		{
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle data = info.metaData;
			// Any value type is returned through toString, so an integer meta-data entry comes
			// back as its decimal text.
			if (data == null || data.get(name) == null)
				return null;
			return data.get(name).toString();
		}
		catch (PackageManager.NameNotFoundException e)
		{
			// Only a missing package is caught here; other runtime exceptions reach the caller.
			return null;
		}
	}
}

package com.belrovia.android.util;

import android.content.Context;
import android.os.Environment;

import com.belrovia.android.BaseApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * Files in the app's private storage (by name) and on external storage (by path).
 */
public final class FileStore {

	/**
	 * Replaces the private file with the given bytes.
	 */
	public static boolean saveFile(Context context, String name, byte[] data) {
		return write(context, name, data, Context.MODE_PRIVATE);
	}

	public static boolean appendFile(Context context, String name, byte[] data) {
		return write(context, name, data, Context.MODE_APPEND);
	}

	private static boolean write(Context context, String name, byte[] data, int mode) {
		FileOutputStream out = null;
		try {
			out = context.openFileOutput(name, mode);
			out.write(data);
			return true;
		} catch (Exception e) {
			return false;
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * A missing or unreadable file gives an empty array.
	 */
	public static byte[] readFile(Context context, String name) {
		FileInputStream in = null;
		try {
			in = context.openFileInput(name);
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			byte[] chunk = new byte[4096];
			int n;
			while ((n = in.read(chunk)) > 0) {
				buffer.write(chunk, 0, n);
			}
			return buffer.toByteArray();
		} catch (Exception e) {
			return new byte[0];
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (Exception e) {
			}
		}
	}

	public static long getInternalFileSize(Context context, String name) {
		return context.getFileStreamPath(name).length();
	}

	/**
	 * Deletes every private file whose name ends with the suffix.
	 */
	public static void deleteMatching(Context context, String suffix) {
		String[] names = context.fileList();
		if (names != null) {
			for (String name : names) {
				if (name.endsWith(suffix)) {
					context.deleteFile(name);
				}
			}
		}
	}

	/**
	 * Deletes the signed-in user's private files; the server's configuration tables stay.
	 */
	public static void clearUserCaches() {
		Context context = BaseApplication.getInstance();
		String[] names = context.fileList();
		if (names != null) {
			for (String name : names) {
				if (!name.startsWith("SysIniTable_")) {
					context.deleteFile(name);
				}
			}
		}
	}

	public static void ensureDirectory(String path) {
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
	}

	/**
	 * Creates the file if needed; null when it cannot be created.
	 */
	public static File touchFile(String path) {
		File file = new File(path);
		try {
			if (file.exists() || file.createNewFile()) {
				return file;
			}
		} catch (Exception e) {
		}
		return null;
	}

	public static boolean isExternalStorageReady() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static boolean isSdCardAvailable() {
		return isExternalStorageReady();
	}

	/**
	 * 0 for a missing file.
	 */
	public static long getFileSize(String path) {
		return path == null ? 0 : new File(path).length();
	}
}

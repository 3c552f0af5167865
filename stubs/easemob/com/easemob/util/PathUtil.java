package com.easemob.util;

import android.content.Context;

import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chat.EMChatManager;

import java.io.File;

/**
 * Stand-in for the hosted chat service's SDK: the folders of the logged-in chat user's files, under
 * the app's external files folder (its internal one when there is no external storage).
 */
public class PathUtil {
	private static final PathUtil instance = new PathUtil();

	public static PathUtil getInstance() {
		return instance;
	}

	public File getImagePath() {
		return folder(HXSDKHelper.getInstance().getAppContext(), "image");
	}

	File getVoicePath(Context context) {
		return folder(context, "voice");
	}

	private File folder(Context context, String kind) {
		File base = context.getExternalFilesDir(null);
		if (base == null) {
			base = context.getFilesDir();
		}
		String user = EMChatManager.getInstance().getCurrentUser();
		File folder = new File(base, user == null ? kind : user + "/" + kind);
		folder.mkdirs();
		return folder;
	}
}

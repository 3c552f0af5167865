/*
 * Maps a remote image URL to a path in the SDK image directory using the text after its last
 * slash, so ".../b.jpg" gives "<imagePath>/b.jpg", or "<imagePath>/thb.jpg" for thumbnails. A URL
 * without a slash uses the whole string.
 */
package com.easemob.cdyy.utils;

import com.easemob.util.PathUtil;

public class ImageUtils {
	public static String getImagePath(String remoteUrl) {
		String imageName = remoteUrl.substring(remoteUrl.lastIndexOf("/") + 1,
				remoteUrl.length());
		return PathUtil.getInstance().getImagePath() + "/" + imageName;

	}

	public static String getThumbnailImagePath(String thumbRemoteUrl) {
		String thumbImageName = thumbRemoteUrl.substring(thumbRemoteUrl
				.lastIndexOf("/") + 1, thumbRemoteUrl.length());
		String path = PathUtil.getInstance().getImagePath() + "/" + "th"
				+ thumbImageName;
		return path;
	}
}

package com.belrovia.android;

/**
 * Receives an image file path together with a delete flag, and supplies a camera file path.
 */
public interface ImagePickCallback {

	public void onImageReady(String filepath, boolean deleteFile);

	public String getCameraPath();

}

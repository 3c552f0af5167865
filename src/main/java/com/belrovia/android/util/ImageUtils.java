/*
 * Static bitmap and camera helpers for the image flow. Photos and saved bitmaps go into a fixed
 * folder on external storage, under random UUID names. The picker, camera and crop launchers use
 * request codes 0 (gallery), 1 (camera), 2 (crop of a picked image) and 3 (crop of a camera shot),
 * so the calling activity's result handler must tell them apart by these numbers. The decoding
 * helpers read bounds first, then pixels, and the filter rewrites pixels in place.
 */
package com.belrovia.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import com.belrovia.android.activity.imagefactory.FilterType;
import com.belrovia.android.activity.imagefactory.ImageFactoryActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public final class ImageUtils {
	
	/**
	 * The path is built once, when the class loads, and ends in a separator so that file names can
	 * be appended directly.
	 */
	private final static String imageDir = Environment
			.getExternalStorageDirectory().toString() + File.separator + "CDYY"
			+ File.separator + "images" + File.separator;
	
	public static Bitmap roundCorners(Bitmap source, int cornerRadius) {
		
		final Bitmap output = Bitmap.createBitmap(source.getWidth(),
				source.getHeight(), Bitmap.Config.ARGB_8888);
		
		final Canvas canvas = new Canvas(output);

		final int color = 0xff424242;

		final Paint paint = new Paint();

		final Rect rect = new Rect(0, 0, source.getWidth(), source.getHeight());

		final RectF rectF = new RectF(rect);

		final float roundPx = cornerRadius;

		paint.setAntiAlias(true);

		canvas.drawARGB(0, 0, 0, 0);

		paint.setColor(color);

		// An opaque rounded rectangle is drawn first; SRC_IN then keeps the source pixels only
		// where that shape was painted, so the corners stay transparent.
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

		canvas.drawBitmap(source, rect, rect, paint);
		
		return output;
	}
	
	public static Bitmap applyFilter(FilterType type, Bitmap bmp) {
		
		Bitmap result = bmp;
		
        // Only the LOMO filter changes the image; the default and every other type return the
        // input bitmap itself.
        if (type != FilterType.默认) {
            if (type.equals(FilterType.LOMO)) {

                int width = bmp.getWidth();
                int height = bmp.getHeight();
                final int[] pixels = new int[width * height];
                bmp.getPixels(pixels, 0, width, 0, 0, width, height);

                int r1, g1, b1;
                int r2, g2, b2;
                int scale;

                if (width > height) {
                    // 15-bit fixed-point ratio of the shorter side to the longer side. For
                    // 800x400, the ratio is 16384, which is 0.5.
                    scale = 32768 * height / width;
                } else {
                    scale = 32768 * width / height;
                }

                int cx = width >> 1;
                int cy = height >> 1;

                int max = cx * cx + cy * cy;
                // Pixels whose squared distance is within 20% of the corner distance keep full
                // brightness; beyond that the vignette fades them toward black.
                int min = (int) (max * 0.19999999f);
                int diff = max - min;

                int ri;
                int gi;
                int bi;

                int dx;
                int dy;
                int distSq;

                int v;

                for (int y = 0; y < height; y++) {
                    for (int x = 0; x < width; x++) {
                        r1 = Color.red(pixels[y * width + x]);
                        g1 = Color.green(pixels[y * width + x]);
                        b1 = Color.blue(pixels[y * width + x]);

                        // Red gets an S-curve with a cubic: below 128 it becomes r³/16384, and
                        // above it is mirrored. For example, 64 becomes 16, and 192 becomes 255 -
                        // 16 = 239.
                        r2 = (r1 < 0x80) ? r1 : 0x100 - r1;
                        r2 = r2 * r2 * r2;
                        r2 = r2 / 64 / 256;
                        r2 = (r1 < 0x80) ? r2 : 0xff - r2;

                        // Green gets a gentler quadratic S-curve: 64 becomes 32, and 192 becomes
                        // 223. Blue is squeezed into 37..164 by 37 + b/2.
                        g2 = (g1 < 0x80) ? g1 : 0x100 - g1;
                        g2 = g2 * g2;
                        g2 = g2 / 128;
                        g2 = (g1 < 0x80) ? g2 : 0xff - g2;

                        b2 = 0x25 + b1 / 2;

                        // 暗角：离中心越远越暗
                        dx = (cx - x);
                        dy = (cy - y);
                        if (width > height) {
                            // Scaling the longer axis by the ratio makes the falloff round rather
                            // than stretched to the image's shape.
                            dx = (dx * scale) >> 15;
                        } else {
                            dy = (dy * scale) >> 15;
                        }
                        distSq = dx * dx + dy * dy;
                        if (distSq > min) {
                            // v runs from 256 at the threshold down to 0 at the corner distance,
                            // so v² >> 16 is a brightness factor from 1 down to 0. Halfway through
                            // the band, v is 128, which gives 16384 and a factor of one quarter.
                            v = ((max - distSq) << 8) / diff;
                            v *= v;
                            ri = (r2 * v) >> 16;
                            gi = (g2 * v) >> 16;
                            bi = (b2 * v) >> 16;
                            r2 = ri > 255 ? 255 : (ri < 0 ? 0 : ri);
                            g2 = gi > 255 ? 255 : (gi < 0 ? 0 : gi);
                            b2 = bi > 255 ? 255 : (bi < 0 ? 0 : bi);
                        }

                        pixels[y * width + x] = Color.rgb(r2, g2, b2);
                    }
                }
                // The result is a new RGB_565 bitmap, so any alpha channel in the input is
                // dropped.
                result = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                result.setPixels(pixels, 0, width, 0, 0, width, height);
            }
        }
		return result;
	}
	
	public static Bitmap decodeFile(String filePath) {
		return BitmapFactory.decodeFile(filePath);
	}
	
	public static Bitmap decodeSampled(String filePath, int nWidth, int nHeight) {
		try {
			// decode to first, for the bounds...
			final BitmapFactory.Options opts = new BitmapFactory.Options();
			// The first pass reads only the width and height, without allocating pixel memory.
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(filePath, opts);
			
			// calculate a scale on width and height
			final int width = opts.outWidth;
			final int height = opts.outHeight;
			
			double scale = 0;
			
			// If the image is smaller than the target on either side, it is decoded at full size.
			if(width < nWidth || height < nHeight) {
				scale = 0;
				nHeight = height;
				nWidth = width;
			}else {
			
				// The longer side decides the scale, and the other target side is recomputed to
				// keep the aspect ratio. For example, 4000x3000 with a 1000x1000 target gives
				// scale 4.0, height 750, and inSampleSize 4.
				if (width > height) {
					scale = (double) width / nWidth;
					nHeight = (int) (height / scale);
				} else {
					scale = (double) height / nHeight;
					nWidth = (int) (width / scale);
				}
			}
			
			// decode to second, allocate memory
			BitmapFactory.Options newOpts = new BitmapFactory.Options();
			newOpts.inSampleSize = 1 < scale ? (int) Math.floor(scale) : 1;
			newOpts.inJustDecodeBounds = false;
			newOpts.outHeight = nHeight;
			newOpts.outWidth = nWidth;
			
			return BitmapFactory.decodeFile(filePath, newOpts);
			
		}catch (Exception ex) {}
		
		return null;
	}
	
	public static void pickImage(Activity activity) {
		// select a picture from native by intent
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		// start a new activity, and wait for result
		activity.startActivityForResult(intent, 0);
	}

	/**
	 * The MIME type of the image file ("image/jpeg", ...), or null when it is no image the
	 * device can decode.
	 */
	public static String getImageFormat(String filePath) {
		if (filePath == null) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		return options.outMimeType;
	}

	/**
	 * A decodable image goes through the image factory (crop, filters) before it is used.
	 */
	public static boolean needsProcessing(String imageFormat) {
		return imageFormat != null;
	}

	// 对图像进行裁剪操作，该图像可能拍照来的，也有可能是从相册选择的
	public static void startCrop(Context context, Activity activity,
			String inputFilePath, boolean isCameraShot, boolean keepRatio) {

		Intent intent = new Intent(context, ImageFactoryActivity.class);

        // Without a path the crop screen is started with no extras; keepRatio is passed on as
        // "bSquare".
        if (null != inputFilePath) {
            intent.putExtra("path", inputFilePath);
            intent.putExtra("type", "crop");
            intent.putExtra("bSquare", keepRatio);
        }
		activity.startActivityForResult(intent, isCameraShot ? 3
				: 2);
	}
	
	public static boolean isLargeEnough(Bitmap data) {
		
		Bundle extras = null;
		
		boolean result = false;
		
		if (data != null) {
			// The dimensions are copied into a Bundle only when a bitmap exists, so a null bitmap
			// leaves extras null and the result false.
			extras = new Bundle();
			extras.putInt("width", data.getWidth());
			extras.putInt("height", data.getHeight());
		}
		
		if (null != extras) {
			result = true;
			int photoWidth = extras.getInt("width");
			int photoHeight = extras.getInt("height");
			// 检查拍照获取图片是否合法
			if (60 >= photoWidth
					|| 60 >= photoHeight) {
				result = false;
			}
		}
		
		return result;
	}
	
	final public static String capturePhoto(Activity activity) {
		
		String result = null;
		
		FileStore.ensureDirectory(imageDir);
		
		Intent intent = new Intent(
				"android.media.action.IMAGE_CAPTURE");

		// The path is returned as soon as the camera is launched, before any photo has been
		// written, so the caller must keep it to read the picture when request 1 completes.
		result = imageDir + UUID.randomUUID().toString() + ".jpg";
		
		File file = FileStore.touchFile(result);
		
		if (null != file) {
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(file));
			activity.startActivityForResult
			(intent, 1);
			
		}else {
			// If the target file cannot be created, the camera is not started and the caller gets
			// null.
			result = null;
		}
		
		return result;
	}
	
	public static String saveBitmap(Bitmap bmp) {
		
		String result = null;
		
		if(!FileStore.isExternalStorageReady()) {
			return result;
		}
		
		FileStore.ensureDirectory(imageDir);
		
		result = UUID.randomUUID().toString() + ".jpg";
		
		result = imageDir + result;
		
		File file = FileStore.touchFile(result);
		
		FileOutputStream fos = null;

		if (null != file) {
			try {
				fos = new FileOutputStream(result);
				// The bitmap is written as JPEG at quality 100, and the full path is returned.
				// Null is returned when storage is not ready, the file cannot be created, the
				// stream cannot be opened, or flushing or closing fails.
				bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			} catch (FileNotFoundException e) {
				result = null;
			} finally {
				try {
					if (null != fos) {
						fos.flush();
						fos.close();
					}
				} catch (IOException e) {
					return null;
				}
			}
		} else {
			result = null;
		}

		return result;
	}
}

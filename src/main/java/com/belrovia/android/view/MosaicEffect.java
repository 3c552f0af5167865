/*
 * Pixelates a bitmap. createMosaic scales it to the requested size and can drop saturation to
 * zero. buildMosaicCells then averages each blockSize square into one colour, and drawMosaic
 * paints every pixel of each block with that colour into a new ARGB_8888 bitmap. The two steps
 * share the size, grid and pixel-array fields, so buildMosaicCells must run first.
 */
package com.belrovia.android.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

public final class MosaicEffect{

	public MosaicEffect() {
	}
	private int[] blockColors;
	private int blockSize = 20;
	private int[] srcPixels;
	private int[] dstPixels;
	private int width;
	private int height;
	private int rowCount;
	private int colCount;
	private boolean grayscale = false;

	private final int minBlockSize = 4;

	public void setBlockSize(int blockSize) {
		this.blockSize = blockSize;
	}

	public void setGrayscale(boolean grayscale) {
		this.grayscale = grayscale;
	}

	public Bitmap createMosaic(Bitmap srcBitmap, int dstWidth, int dstHeight) {
		try{
			Bitmap bitmapToUse;
			bitmapToUse = Bitmap.createScaledBitmap(srcBitmap, dstWidth, dstHeight, true);
			if (this.grayscale) {
				Bitmap bmpMonochrome = Bitmap.createBitmap(bitmapToUse.getWidth(), bitmapToUse.getHeight(),
						Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(bmpMonochrome);
				Paint paint = new Paint();
				ColorMatrix ma = new ColorMatrix();
				ma.setSaturation(0);
				paint.setColorFilter(new ColorMatrixColorFilter(ma));
				canvas.drawBitmap(bitmapToUse, 0, 0, paint);
				bitmapToUse = bmpMonochrome;
			}
			buildMosaicCells(bitmapToUse);
			// The scaled size bounds which blocks are painted, so every block of the output is
			// covered.
			Bitmap  bitmapOut = drawMosaic(new Point(0,0), new Point(bitmapToUse.getWidth(), bitmapToUse.getHeight()));
			return bitmapOut;
		}catch (Exception e) {
			return null;
		}
	}
	
	private void buildMosaicCells(Bitmap srcBitmap) {
		if (srcBitmap == null || srcBitmap.getWidth() == 0 || srcBitmap.getHeight() == 0
				|| srcBitmap.isRecycled()) {
			throw new RuntimeException("bad bitmap to add mosaic");
		}
		this.width = srcBitmap.getWidth();
		this.height = srcBitmap.getHeight();

		// Partial blocks at the edges still count as whole rows and columns: a 105x45 image with
		// blockSize 20 gives 6 columns and 3 rows.
		this.rowCount = (int) Math.ceil((float) this.height / blockSize);
		this.colCount = (int) Math.ceil((float) this.width / blockSize);

		this.blockColors = new int[rowCount * colCount];

		int xmax = this.width - 1;
		int ymax = this.height - 1;

		// The arrays are padded, but getPixels fills them with stride width, so pixel (x, y) sits
		// at index width * y + x, the indexing used below.
		srcPixels = new int[(width + blockSize) * (height + blockSize)];
		dstPixels = new int[(width + blockSize) * (height + blockSize)];
		srcBitmap.getPixels(srcPixels, 0, this.width, 0, 0, width, height);
		srcBitmap.getPixels(dstPixels, 0, this.width, 0, 0, width, height);
		for (int y = 0; y < rowCount; y++) {
			for (int x = 0; x < colCount; x++) {
				int color = averageBlockColor(srcPixels, x * blockSize, y * blockSize, blockSize, xmax, ymax);
				blockColors[colCount * y + x] = color;
			}
		}
	}

	private int averageBlockColor(int[] pixels, int xStart, int yStart, int defaultSize, int xMax, int yMax) {
		// Block ends are clamped to the last pixel, so edge blocks average fewer pixels: in the
		// 105x45 example the last block spans x 100..104 and y 40..44, so n is 25.
		int xEnd = Math.min(xStart + defaultSize - 1, xMax);
		int yEnd = Math.min(yStart + defaultSize - 1, yMax);

		int avgR = 0, avgG = 0, avgB = 0;

		for (int y = yStart; y <= yEnd; ++y) {
			int I = width * y;

			for (int x = xStart; x <= xEnd; ++x) {

				int pixel = pixels[I + x];
				avgR += Color.red(pixel);
				avgG += Color.green(pixel);
				avgB += Color.blue(pixel);

			}
		}

		int n = (yEnd - yStart + 1) * (xEnd - xStart + 1);
		avgR /= n;
		avgG /= n;
		avgB /= n;
		// Alpha is not averaged, and Color.rgb always gives a fully opaque colour.
		return Color.rgb(avgR, avgG, avgB);
	}
	private Bitmap drawMosaic(Point startPoint, Point endPoint) {
		float fDownX = startPoint.x;
		float fDownY = startPoint.y;
		float fUpX = endPoint.x;
		float fUpY = endPoint.y;
		float tempIndex = 0;

		Rect rectTmp = null;
		tempIndex = (int) Math.min(fDownX, fUpX);
		// Dividing by blockSize turns the points into inclusive block ranges; an end point of
		// (105, 45) gives stopCol 5 and stopRow 2.
		int startCol = (int) (tempIndex / blockSize);
		tempIndex = Math.max(fDownX, fUpX);
		int stopCol = (int) (tempIndex / blockSize);

		tempIndex = Math.min(fDownY, fUpY);
		int startRow = (int) (tempIndex / blockSize);
		tempIndex = Math.max(fDownY, fUpY);
		int stopRow = (int) (tempIndex / blockSize);

		for (int row = startRow; row <= stopRow; row++) {
			for (int col = startCol; col <= stopCol; col++) {

				rectTmp = new Rect(blockSize * col, blockSize * row, blockSize * (col + 1), blockSize * (row + 1));
				Boolean ifUsed = true;
				if (ifUsed) {
					// When the end lies on a block edge (width 100, blockSize 20), stopCol is 5,
					// one past the grid. Clamping to width and height leaves that column's pixel
					// loops empty, so no colour outside the grid is read.
					int rowEnd = Math.min(blockSize * (row + 1), this.height);
					int colEnd = Math.min(blockSize * (col + 1), this.width);
					for (int y = blockSize * row; y < rowEnd; y++) {
						int I = width * y;
						for (int x = blockSize * col; x < colEnd; x++) {
							dstPixels[I + x] = blockColors[row * colCount + col];
						}
					}
				}

			}
		}
		Bitmap bitmapOut = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmapOut.setPixels(dstPixels, 0, width, 0, 0, width, height);
		return bitmapOut;
	}

}

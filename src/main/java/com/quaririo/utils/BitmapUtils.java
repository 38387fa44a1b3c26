package com.quaririo.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {
	/** 微信缩略图最大边长 */
	private static final int THUMB_SIZE = 150;

	/** 按要求的宽高计算采样率 */
	static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int inSampleSize = 1;
		if (reqWidth <= 0 || reqHeight <= 0) {
			return inSampleSize;
		}
		int halfHeight = options.outHeight / 2;
		int halfWidth = options.outWidth / 2;
		while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
			inSampleSize *= 2;
		}
		return inSampleSize;
	}

	/** 按采样率解码本地图片，失败返回null */
	public static Bitmap decodeSampledBitmapFromFd(String pathName, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = getBitmapWH(pathName);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		try {
			return BitmapFactory.decodeFile(pathName, options);
		} catch (OutOfMemoryError e) {
			return null;
		}
	}

	public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(res, resId, options);
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeResource(res, resId, options);
	}

	/** 只读图片宽高(outWidth/outHeight) */
	public static BitmapFactory.Options getBitmapWH(String pathName) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(pathName, options);
		return options;
	}

	public static void saveFile(Bitmap bm, String filePath) {
		saveFile(bm, filePath, Bitmap.CompressFormat.JPEG);
	}

	public static void saveFile(Bitmap bm, String filePath, Bitmap.CompressFormat format) {
		File file = new File(filePath);
		if (file.getParentFile() != null && !file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bm.compress(format, 100, out);
			out.flush();
		} catch (IOException e) {
			MyDebug.printE("quaririo", "saveFile " + e.getMessage());
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/** 灰色显示 */
	public static Drawable toGray(BitmapDrawable drawable) {
		ColorMatrix cm = new ColorMatrix();
		cm.setSaturation(0);
		Drawable gray = drawable.getConstantState().newDrawable().mutate();
		gray.setColorFilter(new ColorMatrixColorFilter(cm));
		return gray;
	}

	/** 居中裁成圆形 */
	public static Bitmap toRoundBitmap(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int size = Math.min(width, height);
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		int left = (width - size) / 2;
		int top = (height - size) / 2;
		canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);
		return output;
	}

	/** 压缩为字节数组，大图先缩到THUMB_SIZE以内(微信缩略图大小限制) */
	public static byte[] Bitmap2Bytes(Bitmap bm, Bitmap.CompressFormat format) {
		Bitmap src = bm;
		int max = Math.max(bm.getWidth(), bm.getHeight());
		if (max > THUMB_SIZE) {
			src = Bitmap.createScaledBitmap(bm, Math.max(1, bm.getWidth() * THUMB_SIZE / max),
					Math.max(1, bm.getHeight() * THUMB_SIZE / max), true);
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		src.compress(format, 85, baos);
		if (src != bm) {
			src.recycle();
		}
		return baos.toByteArray();
	}
}

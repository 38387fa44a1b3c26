/*
 * Produces a size-reduced copy of a bitmap, either by writing it to a temporary PNG and decoding
 * it back with sampling for the requested size, or by decoding a resource the same way.
 */
package com.quaririo.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;

import java.io.File;

public class CreateThumbnail {
	private Context context;
	private Bitmap srcBitmap;

	public CreateThumbnail(Context context, Bitmap bitmap) {
		this.context = context;
		this.srcBitmap = bitmap;
	}

	/**
	 * 通过Bitmap对象获取缩略图等尺寸
	 * 
	 * @param fileName
	 * @param width
	 * @param height
	 * @return
	 */
	public Bitmap getThumbnailPicByPath(String fileName, int width,
			int height) {

		// The temp file is placed in the disk cache's bitmap folder under the given name and
		// deleted after decoding, so two calls using the same name at once would share one file.
		File cacheDir = FileUtils.getDiskCacheDir(context, "bitmap");
		if (!cacheDir.exists())
			cacheDir.mkdirs();

		String filePath = cacheDir.getPath() + File.separator + fileName;
		// 保存为临时文件
		BitmapUtils.saveFile(srcBitmap, filePath, Bitmap.CompressFormat.PNG);

		// 通过文件路径获取bitmap
		Bitmap dstBitmap = BitmapUtils.decodeSampledBitmapFromFd(filePath,
				width, height);

		// 删除临时文件
		File tempFile = new File(filePath);
		if (tempFile.exists()) {
			tempFile.delete();
		}

		return dstBitmap;
	}

	/**
	 * 通过resource对象获取缩略图等尺寸
	 * 
	 * @param res
	 * @param resId
	 * @param reqWidth
	 * @param reqHeight
	 * @return
	 */
	public Bitmap getThumbnailPicByResource(Resources res, int resId,
			int reqWidth, int reqHeight) {
		// 通过resource获取bitmap
		return BitmapUtils.decodeSampledBitmapFromResource(res,
				resId, reqWidth, reqHeight);
	}

}

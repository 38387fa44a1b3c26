package com.quaririo.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片加载：本地路径或http地址，按ImageView大小采样解码，LruCache缓存
 */
public class ImageLoader {
	private static ImageLoader mInstance;
	private LruCache<String, Bitmap> mLruCache;
	private ExecutorService mThreadPool = Executors.newFixedThreadPool(3);
	private Handler mHandler = new Handler(Looper.getMainLooper());
	/** 每个ImageView最后请求的路径(只在主线程读写)，不占用View的tag */
	private Map<ImageView, String> mViewPaths = new WeakHashMap<ImageView, String>();

	private ImageLoader() {
		int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
		mLruCache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getRowBytes() * value.getHeight() / 1024;
			}
		};
	}

	public static synchronized ImageLoader getInstance() {
		if (mInstance == null) {
			mInstance = new ImageLoader();
		}
		return mInstance;
	}

	public void clearCache() {
		mLruCache.evictAll();
	}

	/**
	 * 加载图片到imageView，复用的View只显示最后一次请求的图片
	 */
	public void loadImage(final String path, final ImageView imageView) {
		mViewPaths.put(imageView, path);
		Bitmap bm = path == null ? null : mLruCache.get(path);
		if (bm != null) {
			imageView.setImageBitmap(bm);
			return;
		}
		if (path == null) {
			return;
		}
		final int[] size = getImageViewSize(imageView);
		mThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = decode(path, size[0], size[1]);
				if (bitmap == null) {
					return;
				}
				mLruCache.put(path, bitmap);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (path.equals(mViewPaths.get(imageView))) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	private Bitmap decode(String path, int reqWidth, int reqHeight) {
		if (path.startsWith("http://") || path.startsWith("https://")) {
			byte[] data = download(path);
			if (data == null) {
				return null;
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, options);
			options.inSampleSize = BitmapUtils.calculateInSampleSize(options, reqWidth, reqHeight);
			options.inJustDecodeBounds = false;
			try {
				return BitmapFactory.decodeByteArray(data, 0, data.length, options);
			} catch (OutOfMemoryError e) {
				return null;
			}
		}
		Bitmap bm = BitmapUtils.decodeSampledBitmapFromFd(path, reqWidth, reqHeight);
		if (bm == null) {
			return null;
		}
		Bitmap rotated = rotateBitmapByDegree(bm, getBitmapDegree(path));
		if (rotated != bm) {
			bm.recycle();
		}
		return rotated;
	}

	private byte[] download(String imageUrl) {
		HttpURLConnection con = null;
		try {
			con = (HttpURLConnection) new URL(imageUrl).openConnection();
			con.setConnectTimeout(5 * 1000);
			con.setReadTimeout(10 * 1000);
			InputStream in = con.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			in.close();
			return out.toByteArray();
		} catch (IOException e) {
			MyDebug.printE("quaririo", "ImageLoader " + e.getMessage());
			return null;
		} finally {
			if (con != null) {
				con.disconnect();
			}
		}
	}

	/** 取ImageView的宽高，未测量时用LayoutParams，再不行用屏幕尺寸 */
	private int[] getImageViewSize(ImageView imageView) {
		int width = imageView.getWidth();
		int height = imageView.getHeight();
		ViewGroup.LayoutParams lp = imageView.getLayoutParams();
		if (width <= 0 && lp != null) {
			width = lp.width;
		}
		if (height <= 0 && lp != null) {
			height = lp.height;
		}
		if (width <= 0) {
			width = imageView.getResources().getDisplayMetrics().widthPixels;
		}
		if (height <= 0) {
			height = imageView.getResources().getDisplayMetrics().heightPixels;
		}
		return new int[] { width, height };
	}

	/** 读取图片EXIF中的旋转角度 */
	public static int getBitmapDegree(String path) {
		try {
			ExifInterface exif = new ExifInterface(path);
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (IOException e) {
			return 0;
		}
	}

	/** 旋转图片；角度为0或内存不足时返回原图 */
	public static Bitmap rotateBitmapByDegree(Bitmap bm, int degree) {
		if (degree == 0) {
			return bm;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		try {
			return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
		} catch (OutOfMemoryError e) {
			return bm;
		}
	}
}

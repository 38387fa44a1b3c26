/*
 * Loads images from URLs into ImageViews on background tasks, keeping the results in a BitmapCache
 * keyed by URL. One shared instance holds the application context, the cache and the set of
 * running tasks. getNetPic adds a task to that set and starts it; the task downloads and, for
 * IS_HEAD, rounds the image and caches it, then on completion sets it on the view, grayed if
 * asked, and leaves the set. The cache methods only forward to BitmapCache, and cancelAllTasks
 * calls cancel on each task in the set.
 */
package com.quaririo.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.quaririo.utils.asynctask.SafeTask;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

@SuppressLint("NewApi")
public class NetImageHandle {

	private Set<BitmapWorkerTask> taskCollection;

	private BitmapCache bitmapCache;

	private Context context;

	private static NetImageHandle netImgHandle;

	public static final int IS_HEAD = 0;

	public static final int IS_TOPIC = 1;

	public static final int IS_MAIN_PIC = 2;

	/**
	 * Settings read by each task: type IS_HEAD, the default, rounds the image, isGray grays it
	 * only on display, and width is passed to the download. As an inner class it is created
	 * through an instance, e.g. handle.new ImageInfo().
	 */
	public class ImageInfo {
		public int type = IS_HEAD;
		public boolean isGray = false;
		public int width;
		public int height;
	}

	private NetImageHandle() {
	}

	private NetImageHandle(Context context) {
		// Keeps the application context so the long-lived singleton does not hold on to an
		// Activity.
		this.context = context.getApplicationContext();
		bitmapCache = new BitmapCache();
		taskCollection = new HashSet<BitmapWorkerTask>();
	}

	/**
	 * Only the first call's context is used; later calls return the same instance.
	 */
	public static NetImageHandle getInstance(Context context) {
		if (netImgHandle == null) {
			synchronized (NetImageHandle.class) {
				netImgHandle = new NetImageHandle(context);
			}
		}
		return netImgHandle;
	}

	/**
	 * 
	 * <p>
	 * Title: addBitmapToMemoryCache
	 * </p>
	 * <p>
	 * Description: 往缓存中添加bitmap图片
	 * </p>
	 * 
	 * @param key
	 *            标识
	 * @param bitmap
	 */
	public void addBitmapToMemoryCache(String key, BitmapDrawable bitmap) {
		bitmapCache.addBitmapToMemoryCache(key, bitmap);
	}

	/**
	 * 
	 * <p>
	 * Title: getBitmapFromMemoryCache
	 * </p>
	 * <p>
	 * Description: 从缓存中取得图片
	 * </p>
	 * 
	 * @param key
	 *            url
	 * @return
	 */
	public BitmapDrawable getBitmapFromMemoryCache(String key) {
		return bitmapCache.getBitmapFromMemoryCache(key);
	}

	/**
	 * 
	 * <p>
	 * Title: removeCache
	 * </p>
	 * <p>
	 * Description: 移除缓存
	 * </p>
	 * 
	 * @param key
	 */
	public void removeCache(String key) {
		bitmapCache.removeCache(key);
	}

	
	public void clearCache(){
		bitmapCache.clearCache();
	}
	
	/**
	 * 
	 * <p>
	 * Title: removeImageRequest
	 * </p>
	 * <p>
	 * Description: 取消所有图片请求
	 * </p>
	 */
	public void removeImageRequest() {
		cancelAllTasks();
	}

	/**
	 * 
	 * <p>
	 * Title: getNetPic
	 * </p>
	 * <p>
	 * Description: 开始获取网络图片
	 * </p>
	 * 
	 * @param imageViewUrl
	 * @param imageView
	 * @param imageInfo
	 */
	public void getNetPic(String imageViewUrl, ImageView imageView, ImageInfo imageInfo) {
		BitmapWorkerTask task = new BitmapWorkerTask(imageView, imageInfo);
		taskCollection.add(task);
		task.execute(imageViewUrl);
	}

	public void cancelAllTasks() {
		if (taskCollection != null) {
			for (BitmapWorkerTask task : taskCollection) {
				task.cancel(false);
			}
		}
	}

	class BitmapWorkerTask extends SafeTask<String, Void, Bitmap> {

		private ImageView imageView;

		private ImageInfo imageInfo;

		/**
		 * Set in the background only when a bitmap was decoded, and read after completion only
		 * when the result is non-null, so the two stay paired.
		 */
		private BitmapDrawable drawable;

		private String imageUrl;

		public BitmapWorkerTask(ImageView imageView, ImageInfo imageInfo) {
			this.imageView = imageView;
			this.imageInfo = imageInfo;
		}

		@Override
		protected Bitmap doInBackgroundSafely(String... params) throws Exception {
			imageUrl = params[0];
			Bitmap dstBp = downloadBitmap(imageUrl, imageInfo.width);
			if (dstBp != null) {
				if (imageInfo.type == IS_HEAD) {
					dstBp = BitmapUtils.toRoundBitmap(dstBp);
				}

				drawable = new BitmapDrawable(context.getResources(), dstBp);

				// The cache receives the rounded drawable but never the grayed one, since graying
				// happens only when displaying.
				addBitmapToMemoryCache(params[0], drawable);
			}

			return dstBp;
		}

		@Override
		protected void onPostExecuteSafely(Bitmap result, Exception e) throws Exception {
			super.onPostExecuteSafely(result, e);
			if (imageView != null && result != null) {
				if (imageInfo.isGray) {
					imageView.setImageDrawable(BitmapUtils.toGray(drawable));
				} else {
					imageView.setImageDrawable(drawable);
				}

			}
			// Removed whether or not an image was shown, so failed downloads do not stay in the
			// set.
			taskCollection.remove(this);
		}

		@Override
		protected void onProgressUpdateSafely(Void... values) throws Exception {
			super.onProgressUpdateSafely(values);
		}

		/**
		 * 下载网络图片，失败时返回null
		 * 
		 * @param imageUrl
		 * @param reqWidth
		 */
		private Bitmap downloadBitmap(String imageUrl, int reqWidth) {
			HttpURLConnection con = null;
			Bitmap bitmap = null;
			try {
				URL url = new URL(imageUrl);
				con = (HttpURLConnection) url.openConnection();
				// Waits up to 5 seconds to connect and 10 seconds per read; a timeout is caught
				// below and yields null.
				con.setConnectTimeout(5 * 1000);
				con.setReadTimeout(10 * 1000);  
				BitmapFactory.Options opts = new BitmapFactory.Options();
				// A sample size of 1 decodes at full resolution.
				opts.inSampleSize = 1;
				opts.inJustDecodeBounds = false;
				bitmap = BitmapFactory.decodeStream(con.getInputStream(), null,
						opts); 
			} catch (Exception e) {
				e.printStackTrace();
			}catch (OutOfMemoryError e) {
				bitmap = null;
			}finally {
				// Runs on every path, failures included, to release the connection.
				if (con != null) {
					con.disconnect();
				}
			}
			return bitmap;
		}

	}

}

package com.quaririo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.quaririo.activity.NewLoginActivity;
import com.quaririo.app.SystemConfig;
import com.quaririo.utils.UserInfoHelper;
import com.quaririo.stub.BackendServer;

/** Runs a job's real screens under Robolectric against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestBase {
	protected BackendServer server;

	@Before
	public void startServer() throws Exception {
		loggedOut();
		server = new BackendServer();
		server.start();
		pointAt(server.getBaseUrl());
	}

	@After
	public void stopServer() {
		server.stop();
		loggedOut();
	}

	/** Forgets the signed-in user, who lives in a static that outlasts the test. */
	public static void loggedOut() {
		UserInfoHelper.getInstance().setUserInfo(null);
	}

	/** Points the app's URL settings at the stand-in and builds the URLs again. */
	public static void pointAt(String base) {
		SystemConfig.SYSTEM_SERVEL_PRODUCT = base + "app/api/";
		SystemConfig.SYSTEM_SERVEL_TEST = base + "app/api/";
		SystemConfig.QUARIRIO_AGREEMENT_URL = base + "app/resource/agreement.html";
		SystemConfig.QUARIRIO_ZIXUN_MALL_RULE = base + "app/resource/pointRule.html";
		SystemConfig.WIN_XIN_GET_TOKEN_URL = base + "sns/oauth2/";
		SystemConfig.WIN_XIN_GET_USERINFO_URL = base + "sns/userinfo";
		SystemConfig.WEI_BO_GET_USERINFO_URL = base + "2/users/show.json";
		SystemConfig.setUrl();
	}

	/** Points the app at a closed port, as when the network is down; pointAt(server.getBaseUrl()) ends it. */
	public static void offline() {
		pointAt("http://127.0.0.1:1/");
	}

	/** Waits for the toast that a failed request shows. */
	public static void networkFailureShown() {
		waitUntil(() -> "网络请求失败".equals(ShadowToast.getTextOfLatestToast()));
		ShadowToast.reset();
	}

	/** Runs the main looper (and its clock) until the condition holds. */
	public static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Lets pending calls answer. */
	public static void settle() {
		long end = System.currentTimeMillis() + 600;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	public static <T extends Activity> T open(Class<T> cls, Intent intent) {
		T activity = Robolectric.buildActivity(cls, intent).setup().get();
		settle();
		return activity;
	}

	/** Waits for the activity to start another one and returns its intent. */
	public static Intent nextStarted(final Activity activity) {
		final Intent[] next = new Intent[1];
		waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Logs in on the login screen as a user would; returns the intent of the screen it opens. */
	public static Intent login(String loginName, String password) {
		NewLoginActivity activity = open(NewLoginActivity.class, null);
		type(activity, R.id.et_username, loginName);
		type(activity, R.id.et_pwd, password);
		click(activity, R.id.tv_login);
		return nextStarted(activity);
	}

	public static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		assertNotNull(view);
		view.performClick();
		settle();
	}

	/** Waits for the activity to start another one, checks it is the screen and returns its intent. */
	public static Intent opened(Activity from, Class<?> screen) {
		Intent next = nextStarted(from);
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next;
	}

	/** Hands the finished screen's result back to the one that started it. */
	public static void returnResult(Activity to, Intent request, Activity from) {
		returnResult(to, request, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	public static void returnResult(Activity to, Intent request, int code, Intent data) {
		shadowOf(to).receiveResult(request, code, data);
		settle();
	}

	/** Scrolls to the last row and swipes up, as a user reaching the end of the list. */
	public static void toEnd(ListView list) {
		list.setSelection(list.getCount() - 2);
		settle();
		drag(list, 300, 100);
	}

	public static void drag(View v, float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		for (int i = 1; i <= 10; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 10, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, 100, toY, 0));
		settle();
	}

	/** Taps an item of the popup window shown last. */
	public static void popup(int id) {
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
		settle();
	}

	/** The view and all views under it that match. */
	public static List<View> views(View root, Predicate<View> p) {
		List<View> l = new ArrayList<>();
		if (p.test(root)) {
			l.add(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				l.addAll(views(((ViewGroup) root).getChildAt(i), p));
			}
		}
		return l;
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	public static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	/** Fills in the shipping address screen and saves. */
	public static void saveAddress(Activity address, String name, String mobile, String place) {
		type(address, R.id.et_username, name);
		type(address, R.id.et_mobile, mobile);
		type(address, R.id.et_address, place);
		click(address, R.id.bt_right);
	}

	// ---- the phone: external storage, camera and picture store ----

	public static void mountExternalStorage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** The phone's picture store, as MediaStore answers the picture selector; set up with setUpPictureStore(). */
	public static class PictureStore extends ContentProvider {
		final List<ContentValues> rows = new ArrayList<>();

		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			MatrixCursor c = new MatrixCursor(p);
			for (ContentValues v : rows) {
				Object[] r = new Object[p.length];
				for (int i = 0; i < p.length; i++) {
					r[i] = v.get(p[i]);
				}
				c.addRow(r);
			}
			return c;
		}

		public Uri insert(Uri u, ContentValues v) {
			rows.add(v);
			return Uri.withAppendedPath(u, String.valueOf(rows.size()));
		}

		public String getType(Uri u) {
			return null;
		}

		public int delete(Uri u, String s, String[] a) {
			return 0;
		}

		public int update(Uri u, ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	/** Puts an empty picture store in place. */
	public static void setUpPictureStore() {
		Robolectric.setupContentProvider(PictureStore.class, MediaStore.AUTHORITY);
	}

	/** Writes a real JPEG of that size, as the camera or a picture on the phone. */
	public static File jpeg(File file, int w, int h) {
		try {
			file.getParentFile().mkdirs();
			ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "jpg", file);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return file;
	}

	/** Writes a JPEG and lists it in the picture store, as the gallery app would. */
	public static void addPicture(File file, int w, int h) {
		ContentValues v = new ContentValues();
		v.put(MediaStore.Images.Media.DATA, jpeg(file, w, h).getPath());
		RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
	}

	/** Plays the camera the intent started: a photo where it asked, then RESULT_OK back to the activity. */
	public static void takePhoto(Activity activity, Intent camera, int w, int h) {
		jpeg(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), w, h);
		returnResult(activity, camera, Activity.RESULT_OK, null);
	}

	// ---- other members act through their own clients: plain calls to the API ----

	/** A form POST; returns the response's params. */
	public JSONObject api(String path, String... kv) {
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < kv.length; i += 2) {
			body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], StandardCharsets.UTF_8));
		}
		return params(send(path, "application/x-www-form-urlencoded", body.toString().getBytes(StandardCharsets.UTF_8)));
	}

	public JSONObject get(String path) {
		return params(send(path, null, null));
	}

	/** A multipart POST; byte[] values go as files (the stand-in tells a picture by its bytes, else takes a .txt as text). */
	public void upload(String path, Object... kv) {
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		for (int i = 0; i < kv.length; i += 2) {
			boolean file = kv[i + 1] instanceof byte[];
			o.writeBytes(("--B0\r\nContent-Disposition: form-data; name=\"" + kv[i] + "\"" + (file ? "; filename=\"p.txt\"" : "")
					+ "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
			o.writeBytes(file ? (byte[]) kv[i + 1] : ((String) kv[i + 1]).getBytes(StandardCharsets.UTF_8));
			o.writeBytes("\r\n".getBytes(StandardCharsets.UTF_8));
		}
		o.writeBytes("--B0--\r\n".getBytes(StandardCharsets.UTF_8));
		send(path, "multipart/form-data; boundary=B0", o.toByteArray());
	}

	/** Publishes a one-page text tip, as the create screen would; returns its id. */
	public String tip(String memberId, String title, String categoryId) {
		upload("tips/v2/create", "memberId", memberId, "title", title, "categoryId", categoryId, "attachments_0",
				title.getBytes(StandardCharsets.UTF_8));
		Matcher m = Pattern.compile("\"tipId\":\"(\\d+)").matcher(send("tips/" + memberId + "/create", null, null));
		assertTrue(m.find());
		return m.group(1);
	}

	/** Calls the API (POST when a type is given, else GET), checks the envelope says OK and returns the response. */
	public String send(String path, String type, byte[] body) {
		try {
			HttpURLConnection http = (HttpURLConnection) new URL(server.getApiUrl() + path).openConnection();
			if (type != null) {
				http.setDoOutput(true);
				http.setRequestProperty("Content-Type", type);
				try (OutputStream o = http.getOutputStream()) {
					o.write(body);
				}
			}
			String r = new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
			assertEquals(r, "OK", new JSONObject(r).getString("rntCode"));
			return r;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	static JSONObject params(String response) {
		try {
			return new JSONObject(response).optJSONObject("responseParams");
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}
}

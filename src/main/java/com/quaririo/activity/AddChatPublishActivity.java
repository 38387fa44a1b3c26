/*
 * Builds a new post for a circle chat, either picture-and-text or a vote, and uploads it to the
 * chat server as a multipart request. The "pk" and "chat" extras of the launching intent choose
 * which kind it is. imageItem holds the attachment paths shown in the grid and keeps the
 * PLUS_PIC_KEY placeholder as its last entry. Gallery picks, camera shots and text options are
 * therefore inserted just before that entry. The grid adapter, the delete dialog and the upload
 * all read this one list. On a "success" tip, the cached .jpg and .txt files are deleted and the
 * activity finishes with CHAT_REALSE_SUCCESS_CODE.
 */
package com.quaririo.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.quaririo.R;
import com.quaririo.adapter.GvShowThumbnailAdapter;
import com.quaririo.adapter.ViewHolder;
import com.quaririo.app.QuariRioApplication;
import com.quaririo.app.SystemConfig;
import com.quaririo.bean.Chat;
import com.quaririo.bean.CreateChatPublishRequest;
import com.quaririo.bean.TipsResponse;
import com.quaririo.constant.QuariRioConstants;
import com.quaririo.listener.EditChangedListener;
import com.quaririo.ui.view.customview.ChatGridView;
import com.quaririo.utils.AppUtil;
import com.quaririo.utils.BitmapUtils;
import com.quaririo.utils.FileUtils;
import com.quaririo.utils.MyDebug;
import com.quaririo.utils.StringUtils;
import com.quaririo.utils.ToastUtil;
import com.quaririo.utils.UserInfoHelper;
import com.quaririo.utils.http.QuariRioHttpClient;
import com.quaririo.utils.http.RequestParams;
import com.quaririo.utils.http.TypeGsonHttpResponseHandler;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * @info: 往聊天中插入帖子的activity
 */
@SuppressLint({ "DefaultLocale", "InflateParams" })
public class AddChatPublishActivity extends AbsBaseFragmentActivity {

	// Main post text; its listener caps it at 300 characters and counts down in tv_counts.
	private EditText et_txt; // 编辑文本内容
	private TextView tv_position, tv_counts, tv_back, tv_publish, tv_pic, tv_camera, tv_eye, tv_text, tv_title;
	private RelativeLayout rl_txt; // 问答布局
	private NiftyDialogBuilder dialogBuilder; // 自定义dialog框
	private GvShowThumbnailAdapter<String> adapter; // 缩略图gridview适配器
	private ChatGridView gv_tp; // 缩略图
	private static final String PLUS_PIC_KEY = "itemImage";
	// Attachment paths in grid order: image paths and generated .txt option files, followed by the
	// PLUS_PIC_KEY placeholder that the adapter draws as the add tile.
	private List<String> imageItem = new ArrayList<String>();
	// Set only by judgeType; if the "pk" extra matches neither TW nor TP, it keeps its default of
	// false and the screen behaves as a vote.
	private boolean isTw; // 判断是投票还是图文，TW为图文行，TP为投票型
	private final String IS_TW_PUBLISH = "TW", IS_TP_PUBLISH = "TP";
	private final String TW_PUBLISH = "1", TP_PUBLISH = "2"; // 对应type,图文是1,投票是2
	private final String NM_PUBLISH = "1", SM_PUBLISH = "0"; // 对应anonymous,匿名是1,实名是0
	// Toggled by tv_eye; sent as anonymous "1" when true and "0" when false.
	private boolean isAnonymous; // 默认为实名
	// Taken from the "chat" intent extra; its id becomes the circleId of the request.
	private Chat chat; // 所属的圈子

	@Override
	protected int getMainViewId() {
		return R.layout.chat_published_activity;
	}

	@Override
	protected void configTitle() {

	}

	@Override
	protected void initView() {
		et_txt = (EditText) findViewById(R.id.et_txt);
		tv_position = (TextView) findViewById(R.id.tv_position);
		tv_counts = (TextView) findViewById(R.id.tv_counts);
		tv_back = (TextView) findViewById(R.id.tv_back);
		tv_publish = (TextView) findViewById(R.id.tv_publish);
		tv_pic = (TextView) findViewById(R.id.tv_pic);
		tv_camera = (TextView) findViewById(R.id.tv_camera);
		rl_txt = (RelativeLayout) findViewById(R.id.rl_txt);
		tv_eye = (TextView) findViewById(R.id.tv_eye);
		gv_tp = (ChatGridView) findViewById(R.id.gv_tp);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_text = (TextView) findViewById(R.id.tv_text);

		et_txt.addTextChangedListener(new EditChangedListener(300, et_txt, tv_counts, context)); // 输入框
		// Starts the counter at 300 to match the listener limit before any typing happens.
		tv_counts.setText("300");
		// Hands the position view to the application so the location result fills it; doPublishNow
		// later sends its text as the place.
		quariRioApp.mLocationResult = tv_position;
		// One builder instance is shared by the add-option dialog and the delete dialog, so each
		// of them reconfigures its panels before showing.
		dialogBuilder = NiftyDialogBuilder.getInstance(this);

	}

	@Override
	protected void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.tv_back: // 返回键
			// Clears the camera and text caches before leaving so that generated .jpg and .txt
			// files do not stay behind.
			clearCameraImg(QuariRioApplication.IMG_CACHE_PATH); // 删除拍照的图片
			clearCameraImg(StringUtils.TXT_PATH); // 删除文字生成的文件
			onBackPressed();
			break;
		case R.id.tv_publish: // 发表
			// The text is trimmed first, so input made only of whitespace is rejected like empty
			// input.
			if (TextUtils.isEmpty(et_txt.getText().toString().trim())) {
				ToastUtil.diaplayMesShort(context, "主题内容不能为空");
			} else {
				doPublishNow(isTw);
			}
			break;
		case R.id.tv_pic:
			Intent intent = new Intent(this, ImageSelectorActivity.class);
			startActivityForResult(intent, QuariRioConstants.IMAGE_SELECTOR_ACTIVITY_REQUEST_CODE);
			break;
		case R.id.tv_camera: // 调用照相机
			try {

				Intent photoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); // 照相

				// The camera always writes to the fixed name workupload.jpg; onActivityResult
				// renames it to a timestamped name so that each shot becomes its own file.
				Uri imageUri = Uri.fromFile(new File(QuariRioApplication.IMG_CACHE_PATH, "workupload.jpg"));

				photoIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

				startActivityForResult(photoIntent, QuariRioConstants.IMAGE_CAPTURE_REQUEST_CODE); // 采用ForResult打开

			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case R.id.tv_text: // 添加问答选项，文字存为txt文件
			final View textEntryView = LayoutInflater.from(this).inflate(R.layout.add_input_text, null);
			final EditText inputTxt = (EditText) textEntryView.findViewById(R.id.et_txt);
			final TextView inputCounts = (TextView) textEntryView.findViewById(R.id.tv_counts);
			// Vote options are limited to 15 characters, with their own counter inside the dialog.
			inputTxt.addTextChangedListener(new EditChangedListener(15, inputTxt, inputCounts, context));
			inputCounts.setText("15");
			dialogBuilder.withButtonPanel(View.VISIBLE).withParentPanelBg(R.drawable.dialog_bg).withTitle("添加选项")
					.withTitleColor("#333333").withDuration(600).withEffect(Effectstype.Fadein).withVerDivider(View.VISIBLE)
					.withButton1Text("取消").isCancelableOnTouchOutside(true).setButton1Click(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialogBuilder.dismiss();
						}
					}).withButton2Text("确定").setButton2Click(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialogBuilder.dismiss();
							String txt = inputTxt.getText().toString().trim();
							if (!TextUtils.isEmpty(txt)) {
								String fileName = StringUtils.createTxtFile(txt);
								// Inserting at size - 1 keeps the placeholder last; for example
								// [a.jpg, itemImage] becomes [a.jpg, opt.txt, itemImage].
								imageItem.add(imageItem.size() - 1, fileName);
								adapter.setItems(imageItem);
							}

						}
					}).withMessage(null).setCustomView(textEntryView, context).show();
			break;

		case R.id.tv_eye: // 是否匿名
			if (!isAnonymous) {
				tv_eye.setBackgroundResource(R.drawable.graphic_published_eye_press);
				isAnonymous = true;
			} else {
				tv_eye.setBackgroundResource(R.drawable.graphic_published_eye_default);
				isAnonymous = false;
			}
			break;
		default:
			break;
		}

	}

	// Publishing requires a non-empty member id; without one the method returns without sending
	// anything or showing a message.
	private void doPublishNow(boolean isTw) {
		userInfo = UserInfoHelper.getInstance().getUserInfo();
		CreateChatPublishRequest cCprequest = new CreateChatPublishRequest();
		if (!TextUtils.isEmpty(userInfo.getMemberId())) {
			cCprequest.setMemberId(userInfo.getMemberId());
			cCprequest.setCircleId(chat.getId());
			cCprequest.setPlace(tv_position.getText().toString().trim());
			if (isTw) {
				cCprequest.setType(TW_PUBLISH);
			} else {
				cCprequest.setType(TP_PUBLISH);
			}
			if (isAnonymous) {
				cCprequest.setAnonymous(NM_PUBLISH);
			} else {
				cCprequest.setAnonymous(SM_PUBLISH);
			}
			// The size includes the add tile, so a vote needs a size of at least 3 (two options).
			if (!isTw && imageItem.size() <= 2) {
				ToastUtil.diaplayMesShort(context, "亲，至少要有两个投票选项哦");
			}else{
			RequestParams rq = QuariRioHttpClient.createRequestData(cCprequest);
			addAttachments(rq);
			// Uses a 60-second timeout because the request carries file uploads.
			QuariRioHttpClient.setTimeout(60 * 1000);
			QuariRioHttpClient.sendMsgToServer(true, SystemConfig.CHAT_SERVEL_URL, "post/image-text", rq,
					new TypeGsonHttpResponseHandler<TipsResponse>(context, false, TipsResponse.class) {
						@Override
						public void onSuccess(int statusCode, TipsResponse response) {
							ToastUtil.diaplayMesShort(context, response.getTips());
							// Only the exact tip "success" triggers cleanup and finishing; any
							// other tip is only shown as a toast.
							if ("success".equals(response.getTips())) {
								clearCameraImg(QuariRioApplication.IMG_CACHE_PATH); // 删除拍照的图片
								clearCameraImg(StringUtils.TXT_PATH);
								finishActivityNow(QuariRioConstants.CHAT_REALSE_SUCCESS_CODE);
							}
						}

						@Override
						public void onFailure(int statusCode, String mErrorMsg) {
						}
					});
		}
		}
	}

	// Writes the main text to a .txt file and sends it as part "mainTxt". Each imageItem entry is
	// then sent as "tw_i" or "tp_i" by its list index. An entry whose file cannot be opened is
	// logged and left out of the request.
	private void addAttachments(RequestParams rq) {
		// 添加问答内容
		String mainTxt = et_txt.getText().toString().trim();
		if (!TextUtils.isEmpty(mainTxt)) {
			String fileName = StringUtils.createTxtFile(mainTxt);
				try {
					rq.put("mainTxt", new File(fileName));
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			
		}
		
		// 添加图片
		if (AppUtil.listHasData(imageItem)) {
			// The index follows grid order, so a vote with two options sends tp_0 and tp_1.
			for (int i = 0; i < imageItem.size(); i++) {
				try {
					if (isTw) {
						rq.put("tw_" + i, new File(imageItem.get(i)));
					}else {
						rq.put("tp_" + i, new File(imageItem.get(i)));
					}
						
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@SuppressLint("DefaultLocale") // 删除拍照的图片
	private void clearCameraImg(String fileAbsolutePath) {
		File file = new File(fileAbsolutePath);
		File[] subFile = file.listFiles();
		if (subFile != null) {
			for (int i = 0; i < subFile.length; i++) {
				// 判断是否为文件夹
				if (!subFile[i].isDirectory()) {
					String filename = subFile[i].getName();
					// 判断是否为jpg或txt结尾
					if (filename.trim().toLowerCase().endsWith(".jpg")
							|| filename.trim().toLowerCase().endsWith(".txt")) {
						subFile[i].delete();
					}
				}
			}

		}

	}

	@Override
	protected void setOnClickListener() {
		tv_back.setOnClickListener(this);
		tv_publish.setOnClickListener(this);
		tv_pic.setOnClickListener(this);
		tv_camera.setOnClickListener(this);
		tv_eye.setOnClickListener(this);
		tv_text.setOnClickListener(this);
	}

	// Both dialog buttons dismiss the dialog; only btn_ok removes the entry at the position
	// captured when the dialog was opened, and then refreshes the grid.
	protected void setOnClickListener(View view, final int position) {
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogBuilder.dismiss();
				switch (v.getId()) {
				case R.id.btn_ok:
					// Delete image
					imageItem.remove(position);
					adapter.setItems(imageItem);
					break;
				default:
					break;
				}
			}
		});

	}

	// Shows a confirmation dialog for removing the grid entry at the given position.
	protected void showDelDialog(int position) {
		View delView = LayoutInflater.from(this).inflate(R.layout.custom_del_dialog, null);
		Button btn_cancel = (Button) delView.findViewById(R.id.btn_cancel);
		Button btn_ok = (Button) delView.findViewById(R.id.btn_ok);
		setOnClickListener(btn_cancel, position);
		setOnClickListener(btn_ok, position);
		// The panels that the add-option dialog configured on the shared builder are cleared here,
		// so only the custom delete layout is shown.
		dialogBuilder.withParentPanelBgNull().withTopPanel(null).withContentPanel(null).withButtonPanel(null)
				.withEffect(Effectstype.Fadein).setCustomView(delView, context).show();

	}

	// Every grid cell uses this single item layout.
	private int[] multiitemLayoutId = new int[] { R.layout.item_gvshow_thumbail, };

	@Override
	protected void initData() {
		// Runs before the placeholder and adapter are set up, so isTw and chat are known when the
		// grid is first built.
		judgeType(); // 判断是图文还是投票
		//开始定位
		quariRioApp.startLocate();
		// 初始化添加按钮
		imageItem.add(PLUS_PIC_KEY);

		// 初始化图片
		adapter = new GvShowThumbnailAdapter<String>(context, imageItem, multiitemLayoutId) {

			@Override
			public void convert(boolean isScroll, ViewHolder helper, String item, int position) {
				// Cells are square: the image view gets the same width and height.
				final int width = getImageWidth(false);
				helper.setLayoutParams(R.id.iv_pic, width, width);
				helper.setVisiblity(R.id.iv_pic, View.VISIBLE);
				helper.setVisiblity(R.id.tv_title, View.GONE); // 其它默认不显示
				helper.setVisiblity(R.id.tv_name, View.GONE); // 不显示条目上的tv_name
				MyDebug.printD("quaririo", "imageItem.size() " + imageItem.size());
				helper.getView(R.id.iv_pic).setTag(String.valueOf(position));

				// The last cell is always drawn as the add tile, whatever its item holds. An
				// OutOfMemoryError while decoding it only shows a debug toast and leaves the cell
				// without the new bitmap.
				if (position == imageItem.size() - 1) {
					try {
						Bitmap bm = BitmapUtils.decodeSampledBitmapFromResource(context.getResources(),
								R.drawable.gridview_addpic, width, width);
						helper.setImageBitmap(R.id.iv_pic, bm);
					} catch (OutOfMemoryError e) {
						ToastUtil.diaplayDebugToast(context, "内存溢出错误");
					}

				} else {
					// Items ending in .jpg or .png are loaded as images from their path. Items
					// ending in .txt are shown as a square coloured tile that contains the file's
					// text.
					if (item.trim().toLowerCase().endsWith(".jpg") || item.trim().toLowerCase().endsWith(".png")) {
						int pt = Integer.parseInt((String) helper.getView(R.id.iv_pic).getTag());
						if (pt == position) {
							helper.setImageByUrl(R.id.iv_pic, item);
						}
					} else if (item.trim().toLowerCase().endsWith(".txt")) { // 设置文件，也就是问答类型，占位
						helper.setVisiblity(R.id.tv_title, View.VISIBLE);
						helper.setVisiblity(R.id.iv_pic, View.GONE);
						ViewGroup.LayoutParams layoutParams = helper.getView(R.id.tv_title).getLayoutParams();
						layoutParams.width = width;
						layoutParams.height = width;
						helper.getView(R.id.tv_title).setLayoutParams(layoutParams);
						helper.getView(R.id.tv_title)
								.setBackgroundColor(Color.parseColor(QuariRioConstants.txt_color.get(position + 1)));
						helper.setText(R.id.tv_title, FileUtils.readText(item, "utf-8").toString());
					}

				}

			}
		};

		gv_tp.setAdapter(adapter);
		gv_tp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Tapping the last cell opens the image selector; tapping any other cell offers to
				// delete that item.
				if (position == imageItem.size() - 1) {
					Intent intent = new Intent(AddChatPublishActivity.this, ImageSelectorActivity.class);
					startActivityForResult(intent, QuariRioConstants.IMAGE_SELECTOR_ACTIVITY_REQUEST_CODE);

				} else {
					showDelDialog(position);
				}
			}
		});

	}

	private void judgeType() {
		Intent intent = getIntent();
		String type = intent.getStringExtra("pk");
		chat = (Chat) intent.getSerializableExtra("chat");

		// "TW" hides the vote option area rl_txt, and "TP" shows it, so text options can be added
		// only for votes.
		if (IS_TW_PUBLISH.equals(type)) {
			rl_txt.setVisibility(View.GONE);
			tv_title.setText("图文");
			isTw = true;
		} else if (IS_TP_PUBLISH.equals(type)) {
			rl_txt.setVisibility(View.VISIBLE);
			tv_title.setText("投票");
			isTw = false;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A selector result is used only when both the request code and the selector's own
		// response code match.
		if (requestCode == QuariRioConstants.IMAGE_SELECTOR_ACTIVITY_REQUEST_CODE && resultCode == QuariRioConstants.IMAGE_SELECTOR_ACTIVITY_RESPONSE_CODE) {
			MyDebug.printD("quaririo", "从图片选择器中返回");
			if (data != null) {
				ArrayList<String> paths = data.getStringArrayListExtra("paths");
				if (paths != null) {
					// Selected paths are inserted in their returned order just before the
					// placeholder.
					imageItem.addAll(imageItem.size() - 1, paths);
					adapter.setItems(imageItem);
				}
			}
		}
		if (requestCode == QuariRioConstants.IMAGE_CAPTURE_REQUEST_CODE && resultCode == RESULT_OK) {
			// If external storage is not mounted, the method returns here, before the call to
			// super.onActivityResult.
			if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				MyDebug.printD("quaririo", "SD card is not avaiable/writeable right now.");
				return;
			}
			// The name follows the pattern yyyyMMdd_hhmmss plus ".jpg", and is prefixed with
			// "IMG_" below; the .jpg ending lets the grid show it and lets clearCameraImg delete
			// it.
			String name = new DateFormat().format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
			String path = QuariRioApplication.IMG_CACHE_PATH;
			String fileName = path + "IMG_" + name;// 照片命名
			File oldFile = new File(QuariRioApplication.IMG_CACHE_PATH + "/workupload.jpg");
			oldFile.renameTo(new File(fileName));
			imageItem.add(imageItem.size() - 1, fileName);
			adapter.setItems(imageItem);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}

/*
 * Lists device images grouped by folder and returns the picked paths. initData clears the static
 * selection list PictureShowAdapter.mSelectedImage, seeds it from "aready_select", scans
 * MediaStore into dirs and shows the folder with the most images. Tapping the folder label opens a
 * dialog for switching folders. The adapter reports count changes back through
 * setSecectImageCounts. Confirm copies the static list into the result and clears it. Because the
 * selection is static, it has to be reset on entry and emptied after use, as done here.
 */
package com.quaririo.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.quaririo.R;
import com.quaririo.adapter.PictureShowAdapter;
import com.quaririo.constant.QuariRioConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 从手机图片中选择，按文件夹显示。确定后返回10044和"paths"（ArrayList<String>）；
 * "where"为"personal"时只能选一张，"aready_select"中的路径预先选中
 */
public class ImageSelectorActivity extends AbsBaseFragmentActivity implements PictureShowAdapter.ISelectImageCounts {

	private GridView id_gridView;
	private TextView id_choose_dir;
	private TextView id_total_count;
	/** 文件夹路径 -> 其中的图片文件名 */
	private LinkedHashMap<String, List<String>> dirs = new LinkedHashMap<String, List<String>>();
	/**
	 * False only when "where" is "personal"; it is passed to every adapter that showDir creates.
	 */
	private boolean isSelectMultiImage;

	@Override
	protected void initView() {
		bt_left = (Button) findViewById(R.id.bt_left);
		bt_right = (Button) findViewById(R.id.bt_right);
		tv_middle = (TextView) findViewById(R.id.tv_middle);
		id_gridView = (GridView) findViewById(R.id.id_gridView);
		id_choose_dir = (TextView) findViewById(R.id.id_choose_dir);
		id_total_count = (TextView) findViewById(R.id.id_total_count);
	}

	@Override
	protected void initData() {
		configTitle();
		isSelectMultiImage = !"personal".equals(getIntent().getStringExtra("where"));
		// 选择列表是静态的，每次进入重新开始
		PictureShowAdapter.mSelectedImage.clear();
		ArrayList<String> aready = getIntent().getStringArrayListExtra("aready_select");
		if (aready != null) {
			PictureShowAdapter.mSelectedImage.addAll(aready);
		}
		// The counter shows the seeded paths even if the scan finds no images.
		setSecectImageCounts(PictureShowAdapter.mSelectedImage.size());
		scanImages();
		// Picks the folder with the most images. On a tie the earlier folder in map order wins,
		// since only a strictly larger size replaces it. With no images, no folder is shown.
		String biggest = null;
		for (String dir : dirs.keySet()) {
			if (biggest == null || dirs.get(dir).size() > dirs.get(biggest).size()) {
				biggest = dir;
			}
		}
		if (biggest != null) {
			showDir(biggest);
		}
	}

	/** 查询手机中的图片，按所在文件夹分组 */
	private void scanImages() {
		// Reads only the file path column; sorting by DATE_MODIFIED DESC puts the newest files
		// first in each folder's list.
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		if (cursor == null) {
			return;
		}
		try {
			while (cursor.moveToNext()) {
				String path = cursor.getString(0);
				// Rows with no path, or with no parent folder, are skipped.
				if (path == null) {
					continue;
				}
				File file = new File(path);
				String dir = file.getParent();
				if (dir == null) {
					continue;
				}
				List<String> names = dirs.get(dir);
				if (names == null) {
					names = new ArrayList<String>();
					dirs.put(dir, names);
				}
				names.add(file.getName());
			}
		} finally {
			// Closed in finally so the cursor is released even if the loop throws.
			cursor.close();
		}
	}

	private void showDir(String dir) {
		// Creates a new adapter for each folder, given that folder's file names and its path.
		// Picks stay in the shared static list, so switching folders keeps selections made in
		// other folders.
		PictureShowAdapter adapter = new PictureShowAdapter(context, dirs.get(dir), R.layout.item_grid_image_select, dir);
		adapter.setSelectMultiImage(isSelectMultiImage);
		adapter.setImageCounts(this);
		id_gridView.setAdapter(adapter);
		id_choose_dir.setText(new File(dir).getName() + " (" + dirs.get(dir).size() + ")");
	}

	private void chooseDir() {
		// The dialog's item index maps back through this array, which is in the same order as
		// names.
		final String[] dirPaths = dirs.keySet().toArray(new String[0]);
		String[] names = new String[dirPaths.length];
		for (int i = 0; i < dirPaths.length; i++) {
			names[i] = new File(dirPaths[i]).getName() + " (" + dirs.get(dirPaths[i]).size() + ")";
		}
		new AlertDialog.Builder(context).setItems(names, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				showDir(dirPaths[which]);
			}
		}).show();
	}

	@Override
	public void setSecectImageCounts(int counts) {
		id_total_count.setText("已选择" + counts + "张");
	}

	@Override
	protected void setOnClickListener() {
		bt_left.setOnClickListener(this);
		bt_right.setOnClickListener(this);
		id_choose_dir.setOnClickListener(this);
	}

	@Override
	protected void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.bt_left:
			onBackPressed();
			break;
		case R.id.bt_right:
			// Cancel, and confirm with nothing picked, both leave without a result intent.
			if (PictureShowAdapter.mSelectedImage.isEmpty()) {
				// 没有选择时不返回paths
				onBackPressed();
			} else {
				Intent data = new Intent();
				// Copied before clear(), because the static list is emptied on the next line.
				data.putStringArrayListExtra("paths", new ArrayList<String>(PictureShowAdapter.mSelectedImage));
				PictureShowAdapter.mSelectedImage.clear();
				finishActivityByData(QuariRioConstants.IMAGE_SELECTOR_ACTIVITY_RESPONSE_CODE, data);
			}
			break;
		case R.id.id_choose_dir:
			// Avoids opening an empty dialog when the scan found no images.
			if (!dirs.isEmpty()) {
				chooseDir();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void configTitle() {
		setTitleResource(R.drawable.quaririo_title_back_default, R.string.image_select_txt, QuariRioConstants.BACKGROUND_NULL);
		changeTitleState(View.VISIBLE, View.VISIBLE, View.VISIBLE);
		bt_right.setText(R.string.add_tips_txt_right_text);
	}

	@Override
	protected int getMainViewId() {
		return R.layout.image_selector;
	}
}

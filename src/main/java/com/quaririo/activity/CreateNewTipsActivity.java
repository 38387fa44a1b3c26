/*
 * Builds a new tip as an ordered list of pages, each either a picture with text or text only,
 * shown in a three-column grid whose last cell holds a "plus" placeholder that opens the picture
 * chooser. Pages are added and edited in other activities started for result. onActivityResult
 * inserts each returned page before the placeholder, or replaces or removes the entry at the
 * returned index. Preview checks the classification, the title and that at least one page has a
 * picture. It then fills the shared extras Bundle and the toDetailActivity list and hands both to
 * SkillDetailActivity. Both are cleared when preview is refused for lack of a picture or when the
 * preview returns, so each preview rebuilds them from items.
 */
package com.quaririo.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.quaririo.R;
import com.quaririo.adapter.GvShowThumbnailAdapter;
import com.quaririo.adapter.ViewHolder;
import com.quaririo.app.QuariRioApplication;
import com.quaririo.bean.TipsPage;
import com.quaririo.constant.QuariRioConstants;
import com.quaririo.listener.EditChangedListener;
import com.quaririo.ui.view.customview.ChatMoreChooseWindow;
import com.quaririo.utils.BitmapUtils;
import com.quaririo.utils.DisplayUtil;
import com.quaririo.utils.ImageLoader;
import com.quaririo.utils.MyDebug;
import com.quaririo.utils.NetImageHandle;
import com.quaririo.utils.ToastUtil;
import com.quaririo.utils.UserInfoHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 新建TIPS页面
 */
@SuppressLint({ "InflateParams", "SimpleDateFormat" })
public class CreateNewTipsActivity extends AbsBaseFragmentActivity{
	private GridView gv_tips;
	private EditText et_title;
	private TextView tv_counts;// 限制字符数的文本计数
	private TextView tv_classification;
	private NiftyDialogBuilder dialogBuilder;// 提示dialog
	//plus占位符
	private final String PLUS_PIC_URL="plus";
	//最多添加10条tips
	private final int TIPS_MAX_OPTIONS=10;
	// Caption shown under the placeholder cell, set on the placeholder page in initAdapter.
	private final String PLUS_TXT_DESC="添加图文";
	//纯图文时默认添加的文字
	private final String IMG_TXT_DESC="添加文字";
	// Content pages followed by the placeholder added in initAdapter; every insertion uses
	// items.size()-1 so new pages land before it, and constructBundle stops one short of the end
	// to skip it.
	private List<TipsPage> items=new ArrayList<TipsPage>();
	// Filled by constructBundle with copies of the content pages whose picture path carries a size
	// suffix, and sent to the preview as "pics".
	private List<TipsPage> toDetailActivity=new ArrayList<TipsPage>();
	private GvShowThumbnailAdapter<TipsPage> adapter;
	private String mainTopic_name;
	private String topic_name;
	private String topicid;//最下层技能的id
	
	private String title;

	// Filled by constructBundle with the tip's header fields and sent to the preview as "bundle";
	// cleared whenever a preview attempt is abandoned or returns.
	private Bundle extras;//用于传参数
	private ChatMoreChooseWindow mMoreWindow;//下方弹出View界面


	// Cleared on the first press of preview; set back only by the confirm button of showPreviewDlg
	// or by any return from SkillDetailActivity, so further presses do nothing while a prompt or
	// the preview is pending.
	private boolean previewClick=true;//预览按钮
	// A single layout id, so every grid cell, the placeholder included, uses item_gvshow_tips.
	private int[] multiitemLayoutId=new int[]{R.layout.item_gvshow_tips};

	@Override
	protected void initView() {
		bt_left=(Button) findViewById(R.id.bt_left);
		bt_right=(Button) findViewById(R.id.bt_right);
		tv_middle=(TextView) findViewById(R.id.tv_middle);
		gv_tips=(GridView) findViewById(R.id.gv_tips);
		et_title=(EditText) findViewById(R.id.et_title);
		tv_counts=(TextView) findViewById(R.id.tv_counts);
		//监听文字变化     15代表允许的文字数
		et_title.addTextChangedListener(new EditChangedListener(15,et_title,tv_counts,context));
		// Shows the full allowance before anything is typed, matching the limit of 15 given to the
		// listener above.
		tv_counts.setText("15");
		tv_classification=(TextView) findViewById(R.id.tv_classification);
		// One builder from getInstance is reused by both dialogs, so showDelDialog and
		// showPreviewDlg each set every panel they depend on, undoing what the other one left.
		dialogBuilder=NiftyDialogBuilder.getInstance(this);
	}

	@Override
	protected void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.tv_classification:
			//清除图片缓存
			NetImageHandle.getInstance(context).clearCache();
			//进入添加分类页面
			Intent intent=new Intent(this, AddSkillsActivity.class);
			startActivityForResult(intent,QuariRioConstants.ADD_SKILLS_ACTIVITY_REQUEST_CODE);
			break;
		case R.id.bt_left:
			//取消，弹出删除提示
			showDelDialog();
			break;
		case R.id.bt_right:// 预览
			//防止多次点击预览
			if(previewClick){
				previewClick=false;
				//检查输入数据
				if(checkData()){
					Intent preview=new Intent();
					preview.putExtra("preview", true);
					preview.putExtra("bundle", extras);
					preview.putExtra("pics",(ArrayList<TipsPage>)toDetailActivity);
					goToNextActivity(preview, SkillDetailActivity.class,QuariRioConstants.SKILL_DETAIL_ACTIVITY_REQUEST_CODE);
				}
			}
			break;
		}

	}
	/**
	 * 创建删除提示Dlg
	 */
	private void showDelDialog() {
		// The two buttons are wired through setOnClickListener(View), which handles btn_cancel and
		// btn_ok for this dialog.
		View delView=LayoutInflater.from(this).inflate(R.layout.custom_del_dialog, null);
		Button btn_cancel=(Button)delView.findViewById(R.id.btn_cancel);
		Button btn_ok=(Button)delView.findViewById(R.id.btn_ok);
		setOnClickListener(btn_cancel);
		setOnClickListener(btn_ok);
		dialogBuilder
		.withParentPanelBgNull()
		.withTopPanel(null)
		.withCustomPanel(View.VISIBLE)
		.withContentPanel(null)
		.withButtonPanel(null)
		.withDuration(600)
		.withEffect(Effectstype.Fadein)
		.setCustomView(delView, context)
		.show();
	}

	/**
	 * 获取当前时间
	 * @return 格式化后的当前时间
	 */
	private String getCurTime() {
		// Uses the default time zone and the Chinese year, month and day markers; the result is
		// stored as createTimeStr.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());    //获取当前时间
		return formatter.format(curDate);
	}

	/**
	 * 构建一个Tips菜单类,同时把数据传递给SkillDetailActivity
	 * @param extras 存放参数的Bundle
	 * @return 没有任何图片时返回true
	 */
	private boolean constructBundle(Bundle extras) {
		// Writes the header fields first, then copies content pages into toDetailActivity; returns
		// true when no content page has a picture, which checkData treats as a failure.
		extras.putString("categoryId", topicid);//此时的Id是最小级别Id
		extras.putString("categoryName", mainTopic_name+" > "+topic_name);
		extras.putString("createTimeStr", getCurTime());
		extras.putString("title", title);
		extras.putString("memberPhoto", userInfo.getHeadPhoto());//头像
		extras.putString("memberNickName",userInfo.getNickName());//用户名
		//设置默认的点赞数量和  收藏数量  与评论数量
		extras.putString("commentsNum", "0");
		extras.putString("praiseNum", "0");
		extras.putString("collectNum", "0");

		//标记第一次得到图片路径，通常在Tips详情页面第一条图文数据的路径
		boolean firstPic=true;
		//只有有一条以上的图文才算一个菜单,否则不能提交
		if(items.size()>=2){
			// Runs only when at least one content page exists, and stops before the last element,
			// the placeholder; with only the placeholder in items the method returns true.
			for(int i=0;i<items.size()-1;i++){
				TipsPage detailPage=new TipsPage();//SkillDetailActivity使用
				TipsPage attachment=items.get(i);
				String path="";
				String imgPath=attachment.getImgUrl();
				String txtDesc="";
				// Text-only pages keep path as "" so the detail page shows them as text; a picture
				// /a.jpg of 640 by 480 becomes /a.jpg?640?480.
				if(!TextUtils.isEmpty(imgPath)){
					//获取图片宽、高属性
					BitmapFactory.Options options=BitmapUtils.getBitmapWH(imgPath);
					//图片+图片的宽度+图片的高度   热门推Item和Tips主页要使用
					path=imgPath+"?"+String.valueOf(options.outWidth)+"?"+String.valueOf(options.outHeight);
					// Only the first picture found becomes the thumbnail, with its width and
					// height stored as strings.
					if(firstPic){
						firstPic=false;
						extras.putString("thumbnail", imgPath);	
						extras.putString("width", String.valueOf(options.outWidth));
						extras.putString("height", String.valueOf(options.outHeight));
					}				
				}
				detailPage.setImgUrl(path);
				//构建菜单时，要把文字传递给txtDesc
				txtDesc=attachment.getTxtDesc();
				detailPage.setTxtDesc(txtDesc);
				toDetailActivity.add(detailPage);
			}
			// firstPic still being true means none of the content pages carried a picture.
			return firstPic;
		}
		return firstPic;

	}


	/**
	 * 检查所有的数据项是否正确  如果都有，则返回true
	 * @return 数据是否通过检查
	 */
	private boolean checkData(){
		// Checks run in order and stop at the first failure; only the third check builds the
		// bundle, so only that one leaves data to clear.
		boolean pass=false;
		String classification=tv_classification.getText().toString().trim();
		title=et_title.getText().toString().trim();
		// The classification text still contains this word until AddSkillsActivity returns and
		// onActivityResult replaces it.
		if(classification.contains("分类")){
			showPreviewDlg("请选择分类后，再预览");
		}else if(TextUtils.isEmpty(title)){
			showPreviewDlg("请输入标题后，再预览");
		}else if(constructBundle(extras)){
			// constructBundle appends to toDetailActivity and has already written header fields,
			// so both are emptied before the next attempt.
			showPreviewDlg("请添加一张图片后，再预览");
			//删除原有的内容
			extras.clear();
			toDetailActivity.clear();
		}else{
			pass=true;
		}
		return pass;
	}

	/**
	 * 预览dlg Tip提示
	 * @param tiShi
	 */
	private void showPreviewDlg(String tiShi) {
		// Hides the custom panel used by the delete dialog and shows the message and button panels
		// instead.
		dialogBuilder.withButtonPanel(View.VISIBLE)
		.withCustomPanel(null)
		.withMsgGravity(Gravity.CENTER)
		.withParentPanelBg(R.drawable.dialog_bg)
		.withTitle("温馨提示")
		.withDuration(600)
		.withEffect(Effectstype.Fadein)
		.withTitleColor("#333333")
		.withButton2Text("确定")
		.isCancelableOnTouchOutside(false)
		.setButton2Click( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//关闭dlg   
				dialogBuilder.dismiss();
				// Lets the preview button work again once the prompt is closed.
				previewClick=true;

			}
		})
		.withMessage(tiShi)
		.show();
	}

	@Override
	protected void setOnClickListener() {
		bt_left.setOnClickListener(this);
		bt_right.setOnClickListener(this);
		tv_classification.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		configTitle();
		initAdapter();
		extras=new Bundle();
		// constructBundle reads the head photo and nickname from this user info.
		userInfo=UserInfoHelper.getInstance().getUserInfo();
	}

	/**
	 * 弹出图片选择器
	 * @param view
	 */
	private void showMoreWindow(View view) {
		// The chooser window is built once and reused; onActivityResult dismisses it whenever any
		// result comes back.
		if(mMoreWindow==null){
			mMoreWindow = new ChatMoreChooseWindow(this);
			mMoreWindow.init();
		}
		mMoreWindow.showMoreWindow(view,R.layout.popup_select_window,100);

	}

	//---------------------------------------------------------------------------------------------------------	

	private void initAdapter() {
		// The placeholder page is the first entry, so it stays last as pages are inserted before
		// it.
		TipsPage plus=new TipsPage();
		plus.setImgUrl(PLUS_PIC_URL);
		plus.setTxtDesc(PLUS_TXT_DESC);
		items.add(plus);
		adapter=new GvShowThumbnailAdapter<TipsPage>(context,items,multiitemLayoutId){
			//设置图片imgView与txtView大小
			@Override
			protected int getImageWidth(boolean isHead) {
				// Non-head cells split the screen width less 50dp into three columns; if 50dp
				// comes to 150px on a 1080px screen, each cell is (1080-150)/3 = 310px wide. The
				// head case returns 0.
				int width=0;
				if(!isHead){//放正文区域(宽度  图片宽*高)
					width=(QuariRioApplication.SCREEN_WIDTH-
							DisplayUtil.dip2px(50, QuariRioApplication.DENSITY))/3;
				}
				return width;
			}

			@Override
			public void convert(boolean isScroll, ViewHolder helper,
					TipsPage item ,int position) {

				if(item!=null){
					MyDebug.printD("quaririo","position "+position+" url "+item.getImgUrl());
					int width=getImageWidth(false);
					String imgUrl=item.getImgUrl();
					if(!TextUtils.isEmpty(imgUrl)){
						//添加替身位置标识
						helper.getView(R.id.iv_tipimg).setTag(String.valueOf(position));
						//已经到末尾，直接取默认的PLUS图片即可
						if(position==items.size()-1&&PLUS_PIC_URL.equals(imgUrl)){
							handlePlus(helper, width, item);
						}else{//滚动快的话，判断加载概率很大  不能保证当前标签位置放的是正确内容

							// The tag written just above is read back and the picture loads only
							// when it matches this position.
							int pt=Integer.parseInt((String) helper.getView(R.id.iv_tipimg).getTag());
							if(pt==position){
								handleImgAndTxt(helper, width, item);
							}

						}

					}else{//当前页面没有有图片，只有文字描述，直接显示文字

						// A page with an empty image url is shown as text only.
						handleOnlyTxt(helper, width, item);
					}

				}				
			}


			/**
			 * 当前TIp 只有文字描述，直接显示文字
			 */
			private void handleOnlyTxt(ViewHolder helper, int width, TipsPage item) {
				// The text-only cell is as tall as a picture cell's image and text together, so
				// rows line up; for width 310 that is 272 + 119 = 391.
				int height=(int) (width*0.88)+(int)(width/2.6);
				helper.setVisiblity(R.id.tv_tipdesc, View.VISIBLE);
				helper.setVisiblity(R.id.iv_tipimg, View.GONE);
				helper.setLayoutParams(R.id.tv_tipdesc,width,height);
				TextView txtView=helper.getView(R.id.tv_tipdesc);
				txtView.setLines(10);
				txtView.setEllipsize(TextUtils.TruncateAt.END);
				txtView.setTextColor(Color.parseColor("#333333"));
				txtView.setText(item.getTxtDesc());
			}

			/**
			 * 激活加号按钮相关适配器
			 */
			private void handlePlus(ViewHolder helper, int width, TipsPage item) {
				// For width 310 the image area is 272 high and the caption 119.
				int txtheight=(int)(width/2.6);
				int imgHeight=(int)(width*0.88);
				// The drawable is decoded sampled to the cell size; an OutOfMemoryError here only
				// shows a debug toast and leaves the cell as it is.
				try{
					helper.setVisiblity(R.id.tv_tipdesc, View.VISIBLE);
					helper.setVisiblity(R.id.iv_tipimg, View.VISIBLE);
					helper.setLayoutParams(R.id.iv_tipimg,width,imgHeight);
					helper.setLayoutParams(R.id.tv_tipdesc,width,txtheight);
					Bitmap bm= BitmapUtils.decodeSampledBitmapFromResource(context.getResources(),
							R.drawable.gridview_addpic_new,width,imgHeight);
					ImageView imageView=helper.getView(R.id.iv_tipimg);	
					imageView.setImageBitmap(bm);
					TextView txtView=helper.getView(R.id.tv_tipdesc);
					txtView.setTextColor(Color.parseColor("#999999"));
					txtView.setText(item.getTxtDesc());
				}catch(OutOfMemoryError e){
					ToastUtil.diaplayDebugToast(context,"内存溢出错误");
				}
			}




			/**
			 * 设置图文相关显示
			 */
			private void handleImgAndTxt(ViewHolder helper, int width, TipsPage item) {
				int txtHeight=(int)(width/2.6);
				int imgHeight=(int)(width*0.88);
				helper.setVisiblity(R.id.tv_tipdesc, View.VISIBLE);
				helper.setVisiblity(R.id.iv_tipimg, View.VISIBLE);

				helper.setLayoutParams(R.id.iv_tipimg,width,imgHeight);
				helper.setLayoutParams(R.id.tv_tipdesc,width,txtHeight);
				//加载图片
				helper.setImageByUrl(R.id.iv_tipimg, item.getImgUrl());
				TextView txtView=helper.getView(R.id.tv_tipdesc);
				txtView.setTextColor(Color.parseColor("#999999"));
				txtView.setText(item.getTxtDesc());
			}

		};
		gv_tips.setAdapter(adapter);

		//tip主体区域点击后
		gv_tips.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// The last position is the placeholder cell.
				if(position==items.size()-1){//+号的位置	
					// The count includes the placeholder, so the chooser is refused once there are
					// ten content pages; with nine it still opens.
					if(items.size()>TIPS_MAX_OPTIONS){
						ToastUtil.diaplayMesShort(context, "哎呦，不能再添加了呀");
					}else{
						//弹出Pop对话框，有多图和单图选项
						showMoreWindow(view);
					}

				}else{

					TipsPage item=items.get(position);
					String imgUrl=item.getImgUrl();
					// Text-only pages open the text editor, others the picture-and-text editor;
					// both pass the index so the result replaces this entry.
					if(TextUtils.isEmpty(imgUrl)){
						//没有图片，此条目为纯文字 功能是对该文字进行修改或删除
						goToEditTxtPage(position);
					}else{
						//跳到添加图文页面，可以进行修改、删除
						goToEditTwPage(position);
					}
				}

			}
			/**
			 * 编辑图文页面
			 * @param position
			 */
			private void goToEditTwPage(int position) {
				Intent intent=new Intent(CreateNewTipsActivity.this, TwTipsPageActivity.class);
				intent.putExtra("page", items.get(position));
				intent.putExtra("index", position);
				intent.putExtra("action", "edit");
				// Results come back under TW_TIPS_PAGE_ACTIVITY_REQUEST_CODE, as edit or delete
				// codes.
				startActivityForResult(intent,QuariRioConstants.TW_TIPS_PAGE_ACTIVITY_REQUEST_CODE);
			}

			/**
			 * 进入到编辑文本页面
			 * @param position
			 */
			private void goToEditTxtPage(int position) {
				Intent txt_intent=new Intent(CreateNewTipsActivity.this,AddTxtActivity.class);
				txt_intent.putExtra("action", "edit");
				txt_intent.putExtra("txt", items.get(position).getTxtDesc());
				txt_intent.putExtra("index", position);
				startActivityForResult(txt_intent,QuariRioConstants.ADD_TXT_ACTIVITY_REQUEST_CODE);
			}

		});
	}
	//---------------------------------------------------------------------------------------------------------

	protected void setOnClickListener(final View view) {
		// Handles the delete dialog's buttons: cancel only closes the dialog, while ok also clears
		// both image caches and then leaves through onBackPressed.
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
					switch(v.getId()){
					case R.id.btn_cancel:
						//关闭dlg   
						dialogBuilder.dismiss();
						break;
					case R.id.btn_ok:
						//关闭dlg   
						dialogBuilder.dismiss();
						NetImageHandle.getInstance(context).clearCache();//清除缓存
						ImageLoader.getInstance().clearCache();
						//关闭Activity
						onBackPressed();
						break;
				}
			}
		});
	}
	//配置标题栏
	@Override
	protected void configTitle() {
		// Left button shows the cancel text and right button the preview text, each padded with
		// two spaces on one side; both side backgrounds are BACKGROUND_NULL.
		int txtResid=R.string.create_new_tips_title;
		String lText=getResString(R.string.create_new_tips_cancel);
		String rText=getResString(R.string.create_new_tips_preview);
		int rTxtColor=getResColor(R.color.quaririo_jifen_goods);
		int lTxtColor=getResColor(R.color.quaririo_white);
		int size=getResSize(R.dimen.text_size_seventeen);
		int rResid=QuariRioConstants.BACKGROUND_NULL;
		int rightState=View.VISIBLE;
		setTitleResource(rResid, txtResid, rResid);
		changeTitleState(View.VISIBLE, View.VISIBLE, rightState);
		setTextStyle(bt_right, rText,"  ", size, rTxtColor,rTxtColor);
		setTextStyle(bt_left, "  ",lText, size, lTxtColor,lTxtColor);
	}

	@Override
	protected int getMainViewId() {
		return R.layout.create_tips_v2;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Closed first so the chooser does not stay open whatever result arrives.
		if(mMoreWindow!=null){
			mMoreWindow.dismiss();
		}
		//上传多张图片后返回
		if(requestCode==QuariRioConstants.IMAGE_SELECTOR_ACTIVITY_REQUEST_CODE&&resultCode==QuariRioConstants.IMAGE_SELECTOR_ACTIVITY_RESPONSE_CODE){
			MyDebug.printD("quaririo","多图case-->> 从图片选择器中返回   ");
			if(data!=null){
				List<String> paths=data.getStringArrayListExtra("paths");
				if(paths!=null){
					int size=paths.size();
					// Any count other than one, zero included, turns each path into a page with a
					// default caption added without editing; a single pick goes to
					// TwTipsPageActivity so text can be added first.
					if(size!=1){
						TipsPage page;
						List<TipsPage> tPages=new ArrayList<TipsPage>(size);
						for(int i=0;i<size;i++){
							page=new TipsPage();
							page.setImgUrl(paths.get(i));
							page.setTxtDesc("添加文字");
							tPages.add(page);
						}

						// Inserted before the placeholder: [A, plus] with two paths becomes [A,
						// p1, p2, plus].
						items.addAll(items.size()-1, tPages);
						adapter.setItems(items);	
					}else{
						TipsPage page=new TipsPage();
						page.setImgUrl(paths.get(0));
						page.setTxtDesc("");
						goToTwTipsPage(page);
					}

				}
			}
			//返回纯文本内容
		}else if(requestCode==QuariRioConstants.ADD_TXT_ACTIVITY_REQUEST_CODE&&resultCode==QuariRioConstants.ADD_TXT_ACTIVITY_RESPONSE_CODE){
			MyDebug.printD("quaririo","纯文本case-->> 从添加文本中返回   ");
			if(data!=null){
				String txt=data.getStringExtra("content");
				// An index of -1 marks a new page rather than an edit.
				int position=data.getIntExtra("index", -1);
				//如果修改后不为空
				if(!TextUtils.isEmpty(txt)){
					TipsPage txtPage=new TipsPage();
					txtPage.setImgUrl("");
					txtPage.setTxtDesc(txt);
					//如果是旧内容修改
					if(position!=-1){
						// Adding at the index and then removing index+1 replaces in place: editing
						// index 1 of [A, B, plus] goes [A, B', B, plus] then [A, B', plus].
						items.add(position, txtPage);
						items.remove(position+1);
					}else{//新增
						items.add(items.size()-1,txtPage);
					}	
					//修改内容直接为空时
				}else{
					// Empty text returned for an edit deletes that entry; empty text for a new
					// page adds nothing.
					if(position!=-1){
						items.remove(position);
					}
				}
				adapter.setItems(items);
			}

			//删除纯文字内容
		}else if(requestCode==QuariRioConstants.ADD_TXT_ACTIVITY_REQUEST_CODE&&resultCode==QuariRioConstants.ADD_TXT_ACTIVITY_DEL_RESPONSE_CODE){
			// The delete code carries the index of the entry to remove.
			int position=data.getIntExtra("index", -1);
			if(position!=-1){
				items.remove(position);
				adapter.setItems(items);	
			}	

			//图文返回
		}else if(requestCode==QuariRioConstants.TW_TIPS_PAGE_ACTIVITY_REQUEST_CODE&&resultCode==QuariRioConstants.TW_TIPS_PAGE_ACTIVITY_RESPONSE_CODE){
			if(data!=null){
				// The edited or new page comes back whole as a Serializable extra.
				TipsPage tPage=(TipsPage) data.getSerializableExtra("page");
				int position=data.getIntExtra("index", -1);
				//旧内容修改
				if(position!=-1){
					items.add(position, tPage);
					items.remove(position+1);
				}else{//新增
					items.add(items.size()-1,tPage);
				}
				adapter.setItems(items);
			}

			//删除图文
		}else if(requestCode==QuariRioConstants.TW_TIPS_PAGE_ACTIVITY_REQUEST_CODE&&resultCode==QuariRioConstants.TW_TIPS_PAGE_ACTIVITY_DEL_RESPONSE_CODE){
			int position=data.getIntExtra("index", -1);
			if(position!=-1){
				items.remove(position);
				adapter.setItems(items);	
			}	
			//从照相机中返回
		}else if(requestCode==QuariRioConstants.IMAGE_CAPTURE_REQUEST_CODE&&resultCode==RESULT_OK){
			// The captured file is read from storage, so nothing is added when external storage is
			// not mounted; this path also skips the super call.
			if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				MyDebug.printD("quaririo","SD card is not avaiable/writeable right now.");
				return;
			} 
			handleCameraImg();
			//添加分类
		}else if(requestCode==QuariRioConstants.ADD_SKILLS_ACTIVITY_REQUEST_CODE&&resultCode==QuariRioConstants.ADD_SKILLS_ACTIVITY_RESPONSE_CODE){
			if(data!=null){
				// Replacing the classification text is what lets checkData pass its first check,
				// unless the returned names contain 分类 themselves.
				mainTopic_name=data.getStringExtra("m_topic_name");
				topic_name=data.getStringExtra("s_topic_name");
				topicid=data.getStringExtra("s_topic_id");
				tv_classification.setText(mainTopic_name+"/"+topic_name);
			}

			//点击预览后，，完成发布操作 之后关闭掉这个页面
		}else if(requestCode==QuariRioConstants.SKILL_DETAIL_ACTIVITY_REQUEST_CODE&&resultCode==QuariRioConstants.SKILL_REALSE_SUCCESS_CODE){
			// This branch must stay before the next one, which matches every result code for the
			// same request.
			MyDebug.printD("quaririo","发布成功！！！");
			//关闭Activity
			finishActivityNow(QuariRioConstants.SKILL_REALSE_SUCCESS_CODE);
			//预览后点击修改 重置预览按钮
		}else if(requestCode==QuariRioConstants.SKILL_DETAIL_ACTIVITY_REQUEST_CODE){
			// Returning from preview to edit (10039, or RESULT_OK from the back key) re-enables the
			// button and drops the built data, since the next preview rebuilds both from items.
			previewClick=true;
			//清空extras
			extras.clear();
			toDetailActivity.clear();
		}
		// Reached after every branch except the one that returns early when storage is not
		// mounted.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 进入到图文修改页面
	 * @param page
	 */
	private void goToTwTipsPage(TipsPage page) {
		Intent intent=new Intent(CreateNewTipsActivity.this, TwTipsPageActivity.class);
		intent.putExtra("page", page);
		// Index -1 makes onActivityResult insert the returned page before the placeholder.
		intent.putExtra("index", -1);
		intent.putExtra("action", "add");
		startActivityForResult(intent,QuariRioConstants.TW_TIPS_PAGE_ACTIVITY_REQUEST_CODE);
	}

	/**
	 * 处理从相机中返回的图片
	 */
	private void handleCameraImg() {
		//给文件重命名
		DateFormat dFormat=new DateFormat();
		// HH is the 24-hour clock, so captures 12 hours apart on the same day get different names.
		String name = dFormat.format("yyyyMMdd_HHmmss",Calendar.getInstance(Locale.CHINA)) + ".jpg";
		// The capture is renamed from workupload.jpg to a timestamped IMG_ name, and that new path
		// is handed to the editor as the page's picture.
		String path=QuariRioApplication.IMG_CACHE_PATH;
		String fileName=path+"IMG_"+name;
		File oldFile=new File(QuariRioApplication.IMG_CACHE_PATH+"/workupload.jpg");
		File newFile=new File(fileName);
		oldFile.renameTo(newFile);
		TipsPage page=new TipsPage();
		page.setImgUrl(fileName);
		page.setTxtDesc("");//默认为空 用户修改
		goToTwTipsPage(page);
	}


}

/*
 * Runs the launch-time update check, then leaves for the next screen. onCreate prepares a
 * non-cancellable progress dialog and calls checkNewVersion, which compares the server's version
 * with the installed one. A newer version opens a dialog whose confirm button starts a background
 * download; the worker thread reports progress to m_mainHandler on the main thread. When progress
 * reaches the maximum, update() opens the downloaded package. A failed request, a declined update
 * or a failed download all end in goSplashTab, which clears the download folder and routes by
 * stored user info.
 */
package com.quaririo.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.View;

import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.quaririo.R;
import com.quaririo.app.SystemConfig;
import com.quaririo.bean.UpdateRequest;
import com.quaririo.bean.UpdateResponse;
import com.quaririo.bean.UserInfo;
import com.quaririo.update.utils.DownloadProgressListener;
import com.quaririo.update.utils.FileDownloader;
import com.quaririo.utils.AppUtil;
import com.quaririo.utils.FileUtils;
import com.quaririo.utils.MyDebug;
import com.quaririo.utils.ToastUtil;
import com.quaririo.utils.UserInfoHelper;
import com.quaririo.utils.http.QuariRioHttpClient;
import com.quaririo.utils.http.TypeGsonHttpResponseHandler;

import java.io.File;

@SuppressLint("HandlerLeak")
public class WelcomeActivity extends Activity {

    private ProgressDialog m_progressDlg;
    /**
     * Value of the response's force flag that marks a mandatory update; with it the dialog gets no
     * cancel button.
     */
    private final String FORCE_UPDATE_APK = "1";
    /**
     * Server version parsed to a long, so a value like "12" compares numerically with the
     * installed version code.
     */
    private long m_newVerCode;

    /**
     * Message codes for m_mainHandler: progress carries the byte count under "size", and error
     * carries no data.
     */
    private final int UPDATE_PROGRESS = 1;
    private final int UPDATE_ERROR = -1;
    /**
     * File name taken from the last URL segment in downFile; update() rebuilds the install path
     * from it, so downFile must run first.
     */
    private String m_appNameStr;
    private NiftyDialogBuilder dialogBuilder;

    /**
     * Runs on the main thread, so the download thread changes the dialog and starts activities
     * only through messages sent here.
     */
    private Handler m_mainHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_ERROR:
                    ToastUtil.diaplayMesShort(getApplicationContext(), "下载失败");
                    m_progressDlg.cancel();
                    goSplashTab();
                    break;
                case UPDATE_PROGRESS:
                    MyDebug.printD("quaririo", " size " + msg.getData().getInt("size") + " max " + m_progressDlg.getMax());
                    m_progressDlg.setProgress(msg.getData().getInt("size"));
                    // Installation starts only when progress equals the maximum exactly. For
                    // example, with a maximum of 2048, a report of 2048 cancels the dialog and
                    // calls update().
                    if(m_progressDlg.getProgress() == m_progressDlg.getMax()){
                        m_progressDlg.cancel();
                        update();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome_activity);
        dialogBuilder = NiftyDialogBuilder.getInstance(this);

        m_progressDlg = new ProgressDialog(this, R.style.MyDialog);
        m_progressDlg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        m_progressDlg.setIndeterminate(false);
        m_progressDlg.setCanceledOnTouchOutside(false);
        // Neither an outside touch nor back can close the dialog, so a download can end only in
        // install or error handling.
        m_progressDlg.setCancelable(false);
        checkNewVersion();
    }

    private void checkNewVersion() {
        UpdateRequest rq = new UpdateRequest();
        rq.setPlatForm("android");
        QuariRioHttpClient.sendMsgToServer(false, SystemConfig.UPDATE_SERVEL_URL, "", rq,
                new TypeGsonHttpResponseHandler<UpdateResponse>(WelcomeActivity.this, false, UpdateResponse.class) {

                    @Override
                    public void onSuccess(int statusCode, final UpdateResponse response) {

                        int vercode = AppUtil.getVerCode(getApplicationContext());

                        // A null response takes neither branch, so the activity stays on this
                        // screen.
                        if (response != null) {
                            m_newVerCode = Long.parseLong(response.getVersion());
                            MyDebug.printD("quaririo", " vercode " + vercode);
                            MyDebug.printD("quaririo", " m_newVerCode " + m_newVerCode);
                            if (m_newVerCode > vercode) {
                                doNewVersionUpdate(response);
                            } else {
                                goSplashTab();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String mErrorMsg) {
                        goSplashTab();
                    }
                });
    }

    protected void doNewVersionUpdate(final UpdateResponse response) {
        dialogBuilder
                .withTitle("新版本更新")
                .withTitleColor("#333333")
                .withMessage(Html.fromHtml(response.getMsg()))
                .withMsgGravity(Gravity.LEFT)
                .withDuration(600)
                .withEffect(Effectstype.Fadein)
                .withVerDivider(View.VISIBLE)
                .withButton2Text("确定")
                .isCancelableOnTouchOutside(false)
                .setButton2Click(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialogBuilder.dismiss();
                        m_progressDlg.setTitle("正在下载");
                        m_progressDlg.setMessage("请稍候...");
                        downFile(response.getDownloadUrl());
                    }
                });
        // Only a flag other than "1", including null, adds a cancel button that skips to the next
        // screen. A forced update keeps the confirm button alone and hides the divider.
        if (!FORCE_UPDATE_APK.equals(response.getForceFlag())){
            dialogBuilder.withButton1Text("取消").setButton1Click(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialogBuilder.dismiss();
                    goSplashTab();

                }
            });
        } else{
            dialogBuilder.withVerDivider(View.GONE);
        }

        dialogBuilder.show();
    }

    protected void downFile(String downUrl) {
        m_progressDlg.show();
        // Same folder that update() installs from and goSplashTab empties.
        String path = Environment.getExternalStorageDirectory() + "/mimoodownload/";
        final File file = new File(path);
        if (!file.exists()) {
            // 创建文件夹
            file.mkdir();
        }
        m_progressDlg.setProgress(0);
        // Keeps everything after the last '/'. For example, ".../files/app.apk" gives "app.apk".
        m_appNameStr = downUrl.substring(downUrl.lastIndexOf('/') + 1);

        download(downUrl, file);

    }

    private void download(final String path, final File savedir) {

        new Thread(new Runnable() {

            @Override
            public void run() {
                FileDownloader loader = new FileDownloader(WelcomeActivity.this, path, savedir, 3);
                // The file size becomes the dialog maximum that the handler compares progress
                // against.
                m_progressDlg.setMax(loader.getFileSize());
                try {
                    loader.download(new DownloadProgressListener() {

                        @Override
                        public void onDownloadSize(int size) {
                            Message msg = new Message();
                            msg.what = UPDATE_PROGRESS;
                            // The reported size is used as the absolute progress value, not as an
                            // increment.
                            msg.getData().putInt("size", size);
                            m_mainHandler.sendMessage(msg);
                        }
                    });
                } catch (Exception e) {
                    // Any exception from the download becomes one UPDATE_ERROR, which cancels the
                    // dialog and moves on.
                    m_mainHandler.obtainMessage(UPDATE_ERROR).sendToTarget();
                }
            }
        }).start();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void goSplashTab() {
        String path = Environment.getExternalStorageDirectory() + "/mimoodownload/";
        final File file = new File(path);
        // Removes the folder's contents on every exit path except a successful download, so a
        // finished download is not deleted before it is installed.
        FileUtils.deleteAllFiles(file);

        UserInfo userInfo = UserInfoHelper.getInstance().getUserInfo();
        // No stored user goes to the guide screen; a stored user goes to the login screen. Both
        // fade and finish this activity.
        if (userInfo == null) {
            Intent intent = new Intent(WelcomeActivity.this, GuideActivity.class);
            startActivity(intent);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            finish();
        } else {
            Intent intent = new Intent(WelcomeActivity.this, NewLoginActivity.class);
            startActivity(intent);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            finish();
        }
    }

    void update() {

        // Asks the system to open the file with the package MIME type, which hands the downloaded
        // package to the installer.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory()
                + "/mimoodownload/", m_appNameStr)), "application/vnd.android.package-archive");
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

}

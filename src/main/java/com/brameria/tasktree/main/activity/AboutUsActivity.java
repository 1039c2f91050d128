/*
 * Shows the installed version and runs an in-app update. On start it asks the server for the
 * latest Android version and stores its number, description and download URL. A tap on the update
 * row compares that number with the installed versionName on a worker thread and posts the outcome
 * to a Handler, which shows a toast or an update dialog. Confirming the dialog downloads the APK
 * on another thread behind a progress dialog. The download goes to the installer only if its
 * package name and signatures match the running app.
 */
package com.brameria.tasktree.main.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brameria.tasktree.R;
import com.brameria.tasktree.framework.activity.BaseActivity;
import com.brameria.tasktree.framework.network.OnCompleteListener;
import com.brameria.tasktree.framework.network.Request;
import com.brameria.tasktree.framework.network.RequestMaker;
import com.brameria.tasktree.framework.parser.SubBaseParser;
import com.brameria.tasktree.main.bean.LatestversionBean;
import com.brameria.tasktree.util.DownLoadManager;
import com.brameria.tasktree.widget.CustomDialog;
import com.brameria.tasktree.widget.MyTitleBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.util.Arrays;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

	private final String TAG = getClass().getName();
	
	@ViewInject(R.id.ab_version)
	TextView ab_version;
	
	@ViewInject(R.id.ab_version_name)
	TextView ab_version_name;
	
	@ViewInject(R.id.ll_update)
	LinearLayout ll_update;
	
	@ViewInject(R.id.mTitleBar)
	MyTitleBar mTitleBar;
	
	/**
	 * 最新版本
	 */
	private String latestVersion;
	
	/**
	 * 版本描述
	 */
	private String versionDescrip;
	
	/**
	 * 版本网址
	 */
	private String versionUrl;
	
	/**
	 * 本地版本
	 */
	private String localVersion;
	
	/**
	 * 更新不需要 
	 */
	private final int UPDATA_NONEED = 0;
	
	/**
	 * 更新
	 */
	private final int UPDATA_CLIENT = 1;
	
	/**
	 * 获取失败
	 */
	private final int GET_UNDATAINFO_ERROR = 2;
	
	/**
	 * 下载失败
	 */
	private final int DOWN_ERROR = 4;
	
	/**
	 * 下载进度对话框
	 */
	private ProgressDialog pd;

	/**
	 * Created on the thread that builds the activity, so messages posted from the check and
	 * download threads are handled on the UI thread, where toasts and dialogs may be shown.
	 */
	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case UPDATA_NONEED:
				Toast.makeText(AboutUsActivity.this, "当前版本已是最新版本", Toast.LENGTH_SHORT).show();
				break;
			case UPDATA_CLIENT:
				//对话框通知用户升级程序  
				showUpdataDialog();
				break;
			case GET_UNDATAINFO_ERROR:
				Toast.makeText(AboutUsActivity.this, "获取服务器更新信息失败", Toast.LENGTH_SHORT).show();
				break;
			// pd is set by the time this arrives, because only the download thread sends
			// DOWN_ERROR, and that thread starts after downLoadApk creates the dialog.
			case DOWN_ERROR:
				//下载apk失败  
				Toast.makeText(AboutUsActivity.this, "下载新版本失败", Toast.LENGTH_SHORT).show();
				pd.dismiss();
				break;
			}
		}
	};
	
	@Override
	public void setContentLayout() {
		setContentView(R.layout.aboutus);
		ViewUtils.inject(this);
	}

	@Override
	public void initView() {
		
		mTitleBar.setTitle("关于任务树");
		mTitleBar.setLeftBg(R.drawable.back);
		findViewById(R.id.rl_left).setOnClickListener(this);
		
		findViewById(R.id.ll_update).setOnClickListener(this);
		
		ab_version_name.setText("版本"+softApplication.getAppVersionName());
		
		// Kept unclickable until the version request succeeds, so a tap cannot start a check
		// before latestVersion has had a chance to be filled.
		ll_update.setClickable(false);
		
		//获取最新版本信息
		getLatestVersion();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_update:
			// The local versionName is read fresh on each tap. If reading it fails, the error is
			// only printed and no check starts.
			try {
				localVersion = getVersionName();
				new Thread(new CheckVersionTask()).start();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.rl_left:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 获取本地版本名
	 * @return
	 * @throws Exception
	 */
	private String getVersionName() throws Exception{
		//获取packagemanager的实例  
		PackageManager packageManager = getPackageManager();
		//getPackageName()是你当前类的包名
		PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),0);
		return packInfo.versionName;
	}


	/**
	 * 比较本地版本与最新版本
	 */
	public class CheckVersionTask implements Runnable {

		public void run() {
			try {
				// Plain string inequality, not ordering: any difference, e.g. installed 1.10
				// against server 1.9, counts as an update. If the reply carried no version info,
				// latestVersion is null, equals throws, and the catch reports
				// GET_UNDATAINFO_ERROR.
				if (!latestVersion.equals(localVersion)) {
					//版本号不同
					Log.i(TAG, "版本号不同 ");
					Message msg = new Message();
					msg.what = UPDATA_CLIENT;
					handler.sendMessage(msg);
				} else {
					Log.i(TAG, "版本号相同");
					Message msg = new Message();
					msg.what = UPDATA_NONEED;
					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				Message msg = new Message();
				msg.what = GET_UNDATAINFO_ERROR;
				handler.sendMessage(msg);
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 获取最新版本
	 */
	private void getLatestVersion(){
		Request request = RequestMaker.getInstance().getLatestVersion("ANDROID");
		getNetWorkDate(request, new SubBaseParser<LatestversionBean>(
				LatestversionBean.class), new OnCompleteListener<LatestversionBean>(this) {
			@Override
			public void onSucess(LatestversionBean result, String resultString) {
				// The row becomes clickable on any successful reply, even one with a non-zero
				// errCode or no info. In that case the fields stay unset, and a later check ends
				// in the fetch-failed toast.
				ll_update.setClickable(true);
				ab_version.setText("当前版本 V "+softApplication.getAppVersionName());
				if (result.errCode == 0) {
					if (result.info != null) {
						latestVersion = result.info.appVersion;
						versionDescrip = result.info.content;
						versionUrl = result.info.url;
					}
				}
			}
		});
	}
	
	/**
	 * 检测到有新版本，提示用户更新
	 */
	protected void showUpdataDialog() {
		// The dialog layout supplies the message, title and both buttons. The description fetched
		// earlier becomes the message, and confirm dismisses the dialog before starting the
		// download.
		final CustomDialog dialog = new CustomDialog(this,
				R.layout.dialog_exchange_message, R.style.CustomDialogTheme);
		TextView message = (TextView) dialog.findViewById(R.id.message);
		Button bt_confrim = (Button) dialog.findViewById(R.id.bt_confrim);
		TextView tv_btn_title = (TextView) dialog.findViewById(R.id.tv_btn_title);
		tv_btn_title.setText("版本升级");
		
		message.setText(versionDescrip);
		bt_confrim.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Log.i(TAG, "下载apk,更新");
				
				downLoadApk();
			}
		});
		Button bt_cancel = (Button) dialog.findViewById(R.id.bt_cancel);
		bt_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * 下载新版本apk并安装
	 */
	protected void downLoadApk() {
		
		// The progress dialog is shown on the UI thread before the worker starts. The worker
		// passes it to DownLoadManager and dismisses it after handing the file to the installer.
		pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setMessage("正在下载更新");
		pd.show();

		new Thread() {
			@Override
			public void run() {
				try {
					File file = DownLoadManager.getFileFromServer(versionUrl, pd);
					
					// A file failing the check is deleted and reported as DOWN_ERROR. Any
					// exception thrown during the download or the check ends the same way.
					if (!hasSameSignature(file)) {
						file.delete();
						Message msg = new Message();
						msg.what = DOWN_ERROR;
						handler.sendMessage(msg);
						return;
					}
					
					installApk(file);
					pd.dismiss(); 
				} catch (Exception e) {
					Message msg = new Message();
					msg.what = DOWN_ERROR;
					handler.sendMessage(msg);
					e.printStackTrace();
				}
			}

		}.start();
	}

	/**
	 * 校验apk包名与签名是否与当前应用一致
	 * @param file
	 * @return
	 */
	private boolean hasSameSignature(File file) {
		// Returns true only when the archive parses, carries at least one signature and declares
		// this app's package name. Its signature array must also equal the installed one element
		// by element, in the same order.
		if (file == null) {
			return false;
		}
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archiveInfo = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
					|| !getPackageName().equals(archiveInfo.packageName)) {
				return false;
			}
			PackageInfo installedInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			return Arrays.equals(installedInfo.signatures, archiveInfo.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 安装apk
	 * @param file
	 */
	protected void installApk(File file) {
		// Hands installation to the system through a VIEW intent with a file Uri and the
		// package-archive MIME type.
		Intent intent = new Intent();
		
		intent.setAction("android.intent.action.VIEW");  
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		startActivity(intent);
	}

	/**
	 * No reaction to connectivity changes on this screen.
	 */
	@Override
	public void onNetChanged(boolean oldStatus, boolean newStatus) {

	}
}

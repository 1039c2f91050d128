/*
 * Lets the user pick photos from the device and upload them, then closes the screen and reports
 * RESULT_OK when the upload succeeds. initView reads the "bean" extra, wires the title bar and the
 * commit button, empties the static Bimp.tempSelectBitmap selection and sets up the picker grid.
 * The album and gallery screens that the grid opens change that shared list, and onResume and
 * onDelChoice redraw the grid. doPost sends the selection through savePersoninfo, as a multipart
 * upload when photos exist and as a plain request otherwise. In both cases a progress dialog
 * covers the request.
 */
package com.brameria.tasktree.main.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.brameria.tasktree.R;
import com.brameria.tasktree.application.SoftApplication;
import com.brameria.tasktree.framework.activity.BaseActivity;
import com.brameria.tasktree.framework.bean.DataHull;
import com.brameria.tasktree.framework.network.OnCompleteListener;
import com.brameria.tasktree.framework.network.Request;
import com.brameria.tasktree.framework.network.RequestMaker;
import com.brameria.tasktree.framework.parser.SubBaseParser;
import com.brameria.tasktree.framework.uploadimage.FormFile;
import com.brameria.tasktree.framework.uploadimage.UpLoadImageHelper;
import com.brameria.tasktree.getalbum.util.ImageItem;
import com.brameria.tasktree.login.bean.UserInfo;
import com.brameria.tasktree.main.adapter.GridAdapter;
import com.brameria.tasktree.main.bean.HomeBean;
import com.brameria.tasktree.util.Bimp;
import com.brameria.tasktree.widget.MyGridView;
import com.brameria.tasktree.widget.MyTitleBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class HomeWenjuanDetailsActivity extends BaseActivity implements View.OnClickListener,GridAdapter.OnDelChoiceListener {
	private MyGridView gridview_publish;
	private GridAdapter adapter;
	private FormFile formFile;
	@ViewInject(R.id.mTitleBar)
	MyTitleBar mTitleBar;
	/**
	 * Read from the extras but not used by any request on this screen.
	 */
	private HomeBean bean;
	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_wenjuan_homedetails);
		ViewUtils.inject(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Redraws the picker grid when returning from the album or gallery screens.
		adapter.notifyDataSetChanged();
	}
	
	@SuppressLint("NewApi")
	@Override
	public void initView() {
		Bundle extras=getIntent().getExtras();
		if (extras!=null) {
			bean=(HomeBean) extras.getSerializable("bean");
		}
		mTitleBar.setTitle("详情页");
		mTitleBar.setRightBg(R.drawable.share_pic);
		mTitleBar.setLeftBg(R.drawable.back);
		findViewById(R.id.rl_left).setOnClickListener(this);
		findViewById(R.id.rl_right).setOnClickListener(this);
		// Unlike the task detail screen, no details are fetched; the only server call is the one
		// doPost makes.
		findViewById(R.id.bt_commit).setOnClickListener(this);
		
		// The shared selection is emptied so that photos picked on another screen do not carry
		// over into this one.
		Bimp.tempSelectBitmap.clear();
		gridview_publish = (MyGridView) findViewById(R.id.noScrollgridview);
		gridview_publish.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new GridAdapter(this);
		adapter.setOnDelChoiceListener(this);
		gridview_publish.setAdapter(adapter);
		gridview_publish.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position just past the last photo is the add cell, which opens the album;
				// any other position opens that photo in the gallery.
				if (position == Bimp.tempSelectBitmap.size()) {
					Intent intent = new Intent(HomeWenjuanDetailsActivity.this, AlbumActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(HomeWenjuanDetailsActivity.this, GalleryActivity.class);
					intent.putExtra("position", "1");
					intent.putExtra("ID", position);
					startActivity(intent);
				}
			}
		});
	}
	@Override
	public void onNetChanged(boolean oldStatus, boolean newStatus) {
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_commit:
			doPost();
			break;
		case R.id.rl_left:
			// Leaving by the back control sets no result, so only a successful upload returns
			// RESULT_OK.
			finish();
			break;
		case R.id.rl_right:
			showShare();
		default:
			break;
		}
	}
	
	private void showShare() {
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setTitle(getString(R.string.share));
        oks.setTitleUrl("http://sharesdk.cn");
        oks.setText("我是分享文本");
        // The image is taken from a local file path rather than a URL.
        oks.setImagePath("/sdcard/test.jpg");
        oks.setUrl("http://sharesdk.cn");
        oks.setComment("我是测试评论文本");
        oks.setSite(getString(R.string.app_name));
        oks.setSiteUrl("http://sharesdk.cn");
        oks.show(this);
	}
	public void doPost() {
		ArrayList<ImageItem> list = Bimp.tempSelectBitmap;
		UserInfo userInfo = SoftApplication.softApplication.getUserInfo();
		// Every path of the request dismisses this dialog: both upload callbacks, and onCompleted
		// for the plain request.
		showProgressDialog("正在上传");
		if (list.size()!=0) {
			List<InputStream> imgList=new ArrayList<InputStream>();
			for (ImageItem imageItem : list) {
				String imgPath=imageItem.imagePath;
				File file=new File(imgPath);
				try {
					FileInputStream is=new FileInputStream(file);
					imgList.add(is);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
			formFile=new FormFile("file", imgList, System.currentTimeMillis() + ".jpg");
			// The two text arguments are sent empty; only the user id and the image form change.
			Request request = RequestMaker.getInstance().savePersoninfo(userInfo.user.userId, "", "", formFile);
			UpLoadImageHelper.getInstance(this).upLoadingImageArray(new SubBaseParser<UserInfo>(UserInfo.class), request, formFile, new UpLoadImageHelper.OnUploadImageArrayCompleteListener<UserInfo>() {

				@Override
				public void onUploadImageArraySuccess(UserInfo obj, String msg) {
					dismissProgressDialog();
					showToast("上传成功");
					setResult(RESULT_OK);
					finish();
				}

				@Override
				public void onUploadImageArrayFailed() {
					dismissProgressDialog();
					// On failure the screen and the selection stay as they are, so the user can
					// submit again.
					showToast(R.string.server_error);
				}
			});
		}else {
			// With no photos selected, the same request is sent through the normal network path,
			// passing formFile as it currently stands.
			Request request = RequestMaker.getInstance().savePersoninfo(userInfo.user.userId, "", "", formFile);
			getNetWorkDate(request, new SubBaseParser<UserInfo>(UserInfo.class), new OnCompleteListener<UserInfo>(this) {
				
				@Override
				public void onCompleted(DataHull<UserInfo> result) {
					// The dialog is dismissed here, before the base handling, so it closes
					// whatever the outcome and not only in onSucess.
					dismissProgressDialog();
					super.onCompleted(result);
				}

				@Override
				public void onSucess(UserInfo result, String resultString) {
					if (result != null) {
						if (result.errCode == 0) {
							showToast("上传成功");
							setResult(RESULT_OK);
							finish();
						} else {
							showToast(result.msg);
						}
					} else {
						showToast(getString(R.string.server_error));
					}
				}
			});
		}
		
	}
	@Override
	public void onDelChoice() {
		// Called by the grid's adapter after a photo is removed, so that the grid shows the
		// shortened selection.
		adapter.notifyDataSetChanged();
	}
}

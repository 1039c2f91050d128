/*
 * Shows the current user's apprentice summary and acts as a hub for related screens. initView
 * wires the title bar and rows to onClick, then initData fetches the summary for the logged-in
 * user and fills in the counts, reward rates and product image when the reply arrives. In
 * parallel, create2DCode builds a QR bitmap into bm2Code. imagePath and bm2Code are filled
 * asynchronously and read later by onClick, so the large-image view and the QR dialog show
 * whatever those fields hold at tap time.
 */
package com.brameria.tasktree.main.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.google.zxing.WriterException;
import com.brameria.tasktree.R;
import com.brameria.tasktree.application.SoftApplication;
import com.brameria.tasktree.framework.activity.BaseActivity;
import com.brameria.tasktree.framework.network.OnCompleteListener;
import com.brameria.tasktree.framework.network.Request;
import com.brameria.tasktree.framework.network.RequestMaker;
import com.brameria.tasktree.framework.parser.SubBaseParser;
import com.brameria.tasktree.login.bean.UserInfo;
import com.brameria.tasktree.main.bean.ShouTuBean;
import com.brameria.tasktree.manager.UIManager;
import com.brameria.tasktree.util.ImageUtil;
import com.brameria.tasktree.util.TurnToActivityUtils;
import com.brameria.tasktree.widget.MyTitleBar;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

/**
 * 我要收徒页面
 */
public class ShouTuActivity extends BaseActivity implements OnClickListener {

	/**
	 * Set from the server reply and passed to the large-image screen; null until initData's
	 * request succeeds.
	 */
	private String imagePath;
	@ViewInject(R.id.mTitleBar)
	MyTitleBar mTitleBar;

	private Button bt_shoutu;//点击收徒
	private ImageView header_image;//商品图片

	private TextView tv_num1;//徒弟数量
	private TextView tv_percent1;//收徒奖励比例
	private TextView tv_num2;//徒孙数量
	private TextView tv_percent2;//子代收徒奖励比例
	private TextView tv_sum;
	private BitmapUtils bitmapUtils;
	private BitmapDisplayConfig listConfig;

	private Request request;
	private UserInfo userInfo;
	private RelativeLayout rl_tudi;//徒弟
	private RelativeLayout rl_tusun;//徒孙
	private RelativeLayout rl_tudi_reason;//为什么要收图弟
	private RelativeLayout rl_tudi_method;//如何收取更多图弟

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_shoutu);
		// Injection runs after setContentView because the @ViewInject fields such as mTitleBar are
		// looked up in the inflated layout; mTitleBar is null before this call.
		ViewUtils.inject(this);
	}

	@SuppressLint("NewApi")
	@Override
	public void initView() {
		mTitleBar.setTitle("我要收徒");

		mTitleBar.setRightBg(R.drawable.share_pic);
		mTitleBar.setLeftBg(R.drawable.back);

		findViewById(R.id.rl_left).setOnClickListener(this);
		findViewById(R.id.rl_right).setOnClickListener(this);

		bt_shoutu = (Button) findViewById(R.id.bt_shoutu);
		bt_shoutu.setOnClickListener(this);
		bt_shoutu.setVisibility(View.GONE);//先隐藏
		header_image = (ImageView) findViewById(R.id.header_image);
		header_image.setOnClickListener(this);

		tv_num1 = (TextView) findViewById(R.id.tv_num1);//徒弟数量
		tv_percent1 = (TextView) findViewById(R.id.tv_percent1);//收徒奖励
		tv_num2 = (TextView) findViewById(R.id.tv_num2);//孙子数量
		tv_percent2 = (TextView) findViewById(R.id.tv_percent2);//子代收徒奖励比例
		tv_sum = (TextView) findViewById(R.id.tv_account);
		rl_tudi = (RelativeLayout) findViewById(R.id.rl_tudi);
		rl_tudi.setOnClickListener(this);
		rl_tusun = (RelativeLayout) findViewById(R.id.rl_tusun);
		rl_tusun.setOnClickListener(this);
		rl_tudi_reason = (RelativeLayout) findViewById(R.id.rl_tudi_reason);
		rl_tudi_reason.setOnClickListener(this);
		rl_tudi_method = (RelativeLayout) findViewById(R.id.rl_tudi_method);
		rl_tudi_method.setOnClickListener(this);

		// initData only starts the request, but its callback writes to the text views and
		// header_image, so it must run after every findViewById above.
		initData();

		create2DCode();

	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// The progress dialog is dismissed at the top of the callback, before any branch, so it
		// closes whether the reply is good, an error code or null.
		showProgressDialog("");
		// Assumes a logged-in user: userInfo.user.userId is read with no null check, and the same
		// userInfo is reused later for the QR dialog's name.
		userInfo = SoftApplication.softApplication.getUserInfo();
		request = RequestMaker.getInstance().initShouTu(userInfo.user.userId);
		getNetWorkDate(request, new SubBaseParser<ShouTuBean>(ShouTuBean.class), new OnCompleteListener<ShouTuBean>(this) {
			@Override
			public void onSucess(ShouTuBean result, String resultString) {
				dismissProgressDialog();
				// A null result shows the generic server error, and a non-zero errCode shows the
				// server's own msg. With errCode 0 and a null info, every view stays unchanged.
				if (result != null) {
					if (result.errCode == 0) {
						if (result.info != null) {
							bitmapUtils = SoftApplication.softApplication.bitmapUtils;
							listConfig = SoftApplication.softApplication.listConfig;
							// The image loads through the application-wide BitmapUtils and list
							// display config rather than a per-screen instance; imagePath keeps
							// the same address for the large-image screen.
							bitmapUtils.display(header_image, result.info.masterProduct.productImagePath, listConfig);
							imagePath = result.info.masterProduct.productImagePath;
							// Counts get a person suffix and rates a percent sign. For example,
							// childCount 3 becomes "3人" and childPct 10 (a float) becomes "10.0%".
							tv_num1.setText(result.info.childCount + "人");
							tv_percent1.setText(result.info.masterProduct.tsMasterRule.childPct + "%");
							tv_num2.setText(result.info.grandsonCount + "人");
							tv_percent2.setText(result.info.masterProduct.tsMasterRule.grandsonPct + "%");
							tv_sum.setText(result.info.masterAmount + "");
						}
					} else {
						showToast(result.msg);
					}
				} else {
					showToast(getString(R.string.server_error));
				}

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_left:
				finish();
				break;
			case R.id.rl_right://点击分享
				showShare();
				break;
			case R.id.header_image://点击查看大图
				// The large-image screen takes a list under the key "images"; here it holds
				// exactly one entry, which is null if the summary has not loaded yet.
				ArrayList<String> images = new ArrayList<String>();
				images.add(imagePath);
				Bundle b = new Bundle();
				b.putSerializable("images", images);
				UIManager.turnToAct(ShouTuActivity.this, BigImgActivity.class, b);
				break;
			case R.id.rl_tudi:// 点击查看图弟
				TurnToActivityUtils.turnToNormalActivity(ShouTuActivity.this, TudiActivity.class, null);

				break;
			case R.id.rl_tusun:// 点击查看徒孙
				TurnToActivityUtils.turnToNormalActivity(ShouTuActivity.this, TusunActivity.class, null);

				break;
			case R.id.rl_tudi_reason:// 为什么收图弟
				TurnToActivityUtils.turnToNormalActivity(ShouTuActivity.this, ShoutuReasonActivity.class, null);

				break;
			case R.id.rl_tudi_method:// 如何收取更多图弟
				TurnToActivityUtils.turnToNormalActivity(ShouTuActivity.this, ShoutuMethodActivity.class, null);

				break;
			case R.id.bt_shoutu://点击收徒

				// A fresh dialog is built on every tap. It shows the bitmap held in bm2Code at
				// that moment, which is null if generation failed or has not finished, and uses
				// the user id as the name.
				final Dialog dialog = new Dialog(ShouTuActivity.this, R.style.MyDialog);
				View v_dia = View.inflate(this, R.layout.code, null);
				ImageView iv = (ImageView) v_dia.findViewById(R.id.code_iv);//二维码
				final TextView tv_name = (TextView) v_dia.findViewById(R.id.tv_name);
				tv_name.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The first tap lets the name wrap and the next tap folds it back to one
						// line. nameExpanded is a field, so its state carries over to the next
						// dialog.
						if (nameExpanded) {
							tv_name.setSingleLine(true);
							nameExpanded=false;
						} else {
							tv_name.setSingleLine(false);
							nameExpanded=true;
						}
					}
				});
				iv.setImageBitmap(bm2Code);
				tv_name.setText(userInfo.user.userId);
				dialog.setContentView(v_dia);
				dialog.show();

				break;
		}

	}
	boolean nameExpanded=false;

	/**
	 * 初始化分享
	 */
	private void showShare() {
		// The SDK is initialised on every share tap before a OnekeyShare is built; the title,
		// text, links and image below are fixed values, not taken from the loaded summary.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		//关闭sso授权
		oks.disableSSOWhenAuthorize();

		// title标题
		oks.setTitle(getString(R.string.share));
		// titleUrl是标题的网络链接
		oks.setTitleUrl("http://www.baidu.com");
		// text是分享文本
		oks.setText("我是分享文本");
		//分享网络图片
		oks.setImageUrl("http://f1.sharesdk.cn/imgs/2014/02/26/owWpLZo_638x960.jpg");
		// 分享链接
		oks.setUrl("http://www.baidu.com");
		// comment是我对这条分享的评论
		oks.setComment("我是测试评论文本");
		// site是分享此内容的网站名称
		oks.setSite(getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl("http://www.baidu.com");

		// 启动分享GUI
		oks.show(this);
	}

	//生成二维码
	Bitmap bm2Code;

	/**
	 * The worker thread only posts a Runnable back to the UI thread, so the QR encoding itself
	 * runs on the main thread. bm2Code stays null if encoding throws WriterException, which is
	 * only printed.
	 */
	protected void create2DCode() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				ShouTuActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							bm2Code = ImageUtil.create2DCode(ShouTuActivity.this, "http://www.baidu.com");
						} catch (WriterException e) {
							e.printStackTrace();
						}
					}
				});
			}
		}).start();
	}


	@Override
	public void onNetChanged(boolean oldStatus, boolean newStatus) {
	}

}

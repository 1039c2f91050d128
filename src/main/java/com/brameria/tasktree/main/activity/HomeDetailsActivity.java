/*
 * Shows the details of one task passed in as the "bean" extra, loads the task's server-side
 * details, and lets the user attach photos as proof and submit them. initView reads the extra,
 * wires the title bar and buttons, empties the static Bimp.tempSelectBitmap selection, sets up the
 * photo picker grid and then calls initData. The initData callback fills in the remaining count
 * and rule text and stores the result in detailsBean. It also switches the screen by the user's
 * task status, replacing the picker with read-only voucher images once the task is under review or
 * done. toComplete registers the task and opens WorkTaskActivity with detailsBean, while doPost
 * uploads the selection from Bimp.tempSelectBitmap and closes the screen on success.
 */
package com.brameria.tasktree.main.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.brameria.tasktree.R;
import com.brameria.tasktree.application.SoftApplication;
import com.brameria.tasktree.framework.activity.BaseActivity;
import com.brameria.tasktree.framework.bean.SubBaseResponse;
import com.brameria.tasktree.framework.network.OnCompleteListener;
import com.brameria.tasktree.framework.network.Request;
import com.brameria.tasktree.framework.network.RequestMaker;
import com.brameria.tasktree.framework.parser.SubBaseParser;
import com.brameria.tasktree.framework.uploadimage.FormFile;
import com.brameria.tasktree.framework.uploadimage.UpLoadImageHelper;
import com.brameria.tasktree.getalbum.util.ImageItem;
import com.brameria.tasktree.login.bean.UserInfo;
import com.brameria.tasktree.main.adapter.DisplayAdapter;
import com.brameria.tasktree.main.adapter.GridAdapter;
import com.brameria.tasktree.main.bean.FeedListBean;
import com.brameria.tasktree.main.bean.HomeDetailsBean;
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

public class HomeDetailsActivity extends BaseActivity implements View.OnClickListener,GridAdapter.OnDelChoiceListener {
	private MyGridView gridview_publish;
	private GridAdapter adapter;
	/**
	 * Built by doPost from the selected images and reused when the request is made.
	 */
	private FormFile formFile;
	/**
	 * Task passed in by the caller; its productId keys every request on this screen.
	 */
	private FeedListBean bean;
	@ViewInject(R.id.mTitleBar)
	MyTitleBar mTitleBar;
	private TextView tv_topic,tv_money,tv_one,tv_step;
	private ImageView iv_status;
	private Button bt_complete,bt_commit;
	private UserInfo userInfo;
	private MyGridView gv_descrip_photo;
	private DisplayAdapter voucherAdapter;
	/**
	 * Set only when initData's request returns errCode 0; toComplete forwards it to
	 * WorkTaskActivity, so before that the extra it sends is null.
	 */
	private HomeDetailsBean detailsBean;
	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_homedetails);
		ViewUtils.inject(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The selection list can change while the album or gallery screens are in front, so the
		// grid is redrawn each time this screen comes back.
		adapter.notifyDataSetChanged();
	}
	
	@SuppressLint("NewApi")
	@Override
	public void initView() {
		Bundle extras=getIntent().getExtras();
		if (extras!=null) {
			bean=(FeedListBean) extras.getSerializable("bean");
		}
		mTitleBar.setTitle("详情页");
		mTitleBar.setRightBg(R.drawable.share_pic);
		mTitleBar.setLeftBg(R.drawable.back);
		findViewById(R.id.rl_left).setOnClickListener(this);
		findViewById(R.id.rl_right).setOnClickListener(this);
		
		tv_topic=(TextView) findViewById(R.id.tv_topic);
		tv_money=(TextView) findViewById(R.id.tv_money);
		iv_status=(ImageView) findViewById(R.id.iv_status);
		
		tv_one=(TextView) findViewById(R.id.tv_one);
		tv_step=(TextView) findViewById(R.id.tv_step);
		bt_complete=(Button) findViewById(R.id.bt_complete);
		bt_complete.setOnClickListener(this);
		bt_commit=(Button) findViewById(R.id.bt_commit);
		bt_commit.setOnClickListener(this);
		
		tv_topic.setText(bean.productH1);
		tv_money.setText(bean.productPrice+"");
		
		// The selection list is static and shared with the album and gallery screens, so it is
		// emptied here so that this screen starts with no photos; both the grid and doPost read
		// it.
		Bimp.tempSelectBitmap.clear();
		gv_descrip_photo=(MyGridView) findViewById(R.id.gv_descrip_photo);
		
		gridview_publish = (MyGridView) findViewById(R.id.noScrollgridview);
		gridview_publish.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new GridAdapter(this);
		adapter.setOnDelChoiceListener(this);
		gridview_publish.setAdapter(adapter);
		gridview_publish.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A position equal to the selection size is one past the last photo, the cell that
				// opens the album to add more; for example, with 2 photos, position 2 opens
				// AlbumActivity and positions 0 or 1 open GalleryActivity at that index.
				if (position == Bimp.tempSelectBitmap.size()) {
					Intent intent = new Intent(HomeDetailsActivity.this, AlbumActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(HomeDetailsActivity.this, GalleryActivity.class);
					intent.putExtra("position", "1");
					intent.putExtra("ID", position);
					startActivity(intent);
				}
			}
		});
		
		initData();
	}

	private void initData() {
		// Dismissed at the top of onSucess.
		showProgressDialog("");
		userInfo = SoftApplication.softApplication.getUserInfo();
		// Needs a logged-in user, because the user id is read from the application's stored
		// UserInfo.
		Request request=RequestMaker.getInstance().initHomeDetails(bean.productId,userInfo.user.userId);
		getNetWorkDate(request, new SubBaseParser<HomeDetailsBean>(HomeDetailsBean.class), new OnCompleteListener<HomeDetailsBean>(HomeDetailsActivity.this) {
			@Override
			public void onSucess(HomeDetailsBean result, String resultString) {
				dismissProgressDialog();
				if (result != null) {
					if (result.errCode == 0) {
						// Builds one line with mixed colours: the grey label, the remaining count
						// from productLimitCount in the highlight colour, then the grey unit.
						tv_one.setText(Html.fromHtml("<font color='#9D9D9D'>任务开放中剩余</font><font color='#ff7a7b'>"
			    				+ result.info.productLimitCount +"</font><font color='#9D9D9D'>次</font>"));
						tv_step.setText(result.info.productRuleDesc);
						detailsBean=result.info;
						if (result.info.userTask!=null) {
							// A null status or "INIT" falls to the else branch and shows the
							// first-stage image; "PROCESS" and "SUCCESS" each show their own
							// image; any other status leaves the image unchanged.
							if (result.info.userTask.taskStatus!=null&&!result.info.userTask.taskStatus.equals("INIT")) {
								if (result.info.userTask.taskStatus.equals("PROCESS")) {
									iv_status.setBackground(getResources().getDrawable(R.drawable.picture_two));
									// Only when vouchers have been uploaded is the screen locked
									// into read-only mode; with no vouchers, only the status image
									// changes.
									if (result.info.userTask.vouchers!=null) {
										// Replacing both listeners means clicks no longer reach
										// this activity's onClick, so toComplete and doPost cannot
										// run again for this task.
										bt_commit.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												Toast.makeText(HomeDetailsActivity.this, "该任务正在审核中", Toast.LENGTH_SHORT).show();
											}
										});
										bt_complete.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												Toast.makeText(HomeDetailsActivity.this, "该任务正在审核中", Toast.LENGTH_SHORT).show();
											}
										});
										gridview_publish.setVisibility(View.GONE);
										gv_descrip_photo.setVisibility(View.VISIBLE);
										// One entry per voucher, in list order; for example, 3
										// vouchers give a 3-element array holding their
										// voucherImagePath values at indexes 0 to 2.
										String[] voucherImages = new String[result.info.userTask.vouchers.size()];
										for (int i = 0; i < result.info.userTask.vouchers.size(); i++) {
											voucherImages[i]=result.info.userTask.vouchers.get(i).voucherImagePath;
										}
										voucherAdapter=new DisplayAdapter(HomeDetailsActivity.this);
										voucherAdapter.setList(voucherImages);
										gv_descrip_photo.setAdapter(voucherAdapter);
									}
								}else if (result.info.userTask.taskStatus.equals("SUCCESS")) {
									iv_status.setBackground(getResources().getDrawable(R.drawable.picture_three));
									if (result.info.userTask.vouchers!=null) {
										bt_commit.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												Toast.makeText(HomeDetailsActivity.this, "该任务已完成", Toast.LENGTH_SHORT).show();
											}
										});
										bt_complete.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												Toast.makeText(HomeDetailsActivity.this, "该任务已完成", Toast.LENGTH_SHORT).show();
											}
										});
										gridview_publish.setVisibility(View.GONE);
										gv_descrip_photo.setVisibility(View.VISIBLE);
										String[] voucherImages = new String[result.info.userTask.vouchers.size()];
										for (int i = 0; i < result.info.userTask.vouchers.size(); i++) {
											voucherImages[i]=result.info.userTask.vouchers.get(i).voucherImagePath;
										}
										voucherAdapter=new DisplayAdapter(HomeDetailsActivity.this);
										voucherAdapter.setList(voucherImages);
										gv_descrip_photo.setAdapter(voucherAdapter);
									}
								}
							}else {
								// Status null or "INIT": the task has not been submitted yet, so
								// the picker stays active.
								iv_status.setBackground(getResources().getDrawable(R.drawable.picture_one));
							}
						}
					} else {
						// A non-zero errCode shows the server's message and leaves the views at
						// their layout defaults.
						showToast(result.msg);
					}
				} else {
					showToast(getString(R.string.server_error));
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
		case R.id.bt_complete:
			toComplete();
			break;
		case R.id.bt_commit:
			doPost();
			break;
		case R.id.rl_left:
			// Leaving by the back control reports RESULT_OK, the same result as a successful
			// submit.
			setResult(RESULT_OK);
			finish();
			break;
		case R.id.rl_right:
			showShare();
		default:
			break;
		}
	}
	
	private void showShare() {
        // The SDK is initialised on every share tap before the one-click share dialog is built and
        // shown.
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setTitle("测试分享");
        oks.setTitleUrl("http://www.baidu.com");		
        oks.setText("我是分享文本");   		
        oks.setImageUrl("http://f1.sharesdk.cn/imgs/2014/02/26/owWpLZo_638x960.jpg");	
        oks.setUrl("http://www.baidu.com");
        oks.setComment("我是测试评论文本");
        oks.setSite(getString(R.string.app_name));
        oks.setSiteUrl("http://www.baidu.com");
        oks.show(this);
	}
	private void toComplete() {
		userInfo = SoftApplication.softApplication.getUserInfo();
		
		// Adds this task for the current user; on errCode 0 it moves on to the work screen with
		// the details loaded by initData.
		Request request = RequestMaker.getInstance().addTask(bean.productId,userInfo.user.userId);
		getNetWorkDate(request, new SubBaseParser<SubBaseResponse>(SubBaseResponse.class), new OnCompleteListener<SubBaseResponse>(this) {
				
				@Override
				public void onSucess(SubBaseResponse result, String resultString) {
					if (result != null) {
						if (result.errCode == 0) {
							showToast("添加任务成功");
							Intent intent = new Intent(HomeDetailsActivity.this, WorkTaskActivity.class);
							intent.putExtra("bean", detailsBean);
							startActivity(intent);
						} else {
							showToast(result.msg);
						}
					} else {
						showToast(getString(R.string.server_error));
					}
				}
			});
	}
	public void doPost() {
		ArrayList<ImageItem> list = Bimp.tempSelectBitmap;
		UserInfo userInfo = SoftApplication.softApplication.getUserInfo();
		
		// With photos selected, a multipart upload goes through UpLoadImageHelper; with none, the
		// plain request path is used instead.
		if (list.size()!=0) {
			List<InputStream> imgList=new ArrayList<InputStream>();
			for (ImageItem imageItem : list) {
				String imgPath=imageItem.imagePath;
				File file=new File(imgPath);
				try {
					// A path whose file cannot be opened is skipped, so the upload carries only
					// the images that could be read.
					FileInputStream is=new FileInputStream(file);
					imgList.add(is);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
			// All streams go under the form field "file" with one file name taken from the current
			// time in milliseconds, for example "1700000000000.jpg".
			formFile=new FormFile("file", imgList, System.currentTimeMillis() + ".jpg");
			Request request = RequestMaker.getInstance().toCommit(userInfo.user.userId, bean.productId, formFile);
			UpLoadImageHelper.getInstance(this).upLoadingImageArray(new SubBaseParser<UserInfo>(UserInfo.class), request, formFile, new UpLoadImageHelper.OnUploadImageArrayCompleteListener<UserInfo>() {

				@Override
				public void onUploadImageArraySuccess(UserInfo obj, String msg) {
					showToast("上传成功");
					setResult(RESULT_OK);
					finish();
				}

				@Override
				public void onUploadImageArrayFailed() {
					// On failure the screen stays open with the selection kept, so the user can
					// try again.
					showToast("请点击去完成任务");
				}
			});
		}else {
			// No images are chosen, so the commit request is sent with formFile as it currently
			// stands.
			Request request = RequestMaker.getInstance().toCommit(userInfo.user.userId, bean.productId, formFile);
			getNetWorkDate(request, new SubBaseParser<UserInfo>(UserInfo.class), new OnCompleteListener<UserInfo>(this) {
				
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
		// Called by the adapter, through the listener registered in initView, after a photo is
		// removed from the selection.
		adapter.notifyDataSetChanged();
	}
}

/*
 * Lets a signed-in user edit their nickname, Alipay account and avatar, then saves them to the
 * server. initView fills the fields from the user held in SoftApplication. Tapping the avatar
 * opens ChoosePicActivity; onActivityResult takes the first path in MyAdapter.mSelectedImage,
 * previews it and adds an entry to Bimp.tempSelectBitmap. savePersoninfo validates the fields and
 * picks its path by that list's size: empty sends a plain request, non-empty sends a multipart
 * upload of file_img. On success both paths store the returned user in SoftApplication and
 * SharedPrefHelper and close with RESULT_OK, and logout goes through a confirm dialog.
 */
package com.brameria.tasktree.main.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.tasktree.R;
import com.brameria.tasktree.application.SoftApplication;
import com.brameria.tasktree.choosepic.ChoosePicActivity;
import com.brameria.tasktree.choosepic.MyAdapter;
import com.brameria.tasktree.framework.activity.BaseActivity;
import com.brameria.tasktree.framework.network.OnCompleteListener;
import com.brameria.tasktree.framework.network.Request;
import com.brameria.tasktree.framework.network.RequestMaker;
import com.brameria.tasktree.framework.parser.SubBaseParser;
import com.brameria.tasktree.framework.spfs.SharedPrefHelper;
import com.brameria.tasktree.framework.uploadimage.FormFile;
import com.brameria.tasktree.framework.uploadimage.UpLoadImageHelper;
import com.brameria.tasktree.getalbum.util.ImageItem;
import com.brameria.tasktree.login.bean.UserInfo;
import com.brameria.tasktree.receiver.CommonReceiver;
import com.brameria.tasktree.util.Bimp;
import com.brameria.tasktree.util.EmailUtil;
import com.brameria.tasktree.util.StringUtil;
import com.brameria.tasktree.util.VerifyCheck;
import com.brameria.tasktree.widget.CircleImageView;
import com.brameria.tasktree.widget.CustomDialog;
import com.brameria.tasktree.widget.MyTitleBar;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class PersoninfoActivity extends BaseActivity implements OnClickListener {
	/**
	 * Absolute path of the last picked avatar; it is null until a pick returns, and it is put back
	 * into the picker's selection on the next open.
	 */
	public String hasChoosePic;// 相册选择的头像
	private CircleImageView header_person_image;// 头像
	private EditText tv_nick_name;// 昵称
	private Button bt_logout;// 注销
	private EditText tv_email;// 支付宝账号
	private TextView phone_number;// 手机号码
	@ViewInject(R.id.mTitleBar)
	MyTitleBar mTitleBar;
	public BitmapUtils bitmapUtils;
	public BitmapDisplayConfig headerConfig;// 图片配置
	private LinearLayout ll_header_person_image;
	/**
	 * File for hasChoosePic, opened as the upload stream when savePersoninfo takes the image path.
	 */
	private File file_img;
	/**
	 * Multipart part built in savePersoninfo on the image path; on the plain path it is passed to
	 * RequestMaker as it stands.
	 */
	private FormFile formFile;
	/**
	 * Request code sent with the picker intent and matched in onActivityResult; results with other
	 * codes are ignored.
	 */
	final int toPicRequets = 106;
	/**
	 * Entry added to Bimp.tempSelectBitmap after a pick; savePersoninfo checks only the list's
	 * size, not this entry's content.
	 */
	private ImageItem object;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_personinfo);
		// Injection must follow setContentView so that mTitleBar, found by @ViewInject, resolves
		// against the inflated layout.
		ViewUtils.inject(this);
	}

	@SuppressLint("NewApi")
	@Override
	public void initView() {
		mTitleBar.setTitle("编辑资料");
		mTitleBar.setRightText("保存");
		mTitleBar.setLeftBg(R.drawable.back);
		findViewById(R.id.rl_left).setOnClickListener(this);
		// Shows the save label set above; its container rl_right is the save target handled in
		// onClick.
		findViewById(R.id.tv_right).setVisibility(View.VISIBLE);
		findViewById(R.id.rl_right).setOnClickListener(this);
		header_person_image = (CircleImageView) findViewById(R.id.header_person_image);
		ll_header_person_image = (LinearLayout) findViewById(R.id.ll_header_person_image);
		ll_header_person_image.setOnClickListener(this);
		tv_nick_name = (EditText) findViewById(R.id.tv_nick_name);
		phone_number = (TextView) findViewById(R.id.phone_number);
		tv_email = (EditText) findViewById(R.id.tv_email);
		bt_logout = (Button) findViewById(R.id.bt_logout);
		bt_logout.setOnClickListener(this);
		// The selection list is shared with the details screens, so it is emptied here: only an
		// avatar picked on this screen may send savePersoninfo down the upload path.
		Bimp.tempSelectBitmap.clear();

		UserInfo userInfo = SoftApplication.softApplication.getUserInfo();
		bitmapUtils = SoftApplication.softApplication.bitmapUtils;
		headerConfig = SoftApplication.softApplication.headerConfig;
		// Fields are filled only when a user is present; otherwise they keep the layout's
		// contents.
		if (userInfo.user != null) {
			bitmapUtils.display(header_person_image,
					userInfo.user.userImage, headerConfig);
			tv_nick_name.setText(userInfo.user.userName);
			// Puts the cursor after the last character, e.g. at index 4 for a four-character name,
			// so typing appends.
			tv_nick_name.setSelection(userInfo.user.userName.length());
			phone_number.setText(userInfo.user.userPhone);
			tv_email.setText(userInfo.user.tsUserAccountDetail.alipayAccount);
			tv_email.setSelection(userInfo.user.tsUserAccountDetail.alipayAccount.length());
		}
	}

	@Override
	public void onNetChanged(boolean oldStatus, boolean newStatus) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_header_person_image:// 选择图片
			// mSelectedImage is a static list read back in onActivityResult; clearing it and
			// re-adding the earlier pick means the picker opens with at most that one path
			// selected.
			MyAdapter.mSelectedImage.clear();
			if (StringUtil.isNotNull(hasChoosePic)) {
				MyAdapter.mSelectedImage.add(hasChoosePic);
			}

			Intent intent = new Intent(this, ChoosePicActivity.class);
			this.startActivityForResult(intent, toPicRequets);
			break;
		case R.id.bt_logout:// 注销
			doAppExit();
			break;
		case R.id.rl_left:// 关闭窗口
			finish();
			break;
		case R.id.rl_right:// 保存
			savePersoninfo();
			break;
		default:
			break;
		}
	}

	/**
	 * 保存用户编辑信息
	 */
	private void savePersoninfo() {

		UserInfo userInfo = SoftApplication.softApplication.getUserInfo();
		String email = tv_email.getText().toString();// 支付宝账号
		String nick_name = tv_nick_name.getText().toString();// 昵称
		// Checks run in order and stop at the first failure, so only one toast shows; the account
		// passes if either EmailUtil.isEmail or VerifyCheck.isMobilePhoneVerify accepts it.
		if (StringUtil.isNullOrEmpty(nick_name)) {
			showToast("请输入真实姓名");
		} else if (StringUtil.isNullOrEmpty(email)) {
			showToast("请绑定支付宝账号");
		} else if (!EmailUtil.isEmail(email)
				&& !VerifyCheck.isMobilePhoneVerify(email)) {
			showToast("请检查支付宝账号");
		} else {
			Request request;
			// An empty list means no avatar was picked on this screen, so only the text fields are
			// sent.
			if (Bimp.tempSelectBitmap.size() == 0) {
				request = RequestMaker.getInstance().savePersoninfo(
						userInfo.user.userId, nick_name, email, formFile);
				getNetWorkDate(request, new SubBaseParser<UserInfo>(
						UserInfo.class), new OnCompleteListener<UserInfo>(this) {
					@Override
					public void onSucess(UserInfo result, String resultString) {
						// errCode 0 is success; any other code shows the server's msg, and a null
						// parse result shows the generic server error.
						if (result != null) {
							if (result.errCode == 0) {
								// Both the in-memory user and the stored raw response are
								// replaced, so readers of either see the edited profile.
								softApplication.setUserInfo(result.info);
								SharedPrefHelper.getInstance().setUserInfo(
										resultString);
								showToast("保存成功");
								// RESULT_OK tells a screen that started this one for a result that
								// the profile was saved.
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

			} else {
				// The upload helper takes a list of streams; here it holds only the avatar file.
				List<InputStream> files = new ArrayList<InputStream>();
				try {
					FileInputStream fis = new FileInputStream(file_img);
					files.add(fis);
				} catch (FileNotFoundException e1) {
					e1.printStackTrace();
				}
				// The part is named "file" and its file name is a millisecond timestamp plus .jpg,
				// e.g. 1234567890123.jpg, so each upload gets a new name.
				formFile = new FormFile("file", files,
						System.currentTimeMillis() + ".jpg");
				request = RequestMaker.getInstance().savePersoninfo(
						userInfo.user.userId, nick_name, email, formFile);
				UpLoadImageHelper.getInstance(this).upLoadingImageArray(
						new SubBaseParser<UserInfo>(UserInfo.class), request,
						formFile,
						new UpLoadImageHelper.OnUploadImageArrayCompleteListener<UserInfo>() {
							@Override
							public void onUploadImageArraySuccess(
									UserInfo result, String resultString) {
								softApplication.setUserInfo(result.info);
								SharedPrefHelper.getInstance().setUserInfo(
										resultString);
								showToast("保存成功");
								// Emptying the shared selection after success leaves no stale
								// entry for the next reader of the list.
								Bimp.tempSelectBitmap.clear();
								setResult(RESULT_OK);
								finish();
							}

							@Override
							public void onUploadImageArrayFailed() {
								// On failure the screen stays open with its edits, so the user can
								// save again.
								showToast(R.string.server_error);
							}
						});
			}
		}
	}

	/**
	 * 应用程序退出
	 */
	private void doAppExit() {
		// The dialog reuses a generic message layout; only its title and message text are set
		// here.
		final CustomDialog dialog = new CustomDialog(this,
				R.layout.dialog_exchange_message, R.style.CustomDialogTheme);
		TextView message = (TextView) dialog.findViewById(R.id.message);
		Button bt_confrim = (Button) dialog.findViewById(R.id.bt_confrim);
		TextView tv_btn_title = (TextView) dialog
				.findViewById(R.id.tv_btn_title);
		tv_btn_title.setText("提示");
		message.setText("是否退出?");

		bt_confrim.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The stored user is cleared, then the alias is emptied and logout resets the
				// in-memory state.
				SharedPrefHelper.getInstance().setUserInfo(null);
				SoftApplication.softApplication.setAlias("");
				SoftApplication.softApplication.logout();
				// 通知其他页面关闭
				CommonReceiver.getInstance().sendBroadCast(
						PersoninfoActivity.this, 1004);
				// This handler only dismisses the dialog; it does not call finish itself.
				dialog.dismiss();
			}
		});
		Button bt_cancel = (Button) dialog.findViewById(R.id.bt_cancel);
		bt_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled picks leave the previous avatar and hasChoosePic unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case toPicRequets:
				if (MyAdapter.mSelectedImage.size() > 0) {
					// Only the first selected path is used, even if the list holds more.
					hasChoosePic = MyAdapter.mSelectedImage.get(0);
					file_img = new File(hasChoosePic);
					bitmapUtils = SoftApplication.softApplication.bitmapUtils;
					bitmapUtils.display(header_person_image, hasChoosePic);
					// This entry is what switches savePersoninfo to the upload path.
					Bimp.tempSelectBitmap.add(object);
				}
				break;
			default:
				break;
			}
		}
	}
}

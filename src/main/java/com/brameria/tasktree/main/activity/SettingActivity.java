/*
 * Settings screen: it shows the current cache size and routes taps to clearing the cache or to the
 * feedback, rating and about screens. Clearing asks for confirmation in a CustomDialog, and
 * confirming runs doClearCache. That method deletes three fixed directories and then, one second
 * later on the main thread, reads the size into tv_cache again. Both size readings go through
 * DataClearUtils.getAllCacheSize, and an exception from it leaves the label's text as it was.
 */
package com.brameria.tasktree.main.activity;

import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.brameria.tasktree.R;
import com.brameria.tasktree.framework.activity.BaseActivity;
import com.brameria.tasktree.manager.UIManager;
import com.brameria.tasktree.util.DataClearUtils;
import com.brameria.tasktree.widget.CustomDialog;
import com.brameria.tasktree.widget.MyTitleBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity implements OnClickListener {
	@ViewInject(R.id.mTitleBar)
	MyTitleBar mTitleBar;
	private TextView tv_cache;// 缓存大小

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_setting);
		// Must follow setContentView so that mTitleBar is found in this layout.
		ViewUtils.inject(this);
	}

	@Override
	public void initView() {
		mTitleBar.setTitle("设置");
		mTitleBar.setLeftBg(R.drawable.back);
		findViewById(R.id.rl_left).setOnClickListener(this);
		tv_cache = (TextView) findViewById(R.id.tv_cache);
		findViewById(R.id.rl_clearcache).setOnClickListener(this);
		findViewById(R.id.rl_feedback).setOnClickListener(this);
		findViewById(R.id.rl_grade).setOnClickListener(this);
		findViewById(R.id.rl_aboutus).setOnClickListener(this);
		// Any exception from the size lookup is logged, and the label keeps the text from the
		// layout.
		try {
			tv_cache.setText(DataClearUtils.getAllCacheSize(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onNetChanged(boolean oldStatus, boolean newStatus) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_clearcache:// 清除缓存
			// A new dialog is built on every tap; the final local lets both button handlers
			// dismiss this same instance.
			final CustomDialog dialog = new CustomDialog(SettingActivity.this,
					R.layout.dialog_exchange_message, R.style.CustomDialogTheme);
			TextView message = (TextView) dialog.findViewById(R.id.message);
			Button bt_confrim = (Button) dialog.findViewById(R.id.bt_confrim);
			TextView tv_btn_title = (TextView) dialog
					.findViewById(R.id.tv_btn_title);
			tv_btn_title.setText("提示");
			message.setText("清除后本地数据将丢失,确定要清除吗?");

			bt_confrim.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The cache is cleared before dismissing, so the delayed size refresh is
					// already scheduled when the dialog closes.
					doClearCache();
					dialog.dismiss();
				}
			});
			Button bt_cancel = (Button) dialog.findViewById(R.id.bt_cancel);
			bt_cancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Cancel only closes the dialog; nothing is deleted.
					dialog.dismiss();
				}
			});
			dialog.show();
			break;
		case R.id.rl_feedback:// 用户反馈
			// Feedback, rating and about each open their screen through UIManager.turnToAct with
			// this activity as the source.
			UIManager.turnToAct(SettingActivity.this,
					FeedBackActivity.class);
			break;
		case R.id.rl_grade:// 给个好评
			UIManager.turnToAct(SettingActivity.this,
					GradeActivity.class);
			break;
		case R.id.rl_aboutus:// 关于我们
			UIManager.turnToAct(SettingActivity.this,
					AboutUsActivity.class);
			break;
		case R.id.rl_left:// 关闭窗口
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 清除缓存数据
	 */
	private void doClearCache() {
		// These paths are fixed to the package name com.brameria.tasktree, and a package rename
		// must update all three. This first call clears the app's own data directory, which is the
		// data loss the dialog warns about.
		DataClearUtils
				.cleanApplicationData(this, "/data/data/com.brameria.tasktree");
		DataClearUtils.cleanApplicationData(SettingActivity.this,
				"/data/data/com.brameria.tasktree/cache/webviewCacheChromium");
		DataClearUtils
				.cleanCustomCache("/mnt/sdcard/android/data/com.brameria.tasktree/cache/xBitmapCache");
		// 稍后刷新缓存大小显示
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					tv_cache.setText(DataClearUtils
							.getAllCacheSize(SettingActivity.this));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, 1000);
	}
}

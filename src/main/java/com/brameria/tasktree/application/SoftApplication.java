package com.brameria.tasktree.application;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.brameria.tasktree.R;
import com.brameria.tasktree.framework.bean.DataHull;
import com.brameria.tasktree.framework.network.HttpUtil;
import com.brameria.tasktree.framework.network.OnCompleteListener;
import com.brameria.tasktree.framework.network.Request;
import com.brameria.tasktree.framework.parser.BaseParser;
import com.brameria.tasktree.framework.parser.SubBaseParser;
import com.brameria.tasktree.framework.spfs.SharedPrefHelper;
import com.brameria.tasktree.login.bean.UserInfo;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The application: keeps the logged-in user, the chosen city, the open activities and the image
 * loader, and runs the app's requests off the main thread.
 */
public class SoftApplication extends Application {

	public static SoftApplication softApplication;

	public static int screenWidth;

	public static int screenHeight;

	/** Activities that are open, so that quit() and the logout can close them. */
	public static List<Activity> unDestroyActivityList = new ArrayList<Activity>();

	public BitmapUtils bitmapUtils;

	public BitmapDisplayConfig headerConfig;

	public BitmapDisplayConfig listConfig;

	private UserInfo userInfo;

	private ExecutorService executor = Executors.newFixedThreadPool(3);

	@Override
	public void onCreate() {
		super.onCreate();
		softApplication = this;
		bitmapUtils = new BitmapUtils(this);
		headerConfig = new BitmapDisplayConfig();
		headerConfig.setLoadingDrawable(getResources().getDrawable(R.drawable.header_default));
		headerConfig.setLoadFailedDrawable(getResources().getDrawable(R.drawable.header_default));
		listConfig = new BitmapDisplayConfig();
		listConfig.setLoadingDrawable(getResources().getDrawable(R.drawable.home_list_default));
		listConfig.setLoadFailedDrawable(getResources().getDrawable(R.drawable.home_list_default));
	}

	/**
	 * The logged-in user, read back from the kept login after a restart; an empty UserInfo (user
	 * null) when nobody is logged in.
	 */
	public UserInfo getUserInfo() {
		if (userInfo == null) {
			String saved = SharedPrefHelper.getInstance().getUserInfo();
			if (saved != null) {
				UserInfo login = new SubBaseParser<UserInfo>(UserInfo.class).parse(saved).dataEntry;
				if (login != null) {
					userInfo = login.info;
				}
			}
		}
		return userInfo == null ? new UserInfo() : userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public void logout() {
		userInfo = null;
	}

	public void setAlias(String alias) {
		SharedPrefHelper.getInstance().setAlias(alias);
	}

	public void setCity(String cityName, String cityId) {
		SharedPrefHelper.getInstance().setCity(cityName, cityId);
	}

	public String getLocationCity() {
		return SharedPrefHelper.getInstance().getCityName();
	}

	public String getAppVersionName() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** Finishes every open activity. */
	public void quit() {
		for (Activity activity : new ArrayList<Activity>(unDestroyActivityList)) {
			activity.finish();
		}
	}

	public void loadUrl(ImageView imageView, String url) {
		bitmapUtils.display(imageView, url, listConfig);
	}

	/**
	 * Posts the request, parses the answer and hands it to the listener on the main thread.
	 */
	public <T> void requestNetWork(final Request request, final OnCompleteListener<T> listener,
			final BaseParser<T> parser) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				DataHull<T> hull = new DataHull<T>();
				try {
					String text = HttpUtil.post(request);
					hull = parser.parse(text);
					hull.originalData = text;
				} catch (Exception e) {
					e.printStackTrace();
				}
				final DataHull<T> result = hull;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						listener.onCompleted(result);
					}
				});
			}
		});
	}
}

/*
 * Binds TudiBean items into mytudi_item rows, showing the user's avatar in a CircleImageView with
 * the shared headerConfig, along with the user id and the creation time.
 */
package com.brameria.tasktree.main.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brameria.tasktree.R;
import com.brameria.tasktree.application.SoftApplication;
import com.brameria.tasktree.framework.adapter.ArrayListAdapter;
import com.brameria.tasktree.framework.adapter.ViewHolder;
import com.brameria.tasktree.main.bean.TudiBean;
import com.brameria.tasktree.widget.CircleImageView;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

public class MyTudiAdapter extends ArrayListAdapter<TudiBean>
{

	private TextView tv_time;
	private TextView tv_num;
	private CircleImageView header_image;
	private BitmapDisplayConfig headerConfig;

	public MyTudiAdapter(Activity context)
	{
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.mytudi_item, null);
		}
		TudiBean bean = getItem(position);
		header_image = ViewHolder.get(convertView, R.id.iv_header_image);
		tv_num = ViewHolder.get(convertView, R.id.tv_number);
		tv_time = ViewHolder.get(convertView, R.id.tv_time);
		bitmapUtils = SoftApplication.softApplication.bitmapUtils;
		headerConfig = SoftApplication.softApplication.headerConfig;
		// With no user, the avatar is displayed from an empty path and the id text is cleared, so
		// a recycled row does not keep the earlier user's picture or id.
		if (bean.user!=null) {
			bitmapUtils.display(header_image, bean.user.userImage,headerConfig);
			tv_num.setText(bean.user.userId);
		}else {
			bitmapUtils.display(header_image, "",headerConfig);
			tv_num.setText("");
		}
		
		// The time is set whether or not a user is present.
		tv_time.setText(bean.createTime);
		return convertView;
	}

}

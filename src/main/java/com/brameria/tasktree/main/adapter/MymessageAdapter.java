/*
 * Binds MymsgBean items into item_mymsg rows. The image and title come from the message's nested
 * product, and the time and status come from the message itself. The status string maps to a
 * Chinese label and a color: INIT, FAILD and CANCEL show in red, and SUCCESS shows in blue.
 */
package com.brameria.tasktree.main.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.tasktree.R;
import com.brameria.tasktree.application.SoftApplication;
import com.brameria.tasktree.framework.adapter.ArrayListAdapter;
import com.brameria.tasktree.framework.adapter.ViewHolder;
import com.brameria.tasktree.main.bean.MymsgBean;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

public class MymessageAdapter extends ArrayListAdapter<MymsgBean>
{

	private TextView tv_msg_item;
	private TextView tv_msg_time;
	private TextView tv_msg_status;
	private ImageView iv_msg_image;
	private BitmapDisplayConfig listConfig;

	public MymessageAdapter(Activity context)
	{
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.item_mymsg, null);
		}
		MymsgBean mymsgBean = getItem(position);
		iv_msg_image = ViewHolder.get(convertView, R.id.iv_msg_image);
		tv_msg_item = ViewHolder.get(convertView, R.id.tv_msg_item);
		tv_msg_time = ViewHolder.get(convertView, R.id.tv_msg_time);
		tv_msg_status = ViewHolder.get(convertView, R.id.tv_msg_status);
		bitmapUtils = SoftApplication.softApplication.bitmapUtils;
		listConfig = SoftApplication.softApplication.listConfig;
		// The nested product is read without a null check, so every message in the list must carry
		// one.
		bitmapUtils.display(iv_msg_image, mymsgBean.product.exchangeProductImagepath, listConfig);
		tv_msg_item.setText(mymsgBean.product.exchangeH1);
		tv_msg_time.setText(mymsgBean.createTime);
		// Comparison is exact; SUCCESS yields 完成 in blue_5CB9EF, and CANCEL yields 取消 in red.
		if(mymsgBean.messageStatus.equals("INIT"))
		{
			tv_msg_status.setText("进行中");
			tv_msg_status.setTextColor(mContext.getResources().getColor(R.color.red));
		}
		else if(mymsgBean.messageStatus.equals("SUCCESS"))
		{
			tv_msg_status.setText("完成");
			tv_msg_status.setTextColor(mContext.getResources().getColor(R.color.blue_5CB9EF));
		}
		else if(mymsgBean.messageStatus.equals("FAILD"))
		{
			tv_msg_status.setText("失败");
			tv_msg_status.setTextColor(mContext.getResources().getColor(R.color.red));
		}
		else if(mymsgBean.messageStatus.equals("CANCEL"))
		{
			tv_msg_status.setText("取消");
			tv_msg_status.setTextColor(mContext.getResources().getColor(R.color.red));
		}
		// A status matching none of the four branches leaves the text and color unchanged, so a
		// recycled row keeps the earlier item's status.
		return convertView;
	}

}

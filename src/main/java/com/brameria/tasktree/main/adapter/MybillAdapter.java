/*
 * Binds BillBean items into mybill_item rows with an image, a name, a time and a signed, colored
 * amount. Incoming entries show as positive green amounts and outgoing ones as negative red
 * amounts, with colors resolved through the inherited mContext.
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
import com.brameria.tasktree.main.bean.BillBean;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

public class MybillAdapter extends ArrayListAdapter<BillBean>
{

	private TextView tv_bill_item;
	private TextView tv_bill_money;
	private TextView tv_bill_time;
	private ImageView iv_bill_image;
	private BitmapDisplayConfig listConfig;

	public MybillAdapter(Activity context)
	{
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.mybill_item, null);
		}
		BillBean bean = getItem(position);
		iv_bill_image = ViewHolder.get(convertView, R.id.iv_bill_image);
		tv_bill_item = ViewHolder.get(convertView, R.id.tv_bill_item);
		tv_bill_time = ViewHolder.get(convertView, R.id.tv_bill_time);
		tv_bill_money = ViewHolder.get(convertView, R.id.tv_bill_money);
		bitmapUtils = SoftApplication.softApplication.bitmapUtils;
		listConfig = SoftApplication.softApplication.listConfig;
		bitmapUtils.display(iv_bill_image, bean.billSourceImagePath, listConfig);
		tv_bill_item.setText(bean.bilName);
		tv_bill_time.setText(bean.createTime);
		// The match is exact and case-sensitive: "IN" with billPrice 20 gives "+20" in green, and
		// "OUT" gives "-20" in red.
		if(bean.Billtype.equals("IN"))
		{
			tv_bill_money.setText("+"+bean.billPrice);
			tv_bill_money.setTextColor(mContext.getResources().getColor(R.color.green_67B34F));
		}
		else if(bean.Billtype.equals("OUT"))
		{
			tv_bill_money.setText("-"+bean.billPrice);
			tv_bill_money.setTextColor(mContext.getResources().getColor(R.color.red));
		}
		// A Billtype matching neither branch leaves the amount text and color as the view already
		// had them, which on a recycled row are the earlier item's.
		return convertView;
	}

}

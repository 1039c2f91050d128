/*
 * Binds FeedListBean items into item_home rows, filling the image, title, subtitle,
 * remaining-count and price views from the bean at each position. The remaining count also
 * controls a label image: it shows when the count is null or "0" and hides otherwise.
 */
package com.brameria.tasktree.main.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.tasktree.R;
import com.brameria.tasktree.application.SoftApplication;
import com.brameria.tasktree.framework.adapter.MyBaseAdapter;
import com.brameria.tasktree.framework.adapter.ViewHolder;
import com.brameria.tasktree.main.bean.FeedListBean;

public class HomeAdapter extends MyBaseAdapter<FeedListBean>
{

	private TextView tv_item;
	private TextView tv_money;
	private TextView tv_remind;
	private TextView tv_num;
	private ImageView iv_image;
	private FeedListBean bean;
	private ImageView iv_biaoqian;

	public HomeAdapter(Activity context)
	{
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			// With no recycled view, the row is inflated with the inherited ct context.
			convertView = View.inflate(ct, R.layout.item_home, null);
		}
		bean = getItem(position);
		iv_image = ViewHolder.get(convertView, R.id.iv_image);
		tv_item = ViewHolder.get(convertView, R.id.tv_item);
		tv_remind = ViewHolder.get(convertView, R.id.tv_remind);
		tv_num = ViewHolder.get(convertView, R.id.tv_num);
		tv_money = ViewHolder.get(convertView, R.id.tv_adapter_money);
		iv_biaoqian = ViewHolder.get(convertView, R.id.iv_biaoqian);
		SoftApplication.softApplication.getUserInfo();
		SoftApplication.softApplication.loadUrl(iv_image, bean.productImagePath);
		tv_item.setText(bean.productH1);
		tv_remind.setText(bean.productH2);
		// A null count is shown as 剩余0次 with the label visible, the same as an explicit "0".
		if (bean.productLimitCount==null) {
			tv_num.setText("剩余0次");
			iv_biaoqian.setVisibility(View.VISIBLE);
		}else {
			if(bean.productLimitCount.equals("0"))
			{
				tv_num.setText("剩余"+bean.productLimitCount+"次");
				iv_biaoqian.setVisibility(View.VISIBLE);
			}
			else
			{
				tv_num.setText("剩余"+bean.productLimitCount+"次");
				// The label is hidden explicitly because a recycled row may still show it from an
				// earlier zero-count item; a count of "5" gives 剩余5次 with the label gone.
				iv_biaoqian.setVisibility(View.GONE);
			}
		}
		tv_money.setText(bean.productPrice + "");
		return convertView;
	}

}

/*
 * Binds ExchangeBean items into list rows. Each getView call reuses or inflates the item_exchange
 * layout, looks up its image and four text views, and fills them from the bean at that position.
 * Images load through the application-wide bitmapUtils with its shared listConfig, so every row
 * uses the same display settings.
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
import com.brameria.tasktree.main.bean.ExchangeBean;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

public class ExchangeAdapter extends ArrayListAdapter<ExchangeBean>
{

	private TextView tv_exchange_item;
	private TextView tv_exchange_money;
	private TextView tv_exchange_remind;
	private TextView tv_exchange_num;
	private ImageView iv_exchange_image;
	private BitmapDisplayConfig listConfig;

	public ExchangeAdapter(Activity context)
	{
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A null convertView means there is no recycled row, so a fresh item_exchange view is
		// inflated; otherwise the earlier row's view is refilled.
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.item_exchange, null);
		}
		ExchangeBean bean = getItem(position);
		iv_exchange_image = ViewHolder.get(convertView, R.id.iv_exchange_image);
		tv_exchange_item = ViewHolder.get(convertView, R.id.tv_exchange_item);
		tv_exchange_remind = ViewHolder.get(convertView, R.id.tv_exchange_remind);
		tv_exchange_num = ViewHolder.get(convertView, R.id.tv_exchange_num);
		tv_exchange_money = ViewHolder.get(convertView, R.id.tv_exchange_money);
		bitmapUtils = SoftApplication.softApplication.bitmapUtils;
		listConfig = SoftApplication.softApplication.listConfig;
		bitmapUtils.display(iv_exchange_image, bean.exchangeProductImagePath, listConfig);
		tv_exchange_item.setText(bean.exchangeH1);
		tv_exchange_remind.setText(bean.exchangeH2);
		// The limit count gets the 份 suffix, so 3 becomes "3份".
		tv_exchange_num.setText(bean.exchangeLimitCount + "份");
		// Appending "" yields a String, so the CharSequence overload of setText is used.
		tv_exchange_money.setText(bean.exchangeCutPrice + "");
		return convertView;
	}

}

/*
 * Binds MytaskBean items into item_mytask rows in one of two modes, chosen by an int flag set at
 * construction or later through setFlag. Both modes show the product image, title and price. Flag
 * 0 also maps the task status to a label and color, while any other flag shows every row as done
 * in gray.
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
import com.brameria.tasktree.main.bean.MytaskBean;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

public class MytaskAdapter extends ArrayListAdapter<MytaskBean>
{

	private TextView tv_task_item;
	private TextView tv_task_money;
	private TextView tv_task_status;
	private ImageView iv_task_image;
	private BitmapDisplayConfig listConfig;
	/**
	 * The display mode is read on every getView call: 0 maps taskStatus, and any other value
	 * forces the done label.
	 */
	private int flag;

	/**
	 * A new flag only affects rows bound after the change; rows already on screen keep their old
	 * status until the list redraws them.
	 */
	public void setFlag(int flag)
	{
		this.flag = flag;
	}

	public MytaskAdapter(Activity context, int flag)
	{
		super(context);
		this.flag = flag;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.item_mytask, null);
		}
		MytaskBean bean = getList().get(position);
		iv_task_image = ViewHolder.get(convertView, R.id.iv_task_image);
		tv_task_item = ViewHolder.get(convertView, R.id.tv_task_item);
		tv_task_money = ViewHolder.get(convertView, R.id.tv_task_money);
		tv_task_status = ViewHolder.get(convertView, R.id.tv_task_status);
		SoftApplication.softApplication.getUserInfo();
		bitmapUtils = SoftApplication.softApplication.bitmapUtils;
		listConfig = SoftApplication.softApplication.listConfig;
		if (flag == 0)
		{
			bitmapUtils.display(iv_task_image, bean.productImagePath, listConfig);
			tv_task_item.setText(bean.productH1);
			tv_task_money.setText(bean.productPrice + "");
			// Exact status strings pick the label: INIT is red, PROCESS green, SUCCESS gray, and
			// FAILD and CANCEL red. Any other value leaves the recycled view's text and color as
			// they were.
			if (bean.taskStatus.equals("INIT"))
			{
				tv_task_status.setText("待完成");// 待完成
				tv_task_status.setTextColor(mContext.getResources().getColor(R.color.red));
			}
			else if (bean.taskStatus.equals("PROCESS"))
			{
				tv_task_status.setText("已完成待审核");// 待审核
				tv_task_status.setTextColor(mContext.getResources().getColor(R.color.green_67B34F));
			}
			else if (bean.taskStatus.equals("SUCCESS"))
			{
				tv_task_status.setText("完成");// 完成
				tv_task_status.setTextColor(mContext.getResources().getColor(R.color.gray));
			}
			else if (bean.taskStatus.equals("FAILD"))
			{
				tv_task_status.setText("审核未通过");// 审核未通过
				tv_task_status.setTextColor(mContext.getResources().getColor(R.color.red));
			}
			else if (bean.taskStatus.equals("CANCEL"))
			{
				tv_task_status.setText("已过期");// 过期
				tv_task_status.setTextColor(mContext.getResources().getColor(R.color.red));
			}
		}
		else
		{
			// Here taskStatus is ignored, so with flag 1 a bean whose status is FAILD still shows
			// 完成 in gray.
			bitmapUtils.display(iv_task_image, bean.productImagePath, listConfig);
			tv_task_item.setText(bean.productH1);
			tv_task_money.setText(bean.productPrice + "");
			tv_task_status.setText("完成");// 完成
			tv_task_status.setTextColor(mContext.getResources().getColor(R.color.gray));
		}
		return convertView;
	}
}

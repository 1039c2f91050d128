/*
 * Shows the terms of use: initView sets up the title bar and fills protocol_tv_content with the
 * text of the asset protocol.txt, read by getContent.
 */
package com.brameria.tasktree.main.activity;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.brameria.tasktree.R;
import com.brameria.tasktree.framework.activity.BaseActivity;
import com.brameria.tasktree.widget.MyTitleBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ProtocolActivity extends BaseActivity implements OnClickListener {
	@ViewInject(R.id.protocol_tv_content)
	TextView protocol_tv_content;// 使用条款内容

	@ViewInject(R.id.mTitleBar)
	MyTitleBar mTitleBar;// 标题栏

	@Override
	public void setContentLayout() {
		setContentView(R.layout.protocol);
		ViewUtils.inject(this);
	}

	@Override
	public void initView() {
		mTitleBar.setTitle("使用条款");
		mTitleBar.setLeftBg(R.drawable.back);
		mTitleBar.setLeftBack(this);
		protocol_tv_content.setText(getContent());
	}

	/**
	 * 读取asset目录下文件。
	 */
	private String getContent() {
		// Stays empty if the asset is missing or a read fails, so the screen then shows blank
		// text.
		String content = "";
		try {
			InputStream is = getResources().getAssets().open("protocol.txt");
			// Reads in 1024-byte chunks; a 2500-byte file takes reads of 1024, 1024 and 452 bytes
			// before read returns -1.
			byte[] buffer = new byte[1024];
			int len = 0;
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			while ((len = is.read(buffer)) != -1) {
				bos.write(buffer, 0, len);
			}
			// new String(byte[]) decodes with the platform default charset, so the text shows
			// correctly only if the asset uses that encoding.
			content = new String(bos.toByteArray());
			bos.flush();
			is.close();
			bos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return content;
	}

	@Override
	public void onNetChanged(boolean oldStatus, boolean newStatus) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

}

/*
 * Shows one picked image full screen. The two flags are set before super.onCreate. initView then
 * reads the index extra and draws that ImageItem's bitmap from the shared Bimp list.
 */
package com.brameria.tasktree.main.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.brameria.tasktree.R;
import com.brameria.tasktree.framework.activity.BaseActivity;
import com.brameria.tasktree.util.Bimp;

/**
 * 全屏查看一张已选图片：extra "ID" 是它在 Bimp.tempSelectBitmap 中的下标，返回键关闭。
 */
public class GalleryActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		isAllowFullScreen = true;// 允许全屏
		isAllowOneTitle = false;
		super.onCreate(savedInstanceState);
	}

	@Override
	public void setContentLayout() {
		setContentView(R.layout.plugin_camera_gallery);
	}

	@Override
	public void initView() {
		// A missing extra gives index 0. The index must lie inside Bimp.tempSelectBitmap, or get
		// throws. getBitmap decodes the file on its first call and keeps the result.
		int id = getIntent().getIntExtra("ID", 0);
		ImageView gallery01 = (ImageView) findViewById(R.id.gallery01);
		gallery01.setImageBitmap(Bimp.tempSelectBitmap.get(id).getBitmap());
		findViewById(R.id.gallery_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gallery_back:
			finish();
			break;
		default:
			break;
		}
	}
}

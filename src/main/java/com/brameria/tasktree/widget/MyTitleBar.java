package com.brameria.tasktree.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brameria.tasktree.R;

/**
 * 标题栏: a left area (image and text), a centred title and a right area (image and text), built
 * from title_bar. The right text stays gone until a screen shows it.
 */
public class MyTitleBar extends RelativeLayout {

	private View rl_left;
	private ImageView iv_left;
	private TextView tv_left;
	private TextView tv_title;
	private View rl_right;
	private ImageView iv_right;
	private TextView tv_right;

	public MyTitleBar(Context context) {
		super(context);
		init(context);
	}

	public MyTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater.from(context).inflate(R.layout.title_bar, this, true);
		rl_left = findViewById(R.id.rl_left);
		iv_left = (ImageView) findViewById(R.id.iv_left);
		tv_left = (TextView) findViewById(R.id.tv_left);
		tv_title = (TextView) findViewById(R.id.title_tv_msg);
		rl_right = findViewById(R.id.rl_right);
		iv_right = (ImageView) findViewById(R.id.iv_right);
		tv_right = (TextView) findViewById(R.id.tv_right);
	}

	public void setTitle(String title) {
		tv_title.setText(title);
	}

	/** Shows the left image, e.g. R.drawable.back, and the left area. */
	public void setLeftBg(int resId) {
		iv_left.setImageResource(resId);
		rl_left.setVisibility(View.VISIBLE);
	}

	/** Shows the right image, e.g. R.drawable.share_pic, and the right area. */
	public void setRightBg(int resId) {
		iv_right.setImageResource(resId);
		rl_right.setVisibility(View.VISIBLE);
	}

	/** Sets the right text only; the screen makes tv_right visible itself. */
	public void setRightText(String text) {
		tv_right.setText(text);
	}

	/** Sets the left text only; whether the left area shows is left as it is. */
	public void setLeftText(String text) {
		tv_left.setText(text);
	}

	/** View.VISIBLE, View.INVISIBLE or View.GONE for the whole left area. */
	public void setLeftVisible(int visibility) {
		rl_left.setVisibility(visibility);
	}

	/** View.VISIBLE, View.INVISIBLE or View.GONE for the whole right area. */
	public void setRightVisible(int visibility) {
		rl_right.setVisibility(visibility);
	}

	public void setOnClickLeftListener(final OnClickLeftListener listener) {
		rl_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onTitleClickLeft();
			}
		});
	}

	/** Shows the back arrow on the left; a click on it finishes the activity. */
	public void setLeftBack(final Activity activity) {
		setLeftBg(R.drawable.back);
		rl_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});
	}

	public interface OnClickLeftListener {
		void onTitleClickLeft();
	}
}

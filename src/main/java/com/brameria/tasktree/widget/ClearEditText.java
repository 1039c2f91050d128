/*
 * Keeps the right compound drawable of a text field in step with its focus and content, and turns
 * a tap inside that drawable's band into clearing the text. Text changes and focus changes both go
 * through one update. That update passes the other three compound drawables back unchanged and
 * sets only the right one.
 */
package com.brameria.tasktree.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.brameria.tasktree.R;

/**
 * An EditText with a clear icon on the right, shown while it has focus and text. Tapping the
 * icon empties the field.
 */
public class ClearEditText extends EditText {

	private Drawable mClearDrawable;

	public ClearEditText(Context context) {
		super(context);
		init();
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		mClearDrawable = getResources().getDrawable(R.drawable.icon_clear);
		// Bounds must be set by hand because setCompoundDrawables draws with whatever bounds the
		// drawable already has.
		mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(),
				mClearDrawable.getIntrinsicHeight());
		// Runs once at construction so the icon starts out hidden, since a new field has neither
		// focus nor text.
		updateClearIcon();
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				updateClearIcon();
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		updateClearIcon();
	}

	private void updateClearIcon() {
		Drawable[] drawables = getCompoundDrawables();
		// The icon shows only when both hold, so a focused empty field or an unfocused filled one
		// has no icon.
		boolean show = hasFocus() && length() > 0;
		setCompoundDrawables(drawables[0], drawables[1], show ? mClearDrawable : null,
				drawables[3]);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A tap that ends on the shown icon clears the text.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
			float x = event.getX();
			// The icon sits between the total right padding, which includes the drawable, and the
			// plain right padding; on a 500 px wide view with total 58 and padding 10, a tap
			// counts only for x between 442 and 490.
			if (x > getWidth() - getTotalPaddingRight() && x < getWidth() - getPaddingRight()) {
				// Setting empty text fires the watcher, which hides the icon because the length
				// becomes zero.
				setText("");
				return true;
			}
		}
		return super.onTouchEvent(event);
	}
}

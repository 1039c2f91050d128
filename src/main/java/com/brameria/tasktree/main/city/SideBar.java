/*
 * A vertical index strip that draws 27 labels in equal slices of its height and maps a touch's y
 * position to a slice index. choose holds the slice under the finger. A move to a new slice
 * notifies the listener, shows the letter in the optional dialog TextView and redraws. Lifting or
 * cancelling clears the choice, hides the dialog and restores a transparent background.
 */
package com.brameria.tasktree.main.city;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.brameria.tasktree.R;

/**
 * 右侧字母索引条：竖排 A-Z 和 #，手指按到或滑到某个字母时回调，并在中间的提示框里显示该字母。
 */
public class SideBar extends View
{
    private static final String[] letters = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
    /** The letter under the finger, -1 when none. */
    private int choose = -1;
    private Paint paint = new Paint();
    private TextView mTextDialog;

    public SideBar(Context context)
    {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * 设置显示当前字母的提示框
     */
    public void setTextView(TextView mTextDialog)
    {
        this.mTextDialog = mTextDialog;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        // Each letter gets an equal share of the height. For example, a 540 px bar gives 20 px per
        // letter.
        float singleHeight = (float) height / letters.length;
        paint.setAntiAlias(true);
        // The text size is 80% of the smaller of slice height and bar width, so letters fit both
        // ways. For example, 20 px slices in a 40 px wide bar give 16 px text.
        paint.setTextSize(Math.min(singleHeight * 0.8f, width * 0.8f));
        for (int i = 0; i < letters.length; i++)
        {
            paint.setColor(i == choose ? Color.parseColor("#3399FF") : Color.parseColor("#666666"));
            paint.setFakeBoldText(i == choose);
            float xPos = width / 2f - paint.measureText(letters[i]) / 2f;
            // Subtracting half of ascent plus descent centres the glyph vertically in its slice.
            // ascent is negative, so this usually moves the baseline down.
            float yPos = singleHeight * i + singleHeight / 2f - (paint.ascent() + paint.descent()) / 2f;
            canvas.drawText(letters[i], xPos, yPos, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        int action = event.getAction();
        // For example, y = 250 on a 540 px bar gives 250 / 540 × 27 = 12.5, which truncates to 12,
        // "M". Indexes outside 0..26 are ignored by the check below.
        int index = (int) (event.getY() / getHeight() * letters.length);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
        {
            setBackgroundColor(Color.TRANSPARENT);
            // Resetting choose to -1 makes the next touch on the same letter fire the listener
            // again.
            choose = -1;
            if (mTextDialog != null)
            {
                mTextDialog.setVisibility(View.INVISIBLE);
            }
            invalidate();
            return true;
        }
        setBackgroundResource(R.drawable.sidebar_background);
        // The listener fires only when the letter changes, so sliding within one slice calls it
        // once.
        if (index != choose && index >= 0 && index < letters.length)
        {
            choose = index;
            if (onTouchingLetterChangedListener != null)
            {
                onTouchingLetterChangedListener.onTouchingLetterChanged(letters[index]);
            }
            if (mTextDialog != null)
            {
                mTextDialog.setText(letters[index]);
                mTextDialog.setVisibility(View.VISIBLE);
            }
            invalidate();
        }
        // Every event is marked as handled, including moves that fall outside the letters.
        return true;
    }

    public void setOnTouchingLetterChangedListener(
            OnTouchingLetterChangedListener onTouchingLetterChangedListener)
    {
        this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
    }

    /**
     * 触摸的字母改变时回调
     */
    public interface OnTouchingLetterChangedListener
    {
        void onTouchingLetterChanged(String s);
    }
}

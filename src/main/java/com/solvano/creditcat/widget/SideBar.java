/*
 * Vertical letter index. onDraw splits the height into equal rows, one per letter, and highlights
 * the letter set by setChoose. onTouchEvent maps the touch's y to a row, reports that letter to
 * the listener and mirrors it in the optional text view, which it hides when the touch ends.
 */
package com.solvano.creditcat.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Letters drawn top to bottom; a touch reports the letter under it and shows it in the text view
 * until the finger lifts.
 */
public class SideBar extends View {
    /**
     * Empty until setSearchTitle, so nothing is drawn and touches report nothing.
     */
    private String[] mLetters = new String[0];
    private String mChoose;
    private TextView mTextView;
    private OnTouchingLetterChangedListener mListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        // 12 in scaled pixels, so it follows the user's font size.
        mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setSearchTitle(String[] letters) {
        mLetters = letters;
        invalidate();
    }

    /**
     * Only redraws; it does not call the listener.
     */
    public void setChoose(String letter) {
        mChoose = letter;
        invalidate();
    }

    public void setTextView(TextView textView) {
        mTextView = textView;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The max with 1 keeps the divisor non-zero when there are no letters.
        float rowHeight = getHeight() / (float) Math.max(mLetters.length, 1);
        for (int i = 0; i < mLetters.length; i++) {
            mPaint.setColor(mLetters[i].equals(mChoose) ? Color.rgb(47, 111, 214) : Color.DKGRAY);
            // The baseline sits half a text size below the row's middle, roughly centering the
            // letter. Example: a height of 520 and 26 letters give rows of 20, and with a text
            // size of 12 the first baseline is at 16.
            canvas.drawText(mLetters[i], getWidth() / 2f, rowHeight * i + (rowHeight + mPaint.getTextSize()) / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (mTextView != null) mTextView.setVisibility(GONE);
            return true;
        }
        // Example: a height of 260, 26 letters and y 105 give 10.5, truncated to row 10. A touch
        // less than one row above the top truncates to 0 and still picks the first letter.
        int index = (int) (event.getY() / getHeight() * mLetters.length);
        if (index >= 0 && index < mLetters.length) {
            // Called on every down and move event inside a row, even when the letter has not
            // changed.
            if (mListener != null) mListener.onTouchingLetterChanged(mLetters[index]);
            if (mTextView != null) {
                mTextView.setText(mLetters[index]);
                mTextView.setVisibility(VISIBLE);
            }
        }
        // Always consumes the event, so moves and the lift keep arriving.
        return true;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String letter);
    }
}

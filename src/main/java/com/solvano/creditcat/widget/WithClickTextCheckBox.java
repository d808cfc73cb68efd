/*
 * A horizontal LinearLayout holding a CheckBox followed by a TextView. Only the text gets a click
 * listener, which passes the tapped TextView on to OnTextClickListener, so tapping the text never
 * toggles the box.
 */
package com.solvano.creditcat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A check box beside a text whose taps go to an OnTextClickListener instead of the box.
 */
public class WithClickTextCheckBox extends LinearLayout {
    private final TextView mText;

    /**
     * This takes the inflation constructor only. The box becomes child 0 and the text child 1;
     * ReservedQueryTest reaches the text through getChildAt(1).
     */
    public WithClickTextCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        addView(new CheckBox(context));
        mText = new TextView(context);
        addView(mText);
    }

    public void setText(CharSequence text) {
        mText.setText(text);
    }

    public void setOnTextClickListener(final OnTextClickListener listener) {
        // Each call replaces the text's earlier listener, so only the last listener set is
        // notified.
        mText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTextClick(v);
            }
        });
    }

    public interface OnTextClickListener {
        void onTextClick(View view);
    }
}

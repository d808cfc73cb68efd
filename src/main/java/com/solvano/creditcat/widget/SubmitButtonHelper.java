/*
 * Keeps a submit button's enabled state in step with a set of inputs. Each added input reports its
 * text changes here, and refreshState recomputes the state.
 */
package com.solvano.creditcat.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Enables the button only while the extra condition holds and every added input has text,
 * refreshed as the text changes.
 */
public class SubmitButtonHelper implements TextWatcher {
    private final TextView mButton;
    private final List<EditText> mInputs = new ArrayList<>();
    private boolean mExtraEnabled;

    public SubmitButtonHelper(TextView button) {
        mButton = button;
    }

    /**
     * Adding an input does not refresh the button, so call refreshState to apply it now.
     */
    public void addInput(EditText input) {
        mInputs.add(input);
        input.addTextChangedListener(this);
    }

    public void clearInputs() {
        for (EditText input : mInputs) {
            input.removeTextChangedListener(this);
        }
        mInputs.clear();
    }

    /**
     * Takes effect only at the next refreshState or text change.
     */
    public void setExtraEnabled(boolean enabled) {
        mExtraEnabled = enabled;
    }

    public void refreshState() {
        // Starts from the extra flag and ands in each input. Example: flag true and inputs "ab"
        // and "" give false, and with no inputs the result is the flag alone.
        boolean enabled = mExtraEnabled;
        for (EditText input : mInputs) {
            enabled &= input.length() > 0;
        }
        mButton.setEnabled(enabled);
    }

    public void release() {
        clearInputs();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        refreshState();
    }
}

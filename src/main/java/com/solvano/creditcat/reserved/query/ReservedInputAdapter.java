/*
 * Binds each form parameter to a labeled text row. Typed text is kept per position in a sparse
 * array, so it survives view reuse and can be read for rows scrolled off screen. A row whose code
 * is "vercode" also shows a verify area, where the image, the refresh text or the spinner is
 * chosen by mVerifyState. setVerifyState stores a new state and rebinds that row in place. Verify
 * clicks and token reads go back to the owner through VerifyCodeCallback.
 */
package com.solvano.creditcat.reserved.query;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solvano.creditcat.R;
import com.solvano.creditcat.base.BaseListAdapter;
import com.solvano.creditcat.data.model.resp.RespReserved;
import com.solvano.creditcat.data.model.resp.RespReservedToken;
import com.solvano.creditcat.util.BitmapUtils;

import java.util.List;

class ReservedInputAdapter extends BaseListAdapter<RespReserved.RespFormParam, BaseListAdapter.ViewHolder> {

    static final int VERIFY_STATE_REQUESTING = 2;
    static final int VERIFY_STATE_LOADED = 0;
    static final int VERIFY_STATE_REFRESH = 1;

    /**
     * Asked for the token on every bind, and told of every tap on the captcha image or the refresh
     * text.
     */
    private final VerifyCodeCallback mListener;
    /**
     * The VERIFY_STATE constants are read in bindVerifyCode. Any other value, such as this initial
     * -1, matches no case and leaves the three verify views as they already were.
     */
    private int mVerifyState = -1;
    /** What was typed for each form position, so a row keeps its text while views are reused. */
    private final SparseArray<String> mInputs = new SparseArray<>();

    ReservedInputAdapter(Context context,
                         List<RespReserved.RespFormParam> params,
                         VerifyCodeCallback listener) {
        super(context, params);
        mListener = listener;
    }

    @Override
    public ViewHolder createViewHolder(View view, ViewGroup parent, int viewType) {
        // The TextWatcher is added once per holder here, not in bindView, so a reused row keeps
        // exactly one watcher writing into mInputs.
        ViewHolder holder = new ViewHolder(((Activity) context).getLayoutInflater()
                .inflate(R.layout.item_reserved_edit, parent, false));
        final EditText inputView = (EditText) holder.getView(R.id.et_input);
        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The input's tag is the form position it is bound to.
                mInputs.put((Integer) inputView.getTag(), s.toString());
            }
        });
        return holder;
    }

    @Override
    public void bindView(ViewHolder holder, RespReserved.RespFormParam item, int position) {
        EditText inputView = (EditText) holder.getView(R.id.et_input);
        inputView.setHint(item.getParameterMessage());
        // The tag must be set before the setText below, because setText fires afterTextChanged,
        // which files the text under the tag. If a row moved from position 5 to position 2 kept
        // tag 5, position 2's text would be copied into slot 5.
        inputView.setTag(position);
        // Set only when it differs, so a rebind leaves the cursor where it is.
        if (!TextUtils.equals(inputView.getText(), getInput(position))) inputView.setText(getInput(position));
        holder.setText(R.id.tv_tag, item.getParameterName());
        // Only the code "password" masks the text. Every other row gets
        // HideReturnsTransformationMethod, which also removes masking left on a reused row.
        boolean isPassword = TextUtils.equals("password", item.getParameterCode());
        inputView.setTransformationMethod(isPassword
                ? PasswordTransformationMethod.getInstance()
                : HideReturnsTransformationMethod.getInstance());
        // The token is needed only in VERIFY_STATE_LOADED, where getRandomCodeBase64 is read from
        // it.
        bindVerifyCode(holder, item, mListener.getToken());
    }

    /** The text typed for the param at position, on screen or not. */
    String getInput(int position) {
        // A position never typed into gives the empty string. For example, a three-param form with
        // only position 0 filled reads "" for positions 1 and 2.
        return mInputs.get(position, "");
    }

    /** Forgets all typed text; the rows on screen are emptied through their inputs. */
    void clearInputs() {
        mInputs.clear();
    }

    /**
     * Replaces the list without touching mInputs, so typed text stays keyed by position, not by
     * param.
     */
    void setParams(List<RespReserved.RespFormParam> params) {
        this.items = params;
        notifyDataSetChanged();
    }

    void setVerifyState(int state, ListView container) {
        // Stored before the rebind because bindVerifyCode reads it. A verify row that is off
        // screen picks up the state when it is next bound.
        mVerifyState = state;
        refreshVerifyCodeItem(container);
    }

    private void bindVerifyCode(ViewHolder holder, RespReserved.RespFormParam item, RespReservedToken token) {
        ViewGroup verifyGroup = (ViewGroup) holder.getView(R.id.fl_verify_group);
        EditText et = (EditText) holder.getView(R.id.et_input);
        // Both branches reset the width and the visibility, because one row view can be reused for
        // the verify row and for plain rows in turn.
        if (isVerifyCodeParam(item)) {
            // Back to the layout's 0dp and weight, which leave the verify group its room.
            setFieldWidth(et, 0);
            verifyGroup.setVisibility(View.VISIBLE);
            ImageView ivVerify = (ImageView) holder.getView(R.id.iv_verify_code);
            ProgressBar pbVerify = (ProgressBar) holder.getView(R.id.pb_verify_code);
            TextView tvVerify = (TextView) holder.getView(R.id.tv_verify_code);
            switch (mVerifyState) {
                case VERIFY_STATE_LOADED:
                    showCaptcha(ivVerify, pbVerify, tvVerify, token.getRandomCodeBase64());
                    break;

                case VERIFY_STATE_REFRESH:
                    showRefreshButton(ivVerify, pbVerify, tvVerify);
                    break;

                case VERIFY_STATE_REQUESTING:
                    showLoadingCode(ivVerify, pbVerify, tvVerify);
                    break;
            }
        } else {
            //use full width to show the editText
            setFieldWidth(et, ViewGroup.LayoutParams.MATCH_PARENT);
            verifyGroup.setVisibility(View.GONE);
        }
    }

    private void setFieldWidth(EditText editText, int width) {
        ViewGroup.LayoutParams lp = editText.getLayoutParams();
        lp.width = width;
        editText.setLayoutParams(lp);
    }

    private void showRefreshButton(ImageView ivVerify, ProgressBar pbVerify, TextView tvVerify) {
        tvVerify.setVisibility(View.VISIBLE);
        ivVerify.setVisibility(View.GONE);
        pbVerify.setVisibility(View.GONE);
        // The refresh text here and the captcha image in showCaptcha both call onRefreshClick, so
        // either one asks for a new code.
        tvVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onRefreshClick(v);
            }
        });
    }

    private void showCaptcha(ImageView ivVerify, ProgressBar pbVerify, TextView tvVerify, String captcha) {
        ivVerify.setVisibility(View.VISIBLE);
        pbVerify.setVisibility(View.GONE);
        tvVerify.setVisibility(View.GONE);
        ivVerify.setImageBitmap(BitmapUtils.base64ToBitmap(captcha));
        ivVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onRefreshClick(v);
            }
        });
    }

    private void showLoadingCode(ImageView ivVerify, ProgressBar pbVerify, TextView tvVerify) {
        pbVerify.setVisibility(View.VISIBLE);
        ivVerify.setVisibility(View.GONE);
        tvVerify.setVisibility(View.GONE);
    }

    private boolean isVerifyCodeParam(RespReserved.RespFormParam item) {
        // TextUtils.equals accepts null, so a param without a code counts as a plain row.
        return TextUtils.equals("vercode", item.getParameterCode());
    }

    /**
     * Rebinds only the verify row, by handing its current child to getView. Example: first visible
     * 3, last 7 and vercode at 5 give child index 2. Only the first vercode row found is
     * refreshed; if none is visible, nothing is redrawn.
     */
    private void refreshVerifyCodeItem(ListView container) {
        if (container == null) return;

        int first = container.getFirstVisiblePosition();
        int last = container.getLastVisiblePosition();
        for (int i = first; i <= last; i++) {
            RespReserved.RespFormParam param = (RespReserved.RespFormParam) container.getItemAtPosition(i);
            if ("vercode".equals(param.getParameterCode())) {
                getView(i, container.getChildAt(i - first), container);
                break;
            }
        }
    }

    /**
     * Implemented by the query fragment: getToken reads the presenter's token, and onRefreshClick
     * requests a new code.
     */
    interface VerifyCodeCallback {
        RespReservedToken getToken();

        void onRefreshClick(View view);
    }
}

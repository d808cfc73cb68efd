/*
 * Wires ReservedResultFragment's views by id into its eight fields. It sets debouncing click
 * listeners: the delete text calls delete and the update button calls getLastReserved, each
 * passing on the clicked view. unbind nulls every field, removes both listeners and drops the
 * target.
 */
package com.solvano.creditcat.reserved.query;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvano.creditcat.R;

public class ReservedResultFragment_ViewBinding<T extends ReservedResultFragment> implements Unbinder {
  protected T target;

  /**
   * view2131427455 keeps the delete text and view2131427456 keeps the update button, so unbind can
   * clear their listeners.
   */
  private View view2131427455;

  private View view2131427456;

  public ReservedResultFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mTvQueryDate = Utils.findRequiredViewAsType(source, R.id.tv_reserved_query_date, "field 'mTvQueryDate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'mTvDelete' and method 'delete'");
    target.mTvDelete = Utils.castView(view, R.id.tv_delete, "field 'mTvDelete'", TextView.class);
    view2131427455 = view;
    // The clicked view is passed through because delete and getLastReserved both take a View
    // parameter.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.delete(p0);
      }
    });
    target.mTvContributeAmount = Utils.findRequiredViewAsType(source, R.id.tv_contribute_amount, "field 'mTvContributeAmount'", TextView.class);
    target.mTvAllAmount = Utils.findRequiredViewAsType(source, R.id.tv_all_amount, "field 'mTvAllAmount'", TextView.class);
    target.mTvAttribution = Utils.findRequiredViewAsType(source, R.id.tv_attribution, "field 'mTvAttribution'", TextView.class);
    target.mRlContent = Utils.findRequiredViewAsType(source, R.id.rl_result_content, "field 'mRlContent'", RelativeLayout.class);
    target.mTvResultTips = Utils.findRequiredViewAsType(source, R.id.tv_result_status, "field 'mTvResultTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_reserved_update, "field 'mBtnReGetResult' and method 'getLastReserved'");
    target.mBtnReGetResult = Utils.castView(view, R.id.btn_reserved_update, "field 'mBtnReGetResult'", Button.class);
    view2131427456 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getLastReserved(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, because target is null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvQueryDate = null;
    target.mTvDelete = null;
    target.mTvContributeAmount = null;
    target.mTvAllAmount = null;
    target.mTvAttribution = null;
    target.mRlContent = null;
    target.mTvResultTips = null;
    target.mBtnReGetResult = null;

    // Listeners are cleared before the view references are dropped, so the views no longer call
    // back into the fragment.
    view2131427455.setOnClickListener(null);
    view2131427455 = null;
    view2131427456.setOnClickListener(null);
    view2131427456 = null;

    this.target = null;
  }
}

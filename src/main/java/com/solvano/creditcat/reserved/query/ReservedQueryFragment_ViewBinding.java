/*
 * Wires ReservedQueryFragment's views by id into mTvAddress, mLvInputs, mBtnSubmit and
 * mTcbContract. It attaches debouncing click listeners that call doQueryReserved from the submit
 * button and toSelectCity from the change-city view. The two clicked views are kept in fields so
 * unbind can remove their listeners.
 */
package com.solvano.creditcat.reserved.query;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvano.creditcat.R;
import com.solvano.creditcat.widget.WithClickTextCheckBox;

public class ReservedQueryFragment_ViewBinding<T extends ReservedQueryFragment> implements Unbinder {
  protected T target;

  /**
   * view2131427447 holds the change-city view and view2131427452 holds the submit button, each
   * kept for unbind.
   */
  private View view2131427447;

  private View view2131427452;

  public ReservedQueryFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mTvAddress'", TextView.class);
    target.mLvInputs = Utils.findRequiredViewAsType(source, R.id.lv_reserved_inputs, "field 'mLvInputs'", ListView.class);
    view = Utils.findRequiredView(source, R.id.btn_next_step, "field 'mBtnSubmit' and method 'doQueryReserved'");
    target.mBtnSubmit = Utils.castView(view, R.id.btn_next_step, "field 'mBtnSubmit'", TextView.class);
    view2131427452 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doQueryReserved();
      }
    });
    target.mTcbContract = Utils.findRequiredViewAsType(source, R.id.tcb_contract, "field 'mTcbContract'", WithClickTextCheckBox.class);
    view = Utils.findRequiredView(source, R.id.change_city, "method 'toSelectCity'");
    view2131427447 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toSelectCity();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails fast, because the first one ends by setting target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvAddress = null;
    target.mLvInputs = null;
    target.mBtnSubmit = null;
    target.mTcbContract = null;

    // The listeners are removed, so the views no longer call into the fragment after the fields
    // are dropped.
    view2131427452.setOnClickListener(null);
    view2131427452 = null;
    view2131427447.setOnClickListener(null);
    view2131427447 = null;

    this.target = null;
  }
}

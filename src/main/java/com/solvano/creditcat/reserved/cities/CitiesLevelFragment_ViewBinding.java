package com.solvano.creditcat.reserved.cities;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvano.creditcat.R;

/**
 * Binds lv_city onto mLvCities. unbind clears it and may run only once; a second call throws.
 */
public class CitiesLevelFragment_ViewBinding<T extends CitiesLevelFragment> implements Unbinder {
  protected T target;

  public CitiesLevelFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mLvCities = Utils.findRequiredViewAsType(source, R.id.lv_city, "field 'mLvCities'", ListView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLvCities = null;

    this.target = null;
  }
}

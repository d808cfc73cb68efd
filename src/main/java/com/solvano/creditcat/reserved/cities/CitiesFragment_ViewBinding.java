/*
 * Binds the four views of CitiesFragment's layout into its fields by id; the Butter Knife helper
 * throws if a view is missing or has the wrong type. unbind nulls those fields and the stored
 * target. It may run only once, because a second call finds target null and throws
 * IllegalStateException.
 */
package com.solvano.creditcat.reserved.cities;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvano.creditcat.R;
import com.solvano.creditcat.widget.SideBar;

public class CitiesFragment_ViewBinding<T extends CitiesFragment> implements Unbinder {
  protected T target;

  public CitiesFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.lvCity = Utils.findRequiredViewAsType(source, R.id.lv_city, "field 'lvCity'", ListView.class);
    target.flagText = Utils.findRequiredViewAsType(source, R.id.flag_text, "field 'flagText'", TextView.class);
    target.sidedialog = Utils.findRequiredViewAsType(source, R.id.sidedialog, "field 'sidedialog'", TextView.class);
    target.sidebar = Utils.findRequiredViewAsType(source, R.id.sidebar, "field 'sidebar'", SideBar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lvCity = null;
    target.flagText = null;
    target.sidedialog = null;
    target.sidebar = null;

    this.target = null;
  }
}

/*
 * Binds SpecializationsFragment's three view fields to the inflated layout and clears them again:
 * the constructor looks each view up by id and type and assigns it, and unbind nulls the same
 * fields.
 */
package com.solvarex.psychicsutra.fragments;

import android.view.View;
import android.widget.LinearLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvarex.psychicsutra.R;
import com.solvarex.psychicsutra.view.RecyclerViewEmptySupport;

public class SpecializationsFragment_ViewBinding implements Unbinder {
  private SpecializationsFragment target;

  public SpecializationsFragment_ViewBinding(SpecializationsFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, so a layout
    // without these views fails at bind time.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerViewEmptySupport.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootLayout, "field 'rootLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SpecializationsFragment target = this.target;
    // A second unbind throws, since the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.rootLayout = null;
  }
}

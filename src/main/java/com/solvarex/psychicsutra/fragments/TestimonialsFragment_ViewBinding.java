/*
 * Connects TestimonialsFragment's two view fields to views looked up by id in the inflated layout,
 * and clears them again on unbind. findRequiredViewAsType throws an error naming the field if a
 * view is absent or has another type.
 */
package com.solvarex.psychicsutra.fragments;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvarex.psychicsutra.R;
import com.solvarex.psychicsutra.view.RecyclerViewEmptySupport;

public class TestimonialsFragment_ViewBinding implements Unbinder {
  private TestimonialsFragment target;

  public TestimonialsFragment_ViewBinding(TestimonialsFragment target, View source) {
    this.target = target;

    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerViewEmptySupport.class);
  }

  @Override
  public void unbind() {
    TestimonialsFragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.recyclerView = null;
  }
}

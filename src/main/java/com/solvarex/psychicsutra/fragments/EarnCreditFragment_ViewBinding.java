/*
 * Binds EarnCreditFragment's swipeRefreshLayout and recyclerView fields to views found by id under
 * the given root view, each cast to its declared type. Unbinding clears both fields and may be
 * done once; a second call throws IllegalStateException.
 */
package com.solvarex.psychicsutra.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvarex.psychicsutra.R;

public class EarnCreditFragment_ViewBinding implements Unbinder {
  private EarnCreditFragment target;

  public EarnCreditFragment_ViewBinding(EarnCreditFragment target, View source) {
    this.target = target;

    // A required lookup throws if the layout lacks the id, so a mismatched layout fails at bind
    // time rather than on first use.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    EarnCreditFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.recyclerView = null;
  }
}

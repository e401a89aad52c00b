/*
 * Binds the swipe layout, list and tips view of ClientFavouriteFragment from the inflated view,
 * and clears those fields on unbind. findRequiredViewAsType throws if an id is missing or has the
 * wrong type. unbind may run only once, because target is nulled and a second call throws.
 */
package com.solvarex.psychicsutra.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvarex.psychicsutra.R;

public class ClientFavouriteFragment_ViewBinding implements Unbinder {
  private ClientFavouriteFragment target;

  public ClientFavouriteFragment_ViewBinding(ClientFavouriteFragment target, View source) {
    this.target = target;

    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tipsTextView = Utils.findRequiredViewAsType(source, R.id.tipsTextView, "field 'tipsTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    ClientFavouriteFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.tipsTextView = null;
  }
}

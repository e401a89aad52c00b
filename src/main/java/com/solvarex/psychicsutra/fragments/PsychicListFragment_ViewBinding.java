/*
 * Connects PsychicListFragment's six @BindView fields to views in the inflated layout and clears
 * them on unbind. The constructor looks up each id in the source view as a required view of the
 * field's type. unbind nulls every field, so the fragment must not use them afterward.
 */
package com.solvarex.psychicsutra.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvarex.psychicsutra.R;

public class PsychicListFragment_ViewBinding implements Unbinder {
  /**
   * The target is held until unbind, and null marks that the bindings have been cleared.
   */
  private PsychicListFragment target;

  public PsychicListFragment_ViewBinding(PsychicListFragment target, View source) {
    this.target = target;

    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.filterTextView = Utils.findRequiredViewAsType(source, R.id.filterTextView, "field 'filterTextView'", TextView.class);
    target.specializationSpinner = Utils.findRequiredViewAsType(source, R.id.specializationSpinner, "field 'specializationSpinner'", Spinner.class);
    target.specializationCardView = Utils.findRequiredViewAsType(source, R.id.specializationCardView, "field 'specializationCardView'", CardView.class);
    target.filterLayout = Utils.findRequiredViewAsType(source, R.id.filterLayout, "field 'filterLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PsychicListFragment target = this.target;
    // A second call to unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.filterTextView = null;
    target.specializationSpinner = null;
    target.specializationCardView = null;
    target.filterLayout = null;
  }
}

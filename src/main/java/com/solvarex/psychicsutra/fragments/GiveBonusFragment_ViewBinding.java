/*
 * Connects GiveBonusFragment's annotated fields to views in its inflated layout and routes clicks
 * on bonusLinearLayout to bonusLinearLayoutClick. unbind reverses both so the fragment no longer
 * holds views from a destroyed layout.
 */
package com.solvarex.psychicsutra.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvarex.psychicsutra.R;
import com.google.android.material.textfield.TextInputLayout;

public class GiveBonusFragment_ViewBinding implements Unbinder {
  private GiveBonusFragment target;

  /**
   * Keeps a reference to the clickable view so unbind can remove its listener.
   */
  private View view7f0900a1;

  @UiThread
  public GiveBonusFragment_ViewBinding(final GiveBonusFragment target, View source) {
    this.target = target;

    View view;
    // Required lookups: ButterKnife fails with an exception naming the field when the id is
    // missing or the view has the wrong type.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.messageInputLayout = Utils.findRequiredViewAsType(source, R.id.messageLayout, "field 'messageInputLayout'", TextInputLayout.class);
    target.amountEditText = Utils.findRequiredViewAsType(source, R.id.amountEditText, "field 'amountEditText'", EditText.class);
    target.balanceTextView = Utils.findRequiredViewAsType(source, R.id.balanceTextView, "field 'balanceTextView'", TextView.class);
    target.psychicPhotoImageView = Utils.findRequiredViewAsType(source, R.id.psychicPhotoImageView, "field 'psychicPhotoImageView'", ImageView.class);
    target.amountError = Utils.findRequiredViewAsType(source, R.id.amountError, "field 'amountError'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bonusLinearLayout, "method 'bonusLinearLayoutClick'");
    view7f0900a1 = view;
    // DebouncingOnClickListener ignores further clicks that arrive in quick succession, so one tap
    // triggers only one validation and request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.bonusLinearLayoutClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    GiveBonusFragment target = this.target;
    // A second unbind call fails here because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.messageInputLayout = null;
    target.amountEditText = null;
    target.balanceTextView = null;
    target.psychicPhotoImageView = null;
    target.amountError = null;

    // Removing the listener drops the anonymous listener's reference to the fragment.
    view7f0900a1.setOnClickListener(null);
    view7f0900a1 = null;
  }
}

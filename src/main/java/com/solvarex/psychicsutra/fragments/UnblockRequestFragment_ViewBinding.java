/*
 * Connects UnblockRequestFragment's six view fields to views looked up by id, and routes clicks on
 * the proceed button to proceedButtonClick. The button view is kept so that unbind can remove its
 * listener; unbind also nulls every bound field and the target.
 */
package com.solvarex.psychicsutra.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvarex.psychicsutra.R;
import com.google.android.material.textfield.TextInputLayout;

public class UnblockRequestFragment_ViewBinding implements Unbinder {
  private UnblockRequestFragment target;

  /**
   * Held only so that unbind can detach the click listener it set.
   */
  private View proceedButtonView;

  public UnblockRequestFragment_ViewBinding(final UnblockRequestFragment target, View source) {
    this.target = target;

    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.messageInputLayout = Utils.findRequiredViewAsType(source, R.id.messageLayout, "field 'messageInputLayout'", TextInputLayout.class);
    target.unblockMessageTextView = Utils.findRequiredViewAsType(source, R.id.unblockMessageTextView, "field 'unblockMessageTextView'", TextView.class);
    target.messageEditText = Utils.findRequiredViewAsType(source, R.id.messageEditText, "field 'messageEditText'", EditText.class);
    target.balanceTextView = Utils.findRequiredViewAsType(source, R.id.balanceTextView, "field 'balanceTextView'", TextView.class);
    target.messageError = Utils.findRequiredViewAsType(source, R.id.messageError, "field 'messageError'", TextView.class);
    proceedButtonView = Utils.findRequiredView(source, R.id.proceedButton, "method 'proceedButtonClick'");
    // DebouncingOnClickListener drops rapid repeat clicks until it re-enables itself on the main
    // thread, so a double tap does not validate and send twice.
    proceedButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.proceedButtonClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    UnblockRequestFragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.messageInputLayout = null;
    target.unblockMessageTextView = null;
    target.messageEditText = null;
    target.balanceTextView = null;
    target.messageError = null;

    // Removing the listener stops the button from keeping a reference to the fragment through it
    // after unbinding.
    proceedButtonView.setOnClickListener(null);
    proceedButtonView = null;
  }
}

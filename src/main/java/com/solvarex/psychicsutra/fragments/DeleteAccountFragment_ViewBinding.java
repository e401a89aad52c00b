/*
 * Connects DeleteAccountFragment's delete button to its click handler and undoes that link on
 * unbind. The constructor requires the button to exist in the given root view.
 */
package com.solvarex.psychicsutra.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvarex.psychicsutra.R;

public class DeleteAccountFragment_ViewBinding implements Unbinder {
  private DeleteAccountFragment target;

  private View delAccountButton;

  public DeleteAccountFragment_ViewBinding(final DeleteAccountFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.delAccountButton, "method 'deleteAccountButtonClick'");
    delAccountButton = view;
    // A debouncing listener ignores a second tap delivered before the first is handled, so rapid
    // taps cannot open two confirmation dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteAccountButtonClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Unbinding is allowed once; a second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    delAccountButton.setOnClickListener(null);
    delAccountButton = null;
  }
}

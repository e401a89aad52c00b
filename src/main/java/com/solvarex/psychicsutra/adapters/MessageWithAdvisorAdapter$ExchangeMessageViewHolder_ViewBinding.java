/*
 * Connects the photo, name, chat button and card fields of a
 * MessageWithAdvisorAdapter.ExchangeMessageViewHolder to the views of one inflated row, and clears
 * them in unbind, which may run only once.
 */
package com.solvarex.psychicsutra.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvarex.psychicsutra.R;

public class MessageWithAdvisorAdapter$ExchangeMessageViewHolder_ViewBinding implements Unbinder {
  private MessageWithAdvisorAdapter.ExchangeMessageViewHolder target;

  @UiThread
  public MessageWithAdvisorAdapter$ExchangeMessageViewHolder_ViewBinding(
      MessageWithAdvisorAdapter.ExchangeMessageViewHolder target, View source) {
    this.target = target;

    // These lookups are optional, because the adapter builds this same holder over its blank
    // placeholder layouts too. A view that is absent from the layout leaves its field null instead
    // of throwing.
    target.photoCircleImageView = Utils.findOptionalViewAsType(source, R.id.photoCircleImageView, "field 'photoCircleImageView'", ImageView.class);
    target.nameTextView = Utils.findOptionalViewAsType(source, R.id.nameTextView, "field 'nameTextView'", TextView.class);
    target.chatButton = Utils.findOptionalViewAsType(source, R.id.chatButton, "field 'chatButton'", Button.class);
    target.profileCardView = Utils.findOptionalViewAsType(source, R.id.profileCardView, "field 'profileCardView'", CardView.class);
  }

  @Override
  public void unbind() {
    MessageWithAdvisorAdapter.ExchangeMessageViewHolder target = this.target;
    // Calling unbind twice fails here, because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.photoCircleImageView = null;
    target.nameTextView = null;
    target.chatButton = null;
    target.profileCardView = null;
  }
}

/*
 * Binds the nine view fields of a ChatMessageViewHolder to whichever chat row layout was inflated,
 * and clears them on unbind. Every lookup is optional, so a field stays null when the current
 * layout lacks that id. This lets one holder class serve the outgoing, incoming, typing and
 * blank-page layouts. unbind may run once; a second call throws.
 */
package com.solvarex.psychicsutra.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvarex.psychicsutra.R;
import com.solvarex.psychicsutra.view.SimpleAudioPlayerView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.vanniktech.emoji.EmojiTextView;

import de.hdodenhof.circleimageview.CircleImageView;

public class ChatMessageAdapter$ChatMessageViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled. It is set to null by unbind to mark the bindings as cleared.
   */
  private ChatMessageAdapter.ChatMessageViewHolder target;

  public ChatMessageAdapter$ChatMessageViewHolder_ViewBinding(
      ChatMessageAdapter.ChatMessageViewHolder target, View source) {
    this.target = target;

    // Optional lookup that returns null instead of failing when this layout lacks the id. This
    // matches the @Nullable fields in the holder.
    target.messageTextView = Utils.findOptionalViewAsType(source, R.id.messageTextView, "field 'messageTextView'", EmojiTextView.class);
    target.sentTimeTextView = Utils.findOptionalViewAsType(source, R.id.sentTimeTextView, "field 'sentTimeTextView'", TextView.class);
    target.deleteMessageImageView = Utils.findOptionalViewAsType(source, R.id.deleteMessageImageView, "field 'deleteMessageImageView'", ImageView.class);
    target.bubbleLinearLayout = Utils.findOptionalViewAsType(source, R.id.bubbleLinearLayout, "field 'bubbleLinearLayout'", LinearLayout.class);
    target.introTextView = Utils.findOptionalViewAsType(source, R.id.introTextView, "field 'introTextView'", TextView.class);
    target.photoCircleImageView = Utils.findOptionalViewAsType(source, R.id.photoCircleImageView, "field 'photoCircleImageView'", CircleImageView.class);
    target.audioPlayerView = Utils.findOptionalViewAsType(source, R.id.audioPlayerView, "field 'audioPlayerView'", SimpleAudioPlayerView.class);
    target.attachmentImageView = Utils.findOptionalViewAsType(source, R.id.attachmentImageView, "field 'attachmentImageView'", RoundedImageView.class);
    target.deleteAttachmentImageView = Utils.findOptionalViewAsType(source, R.id.deleteAttachmentImageView, "field 'deleteAttachmentImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    ChatMessageAdapter.ChatMessageViewHolder target = this.target;
    // After the first unbind, target is null, so a repeated call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field releases the views so the holder no longer keeps them alive.
    target.messageTextView = null;
    target.sentTimeTextView = null;
    target.deleteMessageImageView = null;
    target.bubbleLinearLayout = null;
    target.introTextView = null;
    target.photoCircleImageView = null;
    target.audioPlayerView = null;
    target.attachmentImageView = null;
    target.deleteAttachmentImageView = null;
  }
}

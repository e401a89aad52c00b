/*
 * Connects the chat fragment's fields to views in an inflated layout and routes view events to the
 * fragment's handler methods. The constructor finds each view by ID inside source and stores it in
 * the matching fragment field. It also attaches a text watcher and click listeners, and keeps its
 * own reference to every view that received one so that unbind can detach exactly those. The
 * constructor must run before unbind, and unbind may run only once: it clears every field and
 * listener the constructor set.
 */
package com.solvarex.psychicsutra.fragments;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvarex.psychicsutra.R;
import com.solvarex.psychicsutra.view.SimpleAudioPlayerView;
import com.vanniktech.emoji.EmojiEditText;

public class ChatFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled here; unbind sets it to null, and that null is how a second
   * unbind call is detected.
   */
  private ChatFragment target;

  /**
   * Views that received a listener are held in these fields because unbind must call back into the
   * same view objects to detach their listeners.
   */
  private View messageEditTextView;

  /**
   * Kept because removeTextChangedListener needs the very instance that was added, not an equal
   * new one.
   */
  private TextWatcher messageEditTextWatcher;

  private View buyCreditButtonView;

  private View sendButtonView;

  private View attachmentButtonView;

  private View emojiButtonView;

  private View deleteRecordView;

  /**
   * Must run on the UI thread. Each lookup is required: a missing ID or a view of the wrong type
   * raises an exception whose message includes the quoted description, so the text names the field
   * and handler affected.
   */
  @UiThread
  public ChatFragment_ViewBinding(final ChatFragment target, View source) {
    this.target = target;

    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    View view;
    // The message box needs both a field and a watcher, so it is looked up once, cast for the
    // field, and kept uncast for removing the watcher later.
    view = Utils.findRequiredView(source, R.id.messageEditText, "field 'messageEditText' and method 'messageEditTextChanged'");
    target.messageEditText = Utils.castView(view, R.id.messageEditText, "field 'messageEditText'", EmojiEditText.class);
    messageEditTextView = view;
    // Only onTextChanged forwards to the fragment, so messageEditTextChanged runs on every edit,
    // including text set from code; the other two callbacks are left empty.
    messageEditTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.messageEditTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(messageEditTextWatcher);
    view = Utils.findRequiredView(source, R.id.buyCreditButton, "field 'buyCreditButton' and method 'buyCreditButtonClick'");
    target.buyCreditButton = Utils.castView(view, R.id.buyCreditButton, "field 'buyCreditButton'", Button.class);
    buyCreditButtonView = view;
    // DebouncingOnClickListener ignores further clicks, on this or any other debounced view, until
    // a task it posts to the main thread has run, so a fast double tap calls buyCreditButtonClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buyCreditButtonClick();
      }
    });
    target.counterTextView = Utils.findRequiredViewAsType(source, R.id.counterTextView, "field 'counterTextView'", TextView.class);
    target.optionRadioGroup = Utils.findRequiredViewAsType(source, R.id.optionRadioGroup, "field 'optionRadioGroup'", RadioGroup.class);
    target.balanceTextView = Utils.findRequiredViewAsType(source, R.id.balanceTextView, "field 'balanceTextView'", TextView.class);
    target.paidRadioButton = Utils.findRequiredViewAsType(source, R.id.paidRadioButton, "field 'paidRadioButton'", RadioButton.class);
    target.sendLinearLayout = Utils.findRequiredViewAsType(source, R.id.sendLinearLayout, "field 'sendLinearLayout'", LinearLayout.class);
    target.messageCostTextView = Utils.findRequiredViewAsType(source, R.id.messageCostTextView, "field 'messageCostTextView'", TextView.class);
    target.inputCardView = Utils.findRequiredViewAsType(source, R.id.inputCardView, "field 'inputCardView'", CardView.class);
    view = Utils.findRequiredView(source, R.id.sendButton, "field 'sendButton' and method 'sendButtonClick'");
    // The send control is a LinearLayout rather than a Button; any view can take a click listener.
    target.sendButton = Utils.castView(view, R.id.sendButton, "field 'sendButton'", LinearLayout.class);
    sendButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendButtonClick();
      }
    });
    target.sendBackground = Utils.findRequiredViewAsType(source, R.id.sendBackground, "field 'sendBackground'", LinearLayout.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootLayout, "field 'rootLayout'", RelativeLayout.class);
    target.recordImageView = Utils.findRequiredViewAsType(source, R.id.recordImageView, "field 'recordImageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.attachmentButton, "field 'attachmentButton' and method 'attachmentButtonClick'");
    target.attachmentButton = Utils.castView(view, R.id.attachmentButton, "field 'attachmentButton'", ImageView.class);
    attachmentButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike send and buy-credit, the attachment, emoji and delete-record handlers are passed
        // the clicked view.
        target.attachmentButtonClick(p0);
      }
    });
    target.counterTime = Utils.findRequiredViewAsType(source, R.id.counterTime, "field 'counterTime'", Chronometer.class);
    target.playerLayout = Utils.findRequiredViewAsType(source, R.id.playerLayout, "field 'playerLayout'", LinearLayout.class);
    target.playerView = Utils.findRequiredViewAsType(source, R.id.playerView, "field 'playerView'", SimpleAudioPlayerView.class);
    target.recordStatusImageView = Utils.findRequiredViewAsType(source, R.id.recordStatusImageView, "field 'recordStatusImageView'", ImageView.class);
    target.recordStatusLayout = Utils.findRequiredViewAsType(source, R.id.recordStatusLayout, "field 'recordStatusLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.emojiButton, "field 'emojiButton' and method 'emojiButtonClick'");
    target.emojiButton = Utils.castView(view, R.id.emojiButton, "field 'emojiButton'", ImageView.class);
    emojiButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.emojiButtonClick(p0);
      }
    });
    // The delete-record view is bound only for its click handler; the fragment has no field for
    // it, so this binding holds the only reference used by unbind.
    view = Utils.findRequiredView(source, R.id.deleteRecordImageView, "method 'deleteRecordImageViewClick'");
    deleteRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteRecordImageViewClick(p0);
      }
    });
  }

  /**
   * Clears the fragment's view fields so the fragment no longer points into the layout. target is
   * nulled before any other step, so a second call throws instead of repeating the cleanup.
   */
  @Override
  public void unbind() {
    ChatFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.messageEditText = null;
    target.buyCreditButton = null;
    target.counterTextView = null;
    target.optionRadioGroup = null;
    target.balanceTextView = null;
    target.paidRadioButton = null;
    target.sendLinearLayout = null;
    target.messageCostTextView = null;
    target.inputCardView = null;
    target.sendButton = null;
    target.sendBackground = null;
    target.rootLayout = null;
    target.recordImageView = null;
    target.attachmentButton = null;
    target.counterTime = null;
    target.playerLayout = null;
    target.playerView = null;
    target.recordStatusImageView = null;
    target.recordStatusLayout = null;
    target.emojiButton = null;

    ((TextView) messageEditTextView).removeTextChangedListener(messageEditTextWatcher);
    messageEditTextWatcher = null;
    messageEditTextView = null;
    buyCreditButtonView.setOnClickListener(null);
    buyCreditButtonView = null;
    sendButtonView.setOnClickListener(null);
    sendButtonView = null;
    attachmentButtonView.setOnClickListener(null);
    attachmentButtonView = null;
    emojiButtonView.setOnClickListener(null);
    emojiButtonView = null;
    deleteRecordView.setOnClickListener(null);
    deleteRecordView = null;
  }
}

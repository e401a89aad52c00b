/*
 * Finds each of the verification screen's views in the given root by id, stores them in the fields
 * of the PicVerificationFragment, and sends clicks on the upload button to uploadButtonClick
 * through a debouncing listener. unbind reverses all of this: it clears the fields and the click
 * listener. It can run only once; a second call throws IllegalStateException.
 */
package com.solvarex.psychicsutra.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvarex.psychicsutra.R;

/**
 * Binds the verification screen's views and wires the upload button to uploadButtonClick.
 */
public class PicVerificationFragment_ViewBinding implements Unbinder {
  private PicVerificationFragment target;

  /**
   * Kept so that unbind can remove the click listener from the same view.
   */
  private View uploadButtonView;

  public PicVerificationFragment_ViewBinding(final PicVerificationFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has a different type; the quoted text
    // names the field in that error.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootLayout, "field 'rootLayout'", LinearLayout.class);
    target.statusTextView = Utils.findRequiredViewAsType(source, R.id.statusTextView, "field 'statusTextView'", TextView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.titleTextView, "field 'titleTextView'", TextView.class);
    target.messageTextView = Utils.findRequiredViewAsType(source, R.id.messageTextView, "field 'messageTextView'", TextView.class);
    target.docImageView = Utils.findRequiredViewAsType(source, R.id.docImageView, "field 'docImageView'", ImageView.class);
    // One view is both a field and the click target, so it is looked up once and then cast for the
    // field.
    view = Utils.findRequiredView(source, R.id.uploadButton, "field 'uploadButton' and method 'uploadButtonClick'");
    target.uploadButton = Utils.castView(view, R.id.uploadButton, "field 'uploadButton'", Button.class);
    uploadButtonView = view;
    // Clicks that follow too quickly on an earlier one are dropped, so a fast double tap calls
    // uploadButtonClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.uploadButtonClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PicVerificationFragment target = this.target;
    // target becomes null on the first call, and that is what makes any later call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.rootLayout = null;
    target.statusTextView = null;
    target.titleTextView = null;
    target.messageTextView = null;
    target.docImageView = null;
    target.uploadButton = null;

    uploadButtonView.setOnClickListener(null);
    uploadButtonView = null;
  }
}

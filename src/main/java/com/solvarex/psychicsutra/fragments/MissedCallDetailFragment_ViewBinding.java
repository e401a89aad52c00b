/*
 * ButterKnife binding for MissedCallDetailFragment. The constructor looks up each bound view by
 * id, stores it in the fragment's field, and attaches click listeners that call the fragment's
 * click methods. unbind clears the fields, removes the listeners, and throws if it is called a
 * second time.
 */
package com.solvarex.psychicsutra.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvarex.psychicsutra.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MissedCallDetailFragment_ViewBinding implements Unbinder {
  private MissedCallDetailFragment target;

  /**
   * The views that carry click listeners are kept here so that unbind can remove those listeners
   * after the fragment's fields are cleared.
   */
  private View userPhotoImageViewView;

  private View nameTextViewView;

  private View clearAllTextViewView;

  public MissedCallDetailFragment_ViewBinding(final MissedCallDetailFragment target,
      View source) {
    this.target = target;

    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    View view;
    // findRequiredView throws if the layout has no view with this id. castView then checks the
    // view's type before the field is set.
    view = Utils.findRequiredView(source, R.id.userPhotoImageView, "field 'userPhotoImageView' and method 'userPhotoImageViewClick'");
    target.userPhotoImageView = Utils.castView(view, R.id.userPhotoImageView, "field 'userPhotoImageView'", CircleImageView.class);
    userPhotoImageViewView = view;
    // DebouncingOnClickListener ignores rapid repeated clicks before passing a click on to the
    // fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.userPhotoImageViewClick();
      }
    });
    // The name reuses the photo's handler, so both open the same profile.
    view = Utils.findRequiredView(source, R.id.nameTextView, "field 'nameTextView' and method 'userPhotoImageViewClick'");
    target.nameTextView = Utils.castView(view, R.id.nameTextView, "field 'nameTextView'", TextView.class);
    nameTextViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.userPhotoImageViewClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.clearAllTextView, "field 'clearAllTextView' and method 'clearAllTextViewClick'");
    target.clearAllTextView = Utils.castView(view, R.id.clearAllTextView, "field 'clearAllTextView'", TextView.class);
    clearAllTextViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearAllTextViewClick();
      }
    });
  }

  @Override
  public void unbind() {
    MissedCallDetailFragment target = this.target;
    // target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.userPhotoImageView = null;
    target.nameTextView = null;
    target.clearAllTextView = null;

    // Removing the listeners means these views no longer reach the fragment through this binding.
    userPhotoImageViewView.setOnClickListener(null);
    userPhotoImageViewView = null;
    nameTextViewView.setOnClickListener(null);
    nameTextViewView = null;
    clearAllTextViewView.setOnClickListener(null);
    clearAllTextViewView = null;
  }
}

/*
 * ButterKnife binding for PsychicActivity that finds its toolbar, app bar, bottom bar and fragment
 * container among the window's views and assigns each to the matching activity field, throwing if
 * a view is missing or of the wrong type. unbind nulls the same four fields and throws if run
 * twice.
 */
package com.solvarex.psychicsutra.activities;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvarex.psychicsutra.R;
import com.google.android.material.appbar.AppBarLayout;
import com.roughike.bottombar.BottomBar;

public class PsychicActivity_ViewBinding implements Unbinder {
  private PsychicActivity target;

  /**
   * Uses the decor view, so the activity's content must already be set.
   */
  public PsychicActivity_ViewBinding(PsychicActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PsychicActivity_ViewBinding(PsychicActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
    target.bottomNavigation = Utils.findRequiredViewAsType(source, R.id.bottomBar, "field 'bottomNavigation'", BottomBar.class);
    // The field rootLayout is bound to the fragmentContainer view.
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.fragmentContainer, "field 'rootLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    PsychicActivity target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.appBarLayout = null;
    target.bottomNavigation = null;
    target.rootLayout = null;
  }
}

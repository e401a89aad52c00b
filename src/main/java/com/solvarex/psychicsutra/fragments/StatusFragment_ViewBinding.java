/*
 * Binds StatusFragment's nine view fields to its layout, wires the four switches to the fragment's
 * change handlers, and undoes both in unbind. Each switch is looked up once, stored in the
 * fragment field and in a private View field, and given an OnCheckedChangeListener that calls the
 * matching handler. The private copies let unbind detach those listeners after it has nulled the
 * fragment fields. The handlers read switch state through the fragment's fields, so the button and
 * isChecked arguments are not passed on.
 */
package com.solvarex.psychicsutra.fragments;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvarex.psychicsutra.R;

public class StatusFragment_ViewBinding implements Unbinder {
  private StatusFragment target;

  /**
   * Kept apart from the fragment's fields because unbind nulls those first and still needs these
   * to remove the listeners.
   */
  private View statusSwitchCompatView;
  private View phoneStatusSwitchCompatView;
  private View videoStatusSwitchCompatView;
  private View awayStatusSwitchCompatView;

  public StatusFragment_ViewBinding(final StatusFragment target, View source) {
    this.target = target;

    View view;
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    // findRequiredView throws when the id is missing, and its description names both the field and
    // the handler so the error points at the switch and its method.
    view = Utils.findRequiredView(source, R.id.statusSwitchCompat, "field 'statusSwitchCompat' and method 'onStatusChange'");
    target.statusSwitchCompat = Utils.castView(view, R.id.statusSwitchCompat, "field 'statusSwitchCompat'", SwitchCompat.class);
    statusSwitchCompatView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onStatusChange();
      }
    });
    view = Utils.findRequiredView(source, R.id.phoneStatusSwitchCompat, "field 'phoneStatusSwitchCompat' and method 'onPhoneStatusChange'");
    target.phoneStatusSwitchCompat = Utils.castView(view, R.id.phoneStatusSwitchCompat, "field 'phoneStatusSwitchCompat'", SwitchCompat.class);
    phoneStatusSwitchCompatView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onPhoneStatusChange();
      }
    });
    view = Utils.findRequiredView(source, R.id.videoStatusSwitchCompat, "field 'videoStatusSwitchCompat' and method 'onVideoStatusChange'");
    target.videoStatusSwitchCompat = Utils.castView(view, R.id.videoStatusSwitchCompat, "field 'videoStatusSwitchCompat'", SwitchCompat.class);
    videoStatusSwitchCompatView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onVideoStatusChange();
      }
    });
    // The away switch goes to awayStatusSwitchCompatChange, which may open a confirmation dialog
    // instead of sending the change at once.
    view = Utils.findRequiredView(source, R.id.awayStatusSwitchCompat, "field 'awayStatusSwitchCompat' and method 'awayStatusSwitchCompatChange'");
    target.awayStatusSwitchCompat = Utils.castView(view, R.id.awayStatusSwitchCompat, "field 'awayStatusSwitchCompat'", SwitchCompat.class);
    awayStatusSwitchCompatView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.awayStatusSwitchCompatChange();
      }
    });
    // The remaining views have no listeners and are only stored in the fragment.
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootLayout, "field 'rootLayout'", LinearLayout.class);
    target.phoneDisabledTextView = Utils.findRequiredViewAsType(source, R.id.phoneDisabledTextView, "field 'phoneDisabledTextView'", TextView.class);
    target.chatDisabledTextView = Utils.findRequiredViewAsType(source, R.id.chatDisabledTextView, "field 'chatDisabledTextView'", TextView.class);
    target.videoDisabledTextView = Utils.findRequiredViewAsType(source, R.id.videoDisabledTextView, "field 'videoDisabledTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    StatusFragment target = this.target;
    // Throws on a second call, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.statusSwitchCompat = null;
    target.phoneStatusSwitchCompat = null;
    target.videoStatusSwitchCompat = null;
    target.awayStatusSwitchCompat = null;
    target.rootLayout = null;
    target.phoneDisabledTextView = null;
    target.chatDisabledTextView = null;
    target.videoDisabledTextView = null;

    ((CompoundButton) statusSwitchCompatView).setOnCheckedChangeListener(null);
    statusSwitchCompatView = null;
    ((CompoundButton) phoneStatusSwitchCompatView).setOnCheckedChangeListener(null);
    phoneStatusSwitchCompatView = null;
    ((CompoundButton) videoStatusSwitchCompatView).setOnCheckedChangeListener(null);
    videoStatusSwitchCompatView = null;
    ((CompoundButton) awayStatusSwitchCompatView).setOnCheckedChangeListener(null);
    awayStatusSwitchCompatView = null;
  }
}

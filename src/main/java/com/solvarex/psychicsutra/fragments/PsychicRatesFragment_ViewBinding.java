/*
 * Binds the rates fragment's eight annotated views to its fields and sends clicks from the three
 * rate views to its single rateTextViewClick handler. The constructor performs the lookups and the
 * listener wiring, and unbind reverses both, throwing if it is called a second time.
 */
package com.solvarex.psychicsutra.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvarex.psychicsutra.R;

public class PsychicRatesFragment_ViewBinding implements Unbinder {
    /**
     * Non-null until unbind runs. A null value marks the bindings as already cleared.
     */
    private PsychicRatesFragment target;
    /**
     * These fields hold the three clickable rate views so unbind can detach their listeners.
     */
    private View view2131297047;
    private View view2131297048;
    private View view2131297313;

    /**
     * All three listeners forward to the same fragment method with the clicked view, so the
     * handler must use its id to know which rate was tapped. A missing view or a wrong class
     * throws during construction.
     */
    public PsychicRatesFragment_ViewBinding(final PsychicRatesFragment target, View source) {
        this.target = target;

        View view;
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        view = Utils.findRequiredView(source, R.id.ratePerMinuteTextView, "field 'ratePerMinuteTextView' and method 'rateTextViewClick'");
        target.ratePerMinuteTextView = Utils.castView(view, R.id.ratePerMinuteTextView, "field 'ratePerMinuteTextView'", TextView.class);
        view2131297048 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.rateTextViewClick(p0);
            }
        });
        target.earningsPerMinuteTextView = Utils.findRequiredViewAsType(source, R.id.earningsPerMinuteTextView, "field 'earningsPerMinuteTextView'", TextView.class);
        target.earningsPerMessageTextView = Utils.findRequiredViewAsType(source, R.id.earningsPerMessageTextView, "field 'earningsPerMessageTextView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ratePerMessageTextView, "field 'ratePerMessageTextView' and method 'rateTextViewClick'");
        target.ratePerMessageTextView = Utils.castView(view, R.id.ratePerMessageTextView, "field 'ratePerMessageTextView'", TextView.class);
        view2131297047 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.rateTextViewClick(p0);
            }
        });
        target.videoEarningsPerMinuteTextView = Utils.findRequiredViewAsType(source, R.id.videoEarningsPerMinuteTextView, "field 'videoEarningsPerMinuteTextView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.videoRatePerMinuteTextView, "field 'videoRatePerMinuteTextView' and method 'rateTextViewClick'");
        target.videoRatePerMinuteTextView = Utils.castView(view, R.id.videoRatePerMinuteTextView, "field 'videoRatePerMinuteTextView'", TextView.class);
        view2131297313 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.rateTextViewClick(p0);
            }
        });
        // contactSupportTextView gets a field only and no listener.
        target.contactSupportTextView = Utils.findRequiredViewAsType(source, R.id.contactSupportTextView, "field 'contactSupportTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        // The fragment is read into a local and the field is cleared before the views, so a
        // repeated call fails at the check below.
        PsychicRatesFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.swipeRefreshLayout = null;
        target.ratePerMinuteTextView = null;
        target.earningsPerMinuteTextView = null;
        target.earningsPerMessageTextView = null;
        target.ratePerMessageTextView = null;
        target.videoEarningsPerMinuteTextView = null;
        target.videoRatePerMinuteTextView = null;
        target.contactSupportTextView = null;

        // Detaching each listener removes the last reference from these views back to the fragment
        // through the captured target.
        view2131297048.setOnClickListener(null);
        view2131297048 = null;
        view2131297047.setOnClickListener(null);
        view2131297047 = null;
        view2131297313.setOnClickListener(null);
        view2131297313 = null;
    }
}

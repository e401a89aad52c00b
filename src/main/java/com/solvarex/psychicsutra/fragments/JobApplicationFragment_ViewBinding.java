/*
 * Binds JobApplicationFragment to its inflated layout. The constructor looks up each annotated
 * view by id, casts it to the field's type, stores it on the fragment and attaches the apply
 * button's click handler, and unbind undoes all of it. ButterKnife.bind in onCreateView creates
 * this binding, so the fragment's view fields are filled from then until unbind runs.
 */
package com.solvarex.psychicsutra.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvarex.psychicsutra.R;
import com.solvarex.psychicsutra.view.JobApplicationItemView;

public class JobApplicationFragment_ViewBinding implements Unbinder {
    private JobApplicationFragment target;

    /**
     * Kept so that unbind can detach the click listener from the same view it was attached to.
     */
    private View applyButtonView;

    /**
     * Every lookup is required: a missing id or a view of the wrong type throws, with the quoted
     * field description in the message.
     */
    public JobApplicationFragment_ViewBinding(final JobApplicationFragment target, View source) {
        this.target = target;


        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.personalDetailsView = Utils.findRequiredViewAsType(source, R.id.personalDetailsView, "field 'personalDetailsView'", JobApplicationItemView.class);
        target.idVerificationView = Utils.findRequiredViewAsType(source, R.id.idVerificationView, "field 'idVerificationView'", JobApplicationItemView.class);
        target.workExperienceView = Utils.findRequiredViewAsType(source, R.id.workExperienceView, "field 'workExperienceView'", JobApplicationItemView.class);
        target.profileView = Utils.findRequiredViewAsType(source, R.id.profileView, "field 'profileView'", JobApplicationItemView.class);
        target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootLayout, "field 'rootLayout'", LinearLayout.class);
        // The apply button is looked up once and serves both the field and the click handler, so
        // its description names both.
        View view = Utils.findRequiredView(source, R.id.applyButton, "field 'applyButton' and method 'applyButtonClick'");
        target.applyButton = Utils.castView(view, R.id.applyButton, "field 'applyButton'", Button.class);
        applyButtonView = view;
        // DebouncingOnClickListener drops a click that follows closely on another, so a quick
        // double tap calls applyButtonClick only once.
        applyButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.applyButtonClick();
            }
        });
        target.bankAccountRadioGroup = Utils.findRequiredViewAsType(source, R.id.bankAccountRadioGroup, "field 'bankAccountRadioGroup'", RadioGroup.class);
        target.yesRadioButton = Utils.findRequiredViewAsType(source, R.id.yesRadioButton, "field 'yesRadioButton'", RadioButton.class);
        target.noRadioButton = Utils.findRequiredViewAsType(source, R.id.noRadioButton, "field 'noRadioButton'", RadioButton.class);
        target.formLayout = Utils.findRequiredViewAsType(source, R.id.formLayout, "field 'formLayout'", LinearLayout.class);
        target.statusTextView = Utils.findRequiredViewAsType(source, R.id.statusTextView, "field 'statusTextView'", TextView.class);
        target.summaryTextView = Utils.findRequiredViewAsType(source, R.id.summaryTextView, "field 'summaryTextView'", TextView.class);
    }

    /**
     * Nulls every view field so the fragment holds no views after teardown. target is cleared
     * first, so a second call finds it null and throws rather than running again.
     */
    @Override
    public void unbind() {
        JobApplicationFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;
        target.swipeRefreshLayout = null;
        target.personalDetailsView = null;
        target.idVerificationView = null;
        target.workExperienceView = null;
        target.profileView = null;
        target.rootLayout = null;
        target.applyButton = null;
        target.bankAccountRadioGroup = null;
        target.yesRadioButton = null;
        target.noRadioButton = null;
        target.formLayout = null;
        target.statusTextView = null;
        target.summaryTextView = null;

        // Detaches the listener so the button no longer calls back into the fragment.
        applyButtonView.setOnClickListener(null);
        applyButtonView = null;
    }
}

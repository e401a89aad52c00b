package com.solvarex.psychicsutra.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.solvarex.psychicsutra.R;

/**
 * One step of the job application checklist: its title, whether it is completed, and a button
 * that opens the step. The listener gets this item view, so it can tell the steps apart by id.
 */
public class JobApplicationItemView extends LinearLayout {

    public interface OnActionClickListener {
        void onActionClick(View view);
    }

    private final TextView titleTextView;
    private final TextView statusTextView;
    private final Button actionButton;

    public JobApplicationItemView(Context context) {
        this(context, null);
    }

    public JobApplicationItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Inflated with attachToRoot true, so the layout's children join this LinearLayout and are
        // found below.
        LayoutInflater.from(context).inflate(R.layout.view_job_application_item, this, true);
        titleTextView = findViewById(R.id.jobItemTitleTextView);
        statusTextView = findViewById(R.id.jobItemStatusTextView);
        actionButton = findViewById(R.id.jobItemActionButton);
    }

    /**
     * title is a string resource id, not text; both the status text and its color follow
     * completed.
     */
    public void setContent(@StringRes int title, boolean completed) {
        titleTextView.setText(title);
        statusTextView.setText(completed ? R.string.job_item_completed : R.string.job_item_incomplete);
        statusTextView.setTextColor(ContextCompat.getColor(getContext(), completed ? R.color.jobItemCompleted : R.color.jobItemIncomplete));
    }

    public void setOnActionClickListener(OnActionClickListener listener) {
        // Passes this item view, not the button, so the listener can use the item's id; the
        // listener must not be null.
        actionButton.setOnClickListener(v -> listener.onActionClick(this));
    }
}

/*
 * Shows the signed-in user's job application. It loads the application from the API on resume and
 * on pull-to-refresh, then handleResponse sets every view from the returned JobApplication: the
 * section rows, the status and summary text, the bank-account radio choice and the apply/withdraw
 * button. The radio group, the apply button and the job-terms link each send a request, and its
 * result either goes back through handleResponse or starts a fresh load. The isSetState flag is
 * raised in onResume before loading and cleared at the end of handleResponse, so the radio
 * listener ignores checks made while the UI is being filled.
 */
package com.solvarex.psychicsutra.fragments;

import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.solvarex.psychicsutra.R;
import com.solvarex.psychicsutra.api.model.JobApplication;
import com.solvarex.psychicsutra.view.JobApplicationItemView;
import com.google.common.base.Strings;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class JobApplicationFragment extends BaseFragment implements JobApplicationItemView.OnActionClickListener {
    public static final String TAG = JobApplicationFragment.class.getSimpleName();
    // True while the UI is being filled from a response, so radio changes are not sent back to the server.
    boolean isSetState = true;
    @BindView(R.id.swipeRefreshLayout)
    protected SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.personalDetailsView)
    protected JobApplicationItemView personalDetailsView;
    @BindView(R.id.idVerificationView)
    protected JobApplicationItemView idVerificationView;
    @BindView(R.id.workExperienceView)
    protected JobApplicationItemView workExperienceView;
    @BindView(R.id.profileView)
    protected JobApplicationItemView profileView;
    @BindView(R.id.rootLayout)
    protected LinearLayout rootLayout;
    @BindView(R.id.applyButton)
    protected Button applyButton;
    @BindView(R.id.bankAccountRadioGroup)
    protected RadioGroup bankAccountRadioGroup;
    @BindView(R.id.yesRadioButton)
    protected RadioButton yesRadioButton;
    @BindView(R.id.noRadioButton)
    protected RadioButton noRadioButton;
    @BindView(R.id.formLayout)
    protected LinearLayout formLayout;
    @BindView(R.id.statusTextView)
    protected TextView statusTextView;
    @BindView(R.id.summaryTextView)
    protected TextView summaryTextView;
    /**
     * Last application received. It is null until the first response arrives, which is why
     * applyButtonClick checks it before acting; the job-terms link reads the terms from here when
     * tapped, so it shows the latest response.
     */
    private JobApplication jobApplication;

    public static JobApplicationFragment newInstance() {
        return new JobApplicationFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_job_application, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Kept hidden until getJobApplication gets a successful response and shows it, so an empty
        // form never appears before data.
        rootLayout.setVisibility(View.GONE);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getJobApplication();
            }
        });
        // All four section rows report to onActionClick, which tells them apart by view id.
        personalDetailsView.setOnActionClickListener(this);
        workExperienceView.setOnActionClickListener(this);
        idVerificationView.setOnActionClickListener(this);
        profileView.setOnActionClickListener(this);
    }

    /**
     * Fetches the application with the refresh spinner running. The call runs on a new thread and
     * results come back on the main thread, where views may be touched. doOnCompleted stops the
     * spinner after a normal finish, and the error handler stops it too, because completion is not
     * signalled after an error. A response with success false goes to handleErrorResponse and
     * leaves rootLayout as it was.
     */
    private void getJobApplication() {
        swipeRefreshLayout.setRefreshing(true);
        mSubscriptionList.add(apiClient.myJobApplication("API_KEY_PLACEHOLDER", 5, userPreferences.restoreAccessToken())
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnCompleted(() -> swipeRefreshLayout.setRefreshing(false))
                .subscribe(response -> {
                    if (response.getSuccess()) {
                        handleResponse(response.getData());
                        rootLayout.setVisibility(View.VISIBLE);
                    } else {
                        handleErrorResponse(response);
                    }
                }, throwable -> {
                    swipeRefreshLayout.setRefreshing(false);
                    handleErrorResponse(throwable);
                }));
    }

    /**
     * Applies a response to every view, and clears isSetState at the end on every path.
     * haveABankAccount picks the layout: -1 hides the form, status and summary and skips the rest;
     * 0 checks No and hides form and status, leaving only the summary; 1 checks Yes and shows all
     * three; any other value shows all three with neither button checked.
     */
    private void handleResponse(JobApplication jobApplication) {
        this.jobApplication = jobApplication;
        if (jobApplication.getHaveABankAccount() == -1) {
            formLayout.setVisibility(View.GONE);
            statusTextView.setVisibility(View.GONE);
            summaryTextView.setVisibility(View.GONE);
        } else {
            formLayout.setVisibility(View.VISIBLE);
            statusTextView.setVisibility(View.VISIBLE);
            summaryTextView.setVisibility(View.VISIBLE);
            if (jobApplication.getHaveABankAccount() == 0) {
                noRadioButton.setChecked(true);
                statusTextView.setVisibility(View.GONE);
                formLayout.setVisibility(View.GONE);
            } else if (jobApplication.getHaveABankAccount() == 1) {
                yesRadioButton.setChecked(true);
            }

            // Each row gets its label and whether that section is completed.
            personalDetailsView.setContent(R.string.personal_details, jobApplication.isPersonalDetailsCompleted());
            idVerificationView.setContent(R.string.id_address_verify, jobApplication.isIdProofCompleted());
            workExperienceView.setContent(R.string.work_exp, jobApplication.isWorkExperienceCompleted());
            profileView.setContent(R.string.profile, jobApplication.isProfileCompleted());
            statusTextView.setText("Status: " + this.jobApplication.getDisplayStatus());
            // The summary is built as HTML from up to three parts: the submitted-date text, the
            // notes and the setup-fee text. For example, status Setup Fee with notes "abc" gives
            // "abc<br/>" followed by the setup-fee text. With no notes the break is left out, so
            // the text does not start with an empty line.
            String message = "";
            if (this.jobApplication.getStatus().equals("Submitted")) {
                message = getString(R.string.job_app_submitted_summary, this.jobApplication.getSubmittedDate());
            }

            if (!Strings.isNullOrEmpty(this.jobApplication.getNotes())) {
                message += this.jobApplication.getNotes();
            }

            if (this.jobApplication.getStatus().equals("Setup Fee")) {
                if (!Strings.isNullOrEmpty(message)) {
                    message += "<br/>" + getString(R.string.setup_fee_msg);
                } else {
                    message += getString(R.string.setup_fee_msg);
                }

            }

            // Html.fromHtml with LinkMovementMethod lets links inside the notes or resource text
            // be tapped; when nothing was built, the summary is hidden.
            if (!Strings.isNullOrEmpty(message)) {
                summaryTextView.setVisibility(View.VISIBLE);
                summaryTextView.setMovementMethod(LinkMovementMethod.getInstance());
                summaryTextView.setText(Html.fromHtml(message));
            } else {
                summaryTextView.setVisibility(View.GONE);

            }

            // For this status the HTML summary is replaced by a plain message whose "Click here"
            // phrase opens the terms dialog. The resource text must contain that exact phrase,
            // because otherwise indexOf gives -1 and setSpan gets a range that starts at -1, which
            // SpannableString rejects.
            if (this.jobApplication.getStatus().equals("Accept Job Terms")) {
                String text = getString(R.string.job_terms_msg);
                SpannableString ss = new SpannableString(text);

                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // The dialog is built on each tap, and the stored terms are rendered as
                        // HTML.
                        new MaterialDialog.Builder(getActivity())
                                .title(R.string.job_terms_title)
                                .content(Html.fromHtml(JobApplicationFragment.this.jobApplication.getJobTerms()))
                                .positiveText(R.string.agree)
                                .negativeText(R.string.disagree)
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        // Agreeing posts the acceptance. On success the
                                        // application is reloaded, so the new status replaces this
                                        // link, and the server's message is shown. A failure only
                                        // closes the progress dialog.
                                        progressDialog.show();
                                        apiClient.acceptedJobTerms("API_KEY_PLACEHOLDER",
                                                5,
                                                userPreferences.restoreAccessToken())
                                                .compose(bindToLifecycle())
                                                .subscribeOn(Schedulers.newThread())
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(response -> {
                                                    progressDialog.dismiss();
                                                    if (response.isSuccess()) {
                                                        getJobApplication();
                                                        showMessageOK(response.getMessage(), null);
                                                    }
                                                }, throwable -> progressDialog.dismiss());
                                    }
                                })
                                .show();
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // Styles only the "Click here" range, in teal, underlined and bold, so it
                        // reads as a link.
                        ds.setColor(getResources().getColor(R.color.colorTeal));
                        ds.setUnderlineText(true);
                        ds.setFakeBoldText(true);
                    }
                };

                int start = text.indexOf("Click here");
                int end = start + "Click here".length();
                ss.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                summaryTextView.setText(ss);
                summaryTextView.setMovementMethod(LinkMovementMethod.getInstance());
                summaryTextView.setVisibility(View.VISIBLE);
            }

            // Without a bank account this message replaces any summary set above, because it is
            // written last.
            if (this.jobApplication.getHaveABankAccount() == 0) {
                summaryTextView.setText(getString(R.string.no_bank_account_msg));
                summaryTextView.setVisibility(View.VISIBLE);
            }


            // Read-only means the application has been sent. The flag is stored in preferences and
            // locks the bank-account choice.
            boolean jobApplied = jobApplication.isReadOnly();
            userPreferences.saveJobApplied(jobApplied);
            yesRadioButton.setEnabled(!jobApplied);
            noRadioButton.setEnabled(!jobApplied);
            // Read-only gives a disabled gray "applied" button. Status Submitted is the exception:
            // it turns the button back into an enabled teal withdraw button. applyButtonClick uses
            // the same status test to choose between withdraw and apply.
            if (jobApplication.isReadOnly()) {
                applyButton.setText(R.string.applied);
                applyButton.setBackground(getResources().getDrawable(R.drawable.background_gray_button));
                applyButton.setEnabled(false);

                if (this.jobApplication.getStatus().equals("Submitted")) {
                    applyButton.setText(getString(R.string.withdraw));
                    applyButton.setEnabled(true);
                    applyButton.setBackground(getResources().getDrawable(R.drawable.background_teal_button));
                }
            } else {
                applyButton.setEnabled(true);
                applyButton.setText(getString(R.string.apply));
                applyButton.setBackground(getResources().getDrawable(R.drawable.background_teal_button));
            }

            if (this.jobApplication.getStatus().equals("Rejected")) {
                statusTextView.setTextColor(getResources().getColor(R.color.colorRed));
            } else {
                statusTextView.setTextColor(getResources().getColor(R.color.colorTeal));

            }

        }

        // Cleared here so that later radio taps by the user are sent to the server.
        isSetState = false;
    }

    /**
     * Does nothing until an application is loaded. It also does nothing when the application is
     * read-only in any status but Submitted. Both withdraw and apply need isCompleted; otherwise
     * the incomplete-application message is shown instead.
     */
    @OnClick(R.id.applyButton)
    protected void applyButtonClick() {
        if (jobApplication != null) {
            if (!jobApplication.isReadOnly() || jobApplication.getStatus().equals("Submitted")) {
                if (this.jobApplication.isCompleted()) {
                    progressDialog.show();
                    // Withdraw returns the updated application, which is applied directly. Apply
                    // returns only a message, so the application is fetched again after it
                    // succeeds.
                    if (jobApplication.getStatus().equals("Submitted")) {
                        apiClient.withdrawJobApplication("API_KEY_PLACEHOLDER",
                                5,
                                userPreferences.restoreAccessToken())
                                .compose(bindToLifecycle())
                                .subscribeOn(Schedulers.newThread())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(response -> {
                                    progressDialog.dismiss();
                                    if (response.isSuccess()) {
                                        handleResponse(response.getData());
                                    }
                                }, e -> progressDialog.dismiss());
                    } else {
                        apiClient.applyJobApplication("API_KEY_PLACEHOLDER",
                                5,
                                userPreferences.restoreAccessToken())
                                .compose(bindToLifecycle())
                                .subscribeOn(Schedulers.newThread())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(response -> {
                                    progressDialog.dismiss();
                                    if (response.isSuccess()) {
                                        showMessageOK(getString(R.string.job_app),
                                                response.getMessage(),
                                                null);
                                        getJobApplication();
                                    }
                                }, e -> progressDialog.dismiss());
                    }
                } else {
                    showMessageOK(getString(R.string.job_app), getString(R.string.job_app_incomplete_msg), null);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The listener goes away with the view, and onResume sets it again. Setting it there
        // replaces any earlier listener, so only one is ever attached.
        bankAccountRadioGroup.setOnCheckedChangeListener(null);

    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(R.string.job_app);
        // Raised before loading so that the setChecked calls in handleResponse are not taken as
        // user choices. The listener below is attached before the asynchronous response arrives,
        // so this flag is what blocks those calls.
        isSetState = true;
        getJobApplication();
        bankAccountRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Sends 1 when Yes is checked and 0 otherwise. The response goes back through
                // handleResponse, which redraws the form for the new choice. The progress dialog
                // closes on completion or on error.
                if (!isSetState) {
                    progressDialog.show();
                    apiClient.saveBankAccountForJobApplication("API_KEY_PLACEHOLDER",
                            5,
                            userPreferences.restoreAccessToken(),
                            JobApplicationFragment.this.yesRadioButton.isChecked() ? 1 : 0)
                            .compose(bindToLifecycle())
                            .subscribeOn(Schedulers.newThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnCompleted(() -> progressDialog.dismiss())
                            .subscribe(response -> {
                                if (response.isSuccess()) {
                                    handleResponse(response.getData());
                                }
                            }, throwable -> progressDialog.dismiss());
                }

            }
        });
    }

    /**
     * Opens the editing screen for the tapped section row, matched by the row's view id; any other
     * id is ignored.
     */
    @Override
    public void onActionClick(View view) {
        if (view.getId() == R.id.personalDetailsView) {
            navigateToFragment(JobSeekerPersonalDetailsFragment.newInstance(), true, JobSeekerPersonalDetailsFragment.TAG);
        } else if (view.getId() == R.id.profileView) {
            navigateToFragment(JobSeekerProfileFragment.newInstance(), true, JobSeekerProfileFragment.TAG);
        } else if (view.getId() == R.id.idVerificationView) {
            navigateToFragment(JobSeekerIDAddressVerificationFragment.newInstance(), true, JobSeekerIDAddressVerificationFragment.TAG);
        } else if (view.getId() == R.id.workExperienceView) {
            navigateToFragment(JobSeekerWorkExperienceFragment.newInstance(), true, JobSeekerWorkExperienceFragment.TAG);
        }
    }
}

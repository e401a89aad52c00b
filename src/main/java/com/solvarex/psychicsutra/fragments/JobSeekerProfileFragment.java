/*
 * Shows the signed-in user's job application profile in two tabs, a profile form and a child
 * specializations screen, and lets the user edit and save it. onViewCreated builds the tabs, hides
 * the form and calls getProfile. getProfile fetches the application off the main thread and fills
 * the form through handleResponse, and the form becomes visible only after a successful response.
 * handleResponse also switches the update button, the text fields and the child fragment between
 * editable and read-only. Tapping update hides old error labels and runs the field validation; on
 * success all four field values are sent to the save call, and on failure each failing field shows
 * its message and gets a tinted background.
 */
package com.solvarex.psychicsutra.fragments;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvarex.psychicsutra.R;
import com.solvarex.psychicsutra.api.model.JobApplication;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Url;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class JobSeekerProfileFragment extends BaseFragment {
    public static final String TAG = "UserAccountFragment";
    @BindView(R.id.mainTabHost)
    protected TabHost mainTabHost;
    @BindView(R.id.swipeRefreshLayout)
    protected SwipeRefreshLayout swipeRefreshLayout;
    /**
     * The validation annotations on these four EditText fields are read by the Validator built in
     * onCreate; introVideoTextView must also hold a well-formed URL.
     */
    @BindView(R.id.nameTextView)
    @NotEmpty(message="Screen name is required")
    protected EditText nameTextView;
    @BindView(R.id.briefProfileTextView)
    @NotEmpty(message="Brief profile is required")
    protected EditText briefProfileTextView;
    @BindView(R.id.detailedProfileTextView)
    @NotEmpty(message="Detailed profile is required")
    protected EditText detailedProfileTextView;
    @BindView(R.id.introVideoTextView)
    @NotEmpty(message="Intro video is required")
    @Url
    protected EditText introVideoTextView;
    @BindView(R.id.nameError)
    protected TextView nameError;
    @BindView(R.id.briefProfileError)
    protected TextView briefProfileError;
    @BindView(R.id.detailedProfileError)
    protected TextView detailedProfileError;
    @BindView(R.id.introVideoError)
    protected TextView introVideoError;
    @BindView(R.id.updateButton)
    protected Button updateButton;
    @BindView(R.id.rootLayout)
    protected LinearLayout rootLayout;
    /**
     * Kept from onCreateView so that createTabView, called from onViewCreated, can inflate the tab
     * indicators; it is null until onCreateView runs.
     */
    LayoutInflater mLayoutInflater;
    /**
     * Created once per fragment in onCreate; its listener is attached again on each update click.
     */
    private Validator validator;
    /**
     * Assigned in onViewCreated after the first getProfile call has already started, which is why
     * handleResponse checks it for null before passing on the read-only state.
     */
    private SpecializationsFragment specializationsFragment;

    public static JobSeekerProfileFragment newInstance() {
        return new JobSeekerProfileFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The Validator scans this fragment's annotated fields, so the views must be bound before
        // validate is called.
        validator = new Validator(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayoutInflater = inflater;
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_job_seeker_profile, container, false);
        // Fills every @BindView field and wires updateButtonClick; those fields are null until
        // this call.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // setup must run before any addTab call on a TabHost that is not hosted by a TabActivity.
        mainTabHost.setup();
        setupTab(getString(R.string.profile), R.id.tab1);
        setupTab(getString(R.string.specializations), R.id.tab2);
        // INVISIBLE keeps the layout space but hides the empty form until a successful load makes
        // it visible.
        rootLayout.setVisibility(View.INVISIBLE);

        // Pull-to-refresh reloads the profile, which overwrites any unsaved edits in the fields.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getProfile();
            }
        });
        getProfile();

        // The specializations screen is placed in the second tab's container through the child
        // fragment manager, so its lifecycle follows this fragment.
        specializationsFragment = SpecializationsFragment.newInstance();
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.tab2FragmentContainer, specializationsFragment)
                .commit();
    }

    private void getProfile() {
        // The spinner is turned off again either in doOnCompleted or in the error handler, since a
        // stream ends with exactly one of them.
        swipeRefreshLayout.setRefreshing(true);
        String accessToken = userPreferences.restoreAccessToken();
        // bindToLifecycle ends the request along with the fragment, and the subscription is also
        // tracked in mSubscriptionList.
        mSubscriptionList.add(
                apiClient.myJobApplication("YOUR_API_KEY", 5, accessToken)
                        .compose(this.bindToLifecycle())
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnCompleted(() -> {
                            swipeRefreshLayout.setRefreshing(false);
                        })
                        .subscribe(response -> {
                            // An unsuccessful response is ignored apart from stopping the spinner,
                            // so on the first load the form stays hidden.
                            if (response.isSuccess()) {

                                handleResponse(response.getData());
                                rootLayout.setVisibility(View.VISIBLE);
                            }
                        }, (error) -> {
                            handleErrorResponse(error);
                            swipeRefreshLayout.setRefreshing(false);
                        }));
    }

    private void handleResponse(JobApplication jobApplication) {
        nameTextView.setText(jobApplication.getScreenName());
        briefProfileTextView.setText(jobApplication.getBriefProfile());
        detailedProfileTextView.setText(jobApplication.getProfile());
        introVideoTextView.setText(jobApplication.getIntroVideo());

        // If this is read only, hide the save button and disable editing
        if (jobApplication.isReadOnly()) {
            updateButton.setVisibility(View.INVISIBLE);
        } else {
            updateButton.setVisibility(View.VISIBLE);
        }

        if (specializationsFragment != null) {
            specializationsFragment
                    .setReadOnly(jobApplication.isReadOnly());
        }

        // allowTextBox is the inverse of the read-only flag: read-only true gives disabled,
        // unfocusable fields, and false gives editable ones.
        boolean allowTextBox = !jobApplication.isReadOnly();
        nameTextView.setEnabled(allowTextBox);
        briefProfileTextView.setEnabled(allowTextBox);
        detailedProfileTextView.setEnabled(allowTextBox);
        introVideoTextView.setEnabled(allowTextBox);

        // Disabling alone still lets a field take focus. Clearing focusable as well stops
        // read-only fields from gaining focus. Clearing it also clears focusable in touch mode,
        // which is set again so an editable field can be tapped into.
        nameTextView.setFocusable(allowTextBox);
        briefProfileTextView.setFocusable(allowTextBox);
        detailedProfileTextView.setFocusable(allowTextBox);
        introVideoTextView.setFocusable(allowTextBox);
        nameTextView.setFocusableInTouchMode(allowTextBox);
        briefProfileTextView.setFocusableInTouchMode(allowTextBox);
        detailedProfileTextView.setFocusableInTouchMode(allowTextBox);
        introVideoTextView.setFocusableInTouchMode(allowTextBox);
    }

    @OnClick(R.id.updateButton)
    protected void updateButtonClick(View v) {
        // Only the error labels are hidden here, so that each attempt shows just its own failures.
        hideErrors();
        // The listener is replaced on every click, and validate below reports its result to it.
        validator.setValidationListener(new Validator.ValidationListener() {

            @Override
            public void onValidationSucceeded() {
                progressDialog.show();
                // Sends the current text of the four fields plus an empty final argument.
                apiClient.saveProfileForJobApplication("YOUR_API_KEY", 5, userPreferences.restoreAccessToken(),
                        nameTextView.getText().toString(),
                        briefProfileTextView.getText().toString(),
                        detailedProfileTextView.getText().toString(),
                        introVideoTextView.getText().toString(), "")
                        .compose(bindToLifecycle())
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnCompleted(() -> {
                            // Runs only on completion. On error, handleErrorResponse dismisses it.
                            progressDialog.dismiss();
                        })
                        .subscribe((response) -> {
                            if (response.getSuccess()) {
                                showMessageOK(getString(R.string.job_app), response.getMessage(), null);
                            } else {
                                // A response that reports failure goes to the same handler as a
                                // network error.
                                handleErrorResponse(response);
                            }
                        }, (e) -> {
                            handleErrorResponse(e);
                        });
            }

            @Override
            public void onValidationFailed(List<ValidationError> errors) {
                // Each error carries its failing view; getCollatedErrorMessage joins the messages
                // of all rules that view broke, for example both NotEmpty and Url on an empty
                // intro video field.
                for (ValidationError error : errors) {
                    View view = error.getView();
                    String message = error.getCollatedErrorMessage(getActivity());

                    // Display error messages to all fields that fail validation
                    if (view instanceof EditText) {
                        setError(view, message);
                    }
                }
            }
        });

        validator.validate();
    }

    private void setError(View view, String message) {
        // Maps the failing view by id to its error label and field; a view whose id matches none
        // of the four is ignored.
        if (view.getId() == R.id.nameTextView) {
            displayError(message, nameError, nameTextView);
        } else if (view.getId() == R.id.briefProfileTextView) {
            displayError(message, briefProfileError, briefProfileTextView);
        } else if (view.getId() == R.id.detailedProfileTextView) {
            displayError(message, detailedProfileError, detailedProfileTextView);
        } else if (view.getId() == R.id.introVideoTextView) {
            displayError(message, introVideoError, introVideoTextView);
        }
    }

    private void displayError(String message, TextView errorTextView, EditText messageTextView) {
        errorTextView.setText(message);
        errorTextView.setVisibility(View.VISIBLE);

        // A field without a background drawable only gets its error label.
        if (messageTextView.getBackground() != null) {
            // SRC_IN replaces the drawable's colours with the error colour wherever the drawable
            // is opaque.
            messageTextView.getBackground().setColorFilter(getResources()
                    .getColor(R.color.errorText), PorterDuff.Mode.SRC_IN);
        }
    }

    private void hideErrors() {
        nameError.setVisibility(View.GONE);
        briefProfileError.setVisibility(View.GONE);
        introVideoError.setVisibility(View.GONE);
        detailedProfileError.setVisibility(View.GONE);
    }

    private void setupTab(final String tag, int tabViewId) {
        // The indicator shows the title in upper case, while the tab's tag keeps the original
        // case.
        View tabview = createTabView(tag.toUpperCase());
        TabHost.TabSpec tabSpec = mainTabHost.newTabSpec(tag).setIndicator(tabview);
        tabSpec.setContent(tabViewId);
        mainTabHost.addTab(tabSpec);
        // Only after the second tab is added do both indicators exist, so the first is shown at
        // full opacity and the second dimmed to 0.7.
        if (tabViewId == R.id.tab2) {
            TextView tab1 = mainTabHost.getTabWidget().getChildAt(0).findViewById(R.id.tabsText);
            TextView tab2 = mainTabHost.getTabWidget().getChildAt(1).findViewById(R.id.tabsText);
            tab1.setAlpha(1f);
            tab2.setAlpha(0.7f);
        }

    }

    private View createTabView(final String text) {
        // With a null root the indicator is inflated without a parent; the TabHost attaches it
        // later through setIndicator.
        View view = mLayoutInflater.inflate(R.layout.tabs_bg, null);
        TextView tv = view.findViewById(R.id.tabsText);
        tv.setText(text);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is set on every resume, so it is restored when the user returns to this
        // fragment.
        getActivity().setTitle(R.string.job_app);
    }
}

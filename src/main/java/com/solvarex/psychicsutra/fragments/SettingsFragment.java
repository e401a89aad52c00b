/*
 * Shows the user's notification switches as loaded from the profile and sends all of them to the
 * server whenever the user changes one. onResume posts getProfile. Its result sets each switch on
 * when the profile value is 1, then shows or hides switches by role, and reveals the hidden root
 * layout after 500 ms. A completed profile request also fetches app settings, which provide the
 * confirmation text for turning email off. isLoaded is cleared while the code itself sets
 * switches, so onCheckedChanged reacts only to the user's toggles.
 */
package com.solvarex.psychicsutra.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvarex.psychicsutra.R;
import com.solvarex.psychicsutra.api.model.AppSettings;
import com.solvarex.psychicsutra.api.model.UserProfile;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SettingsFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener {
    public static final String TAG = "SettingsFragment";

    @BindView(R.id.swipeRefreshLayout)
    protected SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.pushSwitchCompat)
    protected SwitchCompat pushSwitchCompat;
    @BindView(R.id.testimonialSwitchCompat)
    protected SwitchCompat testimonialSwitchCompat;
    @BindView(R.id.favouriteSwitchCompat)
    protected SwitchCompat favouriteSwitchCompat;
    @BindView(R.id.bonusSwitchCompat)
    protected SwitchCompat bonusSwitchCompat;
    @BindView(R.id.statusSwitchCompat)
    protected SwitchCompat statusSwitchCompat;
    @BindView(R.id.emailSwitchCompat)
    protected SwitchCompat emailSwitchCompat;
    @BindView(R.id.checkInSwitchCompat)
    protected SwitchCompat checkInSwitchCompat;
    @BindView(R.id.rootLayout)
    protected LinearLayout rootLayout;

    /**
     * Stays null until getAppSettings succeeds. While it is null, email cannot be switched off.
     */
    private AppSettings appSettings;
    /**
     * While false, onCheckedChanged ignores switch changes. Every code path that calls setChecked
     * clears it first and sets it again afterwards.
     */
    private boolean isLoaded = false;

    public SettingsFragment() {
        // Required empty public constructor
    }

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_settings, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getProfile();
            }
        });

        pushSwitchCompat.setOnCheckedChangeListener(this);
        testimonialSwitchCompat.setOnCheckedChangeListener(this);
        favouriteSwitchCompat.setOnCheckedChangeListener(this);
        bonusSwitchCompat.setOnCheckedChangeListener(this);
        statusSwitchCompat.setOnCheckedChangeListener(this);
        emailSwitchCompat.setOnCheckedChangeListener(this);
        checkInSwitchCompat.setOnCheckedChangeListener(this);

        // The switches stay hidden until a profile response has set them, so stale default states
        // are never shown.
        rootLayout.setVisibility(View.GONE);
    }

    /**
     * doOnCompleted runs only when the request finishes without error, so app settings are fetched
     * only then. The error handler stops the spinner on its own.
     */
    private void getProfile() {
        swipeRefreshLayout.setRefreshing(true);
        String accessToken = userPreferences.restoreAccessToken();
        apiClient.getProfile("API_KEY_PLACEHOLDER", 5, accessToken)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnCompleted(() -> {
                    swipeRefreshLayout.setRefreshing(false);
                    getAppSettings();
                })
                .subscribe(response -> {
                    // A response with success false leaves the switches as they are, but the
                    // completion hook still stops the spinner and fetches settings.
                    if (response.isSuccess()) {
                        handleResponse(response.getData());
                    }
                }, e -> {
                    swipeRefreshLayout.setRefreshing(false);
                    handleErrorResponse(e);
                });
    }


    private void handleResponse(UserProfile profile) {
        // setChecked fires onCheckedChanged whenever the state changes. Clearing the flag here
        // keeps the loaded values from being sent straight back to the server.
        isLoaded = false;
        if (profile.getNotification() == 1) {
            pushSwitchCompat.setChecked(true);
        } else pushSwitchCompat.setChecked(false);

        if (profile.getTestimonialNotification() == 1) {
            testimonialSwitchCompat.setChecked(true);
        } else testimonialSwitchCompat.setChecked(false);

        if (profile.getFavouriteNotification() == 1) {
            favouriteSwitchCompat.setChecked(true);
        } else {
            favouriteSwitchCompat.setChecked(false);
        }

        if (profile.getBonusNotification() == 1) {
            bonusSwitchCompat.setChecked(true);
        } else bonusSwitchCompat.setChecked(false);

        if (profile.getStatusNotification() == 1) {
            statusSwitchCompat.setChecked(true);
        } else statusSwitchCompat.setChecked(false);

        if (profile.getEmailNotification() == 1) {
            emailSwitchCompat.setChecked(true);
        } else emailSwitchCompat.setChecked(false);

        if (profile.getCheckInNotification() == 1) {
            checkInSwitchCompat.setChecked(true);
        } else checkInSwitchCompat.setChecked(false);

        isLoaded = true;

        // Roles are checked in order operator, user, job seeker. If none matches, visibility is
        // left as it was. A job seeker sees only the push switch, relabelled.
        if (userPreferences.isOperator()) {
            statusSwitchCompat.setVisibility(View.GONE);
            checkInSwitchCompat.setVisibility(View.GONE);
            bonusSwitchCompat.setVisibility(View.VISIBLE);
        } else if (userPreferences.isUser()) {
            statusSwitchCompat.setVisibility(View.VISIBLE);
            bonusSwitchCompat.setVisibility(View.GONE);
            checkInSwitchCompat.setVisibility(View.VISIBLE);
        } else if (userPreferences.isJobSeeker()) {
            statusSwitchCompat.setVisibility(View.GONE);
            bonusSwitchCompat.setVisibility(View.GONE);
            checkInSwitchCompat.setVisibility(View.GONE);
            emailSwitchCompat.setVisibility(View.GONE);
            favouriteSwitchCompat.setVisibility(View.GONE);
            testimonialSwitchCompat.setVisibility(View.GONE);

            pushSwitchCompat.setText(getString(R.string.job_app_status));
        }

        // Only the first load waits the 500 ms. Once the layout is visible, later refreshes leave
        // it shown.
        if (rootLayout.getVisibility() == View.GONE) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    rootLayout.setVisibility(View.VISIBLE);
                }
            }, 500);
        }
    }

    /**
     * Sends every flag as 1 or 0 in one request, hidden switches included. The reply is ignored; an
     * error is shown and the switches are read back from the server.
     */
    private void setStatus() {
        mSubscriptionList.add(apiClient.updateNotifications("API_KEY_PLACEHOLDER",
                5,
                userPreferences.restoreAccessToken(),
                pushSwitchCompat.isChecked() ? 1 : 0,
                testimonialSwitchCompat.isChecked() ? 1 : 0,
                favouriteSwitchCompat.isChecked() ? 1 : 0,
                bonusSwitchCompat.isChecked() ? 1 : 0,
                statusSwitchCompat.isChecked() ? 1 : 0,
                emailSwitchCompat.isChecked() ? 1 : 0,
                checkInSwitchCompat.isChecked() ? 1 : 0
        ).compose(bindToLifecycle())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {

                }, e -> {
                    handleErrorResponse(e);
                    getProfile();
                }));
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(R.string.settings);
        // Posting through the layout runs the load on the main thread after onResume has returned.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                getProfile();
            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Changes made while isLoaded is false come from code, not the user, and are ignored.
        if (isLoaded) {
            // Turning email off is undone at once, with the guard cleared so nothing is sent. Only
            // Yes in the dialog turns it off and sends the update; No leaves it on.
            if (compoundButton.getId() == R.id.emailSwitchCompat &&
                    !emailSwitchCompat.isChecked()) {
                isLoaded = false;
                emailSwitchCompat.setChecked(true);
                isLoaded = true;
                // Until app settings arrive, turning email off only turns the switch back on and
                // sends no update.
                if (appSettings != null) {
                    new AlertDialog.Builder(getActivity(), R.style.AlertDialogStyle)
                            .setMessage(Html.fromHtml(appSettings.getTurnOffEmailNotificationsMessage()))
                            .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // The guard keeps this programmatic change from reaching
                                    // setStatus a second time through the listener.
                                    isLoaded = false;
                                    emailSwitchCompat.setChecked(false);
                                    isLoaded = true;

                                    setStatus();

                                    dialog.dismiss();
                                }
                            })
                            .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setCancelable(false)
                            .create()
                            .show();
                }
            } else {
                // Any other change, including turning email back on, sends every flag at once.
                setStatus();
            }
        }
    }

    /**
     * This request is not bound to the lifecycle and not added to mSubscriptionList. An error
     * leaves appSettings as it was.
     */
    private void getAppSettings() {
        apiClient.getAppSettings("API_KEY_PLACEHOLDER", 5)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.getSuccess()) {
                        appSettings = response.getData();
                    }
                }, e -> {

                });
    }
}

/*
 * Shows and edits the signed-in user's availability through four switches: statusSwitchCompat
 * (tied to the chat flags), phone, video and away. getProfile loads the profile, and
 * handleUserResponse sets, enables or disables the switches and reveals the layout. Every switch
 * change reaches updateStatus, which sends all four states in one changeStatus request. The shared
 * userChangedStatus flag keeps the two directions apart: it is false while a load runs and while
 * the profile sets the switches, so those changes send nothing, and it turns true once a response
 * arrives.
 */
package com.solvarex.psychicsutra.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;

import com.solvarex.psychicsutra.R;
import com.solvarex.psychicsutra.api.model.UserProfile;
import com.solvarex.psychicsutra.api.response.BaseResponse;
import com.solvarex.psychicsutra.api.response.UserProfileResponse;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class StatusFragment extends BaseFragment {
    public static final String TAG = "PsychicAccountFragment";
    @BindView(R.id.swipeRefreshLayout)
    protected SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.statusSwitchCompat)
    protected SwitchCompat statusSwitchCompat;
    @BindView(R.id.phoneStatusSwitchCompat)
    protected SwitchCompat phoneStatusSwitchCompat;
    @BindView(R.id.videoStatusSwitchCompat)
    protected SwitchCompat videoStatusSwitchCompat;
    @BindView(R.id.awayStatusSwitchCompat)
    protected SwitchCompat awayStatusSwitchCompat;
    @BindView(R.id.rootLayout)
    protected LinearLayout rootLayout;
    @BindView(R.id.phoneDisabledTextView)
    protected TextView phoneDisabledTextView;
    @BindView(R.id.chatDisabledTextView)
    protected TextView chatDisabledTextView;
    @BindView(R.id.videoDisabledTextView)
    protected TextView videoDisabledTextView;
    // Only send status changes to the server when they come from the user, not from loading the profile
    private boolean userChangedStatus = false;

    public static StatusFragment newInstance() {
        return new StatusFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_status, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootLayout.setVisibility(View.GONE);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getProfile();
            }
        });
        // Posting the first load defers it through the main thread's queue until the view is
        // attached, instead of running it inside onViewCreated.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                getProfile();
            }
        });
    }

    private void getProfile() {
        swipeRefreshLayout.setRefreshing(true);
        // Cleared before the request, so neither a switch change made while the load is in flight
        // nor the switch updates the load itself makes are sent to the server.
        userChangedStatus = false;
        String accessToken = userPreferences.restoreAccessToken();
        Observable<UserProfileResponse> observable = apiClient.getProfile("YOUR_API_KEY", 5, accessToken);
        mSubscriptionList.add(observable.compose(this.<UserProfileResponse>bindToLifecycle()).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).doOnCompleted(new Action0() {
            @Override
            public void call() {
                swipeRefreshLayout.setRefreshing(false);
            }
        }).subscribe(new Action1<UserProfileResponse>() {
            @Override
            public void call(UserProfileResponse baseResponse) {
                if (baseResponse.isSuccess()) {
                    handleUserResponse(baseResponse.getData());
                }
                // Set only after handleUserResponse, so the listeners fired by its setChecked
                // calls still see false; it is set even when isSuccess is false. On a thrown error
                // it stays false, and switch changes are not sent until a later load gets a
                // response.
                userChangedStatus = true;
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                // doOnCompleted does not run on an error, so the spinner is stopped here.
                handleErrorResponse(e);
                swipeRefreshLayout.setRefreshing(false);
            }
        }));
    }

    private void handleUserResponse(UserProfile profile) {
        // Only the value 1 checks a switch, and every other value leaves it unchecked. setChecked
        // fires the bound listener only when the state actually changes.
        if (profile.getCurrentStatus() == 1) {
            statusSwitchCompat.setChecked(true);
        } else {
            statusSwitchCompat.setChecked(false);
        }
        if (profile.getCurrentPhoneStatus() == 1) {
            phoneStatusSwitchCompat.setChecked(true);
        } else {
            phoneStatusSwitchCompat.setChecked(false);
        }
        if (profile.getCurrentVideoStatus() == 1) {
            videoStatusSwitchCompat.setChecked(true);
        } else {
            videoStatusSwitchCompat.setChecked(false);
        }
        if (profile.getAwayStatus() == 1) {
            awayStatusSwitchCompat.setChecked(true);
        } else {
            awayStatusSwitchCompat.setChecked(false);
        }


        // Each disabled flag both locks a switch and shows its explanation text, and the chat flag
        // locks statusSwitchCompat. The away switch is never enabled or disabled here.
        if (profile.isPhoneStatusDisabled()) {
            phoneStatusSwitchCompat.setEnabled(false);
            phoneDisabledTextView.setVisibility(View.VISIBLE);
        } else {
            phoneStatusSwitchCompat.setEnabled(true);
            phoneDisabledTextView.setVisibility(View.GONE);
        }

        if (profile.isChatStatusDisabled()) {
            statusSwitchCompat.setEnabled(false);
            chatDisabledTextView.setVisibility(View.VISIBLE);
        } else {
            statusSwitchCompat.setEnabled(true);
            chatDisabledTextView.setVisibility(View.GONE);
        }

        if (profile.isVideoStatusDisabled()) {
            videoStatusSwitchCompat.setEnabled(false);
            videoDisabledTextView.setVisibility(View.VISIBLE);
        } else {
            videoStatusSwitchCompat.setEnabled(true);
            videoDisabledTextView.setVisibility(View.GONE);
        }
        // Shown only after a successful profile has set the switches, so they do not appear with
        // their layout defaults first.
        rootLayout.setVisibility(View.VISIBLE);
    }

    @OnCheckedChanged(R.id.statusSwitchCompat)
    protected void onStatusChange() {
        updateStatus();
    }

    @OnCheckedChanged(R.id.phoneStatusSwitchCompat)
    protected void onPhoneStatusChange() {
        updateStatus();
    }

    @OnCheckedChanged(R.id.awayStatusSwitchCompat)
    protected void awayStatusSwitchCompatChange() {
        // Turning away on needs confirmation. The positive button is labelled "no" and undoes the
        // change, and the negative button labelled "yes" keeps it. Turning away off is sent
        // straight away. A loaded away status asks nothing, as updateStatus then sends nothing.
        if (userChangedStatus && awayStatusSwitchCompat.isChecked()) {
            new AlertDialog.Builder(getActivity(), R.style.AlertDialogStyle)
                    .setMessage(getString(R.string.away_msg))
                    .setPositiveButton(R.string.no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Revert the switch without sending an update
                            userChangedStatus = false;
                            // setChecked(false) re-enters awayStatusSwitchCompatChange at once.
                            // With the flag false, that call takes the else branch and
                            // updateStatus sends nothing, and the flag is restored afterwards.
                            awayStatusSwitchCompat.setChecked(false);
                            userChangedStatus = true;
                        }
                    })
                    .setCancelable(false)
                    .setNegativeButton(R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            updateStatus();
                        }
                    }).create().show();
        } else {
            updateStatus();
        }
    }

    @OnCheckedChanged(R.id.videoStatusSwitchCompat)
    protected void onVideoStatusChange() {
        updateStatus();
    }

    /**
     * Each call sends the full state of all four switches, whichever one changed: checked becomes
     * online, unchecked becomes offline, and away goes as its boolean. For example, chat on, phone
     * off, video on and away off sends online, offline, online, false.
     */
    private void updateStatus() {
        if (userChangedStatus) {
            String statusState = statusSwitchCompat.isChecked() ? "online" : "offline";
            String phoneState = phoneStatusSwitchCompat.isChecked() ? "online" : "offline";
            String videoState = videoStatusSwitchCompat.isChecked() ? "online" : "offline";
            mSubscriptionList.add(
                    apiClient.changeStatus(
                            "YOUR_API_KEY",
                            5,
                            userPreferences.restoreAccessToken(),
                            statusState,
                            phoneState,
                            videoState,
                            awayStatusSwitchCompat.isChecked())
                            .compose(this.<BaseResponse>bindToLifecycle())
                            .subscribeOn(Schedulers.newThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<BaseResponse>() {
                                @Override
                                public void call(BaseResponse baseResponse) {
                                    // A refused change is shown, and the switches go back to
                                    // the server's state.
                                    if (!baseResponse.isSuccess()) {
                                        handleErrorResponse(baseResponse);
                                        // The reload clears userChangedStatus first, so putting
                                        // the switches back to the server's values does not send
                                        // another change.
                                        getProfile();
                                    }
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable e) {
                                    // A failed request only shows the error, and the switches keep
                                    // the user's values without a reload.
                                    handleErrorResponse(e);
                                }
                            })
            );
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume, for all users.
        getActivity().setTitle(R.string.status);
    }
}

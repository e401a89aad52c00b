/*
 * Shows a psychic's own message, call and video-call rates beside the matching earnings, and lets
 * them pick a new rate from a server-supplied list when their profile allows it. Loading starts
 * after the view is created and again on each pull-to-refresh: the profile request fills the text
 * views, and when changes are allowed it also fetches the list of selectable costs once. Tapping
 * one of the three rate views opens a popup built from that list, and the chosen value is sent
 * back to the server, which returns an updated profile that is rendered again. Requests run on a
 * new thread, deliver on the main thread and are tied to the fragment lifecycle.
 */
package com.solvarex.psychicsutra.fragments;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvarex.psychicsutra.R;
import com.solvarex.psychicsutra.api.model.MessageCost;
import com.solvarex.psychicsutra.api.model.UserProfile;
import com.solvarex.psychicsutra.api.response.MessageCostResponse;
import com.solvarex.psychicsutra.api.response.UserProfileResponse;
import com.solvarex.psychicsutra.util.Utils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * userPreferences, apiClient, mSubscriptionList, handleErrorResponse and bindToLifecycle come from
 * BaseFragment.
 */
public class PsychicRatesFragment extends BaseFragment {
    public static final String TAG = "PsychicRatesFragment";
    /**
     * Selectable costs used to build the rate popup. The list is empty until getMessageCost
     * succeeds, and while it is empty both the popup and the fetch skip nothing: the popup does
     * not open and the next profile load asks again.
     */
    List<MessageCost> costList = new ArrayList<>();
    @BindView(R.id.swipeRefreshLayout)
    protected SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.ratePerMinuteTextView)
    protected TextView ratePerMinuteTextView;
    @BindView(R.id.earningsPerMinuteTextView)
    protected TextView earningsPerMinuteTextView;
    @BindView(R.id.earningsPerMessageTextView)
    protected TextView earningsPerMessageTextView;
    @BindView(R.id.ratePerMessageTextView)
    protected TextView ratePerMessageTextView;
    @BindView(R.id.videoEarningsPerMinuteTextView)
    protected TextView videoEarningsPerMinuteTextView;
    @BindView(R.id.videoRatePerMinuteTextView)
    protected TextView videoRatePerMinuteTextView;
    @BindView(R.id.contactSupportTextView)
    protected TextView contactSupportTextView;

    /**
     * Takes no arguments. All data is loaded from the API after the view exists.
     */
    public static PsychicRatesFragment newInstance() {
        return new PsychicRatesFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_psychic_rates, container, false);
        // Fills the @BindView fields and attaches the @OnClick handler, so it must run before
        // onViewCreated touches swipeRefreshLayout.
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A pull gesture reloads the profile. The refreshing indicator is cleared again in
        // getProfile's completion and error paths.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getProfile();
            }
        });

        // Posting defers the first load until the layout has been queued on the main thread,
        // instead of running it inside onViewCreated.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                getProfile();
            }
        });
    }

    /**
     * Each call sends a new profile request with the stored access token. The response handler
     * updates the views on the main thread, and bindToLifecycle ends the subscription with the
     * fragment's lifecycle.
     */
    private void getProfile() {
        String token = userPreferences.restoreAccessToken();
        Observable<UserProfileResponse> profileObservable = apiClient.getProfile("YOUR_API_KEY", 5, token);
        // doOnCompleted runs only after a normal completion. The error branch below clears the
        // refreshing indicator itself.
        mSubscriptionList.add(profileObservable.compose(this.<UserProfileResponse>bindToLifecycle()).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).doOnCompleted(new Action0() {
            @Override
            public void call() {
                swipeRefreshLayout.setRefreshing(false);
            }
        }).subscribe(new Action1<UserProfileResponse>() {
            @Override
            public void call(UserProfileResponse response) {
                handleUserResponse(response.getData());
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                handleErrorResponse(throwable);
                swipeRefreshLayout.setRefreshing(false);
            }
        }));
    }

    /**
     * Writes the three rates and three earnings as returned. If allowChangeCost is set, it then
     * underlines and enables the rate views, hides the support hint and loads the selectable
     * costs. Otherwise it shows the support hint and disables the rate views, because a disabled
     * view does not deliver clicks and so the popup cannot open.
     */
    private void handleUserResponse(UserProfile user) {
        ratePerMessageTextView.setText(user.getMessageCost());
        ratePerMinuteTextView.setText(user.getCallCost());
        videoRatePerMinuteTextView.setText(user.getVideoCallCost());

        earningsPerMessageTextView.setText(user.getEarningFromChatPerMessage());
        earningsPerMinuteTextView.setText(user.getEarningFromPhonePerMinute());
        videoEarningsPerMinuteTextView.setText(user.getEarningFromVideoPerMinute());

        if (user.isAllowChangeCost()) {
            contactSupportTextView.setVisibility(View.GONE);
            // The underline spans from index 1 to the end, leaving the first character plain. For
            // a five-character string "abcde", only "bcde" is underlined.
            SpannableString content = new SpannableString(user.getMessageCost());
            content.setSpan(new UnderlineSpan(), 1, user.getMessageCost().length(), 0);
            ratePerMessageTextView.setText(content);
            content = new SpannableString(user.getCallCost());
            content.setSpan(new UnderlineSpan(), 1, user.getCallCost().length(), 0);
            ratePerMinuteTextView.setText(content);

            content = new SpannableString(user.getVideoCallCost());
            content.setSpan(new UnderlineSpan(), 1, user.getVideoCallCost().length(), 0);
            videoRatePerMinuteTextView.setText(content);

            // Called on every profile render, but getMessageCost returns early once costList holds
            // entries, so the cost list is fetched at most once after a successful load.
            getMessageCost();
            ratePerMessageTextView.setEnabled(true);
            ratePerMinuteTextView.setEnabled(true);
            videoRatePerMinuteTextView.setEnabled(true);
        } else {
            contactSupportTextView.setVisibility(View.VISIBLE);
            ratePerMessageTextView.setEnabled(false);
            ratePerMinuteTextView.setEnabled(false);
            videoRatePerMinuteTextView.setEnabled(false);
        }
    }

    /**
     * One handler serves all three rate views and tells them apart later by v.getId(). Each menu
     * item's title is a cost formatted with Utils.formatCurrency, and nothing is shown while
     * costList is empty.
     */
    @OnClick({R.id.ratePerMessageTextView, R.id.ratePerMinuteTextView, R.id.videoRatePerMinuteTextView})
    protected void rateTextViewClick(final View v) {
        PopupMenu popupMenu = new PopupMenu(getActivity(), v);

        if (costList.size() > 0) {
            for (MessageCost cost : costList) {
                popupMenu.getMenu().add(Utils.formatCurrency(getActivity(), cost.getCost()));
            }

            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    // Maps the selected title back to a cost by formatting each entry again and
                    // comparing strings. The first match wins, and if nothing matches the cost
                    // stays 0.0.
                    String title = menuItem.getTitle().toString();
                    double cost = 0.0;
                    for (MessageCost messageCost : costList) {
                        if (title.equals(Utils.formatCurrency(getActivity(), messageCost.getCost()))) {
                            cost = messageCost.getCost();
                            break;
                        }
                    }
                    // Only the slot for the tapped view carries the chosen value, and the other
                    // two are sent as 0.0. For example, tapping ratePerMinuteTextView and choosing
                    // an entry with cost 2.5 sends chatCost 0.0, minuteCost 2.5 and videoCost 0.0.
                    double chatCost = 0.0, minuteCost = 0.0, videoCost = 0.0;
                    if (v.getId() == R.id.ratePerMessageTextView) {
                        chatCost = cost;
                    } else if (v.getId() == R.id.ratePerMinuteTextView) {
                        minuteCost = cost;
                    } else if (v.getId() == R.id.videoRatePerMinuteTextView) {
                        videoCost = cost;
                    }
                    mSubscriptionList.add(apiClient.changeCost("YOUR_API_KEY", 5, userPreferences.restoreAccessToken(), chatCost, minuteCost, videoCost).compose(bindToLifecycle()).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).doOnCompleted(new Action0() {
                        @Override
                        public void call() {

                        }
                    }).subscribe(new Action1<UserProfileResponse>() {
                        @Override
                        public void call(UserProfileResponse response) {
                            // Only a successful response re-renders the screen. handleUserResponse
                            // then redraws the underlines and rates from the returned profile.
                            if (response.getSuccess()) {
                                handleUserResponse(response.getData());
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            handleErrorResponse(throwable);
                        }
                    }));
                    return true;
                }
            });
            popupMenu.show();
        }
    }

    /**
     * Runs the request only while costList is empty. A successful response replaces the whole
     * list, while a failure or an unsuccessful response leaves it empty so the next profile render
     * tries again.
     */
    private void getMessageCost() {
        if (costList.size() == 0) {
            mSubscriptionList.add(apiClient.getMessageCost("YOUR_API_KEY", 5).compose(bindToLifecycle()).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).doOnCompleted(new Action0() {
                @Override
                public void call() {

                }
            }).subscribe(new Action1<MessageCostResponse>() {
                @Override
                public void call(MessageCostResponse response) {
                    if (response.getSuccess()) {
                        costList = response.getData();
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    handleErrorResponse(throwable);
                }
            }));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}

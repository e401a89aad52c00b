/*
 * Routes the user on launch: a first run with no saved state fetches and stores the introduction
 * texts, then hands over to IntroductionActivity. Any other start builds the bottom bar for the
 * stored role and opens that role's first screen. Tab choices, notification taps and back presses
 * all swap fragments in one container, and clearBackStack empties its back stack before a tab or
 * sign-out starts afresh. Badge counts come from one of two endpoints, picked by role, and go to
 * the preferences, the tabs and the launcher icon. handleUserProfileResponse writes the session
 * and forceLogout clears it.
 */
package com.solvarex.psychicsutra.activities;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.solvarex.psychicsutra.R;
import com.solvarex.psychicsutra.api.model.AppSettings;
import com.solvarex.psychicsutra.api.model.EarnCredit;
import com.solvarex.psychicsutra.api.model.Introduction;
import com.solvarex.psychicsutra.api.model.PsychicBadge;
import com.solvarex.psychicsutra.api.model.UserBadge;
import com.solvarex.psychicsutra.api.model.UserProfile;
import com.solvarex.psychicsutra.fragments.BalanceFragment;
import com.solvarex.psychicsutra.fragments.ChatFragment;
import com.solvarex.psychicsutra.fragments.EarningsFragment;
import com.solvarex.psychicsutra.fragments.JobApplicationFragment;
import com.solvarex.psychicsutra.fragments.LoginFragment;
import com.solvarex.psychicsutra.fragments.MessagesFragment;
import com.solvarex.psychicsutra.fragments.MoreFragment;
import com.solvarex.psychicsutra.fragments.PsychicListFragment;
import com.solvarex.psychicsutra.model.AppMessageTable;
import com.solvarex.psychicsutra.model.IntroductionDataTable;
import com.solvarex.psychicsutra.model.UserDataTable;
import com.solvarex.psychicsutra.util.Utils;
import com.google.android.material.appbar.AppBarLayout;
import com.roughike.bottombar.BottomBar;
import com.zalnorex.webrtc.CallControlManager;
import com.zalnorex.webrtc.CallInvite;

import java.util.List;

import butterknife.BindView;
import butterknife.ButterKnife;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The launcher and the host of every screen: fragments go in the container above the bottom bar,
 * whose tabs follow the signed-in role. It also holds the session (login result, badges, logout)
 * and hands incoming calls and notification taps on to their screens.
 */
public class PsychicActivity extends BaseActivity {

    public static final int PHONE_VERIFICATION_RESULT_CODE = 1001;
    /**
     * Sent as the api_key of each request made here, always together with api_version 5.
     */
    private static final String API_KEY = "YOUR_API_KEY";

    /**
     * Static, so it is one flag for the whole process rather than one per instance. It is true
     * from onResume to onPause, and false before the first resume.
     */
    public static boolean isActive = false;

    /**
     * Filled by ButterKnife.bind in onCreate. All four stay null when onCreate leaves early for
     * the introductions, so the methods that use them only work after a full onCreate.
     */
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.appBarLayout)
    AppBarLayout appBarLayout;
    @BindView(R.id.bottomBar)
    BottomBar bottomNavigation;
    @BindView(R.id.fragmentContainer)
    FrameLayout rootLayout;

    public String mQuery;
    public Runnable navigationRunnable;
    public List<EarnCredit> earnCreditList;

    /**
     * Refreshes the badges whenever a local broadcast with the action ACTION_UPDATE_BADGE arrives.
     * It is registered in onCreate only past the first-run check, and unregistered in onDestroy.
     */
    private final BroadcastReceiver mBadgeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateBadges();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences sharedPreferences = getSharedPreferences("com.solvarex.psychicsutra", MODE_PRIVATE);
        // The firstrun flag defaults to true and this class never writes it, so each cold start
        // goes to the introductions until something else sets it to false. A recreated activity
        // (savedInstanceState not null) skips the check and keeps its screens.
        if (savedInstanceState == null && sharedPreferences.getBoolean("firstrun", true)) {
            showIntroductions();
            // Leaves before setContentView, so there is no layout, no bindings, no call manager
            // and no receiver. The activity only waits for the introductions request and then
            // finishes.
            return;
        }

        setContentView(R.layout.activity_psychic);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        // The application context is passed so the call manager does not hold on to this activity
        // after it is gone.
        CallControlManager.initialize(getApplicationContext());
        LocalBroadcastManager.getInstance(this).registerReceiver(mBadgeReceiver, new IntentFilter("ACTION_UPDATE_BADGE"));

        // Tabs are built before the first screen is chosen, since navigateToHome and
        // navigateToJobApplication select a tab that must already exist.
        configureNavigationItem();
        // Only a fresh start opens a first screen; on recreation the fragment manager restores the
        // screens that were showing. An advisor starts on unanswered messages, a job seeker on the
        // application, and everyone else, signed in as a client or not, on the advisor list.
        if (savedInstanceState == null) {
            if (userPreferences.isOperator()) {
                navigateToUnansweredMessage();
            } else if (userPreferences.isJobSeeker()) {
                navigateToJobApplication();
            } else {
                navigateToHome();
            }
            // Handled after the first screen is in place, so a chat opened from a notification is
            // pushed onto the back stack on top of it and Back returns to that screen.
            handleIntent(getIntent());
        }
        // Run once the screen is up, after onResume has registered the receiver of a 401 answer.
        rootLayout.post(this::updateBadges);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return this newest intent rather than the one that created the
        // activity.
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActive = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActive = false;
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super, so no badge refresh runs on an activity that is being torn
        // down.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mBadgeReceiver);
        super.onDestroy();
    }

    /**
     * Back leaves the screen on top of the screens' back stack; with none left it leaves the app.
     */
    @Override
    public void onBackPressed() {
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStackImmediate();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the fragment currently in the container gets the result. A fragment that started
        // the request and has since been replaced does not.
        final Fragment fragment = getFragmentManager().findFragmentById(R.id.fragmentContainer);
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * An incoming call goes on to the call screen; a tapped notification opens the chat with the
     * other party of the message.
     */
    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // An incoming call is passed on together with its invite. FLAG_ACTIVITY_SINGLE_TOP lets a
        // call screen already on top take it through onNewIntent instead of stacking a second one.
        if (CallActivity.ACTION_INCOMING_CALL.equals(intent.getAction())) {
            Intent callIntent = new Intent(this, CallActivity.class);
            callIntent.setAction(CallActivity.ACTION_INCOMING_CALL);
            callIntent.putExtra(CallActivity.INCOMING_CALL_INVITE, (CallInvite) intent.getParcelableExtra(CallActivity.INCOMING_CALL_INVITE));
            callIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(callIntent);
            // Clearing the action keeps this intent, which getIntent still returns, from being
            // taken as a new call if it is handled again.
            intent.setAction(null);
        } else if (intent.hasExtra("message_type") && userPreferences.isLoggedIn()) {
            // An advisor's notification names the client and a client's names the advisor; a
            // missing extra gives 0 and opens nothing. Example: an advisor's intent with client_id
            // 42 opens ChatFragment for 42 on the back stack.
            int otherPartyId = userPreferences.isOperator() ? intent.getIntExtra("client_id", 0) : intent.getIntExtra("psychic_id", 0);
            // The marker is removed so the same intent does not open the chat a second time.
            intent.removeExtra("message_type");
            if (otherPartyId > 0) {
                navigateToFragment(ChatFragment.newInstance(otherPartyId), true, ChatFragment.TAG);
            }
        }
    }

    private void showIntroductions() {
        // IntroductionActivity is started whether the request succeeds, answers with a failure or
        // errors; only the stored rows differ. finish() then drops this activity, so Back from the
        // introductions does not come here.
        apiClient.getIntroductions(API_KEY, 5)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.getSuccess()) {
                        // The old rows are deleted only once a successful answer is in, so the
                        // table holds either the previous list or exactly the new one.
                        IntroductionDataTable.deleteAll(IntroductionDataTable.class);
                        for (Introduction introduction : response.getData()) {
                            IntroductionDataTable table = new IntroductionDataTable();
                            table.setTitle(introduction.getTitle());
                            table.setContent(introduction.getContent());
                            table.setImageUrl(introduction.getImageUrl());
                            table.setIntroductionType(introduction.getIntroductionType());
                            table.save();
                        }
                    }
                    startActivity(IntroductionActivity.getInstance(this, true));
                    finish();
                }, throwable -> {
                    startActivity(IntroductionActivity.getInstance(this, true));
                    finish();
                });
    }

    /**
     * The bottom bar's tabs for the current state: a guest, a client (User), an advisor
     * (Operator) or a job seeker (Candidate).
     */
    public void configureNavigationItem() {
        // The listener is detached while tabs are removed and added, so the rebuild itself cannot
        // trigger navigation; it is attached again at the end.
        bottomNavigation.setOnTabSelectListener(null);
        bottomNavigation.removeAllTabs();
        if (userPreferences.isOperator()) {
            bottomNavigation.addTab(R.id.tab_messages, getString(R.string.messages));
            bottomNavigation.addTab(R.id.tab_missed_calls, getString(R.string.missed_calls));
            bottomNavigation.addTab(R.id.tab_earnings, getString(R.string.earnings));
        } else if (userPreferences.isJobSeeker()) {
            bottomNavigation.addTab(R.id.tab_job_application, getString(R.string.job_application));
        } else {
            // Example: signed out, the bar shows Psychics, Login, More. A client gets Psychics,
            // Messages, Readings, Balance, More; an advisor gets Messages, Missed calls, Earnings,
            // More; a job seeker gets Job application, More.
            bottomNavigation.addTab(R.id.tab_psychics, getString(R.string.psychics));
            if (userPreferences.isUser()) {
                bottomNavigation.addTab(R.id.tab_messages, getString(R.string.messages));
                bottomNavigation.addTab(R.id.tab_readings, getString(R.string.readings));
                bottomNavigation.addTab(R.id.tab_balance, getString(R.string.balance));
            } else {
                bottomNavigation.addTab(R.id.tab_login, getString(R.string.login));
            }
        }
        bottomNavigation.addTab(R.id.tab_more, getString(R.string.more));
        bottomNavigation.setOnTabSelectListener(this::onTabSelected);
    }

    private void onTabSelected(int tabId) {
        // The back stack is emptied first and the tab's screen is not added to it, so after a tab
        // change Back closes this activity.
        clearBackStack();
        if (tabId == R.id.tab_psychics) {
            navigateToFragment(PsychicListFragment.newInstance(), false, PsychicListFragment.TAG);
        } else if (tabId == R.id.tab_messages) {
            // Messages, Readings and Missed calls share MessagesFragment and are told apart by the
            // type. The first argument is 0 here, while navigateToUnansweredMessage passes 1.
            navigateToFragment(MessagesFragment.newInstance(0, MessagesFragment.TYPE_MESSAGES), false, MessagesFragment.TAG);
        } else if (tabId == R.id.tab_readings) {
            navigateToFragment(MessagesFragment.newInstance(0, MessagesFragment.TYPE_READING), false, MessagesFragment.TAG);
        } else if (tabId == R.id.tab_missed_calls) {
            navigateToFragment(MessagesFragment.newInstance(0, MessagesFragment.TYPE_MISSED_CALL), false, MessagesFragment.TAG);
        } else if (tabId == R.id.tab_balance) {
            navigateToFragment(BalanceFragment.newInstance(0), false, BalanceFragment.TAG);
        } else if (tabId == R.id.tab_earnings) {
            navigateToFragment(EarningsFragment.newInstance(), false, EarningsFragment.TAG);
        } else if (tabId == R.id.tab_job_application) {
            navigateToFragment(JobApplicationFragment.newInstance(), false, JobApplicationFragment.TAG);
        } else if (tabId == R.id.tab_login) {
            navigateToFragment(LoginFragment.newInstance(false), false, LoginFragment.TAG);
        } else if (tabId == R.id.tab_more) {
            navigateToFragment(MoreFragment.newInstance(), false, MoreFragment.TAG);
        }
    }

    private void clearBackStack() {
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            // popBackStack is queued rather than run at once. A fragment transaction committed
            // after it is queued behind it, so the pop still runs first.
            getFragmentManager().popBackStack(null, android.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    public void navigateToHome() {
        selectTab(R.id.tab_psychics);
    }

    public void navigateToLogin() {
        // Unlike a tab choice, the login screen is pushed onto the back stack, so Back returns to
        // where the user was.
        navigateToFragment(LoginFragment.newInstance(false), true, LoginFragment.TAG);
    }

    public void navigateToUnansweredMessage() {
        clearBackStack();
        // Marks the Messages tab and opens the list itself, passing 1 instead of the 0 that
        // onTabSelected would use.
        bottomNavigation.selectTab(R.id.tab_messages, false);
        navigateToFragment(MessagesFragment.newInstance(1, MessagesFragment.TYPE_MESSAGES), false, MessagesFragment.TAG);
    }

    public void navigateToJobApplication() {
        selectTab(R.id.tab_job_application);
    }

    private void selectTab(int tabId) {
        // When the tab is already current, onTabSelected is called directly so its screen is
        // rebuilt anyway. Example: navigateToHome with Psychics already current still reloads the
        // advisor list.
        if (bottomNavigation.getCurrentTabId() == tabId) {
            onTabSelected(tabId);
        } else {
            bottomNavigation.selectTab(tabId, true);
        }
    }

    /**
     * Keeps the signed-in session: the token and role in the preferences and the user's row 1.
     */
    public void handleUserProfileResponse(UserProfile userProfile) {
        // It neither rebuilds the tabs nor fetches badges; configureNavigationItem and
        // updateBadges are separate calls.
        userPreferences.saveAccessToken(userProfile.getAccessToken());
        userPreferences.saveRole(userProfile.getRole());
        // The table is emptied and the user is saved with the fixed id 1, so it holds one row, the
        // current user; forceLogout empties it again.
        UserDataTable.deleteAll(UserDataTable.class);
        UserDataTable userData = new UserDataTable();
        userData.setId(1L);
        userData.setName(userProfile.getName());
        userData.setEmail(userProfile.getEmail());
        userData.save();
    }

    public void updateBadges() {
        updateBadges(null);
    }

    /**
     * Fetches the role's counters, keeps them for the screens that show them, puts them on the
     * tabs and the launcher, then runs onDone.
     */
    public void updateBadges(Runnable onDone) {
        // Signed out, nothing is requested and code passed as onDone does not run either.
        if (!userPreferences.isLoggedIn()) {
            return;
        }
        // Every signed-in account other than a client, job seekers included, uses the advisor
        // counters.
        if (userPreferences.isUser()) {
            mSubscriptionList.add(apiClient.getUserBadge(API_KEY, 5, userPreferences.restoreAccessToken())
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        if (response.getSuccess()) {
                            UserBadge badge = response.getData();
                            userPreferences.saveBlockCount(badge.getTotalBlocksCount());
                            userPreferences.saveNewCreditCount(badge.getNewCreditCount());
                            userPreferences.saveFreeCreditCount(badge.getFreeCreditCount());
                            userPreferences.saveCheckInCount(badge.getCheckInBadgeCount());
                            userPreferences.saveRefundRequestCount(badge.getRefundsCount());
                            userPreferences.saveReferralStatementsCount(badge.getReferralStatementsCount());
                            // Example: 3 unread messages, 1 from support and 2 system messages
                            // give 6 on Messages.
                            int messages = badge.getTotalUnreadMessages() + badge.getTotalUnreadMessagesSupport() + badge.getSystemMessagesCount();
                            int credit = badge.getNewCreditCount() + badge.getFreeCreditCount() + badge.getRefundsCount();
                            // Helpful votes count toward More but, unlike the other counters here,
                            // are not saved to the preferences.
                            int more = badge.getCheckInBadgeCount() + badge.getTotalBlocksCount() + badge.getReferralStatementsCount() + badge.getHelpfulVoteCount();
                            bottomNavigation.setBadgeCount(R.id.tab_messages, messages);
                            bottomNavigation.setBadgeCount(R.id.tab_balance, credit);
                            bottomNavigation.setBadgeCount(R.id.tab_more, more);
                            // The launcher shows the sum of the three tabs: with Messages 6,
                            // Balance 4 and More 5 it shows 15.
                            Utils.updateLauncherBadge(this, messages + credit + more, false);
                        }
                        // onDone runs after any answer, successful or not. A request error runs
                        // neither the badge update nor onDone.
                        if (onDone != null) {
                            onDone.run();
                        }
                    }, error -> {
                    }));
        } else {
            mSubscriptionList.add(apiClient.getPsychicBadge(API_KEY, 5, userPreferences.restoreAccessToken())
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        if (response.getSuccess()) {
                            PsychicBadge badge = response.getData();
                            // The advisor's block count is the number of unblock requests, saved
                            // through the same saveBlockCount that a client's block total uses.
                            userPreferences.saveBlockCount(badge.getUnblockRequestsCount());
                            userPreferences.saveUnreadInvoicesCount(badge.getTotalUnreadInvoices());
                            userPreferences.saveRefundRequestCount(badge.getRefundRequestsCount());
                            userPreferences.saveReferralStatementsCount(badge.getReferralStatementsCount());
                            int messages = badge.getUnansweredMessagesCount() + badge.getSystemMessagesCount();
                            int more = badge.getUnblockRequestsCount() + badge.getPendingTestimonialsCount() + badge.getReferralStatementsCount();
                            bottomNavigation.setBadgeCount(R.id.tab_messages, messages);
                            bottomNavigation.setBadgeCount(R.id.tab_missed_calls, badge.getMissedCallsCount());
                            // Earnings carries unread invoices plus refund requests, and both are
                            // also added to the launcher total. Example: messages 2, more 1,
                            // missed calls 3, invoices 1 and refunds 0 give 7 on the launcher.
                            bottomNavigation.setBadgeCount(R.id.tab_earnings, badge.getTotalUnreadInvoices() + badge.getRefundRequestsCount());
                            bottomNavigation.setBadgeCount(R.id.tab_more, more);
                            Utils.updateLauncherBadge(this, messages + more + badge.getMissedCallsCount()
                                    + badge.getTotalUnreadInvoices() + badge.getRefundRequestsCount(), false);
                        }
                        if (onDone != null) {
                            onDone.run();
                        }
                    }, error -> {
                    }));
        }
    }

    /**
     * An advisor's device takes calls: its push token is registered as the call token.
     */
    public void registerCallToken() {
        if (userPreferences.isOperator()) {
            // The push token is sent as the call token, with type FCM and the device id; the
            // answer and any error are ignored.
            apiClient.registerCallToken(API_KEY, 5, "FCM", userPreferences.restoreFCMToken(), userPreferences.restoreAccessToken(), androidId)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                    }, error -> {
                    });
        }
    }

    /**
     * The server's texts for the tips and info boxes, kept in AppMessageTable row 1.
     */
    public void getImportantMessages() {
        // The settings request needs no access token, so it works signed out. Setting id 1 makes
        // save overwrite the single row, and fields the answer does not carry keep what
        // getInstance returned.
        mSubscriptionList.add(apiClient.getAppSettings(API_KEY, 5)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.getSuccess()) {
                        AppSettings settings = response.getData();
                        AppMessageTable messages = AppMessageTable.getInstance();
                        messages.setId(1L);
                        messages.setFavTooltip(settings.getFavTooltip());
                        messages.setBonusTooltip(settings.getBonusTooltip());
                        messages.setClientRankingInfo(settings.getRankingInfo());
                        messages.setClientBlockInfo(settings.getClientBlockInfo());
                        messages.save();
                    }
                }, error -> {
                }));
    }

    public void logout() {
        new AlertDialog.Builder(this, R.style.AlertDialogStyle)
                .setMessage(R.string.logout_confirm)
                .setPositiveButton(R.string.logout, (dialog, which) -> {
                    if (userPreferences.isOperator()) {
                        // The unregister request is built with the current access token before
                        // forceLogout clears it, and is not waited for. Without observeOn, its
                        // empty handlers run off the main thread.
                        apiClient.unregisterCallToken(API_KEY, 5, "FCM", userPreferences.restoreFCMToken(), userPreferences.restoreAccessToken(), androidId)
                                .subscribeOn(Schedulers.newThread())
                                .subscribe(response -> {
                                }, error -> {
                                });
                    }
                    forceLogout();
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    public void forceLogout() {
        // Signs out without asking and without a server call: the token, role and user row are
        // cleared and the launcher badge is set to 0. The tabs are then rebuilt for a guest, and
        // navigateToHome opens the advisor list.
        userPreferences.saveAccessToken(null);
        userPreferences.saveRole(null);
        UserDataTable.deleteAll(UserDataTable.class);
        Utils.updateLauncherBadge(this, 0, false);
        clearBackStack();
        configureNavigationItem();
        navigateToHome();
    }
}

/*
 * Base for the app's activities: it injects shared dependencies, owns an Rx subscription container
 * and a non-cancelable progress dialog, and swaps fragments in R.id.fragmentContainer. While the
 * activity is resumed, one local broadcast receiver handles several actions. Forbidden or
 * new-version actions show a blocking dialog that leads to the store listing. Unauthorized clears
 * the access token, and in PsychicActivity also the stored user data. Live-chat and profile
 * actions open a fragment for a psychic ID, and buy-credit empties the back stack and opens the
 * balance screen. Subscriptions are cleared on pause and unsubscribed on destroy; the class also
 * offers dialog, keyboard, snackbar and action-bar helpers.
 */
package com.solvarex.psychicsutra.activities;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.solvarex.psychicsutra.R;
import com.solvarex.psychicsutra.api.ApiClient;
import com.solvarex.psychicsutra.api.model.MessageCost;
import com.solvarex.psychicsutra.fragments.BalanceFragment;
import com.solvarex.psychicsutra.fragments.ChatFragment;
import com.solvarex.psychicsutra.fragments.PsychicProfileFragment;
import com.solvarex.psychicsutra.fragments.dialogs.TransparentProgressDialog;
import com.solvarex.psychicsutra.model.UserDataTable;
import com.solvarex.psychicsutra.shared.App;
import com.solvarex.psychicsutra.shared.UserPreferences;
import com.solvarex.psychicsutra.util.OnFragmentInteractionListener;
import com.solvarex.psychicsutra.util.Utils;
import com.google.android.material.snackbar.Snackbar;
import com.trello.rxlifecycle.components.RxFragment;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

import rx.subscriptions.CompositeSubscription;

public abstract class BaseActivity extends AppCompatActivity implements OnFragmentInteractionListener {

    public static final String SKU_TEST = "android.test.purchased";
    public static final String PIN_CODE = "com.solvarex.psychicsutraPIN_CODE";

    /**
     * Each action is the package name joined directly to a suffix with no separator, so senders
     * must use these constants exactly.
     */
    public static final String BROADCAST_FORBIDDEN_ACTION = "com.solvarex.psychicsutraFORBIDDEN";
    public static final String BROADCAST_UNAUTHORIZED_ACTION = "com.solvarex.psychicsutraUNAUTHORIZED";
    public static final String BROADCAST_NEW_VERSION_ACTION = "com.solvarex.psychicsutraNEW_VERSION";
    public static final String BROADCAST_LIVE_CHAT_ACTION = "com.solvarex.psychicsutraLIVE_CHAT";
    public static final String BROADCAST_BUY_CREDIT_ACTION = "com.solvarex.psychicsutraBUY_CREDIT";
    public static final String BROADCAST_RECEIVER_SMS_ACTION = "com.solvarex.psychicsutraBROADCAST_RECEIVER_SMS_ACTION";
    public static final String BROADCAST_PSYCHIC_PROFILE_ACTION = "com.solvarex.psychicsutraPSYCHIC_PROFILE";

    private static final String TAG = BaseActivity.class.getSimpleName();
    private static final String PAYMENT_TYPE_BUY_CREDIT = "buy_credit";

    static final int RC_REQUEST = 10001;


    public List<String> skuList = new ArrayList<String>();
    public List<MessageCost> messageCostList = new ArrayList<MessageCost>();
    public TransparentProgressDialog progressDialog = null;
    @Inject
    @Named("android_id")
    public String androidId;
    @Inject
    protected ApiClient apiClient;
    @Inject
    protected UserPreferences userPreferences;
    /**
     * Created in onCreate; clear() in onPause empties it but keeps it usable, while unsubscribe()
     * in onDestroy leaves it unusable.
     */
    protected CompositeSubscription mSubscriptionList;

    private String mPaymentType;
    private int mPsychicId;
    private String mReason;
    /**
     * Kept so repeated forbidden or new-version broadcasts do not stack dialogs while one is still
     * showing.
     */
    private AlertDialog forbiddenDialog;
    /**
     * Registered in onResume and unregistered in onPause, so broadcasts are acted on only while
     * this activity is resumed.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {


            switch (intent.getAction()) {

                // Falls through: both actions build the same dialog, and only the message differs.
                case BROADCAST_FORBIDDEN_ACTION:

                case BROADCAST_NEW_VERSION_ACTION:

                    if ((forbiddenDialog == null) || (!forbiddenDialog.isShowing())) {

                        final AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
                        String message = getString(R.string.something_went_wrong);

                        if (intent.getAction().equals(BROADCAST_NEW_VERSION_ACTION)) {

                            message = getString(R.string.new_version);
                        }

                        builder.setMessage(message);
                        builder.setPositiveButton(R.string.click_to_install, (dialog, which) -> {
                            final String packageName = BaseActivity.this.getPackageName();

                            try {

                                // Opens the store app first; if no activity handles the market:
                                // URI, it falls back to the web listing.
                                BaseActivity.this.startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("market://details?id=" + packageName)));

                            } catch (ActivityNotFoundException anfe) {

                                BaseActivity.this.startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("https://play.google.com/store/apps/details?id="
                                                + packageName)));
                            }
                            dialog.cancel();
                        });

                        forbiddenDialog = builder.create();
                        // The positive button is styled in the show listener because
                        // AlertDialog.getButton returns null before the dialog is shown.
                        forbiddenDialog.setOnShowListener(dialog -> {

                            Button b = forbiddenDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                            b.setTextColor(getResources().getColor(R.color.colorPrimary));
                            b.setAllCaps(true);
                        });
                        // Back presses and outside touches do not close it; only the button does,
                        // through cancel().
                        forbiddenDialog.setCancelable(false);
                        forbiddenDialog.show();
                    }
                    break;

                case BROADCAST_UNAUTHORIZED_ACTION:

                    // Every subclass drops the token; only PsychicActivity also deletes stored
                    // user rows, refreshes its navigation and goes home.
                    userPreferences.saveAccessToken(null);

                    if (BaseActivity.this instanceof PsychicActivity) {

                        PsychicActivity activity = (PsychicActivity) BaseActivity.this;
                        UserDataTable.deleteAll(UserDataTable.class);
                        activity.configureNavigationItem();
                        activity.navigateToHome();
                    }
                    break;

                case BROADCAST_LIVE_CHAT_ACTION:

                    // A missing extra yields 0, and only positive IDs navigate.
                    final int psychicId = intent.getIntExtra("PSYCHIC_ID", 0);
                    if (psychicId > 0) {
                        navigateToFragment(ChatFragment.newInstance(psychicId), true, ChatFragment.TAG);
                    }
                    break;
                case BROADCAST_PSYCHIC_PROFILE_ACTION:
                    final int profileId = intent.getIntExtra("PSYCHIC_ID", 0);
                    if (profileId > 0) {
                        navigateToFragment(PsychicProfileFragment.newInstance(profileId, 0), true,
                                PsychicProfileFragment.TAG);
                    }
                    break;
                case BROADCAST_BUY_CREDIT_ACTION:

                    if (getFragmentManager().getBackStackEntryCount() > 0) {

                        // popBackStack(null, POP_BACK_STACK_INCLUSIVE) requests popping the whole
                        // stack; pops run asynchronously, so the count read in the loop condition
                        // does not drop and the request is queued once per entry.
                        for (int i = 0; i < getFragmentManager().getBackStackEntryCount(); ++i) {
                            getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        }
                    }
                    // Added without a back-stack entry, so the balance screen becomes the root and
                    // Back does not return to the popped fragments.
                    navigateToFragment(BalanceFragment.newInstance(0), false, BalanceFragment.TAG);
                    break;
                default:
                    break;
            }
        }

    };

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        ((App) getApplicationContext()).getAppComponent().inject(this);
        // Injection runs first, so the injected fields are already set when super.onCreate runs.
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate()");
        this.mSubscriptionList = new CompositeSubscription();
        progressDialog = new TransparentProgressDialog(BaseActivity.this);
        progressDialog.setCancelable(false);
    }

    @Override
    protected void onResume() {

        super.onResume();

        // The receivers are registered with the app's local broadcast manager, so only this app's
        // own broadcasts reach them, on every Android version.
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);
        // One receiver, one filter per action; the single unregister call in onPause removes all
        // seven registrations.
        broadcastManager.registerReceiver(mBroadcastReceiver, new IntentFilter(BROADCAST_FORBIDDEN_ACTION));
        broadcastManager.registerReceiver(mBroadcastReceiver, new IntentFilter(BROADCAST_UNAUTHORIZED_ACTION));
        broadcastManager.registerReceiver(mBroadcastReceiver, new IntentFilter(BROADCAST_NEW_VERSION_ACTION));
        broadcastManager.registerReceiver(mBroadcastReceiver, new IntentFilter(BROADCAST_LIVE_CHAT_ACTION));
        broadcastManager.registerReceiver(mBroadcastReceiver, new IntentFilter(BROADCAST_BUY_CREDIT_ACTION));
        broadcastManager.registerReceiver(mBroadcastReceiver, new IntentFilter(BROADCAST_RECEIVER_SMS_ACTION));
        broadcastManager.registerReceiver(mBroadcastReceiver, new IntentFilter(BROADCAST_PSYCHIC_PROFILE_ACTION));
    }

    @Override
    protected void onPause() {

        super.onPause();
        Log.d(TAG, "onPause()");
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);

        if (mSubscriptionList != null) {

            // clear() unsubscribes current work but lets the activity add new subscriptions after
            // resuming.
            mSubscriptionList.clear();
        }
    }

    @Override
    protected void onDestroy() {

        if (this.mSubscriptionList != null) {

            this.mSubscriptionList.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        // The Up arrow finishes the whole activity rather than popping a fragment.
        if (item.getItemId() == android.R.id.home) {

            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the fragment currently in the container receives the result.
        final Fragment fragment = this.getFragmentManager().findFragmentById(R.id.fragmentContainer);
        if (fragment != null) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void navigateToFragment(final RxFragment fragment, final boolean addToBackStack,
                                   final String tag) {
        // replace removes whatever fragment the container holds before adding the new one.
        final FragmentTransaction fragmentTransaction =
                this.getFragmentManager().beginTransaction().replace(R.id.fragmentContainer, fragment);

        if (addToBackStack) {
            // Entries are added without a name, so they can only be popped by count or all at
            // once.
            fragmentTransaction.addToBackStack(null);
        }

        // commitAllowingStateLoss commits even after the state has been saved, for example when a
        // broadcast arrives late, at the cost that the change may be lost if the activity is
        // restored.
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .commitAllowingStateLoss();
    }

    /**
     * With no focused view there is no window token, so nothing happens.
     */
    public void hideKeyBoard() {

        if (getCurrentFocus() != null) {

            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    public void showKeyBoard() {

        if (getCurrentFocus() != null) {

            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.showSoftInput(getCurrentFocus(), InputMethodManager.SHOW_FORCED);
        }
    }

    /**
     * The title is optional; closing the alert reloads the balance with the stored access token
     * when a PsychicActivity is showing BalanceFragment.
     */
    protected void showCloseAlert(String title, String msg) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogStyle);

        if (title != null) {
            builder.setTitle(title);
        }
        builder.setMessage(msg);
        builder.setPositiveButton(R.string.close, (dialog, which) -> {
            dialog.dismiss();

            if (BaseActivity.this instanceof PsychicActivity) {

                Fragment fragment = getFragmentManager().findFragmentById(R.id.fragmentContainer);

                if (fragment instanceof BalanceFragment) {

                    BalanceFragment balanceFragment = (BalanceFragment) fragment;
                    balanceFragment.getBalance(userPreferences.restoreAccessToken());
                }
            }
        });
        AlertDialog alert = builder.create();
        alert.setOnShowListener(dialog -> {

        });

        // Cannot be dismissed by Back or an outside touch, so the balance refresh in the button
        // handler is always the way out.
        alert.setCancelable(false);
        alert.show();
    }

    public void showMessageOK(String message, DialogInterface.OnClickListener okListener) {

        new AlertDialog.Builder(this, R.style.AlertDialogStyle)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, okListener)
                .create()
                .show();
    }

    public void showMessage(String title, String message) {

        new AlertDialog.Builder(this, R.style.AlertDialogStyle)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .create()
                .show();
    }

    /**
     * Without a network the generic connection message is shown whatever the throwable is;
     * otherwise the throwable's message is shown, and nothing appears if the throwable or its
     * message is null.
     */
    public void handleErrorResponse(View view, Throwable throwable) {

        if (!Utils.isNetworkAvailable(this)) {
            Snackbar.make(view, R.string.error_connection, Snackbar.LENGTH_LONG).show();
        } else {

            if ((throwable != null) && (throwable.getMessage() != null)) {
                Snackbar.make(view, throwable.getMessage(), Snackbar.LENGTH_LONG).show();
            }
        }
    }

    /**
     * The status bar becomes translucent and both action-bar backgrounds fully transparent (ARGB
     * 0x00000000), with the Up arrow shown; onOptionsItemSelected handles Up by finishing.
     */
    public void transparentActionBar() {

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setBackgroundDrawable(new ColorDrawable(0x00000000));
            actionBar.setStackedBackgroundDrawable(new ColorDrawable(0x00000000));
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Does nothing when the dialog was never created or is not showing.
     */
    public void hideProgressDialog() {

        if (progressDialog != null) {

            if (progressDialog.isShowing()) {

                progressDialog.dismiss();
            }
        }
    }
}

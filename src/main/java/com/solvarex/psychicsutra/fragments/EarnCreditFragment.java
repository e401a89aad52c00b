/*
 * Shows credit-earning menu entries for one parent id and routes each tapped entry by its menu
 * key. Entries are loaded from the server into the host activity's shared earnCreditList and
 * filtered here by parent id. A tapped entry opens a verification, referral, check-in or nested
 * list screen, or starts a Facebook or Google account link. Login-gated entries run directly when
 * logged in and are otherwise handed to the login prompt. Only an instance created with the
 * social_media_connection key sets up Facebook and Google sign-in; their tokens are sent to the
 * server, and a successful link reloads the list. The list is reloaded on every resume and on
 * swipe-to-refresh.
 */
package com.solvarex.psychicsutra.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvarex.psychicsutra.R;
import com.solvarex.psychicsutra.activities.PhoneVerificationActivity;
import com.solvarex.psychicsutra.adapters.EarnCreditMenuAdapter;
import com.solvarex.psychicsutra.api.model.EarnCredit;
import com.solvarex.psychicsutra.util.Utils;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EarnCreditFragment extends BaseFragment  {
    public static final String TAG = "EarnCreditFragment";

    /**
     * Argument keys under which newInstance stores the parent id, title and menu key in the
     * fragment's Bundle.
     */
    private static final String MENU_PARENT_ID = "MENU_PARENT_ID";
    private static final String PAGE_TITLE = "PAGE_TITLE";
    private static final String MENU_KEY = "MENU_KEY";

    @BindView(R.id.swipeRefreshLayout)
    protected SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.recyclerView)
    protected RecyclerView recyclerView;

    protected LinearLayoutManager mLinearLayoutManager;
    
    /**
     * Replaced with a new adapter on every initMenu call rather than updated in place.
     */
    protected EarnCreditMenuAdapter adapter = null;

    /**
     * Only entries whose parent id equals this value are shown; it defaults to 0 when the argument
     * is missing.
     */
    private int menuParentId = 0;
    private String title;
    /**
     * Decides in onCreate whether Facebook and Google sign-in are prepared.
     */
    private String menuKey;

    /**
     * Request code that onActivityResult uses to tell the Google sign-in result apart from results
     * forwarded to Facebook.
     */
    private static final int GOOGLE_PLUS_SIGN_IN_CODE = 1002;
    /**
     * Read once in onCreate and sent with both social-auth calls, whereas loadRemoteData reads the
     * token afresh on each call.
     */
    private String accessToken;
    /**
     * Created only when menuKey is social_media_connection; otherwise it stays null.
     */
    CallbackManager facebookCallbackManager;
    /**
     * Created only when menuKey is social_media_connection; the google branch passes it to the
     * sign-in intent.
     */
    GoogleApiClient mGoogleApiClient;
    


    /**
     * Arguments go into a Bundle via setArguments, so they survive the fragment being recreated
     * and are read back in onCreate.
     */
    public static EarnCreditFragment newInstance(int menuParentId, String title, String menuKey) {
        EarnCreditFragment fragment = new EarnCreditFragment();

        Bundle bundle = new Bundle();
        bundle.putInt(MENU_PARENT_ID, menuParentId);
        bundle.putString(PAGE_TITLE, title);
        bundle.putString(MENU_KEY, menuKey);

        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each read falls back to a default when the key is absent, so menuKey is never null for
        // the equals check below.
        menuParentId = getArguments().getInt(MENU_PARENT_ID, 0);
        title = getArguments().getString(PAGE_TITLE, getString(R.string.earn_credit));
        menuKey = getArguments().getString(MENU_KEY, "");
        accessToken = userPreferences.restoreAccessToken();

        // Nested social-media screens come from the social_media_connection branch of the click
        // listener, which passes this key, so only those instances get sign-in clients.
        if(menuKey.equals("social_media_connection")) {
            initializeFacebook();
            initializeGooglePlus();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_about, container, false);

        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLinearLayoutManager);
        recyclerView.setHasFixedSize(true);
        // Pull-to-refresh reruns the same server load that onResume starts.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadRemoteData();
            }
        });
    }

    private void loadRemoteData() {

        // initMenu first renders whatever is cached on the activity and returns true only when
        // more than one entry matched. For example, one cached match returns false, so the spinner
        // is turned on while fresh data loads. Two or more matches show without a spinner.
        if(!initMenu() && !swipeRefreshLayout.isRefreshing())
            swipeRefreshLayout.setRefreshing(true);

        Subscription s = apiClient.getEarnCredit(
                "YOUR_API_TOKEN",
                5,
                userPreferences.restoreAccessToken(),
                true)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnCompleted(() -> {
                    swipeRefreshLayout.setRefreshing(false);
                })
                .subscribe(
                        response -> {
                            if (response.getSuccess()) {
                                // The list is stored on the host activity, where initMenu of this
                                // and any nested instance reads it; the null check covers a
                                // detached fragment.
                                if (getPsychicActivity() != null) {
                                    getPsychicActivity().earnCreditList = response.getData();
                                }
                                // A response without success leaves the displayed list unchanged.
                                initMenu();
                            }
                        },
                        e -> {
                            swipeRefreshLayout.setRefreshing(false);
                        });

        mSubscriptionList.add(s);
    }

    /**
     * Filters the activity's shared list by menuParentId, installs a fresh adapter and listener,
     * and reports whether more than one entry matched. For example, entries with parent ids 0, 0
     * and 3 and a menuParentId of 0 give two rows and return true.
     */
    private boolean initMenu() {
        List<EarnCredit> data = new ArrayList<>();
        // With no host activity or an empty list, an empty adapter is installed and false is
        // returned.
        if (getPsychicActivity() != null) {

            if (getPsychicActivity().earnCreditList != null && getPsychicActivity().earnCreditList.size() > 0) {
                for (EarnCredit earnCredit : getPsychicActivity().earnCreditList) {
                    if (earnCredit.getParentId() == menuParentId)
                        data.add(earnCredit);
                }
            }
        }

        adapter = new EarnCreditMenuAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setDataSource(data, this);
        adapter.setOnMenuItemClickListener(menuItemClickListener);

        return (data.size() > 1);

    }


    /**
     * Keys are lowercased before matching, so case differences do not matter; any key not listed
     * here is ignored.
     */
    EarnCreditMenuAdapter.OnMenuItemClickListener menuItemClickListener = new EarnCreditMenuAdapter.OnMenuItemClickListener() {
        @Override
        public void onClick(EarnCredit data) {
            switch (data.getMenuKey().toLowerCase()) {
                case "verify_id":
                case "verify_address":
                    // Every gated branch follows this pattern: act now when logged in, otherwise
                    // pass the same action to showLoginAlert with the login prompt.
                    if (userPreferences.isLoggedIn())
                    {
                        // ID and address verification share one screen, which receives the whole
                        // entry to tell them apart.
                        navigateToFragment(PicVerificationFragment.newInstance(data), true, "PicVerificationFragment");
                    }
                    else
                    {
                        showLoginAlert(getString(R.string.prompt_login), () -> {
                            navigateToFragment(PicVerificationFragment.newInstance(data), true, "PicVerificationFragment");
                        });
                    }
                    break;

                case "verify_email":
                    if(userPreferences.isLoggedIn())
                    {
                        // The email screen gets the entry's title, its verified flag and the email
                        // from its metadata.
                        navigateToFragment(RegisterEmailVerificationFragment.newInstance(data.getTitle(), data.isVerified(), data.getMetaData().getEmail()), true, "RegisterEmailVerificationFragment");
                    }
                    else
                    {
                        showLoginAlert(getString(R.string.prompt_login), () -> {
                            navigateToFragment(RegisterEmailVerificationFragment.newInstance(data.getTitle(), data.isVerified(), data.getMetaData().getEmail()), true, "RegisterEmailVerificationFragment");
                        });
                    }
                    break;

                case "verify_mobile_number":
                    // The action is defined once so both the logged-in path and the login-prompt
                    // path run identical logic; an already verified number only shows a message.
                    Runnable verifyMobileNumber = () -> {
                        if (!data.isVerified())
                            startActivity(PhoneVerificationActivity.getInstance(getActivity()));
                        else
                            showMessageOK("Your mobile number already verified.", null);
                    };

                    if (userPreferences.isLoggedIn()) {
                        // Posting to a Handler runs the action on a later turn of the current
                        // thread's message loop, after the click handling returns.
                        new Handler().post(verifyMobileNumber);
                    }
                    else
                    {
                        showLoginAlert(getString(R.string.prompt_login), verifyMobileNumber);
                    }
                    break;

                case "refer_a_friend":
                    if(userPreferences.isLoggedIn())
                    {
                        navigateToFragment(ReferAFriendFragment.newInstance(0, data.getTitle()), true, "ReferAFriendFragment");
                    }
                    else
                    {
                        showLoginAlert(getString(R.string.prompt_login), () -> {
                            navigateToFragment(ReferAFriendFragment.newInstance(0, data.getTitle()), true, "ReferAFriendFragment");
                        });
                    }
                    break;

                case "social_media_connection":
                    if(userPreferences.isLoggedIn())
                    {
                        // Opens this same fragment one level down. The entry's menuId becomes the
                        // new parent id, so for menuId 12 the child lists entries whose parentId
                        // is 12. Passing the social_media_connection key makes the child set up
                        // its sign-in clients.
                        navigateToFragment(EarnCreditFragment.newInstance(data.getMenuId(), data.getTitle(), data.getMenuKey()), true, TAG);
                    }
                    else
                    {
                        showLoginAlert(getString(R.string.prompt_login), () -> {
                            navigateToFragment(EarnCreditFragment.newInstance(data.getMenuId(), data.getTitle(), data.getMenuKey()), true, TAG);
                        });
                    }
                    break;

                case "facebook":
                    if(userPreferences.isLoggedIn())
                    {
                        performFacebookLogin(data.isVerified());
                    }
                    else
                    {
                        showLoginAlert(getString(R.string.prompt_login), () -> {
                            performFacebookLogin(data.isVerified());
                        });
                    }

                    break;

                case "google":
                    // Unlike the other branches this one has no login check. It starts sign-in
                    // only for an unverified entry while no refresh is running, and the result
                    // returns through onActivityResult with GOOGLE_PLUS_SIGN_IN_CODE.
                    if (!data.isVerified() && !swipeRefreshLayout.isRefreshing())
                        startActivityForResult(Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient), GOOGLE_PLUS_SIGN_IN_CODE);
                    break;

                case "linkedin":
                // Both keys share one action that checks whether the LinkedIn app is installed.
                case "twitter1":
                    Runnable connectLinkedIn = () -> {
                        if (Utils.isPackageExists(getActivity(), "com.linkedin.android")) {
                            // An installed app with an unverified entry and no refresh in progress
                            // calls initializeLinkedIn; any other case with the app installed does
                            // nothing.
                            if (!data.isVerified() && !swipeRefreshLayout.isRefreshing())
                                initializeLinkedIn();
                        } else {
                            AlertDialog.Builder builderLinkedIn = new AlertDialog.Builder(getActivity());
                            builderLinkedIn.setTitle("Download LinkedIn App");
                            builderLinkedIn.setMessage("To connect with LinkedIn. You need to download app. Would you like to download app now?");
                            builderLinkedIn.setPositiveButton(R.string.download, (dialog, which) -> {
                                try {
                                    // The market scheme is tried first; if no activity handles it,
                                    // ActivityNotFoundException falls back to the web store page.
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.linkedin.android")));
                                } catch (android.content.ActivityNotFoundException anfe) {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.linkedin.android")));
                                }
                                dialog.cancel();
                            });
                            builderLinkedIn.setNegativeButton(R.string.cancel, null);
                            builderLinkedIn.show();
                        }
                    };

                    if (userPreferences.isLoggedIn()) {
                        new Handler().post(connectLinkedIn);
                    }
                    else {
                        showLoginAlert(getString(R.string.prompt_login), connectLinkedIn);
                    }

                    break;

                case "check_in":
                    if(userPreferences.isLoggedIn())
                    {
                        navigateToFragment(CheckInFragment.newInstance(), true, CheckInFragment.TAG);
                    }
                    else
                    {
                        showLoginAlert(getString(R.string.prompt_login), () -> {
                            navigateToFragment(CheckInFragment.newInstance(), true, CheckInFragment.TAG);
                        });
                    }
                    break;
            }
        }
    };

    /**
     * Requires the Facebook app to be installed, otherwise it offers a download dialog. With the
     * app present, a verified entry or a running refresh makes this a no-op. Any current Facebook
     * token is logged out first, so the login starts fresh and asks for public_profile and email.
     * The result reaches the callback registered in initializeFacebook through onActivityResult.
     */
    private void performFacebookLogin(boolean isVerified) {
        if (Utils.isPackageExists(getActivity(), "com.facebook.katana")) {
            if (!isVerified && !swipeRefreshLayout.isRefreshing())
            {
                if(AccessToken.getCurrentAccessToken() != null)
                {
                    LoginManager.getInstance().logOut();
                }

                LoginManager.getInstance().logInWithReadPermissions(getActivity(), Arrays.asList("public_profile", "email"));
            }
        } else {
            AlertDialog.Builder builderFb = new AlertDialog.Builder(getActivity());
            builderFb.setTitle("Download Facebook App");
            builderFb.setMessage("To connect with Facebook. You need to download app. Would you like to download app now?");
            builderFb.setPositiveButton(R.string.download, (dialog, which) -> {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.facebook.katana")));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.facebook.katana")));
                }
                dialog.cancel();
            });
            builderFb.setNegativeButton(R.string.cancel, null);
            builderFb.show();
        }
    }

    /**
     * Registers a callback on the shared LoginManager. Success sends the token to the server, and
     * cancel does nothing. On an authorization error any current token is logged out so the next
     * attempt starts clean, and every error shows its message in an alert.
     */
    private void initializeFacebook() {
        facebookCallbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(facebookCallbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        handleFacebookSignInResult(loginResult);
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onError(FacebookException exception) {
                        if(exception instanceof FacebookAuthorizationException)
                        {
                            if(AccessToken.getCurrentAccessToken() != null)
                            {
                                LoginManager.getInstance().logOut();
                            }
                        }

                        showCloseAlert(getString(R.string.error), exception.getMessage());

                    }
                });
    }

    /**
     * The web client id is passed so sign-in returns a server auth code, which
     * handleGoogleSignInResult sends to the server instead of a client token.
     */
    private void initializeGooglePlus() {
        String gServerKey = getString(R.string.default_web_client_id);
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestProfile()
                .requestScopes(new Scope("https://www.googleapis.com/auth/plus.me"))
                .requestServerAuthCode(gServerKey, false)
                .build();

        mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the Google request code is handled here; every other result is forwarded to the
        // Facebook callback manager, which fires the registered callback.
        if (requestCode == GOOGLE_PLUS_SIGN_IN_CODE) {

            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleGoogleSignInResult(result);

        }
        else
        {
            facebookCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Sends the app access token together with the Facebook token. Success reloads the list from
     * the server and shows the server's message; failure shows its error message.
     */
    private void handleFacebookSignInResult(LoginResult loginResult) {
        progressDialog.show();
        apiClient.facebookAuth(
                "YOUR_API_TOKEN",
                5,
                accessToken,
                loginResult.getAccessToken().getToken())
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnCompleted(() -> {
                    progressDialog.dismiss();
                })
                .subscribe(
                        response -> {
                            if (response.isSuccess()) {
                                loadRemoteData();
                                showCloseAlert(null, response.getMessage());
                            } else {
                                showCloseAlert(null, response.getErrorMessage());
                            }
                        },
                        e -> {
                            // The progress dialog is dismissed here as well, since doOnCompleted
                            // is skipped when the stream errors.
                            progressDialog.dismiss();
                            handleErrorResponse(e);
                        });

    }

    private void handleGoogleSignInResult(GoogleSignInResult result) {
        // A null or unsuccessful result is ignored with no message to the user.
        if (result != null && result.isSuccess()) {
            // Signed in successfully
            GoogleSignInAccount acct = result.getSignInAccount();
            progressDialog.show();
            apiClient.googleAuth(
                    "YOUR_API_TOKEN",
                    5,
                    accessToken,
                    acct.getServerAuthCode())
                    .compose(bindToLifecycle())
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnCompleted(() -> {
                        progressDialog.dismiss();
                    })
                    .subscribe(
                            response -> {
                                if (response.isSuccess()) {
                                    loadRemoteData();
                                    showCloseAlert(null, response.getMessage());
                                } else {
                                    showCloseAlert(null, response.getErrorMessage());
                                }
                            },
                            e -> {
                                progressDialog.dismiss();
                                handleErrorResponse(e);
                            });
        }
    }


    private void initializeLinkedIn() {

    }
    private void handleLinkedInSignInResult() {

    }



    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title comes from the arguments, so each nested level shows its own entry title when
        // it comes back into view.
        getActivity().setTitle(title);
        // The load is posted rather than run inline, so it starts after onResume returns; it
        // repeats on every resume, including returns from child screens.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                loadRemoteData();
            }
        });
    }





}

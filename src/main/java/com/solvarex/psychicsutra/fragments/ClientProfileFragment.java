/*
 * Shows one client's profile, chosen by the user id passed to newInstance, and lets the viewer
 * rate the client, add or remove them as a favourite, block them with a reason, unblock them or
 * open a chat. The layout starts hidden. getProfile fetches the profile on first view and on
 * pull-to-refresh, and showUserProfile fills the views, stores mClientProfile and reveals the
 * layout. The rating listener and the like/unlike menu items depend on mClientProfile: before it
 * is set, both menu items stay hidden and rating changes send nothing. favoriteMenu is captured in
 * onPrepareOptionsMenu and used afterwards to switch between the like and unlike items when a
 * server reply or a loaded profile changes the favourite state.
 */
package com.solvarex.psychicsutra.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.solvarex.psychicsutra.R;
import com.solvarex.psychicsutra.api.model.ClientProfile;
import com.solvarex.psychicsutra.api.response.ClientProfileResponse;
import com.solvarex.psychicsutra.util.Utils;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.common.base.Strings;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ClientProfileFragment extends BaseFragment {

    public static final String TAG = ClientProfileFragment.class.getSimpleName();

    /**
     * Id of the client shown; read from the arguments in onCreate and sent with every request,
     * left at 0 when no arguments are set.
     */
    private int mUserId;
    private ClientProfile mClientProfile;
    private static final String USER_ID = "USER_ID";
    // Suppresses the rating request while the rating bar is filled in from the loaded profile
    private boolean mCheckCondition = true;

    @BindView(R.id.userPhotoImageView)
    protected ImageView userPhotoImageView;
    @BindView(R.id.genderTextView)
    protected EditText genderTextView;
    @BindView(R.id.dateOfBirthTextViewTextView)
    protected EditText dateOfBirthTextViewTextView;
    @BindView(R.id.countryTextView)
    protected EditText countryTextView;
    @BindView(R.id.joinedTextView)
    protected EditText joinedTextView;
    @BindView(R.id.clientRatingBar)
    protected RatingBar clientRatingBar;
    @BindView(R.id.rankingTextView)
    protected TextView rankingTextView;
    @BindView(R.id.totalRatingBar)
    protected RatingBar totalRatingBar;
    @BindView(R.id.favouriteCountTextView)
    protected TextView favouriteCountTextView;
    @BindView(R.id.bonusGivenTextView)
    protected TextView bonusGivenTextView;
    @BindView(R.id.rootLayout)
    protected LinearLayout rootLayout;
    @BindView(R.id.swipeRefreshLayout)
    protected SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.ratingSummaryTextView)
    protected TextView ratingSummaryTextView;
    @BindView(R.id.blockLinearLayout)
    protected LinearLayout blockLinearLayout;
    @BindView(R.id.unblockLinearLayout)
    protected LinearLayout unblockLinearLayout;
    /**
     * Name from the last loaded profile, used in the unblock confirmation text; empty until a
     * profile loads.
     */
    private String clientName = "";
    /**
     * Options menu captured in onPrepareOptionsMenu so later callbacks can switch the like and
     * unlike items.
     */
    protected Menu favoriteMenu;

    /**
     * The id goes into the fragment arguments so onCreate can read it back, including after the
     * framework recreates the fragment.
     */
    public static ClientProfileFragment newInstance(int userId) {
        ClientProfileFragment fragment = new ClientProfileFragment();
        Bundle args = new Bundle();
        args.putInt(USER_ID,userId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        Bundle bundle = this.getArguments();
        if (bundle != null){
            mUserId = bundle.getInt(USER_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_client_profile,container,false);
        ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Kept hidden until showUserProfile has filled the fields, so empty views are never shown.
        rootLayout.setVisibility(View.GONE);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getProfile();
            }
        });
        getProfile();
        // Returning false consumes nothing, so touches still reach the rating bar's own handling.
        clientRatingBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return false;
            }
        });

        clientRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // This listener also fires for programmatic setRating calls and does not look at
                // fromUser. Example: a refresh loading rating 3.5 calls setRating while
                // mCheckCondition is false, so nothing is sent; a later tap on 4 stars sends 4.0
                // for mUserId.
                if (mClientProfile != null && mCheckCondition) {
                    // Both the reply and any error are ignored, so the bar keeps whatever value
                    // the user chose.
                    mSubscriptionList.add(
                            apiClient.clientRating("YOUR_APP_SECRET", 5,
                                    userPreferences.restoreAccessToken(), mUserId, rating)
                                    .compose(bindToLifecycle())
                                    .subscribeOn(Schedulers.newThread()) //Background Thread
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(response -> {

                                    }, e -> {

                                    }));
                }
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.psychic_profile,menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case R.id.menuLike:
                // Only logged-in users can add a favourite; otherwise only a flash message is
                // shown.
                if (userPreferences.isLoggedIn()) {
                    apiClient.addClientToFavorite("YOUR_APP_SECRET", 5,
                            userPreferences.restoreAccessToken(), mUserId)
                            .compose(bindToLifecycle())
                            .subscribeOn(Schedulers.newThread()) //Background Thread
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(response -> {
                                // On success the local flag and the visible menu item are switched
                                // together, so a later onPrepareOptionsMenu shows the same state.
                                if (response.getSuccess()) {
                                    mClientProfile.setFavourited(true);
                                    favoriteMenu.findItem(R.id.menuLike).setVisible(false);
                                    favoriteMenu.findItem(R.id.menuUnlike).setVisible(true);
                                    showFlashMessage(response.getMessage());
                                }
                            }, e -> {

                            });
                } else {
                    showFlashMessage(getString(R.string.not_login_add_favorite));
                }
            break;
            case R.id.menuUnlike:
                    apiClient.removeClienFromFavorite("YOUR_APP_SECRET", 5,
                            userPreferences.restoreAccessToken(), mUserId)
                            .compose(bindToLifecycle())
                            .subscribeOn(Schedulers.newThread()) //Background Thread
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(response -> {
                                // Mirrors the like branch, showing the like item again once
                                // removal succeeds.
                                if (response.getSuccess()) {
                                    mClientProfile.setFavourited(false);
                                    favoriteMenu.findItem(R.id.menuLike).setVisible(true);
                                    favoriteMenu.findItem(R.id.menuUnlike).setVisible(false);
                                    showFlashMessage(response.getMessage());
                                }
                            }, e -> {

                            });
                break;
        }
        // Both handled items and unknown ones fall through to the superclass for the return value.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Kept so that showUserProfile and the favourite callbacks can change item visibility
        // later.
        favoriteMenu = menu;
        // Both items stay hidden until a loaded profile decides which one to show.
        boolean loaded = mClientProfile != null;
        menu.findItem(R.id.menuLike).setVisible(loaded && !mClientProfile.isFavourited());
        favoriteMenu.findItem(R.id.menuUnlike).setVisible(loaded && mClientProfile.isFavourited());
        super.onPrepareOptionsMenu(menu);
    }

    private void getProfile(){
        String authToken = userPreferences.restoreAccessToken();
        // Cleared by doOnCompleted on success or by the error handler below.
        swipeRefreshLayout.setRefreshing(true);
        Observable<ClientProfileResponse> observable = apiClient.getClientProfile("YOUR_APP_SECRET",5,authToken,
                mUserId);
        mSubscriptionList.add(
                observable.compose(bindToLifecycle())
                .subscribeOn(Schedulers.newThread()) //Background Thread
                .observeOn(AndroidSchedulers.mainThread())
                .doOnCompleted(()->swipeRefreshLayout.setRefreshing(false))
                .subscribe(response -> {
                   // The response data goes to showUserProfile as returned.
                   showUserProfile(response.getData());
                }, e -> {
                    // The spinner is cleared here because doOnCompleted does not run when the
                    // request fails.
                    swipeRefreshLayout.setRefreshing(false);
                    handleErrorResponse(e);
                }));
    }

    private void showUserProfile(ClientProfile clientProfile){
        Glide.with(this).load(clientProfile.getAvatarImage()).into(userPhotoImageView);
        // A gender of "1" shows male and any other non-empty value shows female; a null or empty
        // gender leaves the field unchanged.
        if (!Strings.isNullOrEmpty(clientProfile.getGender())){
            if (clientProfile.getGender().equals("1")){
                genderTextView.setText(getString(R.string.male));
            } else {
                genderTextView.setText(getString(R.string.female));
            }
        }
        dateOfBirthTextViewTextView.setText(clientProfile.getDateOfBirth());
        countryTextView.setText(clientProfile.getCountry());
        joinedTextView.setText(clientProfile.getJoined());
        // Turned off before setRating so that filling in the stored rating does not post it back
        // as a new rating; turned on again only after mClientProfile is assigned.
        mCheckCondition = false;
        clientRatingBar.setRating(clientProfile.getRating());
        getActivity().setTitle(clientProfile.getName());
        clientName = clientProfile.getName();
        rankingTextView.setText(String.valueOf(clientProfile.getRanking()));
        totalRatingBar.setRating(clientProfile.getAverageRating());
        favouriteCountTextView.setText(String.valueOf(clientProfile.getFavouriteCount()));
        bonusGivenTextView.setText(String.valueOf(clientProfile.getBonusGiven()));
        ratingSummaryTextView.setText(Utils.formatRatingCount(getActivity(),clientProfile.getRatingCount()));
        // Exactly one of the like and unlike items is made visible, following the loaded favourite
        // flag.
        if (clientProfile.isFavourited()) {
            favoriteMenu.findItem(R.id.menuLike).setVisible(false);
            favoriteMenu.findItem(R.id.menuUnlike).setVisible(true);
        } else {
            favoriteMenu.findItem(R.id.menuLike).setVisible(true);
            favoriteMenu.findItem(R.id.menuUnlike).setVisible(false);
        }

        // Exactly one of the block and unblock rows is shown, following the loaded blocked flag.
        if (clientProfile.isBlocked()){
            unblockLinearLayout.setVisibility(View.VISIBLE);
            blockLinearLayout.setVisibility(View.GONE);
        } else {
            unblockLinearLayout.setVisibility(View.GONE);
            blockLinearLayout.setVisibility(View.VISIBLE);
        }
        // Assigned near the end, so the rating listener and onPrepareOptionsMenu treat the profile
        // as loaded only after the views are filled.
        mClientProfile = clientProfile;
        mCheckCondition = true;
        rootLayout.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.blockLinearLayout)
    protected void blockButtonClick(View view){
        // Auto-dismiss is off so an empty reason can show an error while the dialog stays open;
        // the positive callback closes it itself once the request is started.
        new MaterialDialog.Builder(getActivity())
                .title(R.string.block_client)
                .positiveText(R.string.block)
                .negativeText(R.string.cancel)
                .customView(R.layout.view_block_reason, true)
                .autoDismiss(false)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                        TextInputEditText reasonEditText = materialDialog.getCustomView().findViewById(R.id.inputEditText);
                        TextInputLayout inputLayout = materialDialog.getCustomView().findViewById(R.id.inputLayout);
                        // Only an empty string is rejected, so a reason of spaces passes; the
                        // early return keeps the dialog open with the error shown.
                        if (reasonEditText.getText().toString().equals("")) {
                            inputLayout.setError("Reason is required");
                            inputLayout.setErrorEnabled(true);
                            return;
                        } 
                        inputLayout.setErrorEnabled(false);
                        String reason = reasonEditText.getText().toString();
                        mSubscriptionList.add(
                                apiClient.blockClient("YOUR_APP_SECRET", 5,
                                        userPreferences.restoreAccessToken(), mUserId,reason)
                                        .subscribeOn(Schedulers.newThread()) //Background Thread
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(response -> {
                                            // On success the rows swap so that only the unblock
                                            // row is visible.
                                            if (response.getSuccess()) {
                                                unblockLinearLayout.setVisibility(View.VISIBLE);
                                                blockLinearLayout.setVisibility(View.GONE);
                                                showFlashMessage(response.getMessage());
                                            }
                                        }, e -> {
                                            handleErrorResponse(e);
                                        }));
                        // Dismissed right after the request starts, without waiting for the reply;
                        // the outcome appears as a flash message or through handleErrorResponse.
                        materialDialog.dismiss();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                        materialDialog.dismiss();
                    }
                }).show();
    }

    @OnClick(R.id.unblockLinearLayout)
    protected void unblockButtonClick(View view){
        // The message is the unblock string, a space, then clientName, which is empty if no
        // profile has loaded yet.
        AlertDialog.Builder adb=new AlertDialog.Builder(getActivity(), R.style.AlertDialogStyle);
        adb.setMessage(getString(R.string.unblock) + " " + clientName)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mSubscriptionList.add(
                                apiClient.unblockClient("YOUR_APP_SECRET", 5,
                                        userPreferences.restoreAccessToken(), mUserId)
                                        .subscribeOn(Schedulers.newThread()) //Background Thread
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(response -> {
                                            if (response.getSuccess()) {
                                                unblockLinearLayout.setVisibility(View.GONE);
                                                blockLinearLayout.setVisibility(View.VISIBLE);
                                                showFlashMessage(response.getMessage());
                                                // updateBadges runs only when getPsychicActivity
                                                // returns an activity.
                                                if (getPsychicActivity() != null) {
                                                    getPsychicActivity().updateBadges();
                                                }
                                            }
                                        }, e -> {
                                            handleErrorResponse(e);
                                        }));
                    }
                }).setNegativeButton(R.string.no,null).create();

        adb.show();
    }

    @OnClick(R.id.chatLinearLayout)
    protected void chatLinearLayoutClick(View view){
        // Opens a chat with the same user id shown in this profile.
        navigateToFragment(ChatFragment.newInstance(mUserId), true, ChatFragment.TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}

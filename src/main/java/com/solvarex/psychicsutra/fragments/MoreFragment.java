/*
 * Shows a menu of buttons whose visibility depends on login state and role, with count badges
 * taken from user preferences. resetUI sets this up each time the view is created. Most click
 * handlers open another fragment through navigateToFragment, passing true and the target's tag.
 * Logout is handed to the PsychicActivity host. Share fetches text from the API and opens the
 * system share chooser.
 */
package com.solvarex.psychicsutra.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvarex.psychicsutra.R;
import com.solvarex.psychicsutra.activities.PsychicActivity;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MoreFragment extends BaseFragment {

  public static String TAG = "MoreFragment";
  @BindView(R.id.myProfileButton)
  protected LinearLayout myProfileButton;
  @BindView(R.id.favouriteButton)
  protected LinearLayout favouriteButton;
  @BindView(R.id.myRankingButton)
  protected LinearLayout myRankingButton;
  @BindView(R.id.specializationsButton)
  protected LinearLayout specializationsButton;
  @BindView(R.id.unblockRequestButton)
  protected LinearLayout unblockRequestButton;
  @BindView(R.id.blocksButton)
  protected LinearLayout blocksButton;
  @BindView(R.id.earnCreditButton)
  protected LinearLayout earnCreditButton;
  @BindView(R.id.myPaymentDetailsButton)
  protected LinearLayout myPaymentDetailsButton;
  @BindView(R.id.earnCreditBadgeTextView)
  protected TextView earnCreditBadgeTextView;
  @BindView(R.id.blockBadgeTextView)
  protected TextView blockBadgeTextView;
  @BindView(R.id.unblockRequestBadgeTextView)
  protected TextView unblockRequestBadgeTextView;
  @BindView(R.id.reserveRankButton)
  protected LinearLayout reserveRankButton;
  @BindView(R.id.jobsButton)
  protected LinearLayout jobsButton;
  @BindView(R.id.statusButton)
  protected LinearLayout statusButton;
  @BindView(R.id.settingsButton)
  protected LinearLayout settingsButton;
  @BindView(R.id.deleteAccountButton)
  protected LinearLayout deleteAccountButton;

  @BindView(R.id.logoutButton)
  protected LinearLayout logoutButton;

  @BindView(R.id.archiveButton)
  protected LinearLayout archiveButton;

  public MoreFragment() {
  }

  public static MoreFragment newInstance() {
    MoreFragment fragment = new MoreFragment();
    Bundle bundle = new Bundle();
    fragment.setArguments(bundle);

    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_more, container, false);
    ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Visibility is rebuilt from the current preferences each time the view is created.
    resetUI();
  }

  /**
   * Archive, delete account and the three badges are hidden first, so only branches that show them
   * again reveal them. A logged-in account with none of the three roles only has the four common
   * buttons set. The about, contact and share buttons are not bound here and keep their layout
   * visibility.
   */
  protected void resetUI() {
    archiveButton.setVisibility(View.GONE);
    earnCreditBadgeTextView.setVisibility(View.GONE);
    blockBadgeTextView.setVisibility(View.GONE);
    unblockRequestBadgeTextView.setVisibility(View.GONE);
    deleteAccountButton.setVisibility(View.GONE);

    if (userPreferences.isLoggedIn()) {
      favouriteButton.setVisibility(View.VISIBLE);
      logoutButton.setVisibility(View.VISIBLE);
      myProfileButton.setVisibility(View.VISIBLE);
      settingsButton.setVisibility(View.VISIBLE);

      // The role checks run in order, so an account flagged as an operator takes the operator
      // branch even if other role flags are also set.
      if (userPreferences.isOperator()) {
        statusButton.setVisibility(View.VISIBLE);
        myRankingButton.setVisibility(View.GONE);
        specializationsButton.setVisibility(View.VISIBLE);
        unblockRequestButton.setVisibility(View.VISIBLE);
        reserveRankButton.setVisibility(View.VISIBLE);
        earnCreditButton.setVisibility(View.GONE);
        jobsButton.setVisibility(View.GONE);
        blocksButton.setVisibility(View.GONE);
        myPaymentDetailsButton.setVisibility(View.VISIBLE);
        // For an operator, the badge goes on the unblock request button. A count of 3 shows "3",
        // while 0 keeps the badge hidden from the reset above.
        int unblockRequestCount = userPreferences.restoreBlockCount();
        // For an operator the block count holds the unblock requests.
        if (unblockRequestCount > 0) {
          unblockRequestBadgeTextView.setVisibility(View.VISIBLE);
          unblockRequestBadgeTextView.setText(String.valueOf(unblockRequestCount));
        }
      } else if (userPreferences.isUser()) {
        statusButton.setVisibility(View.GONE);
        myRankingButton.setVisibility(View.VISIBLE);
        specializationsButton.setVisibility(View.GONE);
        unblockRequestButton.setVisibility(View.GONE);
        reserveRankButton.setVisibility(View.GONE);
        earnCreditButton.setVisibility(View.VISIBLE);
        jobsButton.setVisibility(View.VISIBLE);
        blocksButton.setVisibility(View.VISIBLE);
        archiveButton.setVisibility(View.VISIBLE);
        myPaymentDetailsButton.setVisibility(View.GONE);
        deleteAccountButton.setVisibility(View.VISIBLE);

        // The check-in count drives the earn-credit badge, and the block count drives the blocks
        // badge. Each badge text reads its count from preferences again.
        int checkInCount = userPreferences.restoreCheckInCount();
        int blockCount = userPreferences.restoreBlockCount();

        if (checkInCount > 0) {

          earnCreditBadgeTextView.setVisibility(View.VISIBLE);
          earnCreditBadgeTextView.setText(String.valueOf(userPreferences.restoreCheckInCount()));
        }

        if (blockCount > 0) {
          blockBadgeTextView.setVisibility(View.VISIBLE);
          blockBadgeTextView.setText(String.valueOf(userPreferences.restoreBlockCount()));
        }

      } else if (userPreferences.isJobSeeker()) {
        // This hides the favourites button that was made visible just above.
        favouriteButton.setVisibility(View.GONE);
        statusButton.setVisibility(View.GONE);
        myRankingButton.setVisibility(View.GONE);
        specializationsButton.setVisibility(View.GONE);
        unblockRequestButton.setVisibility(View.GONE);
        reserveRankButton.setVisibility(View.GONE);
        earnCreditButton.setVisibility(View.GONE);
        jobsButton.setVisibility(View.VISIBLE);
        blocksButton.setVisibility(View.GONE);
        archiveButton.setVisibility(View.GONE);
        myPaymentDetailsButton.setVisibility(View.GONE);
      }

    } else {
      // A logged-out visitor still sees the earn-credit and jobs buttons.
      statusButton.setVisibility(View.GONE);
      earnCreditButton.setVisibility(View.VISIBLE);
      settingsButton.setVisibility(View.GONE);
      logoutButton.setVisibility(View.GONE);
      myProfileButton.setVisibility(View.GONE);
      favouriteButton.setVisibility(View.GONE);
      myRankingButton.setVisibility(View.GONE);
      specializationsButton.setVisibility(View.GONE);
      blocksButton.setVisibility(View.GONE);
      unblockRequestButton.setVisibility(View.GONE);
      reserveRankButton.setVisibility(View.GONE);
      jobsButton.setVisibility(View.VISIBLE);
      myPaymentDetailsButton.setVisibility(View.GONE);
    }
  }

  @OnClick(R.id.myProfileButton)
  protected void myProfileButtonClick(View view) {
    // The role is checked at click time to choose between the operator and user account screens.
    if (userPreferences.isOperator())
      navigateToFragment(PsychicAccountFragment.newInstance(), true, PsychicAccountFragment.TAG);
    else
      navigateToFragment(UserAccountFragment.newInstance(), true, UserAccountFragment.TAG);
  }


  @OnClick(R.id.aboutButton)
  protected void aboutButtonClick(View view) {
    navigateToFragment(AboutFragment.newInstance(), true, AboutFragment.TAG);
  }

  @OnClick(R.id.favouriteButton)
  protected void favouriteButtonClick(View view) {

    // Operators get the client favourites screen, and everyone else gets the favourites screen.
    if (userPreferences.isOperator())
      navigateToFragment(ClientFavouriteFragment.newInstance(), true, ClientFavouriteFragment.TAG);
    else
      navigateToFragment(FavouritesFragment.newInstance(), true, FavouritesFragment.TAG);
  }


  @OnClick(R.id.myRankingButton)
  protected void myRankingButtonClick(View view) {
    navigateToFragment(ClientRankingFragment.newInstance(), true, ClientRankingFragment.TAG);
  }

  @OnClick(R.id.specializationsButton)
  protected void specializationsButtonClick(View view) {
    navigateToFragment(SpecializationsFragment.newInstance(), true, SpecializationsFragment.TAG);
  }


  @OnClick(R.id.blocksButton)
  protected void blocksButtonClick(View view) {
    navigateToFragment(BlockFragment.newInstance(0), true, BlockFragment.TAG);
  }


  @OnClick(R.id.unblockRequestButton)
  protected void unblockRequestButtonClick(View view) {
    // Opens the messages screen with 0 and the "blocked_unblock_requests" string.
    navigateToFragment(MessagesFragment.newInstance(0, "blocked_unblock_requests"), true, MessagesFragment.TAG);
  }


  @OnClick(R.id.archiveButton)
  protected void archiveButtonClick(View view) {
    navigateToFragment(MessageExchangeWithOperatorFragment.newInstance(true, true), true, MessageExchangeWithOperatorFragment.TAG);
  }

  @OnClick(R.id.contactButton)
  protected void contactButtonClick(View view) {
    navigateToFragment(ContactSupportFragment.newInstance(), true, ContactSupportFragment.TAG);
  }

  @OnClick(R.id.statusButton)
  protected void statusButtonButtonClick(View view) {
    navigateToFragment(StatusFragment.newInstance(), true, StatusFragment.TAG);
  }


  @OnClick(R.id.settingsButton)
  protected void settingsButtonClick(View view) {
    navigateToFragment(SettingsFragment.newInstance(), true, SettingsFragment.TAG);
  }


  /**
   * Logout is handled by the host, which must be a PsychicActivity.
   */
  @OnClick(R.id.logoutButton)
  protected void logoutButtonClick(View view) {
    ((PsychicActivity) getActivity()).logout();
  }


  @OnClick(R.id.jobsButton)
  protected void jobsButtonClick(View view) {
    navigateToFragment(ContentFragment.newInstance(41), true, ContentFragment.TAG);
  }


  @OnClick(R.id.reserveRankButton)
  protected void reserveRankButtonClick(View view) {
    navigateToFragment(RankReservationFragment.newInstance(0), true, RankReservationFragment.TAG);
  }


  @OnClick(R.id.earnCreditButton)
  protected void earnCreditButtonClick(View view) {
    // The back-stack tag is passed as a string literal, not a TAG constant.
    navigateToFragment(EarnCreditFragment.newInstance(0, getString(R.string.earn_credit), ""), true, "EarnCreditFragment");
  }


  @OnClick(R.id.myPaymentDetailsButton)
  protected void myPaymentDetailsButtonClick(View view) {
    navigateToFragment(PaymentDetailsFragment.newInstance(), true, PaymentDetailsFragment.TAG);
  }


  @OnClick(R.id.deleteAccountButton)
  protected void deleteAccountButtonClick(View view) {
    navigateToFragment(DeleteAccountFragment.newInstance(), true, DeleteAccountFragment.TAG);
  }

  @OnClick(R.id.shareButton)
  protected void shareButtonClick(View view) {
    // The dialog stays up until the request completes or fails. A response whose success flag is
    // false shares nothing, and the dialog is dismissed by doOnCompleted.
    progressDialog.show();

    mSubscriptionList.add(apiClient.getShare("YOUR_API_KEY", 5).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).doOnCompleted(() -> progressDialog.dismiss()).subscribe(response -> {
      if (response.getSuccess())
        sendShareIntent(response.getData().getContent());
    }, e -> {
      progressDialog.dismiss();
    }));
  }

  /**
   * Builds a plain-text ACTION_SEND with the app name as subject and the content as text, then
   * wraps it in a chooser. EXTRA_REPLACEMENT_EXTRAS maps a package name to a Bundle whose extras
   * replace the intent's own when that package is picked, here carrying the same text again.
   */
  private void sendShareIntent(String content) {
    Intent shareIntent = new Intent();
    shareIntent.setAction(Intent.ACTION_SEND);
    shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
    shareIntent.putExtra(Intent.EXTRA_TEXT, content);
    shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    shareIntent.setType("text/plain");
    // this will open a chooser where user can select between facebook, twitter etc
    Intent openInChooser = Intent.createChooser(shareIntent, getString(R.string.share_via));
    // hand the text to the Facebook app as a replacement extra
    Bundle resolveInfos = new Bundle();
    Bundle extraInFacebook = new Bundle();
    extraInFacebook.putString(Intent.EXTRA_TEXT, content);
    resolveInfos.putBundle("com.facebook.katana", extraInFacebook);
    openInChooser.putExtra(Intent.EXTRA_REPLACEMENT_EXTRAS, resolveInfos);
    startActivity(openInChooser);
  }

  @Override
  public void onDetach() {
    super.onDetach();
  }


  @Override
  public void onResume() {
    super.onResume();
    // The activity title is set on every resume, including when returning from a fragment this
    // menu opened.
    getActivity().setTitle(R.string.more);
  }
}

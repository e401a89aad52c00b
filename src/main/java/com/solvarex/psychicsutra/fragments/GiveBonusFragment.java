/*
 * Sends a bonus amount to one psychic, limited by the user's current balance. newInstance packs
 * the psychic's id, name and image URL into the arguments. onCreate reads them back, and
 * onViewCreated shows the name as the activity title and loads the image. Each resume and each
 * swipe-to-refresh calls getBalance, which stores the balance that the bonus click handler later
 * compares against the entered amount. Both network calls run on a new thread and deliver on the
 * main thread. Each shows the shared progress dialog and is added to the shared subscription list.
 */
package com.solvarex.psychicsutra.fragments;

import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.solvarex.psychicsutra.R;
import com.solvarex.psychicsutra.util.Utils;
import com.google.android.material.textfield.TextInputLayout;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GiveBonusFragment extends BaseFragment {

  /**
   * Bundle keys written by newInstance and read back in onCreate; they must match in both places.
   */
  private static final String PSYCHIC_NAME = "PSYCHIC_NAME";
  private static final String PSYCHIC_IMAGE = "PSYCHIC_IMAGE";
  private static final String API_KEY = "YOUR_API_KEY";
  private static final int API_VERSION = 5;
  private static String PSYCHIC_ID = "psychic_id";
  public static String TAG = "GiveBonusFragment";
  @BindView(R.id.swipeRefreshLayout)
  protected SwipeRefreshLayout swipeRefreshLayout;
  @BindView(R.id.messageLayout)
  protected TextInputLayout messageInputLayout;
  @BindView(R.id.amountEditText)
  @NotEmpty(message = "Amount is required")
  protected EditText amountEditText;
  @BindView(R.id.balanceTextView)
  protected TextView balanceTextView;
  @BindView(R.id.psychicPhotoImageView)
  protected ImageView psychicPhotoImageView;
  @BindView(R.id.amountError)
  protected TextView amountError;
  /**
   * These three fields are copied from the arguments in onCreate and keep their defaults (0 or
   * null) when no arguments were set.
   */
  private int psychicId;
  private String psychicName;
  private String psychicImage;
  /**
   * Last balance from a successful getBalance. Because it starts at 0 and the click handler
   * requires balance > 0, every bonus attempt before the first fetch succeeds goes to
   * showBuyCreditAlert.
   */
  private double balance = 0;
  private Validator validator;

  public GiveBonusFragment() {
  }

  /**
   * The values go into the arguments bundle rather than into fields, so onCreate can restore them
   * when the fragment is recreated.
   */
  public static GiveBonusFragment newInstance(int psychicId, String psychicName,
      String psychicImage) {
    GiveBonusFragment fragment = new GiveBonusFragment();
    Bundle args = new Bundle();
    args.putInt(PSYCHIC_ID, psychicId);
    args.putString(PSYCHIC_NAME, psychicName);
    args.putString(PSYCHIC_IMAGE, psychicImage);
    fragment.setArguments(args);
    return fragment;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle args = getArguments();
    if (args != null) {
      psychicId = args.getInt(PSYCHIC_ID);
      psychicName = args.getString(PSYCHIC_NAME);
      psychicImage = args.getString(PSYCHIC_IMAGE);
    }

    validator = new Validator(this);
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View view = inflater.inflate(R.layout.fragment_give_bonus, container, false);
    // Fills the @BindView fields and wires the @OnClick handler; onViewCreated relies on
    // swipeRefreshLayout and psychicPhotoImageView being set here.
    ButterKnife.bind(this, view);
    return view;
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    getActivity().setTitle(psychicName);

    Glide.with(this).load(psychicImage).into(psychicPhotoImageView);
    swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override public void onRefresh() {
        getBalance();
      }
    });
  }

  @OnClick(R.id.bonusLinearLayout) protected void bonusLinearLayoutClick(View view) {
    // The listener is set before validate() so that this call's result is delivered to it.
    validator.setValidationListener(new Validator.ValidationListener() {
      @Override public void onValidationSucceeded() {
        messageInputLayout.setErrorEnabled(false);
        amountError.setVisibility(View.GONE);
        // @NotEmpty has already ensured the field has text before this parse runs.
        double amount = Double.valueOf(amountEditText.getText().toString());
        // An entry of "0" or "0.00" parses to 0.0 and shows the valid-amount alert without calling
        // the API.
        if (amount == 0) {
          showCloseAlert(null, getString(R.string.valid_amount));
          return;
        }

        // With balance 50.0, an amount of 20 is sent and an amount of 60 shows the buy-credit
        // alert; a balance of 0 shows the alert for any amount.
        if (balance > 0 && balance >= amount) {
          progressDialog.show();

          // bindToLifecycle ties the request to the fragment's lifecycle; subscribeOn and
          // observeOn keep the network work off the UI thread and deliver the response to it.
          mSubscriptionList.add(apiClient.giveBonus(API_KEY, API_VERSION,
              userPreferences.restoreAccessToken(), psychicId, amount)
              .compose(bindToLifecycle())
              .subscribeOn(Schedulers.newThread())
              .observeOn(AndroidSchedulers.mainThread())
              .doOnCompleted(() -> progressDialog.dismiss())
              .subscribe(response -> {
                // On success, pressing OK on the message leaves this screen through the psychic
                // activity's back navigation.
                if (response.getSuccess()) {
                  showMessageOK(response.getMessage(), new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                      getPsychicActivity().onBackPressed();
                    }
                  });
                } else {
                  handleErrorResponse(response);
                }
              }, throwable -> {
                // doOnCompleted does not run when the stream ends in an error, so the dialog is
                // dismissed here.
                progressDialog.dismiss();
                handleErrorResponse(throwable);
              }));
        } else {
          showBuyCreditAlert();
        }
      }

      @Override public void onValidationFailed(List<ValidationError> errors) {
        for (ValidationError error : errors) {
          View view = error.getView();
          String message = error.getCollatedErrorMessage(getActivity());

          // Display error messages
          if (view instanceof EditText) {
            // When the field sits inside a TextInputLayout, the error goes to that layout;
            // setError matches the layout's id against messageLayout.
            if (view.getParentForAccessibility() instanceof TextInputLayout) {
              TextInputLayout parent = (TextInputLayout) view.getParentForAccessibility();
              setError(parent, message);
            } else {
              ((EditText) view).setError(message);
              setError(view, message);
            }
          }
        }
      }
    });
    validator.validate();
  }

  /**
   * Acts only for the message layout or the amount field: it puts the message in amountError and
   * tints the amount field's background with the error colour. Views with any other id are
   * ignored.
   */
  private void setError(View view, String message) {
    if (view.getId() == R.id.messageLayout || view.getId() == R.id.amountEditText) {
      amountError.setText(message);
      amountError.setVisibility(View.VISIBLE);
      // A field can have no background drawable, so the tint is skipped in that case.
      if (amountEditText.getBackground() != null) {
        amountEditText.getBackground()
            .setColorFilter(getResources().getColor(R.color.errorText), PorterDuff.Mode.SRC_IN);
      }
    }
  }

  /**
   * Fetches the current balance and shows it
   */
  private void getBalance() {
    // The swipe spinner stops at once and the progress dialog shows the pending request instead.
    swipeRefreshLayout.setRefreshing(false);
    progressDialog.show();
    mSubscriptionList.add(apiClient.getBalance(API_KEY, API_VERSION,
        userPreferences.restoreAccessToken()).compose(bindToLifecycle())
        .subscribeOn(Schedulers.newThread())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnCompleted(() -> progressDialog.dismiss())
        .subscribe(response -> {
          if (response.getSuccess()) {
            // Stored so that bonusLinearLayoutClick can check the amount against it.
            balance = response.getData().getBalance();
            balanceTextView.setText(
                Utils.formatCurrency(getActivity(), response.getData().getBalance()));
          } else {
            handleErrorResponse(response);
          }
        }, throwable -> {
          // As in the bonus request, the error path has to dismiss the dialog itself.
          progressDialog.dismiss();
          handleErrorResponse(throwable);
        }));
  }

  @Override public void onDetach() {
    super.onDetach();
  }

  @Override public void onResume() {
    super.onResume();
    // Refreshes the balance every time the fragment comes to the foreground, including the first
    // time it is shown.
    getBalance();
  }
}

/*
 * Lists rank availability for a week starting at a chosen date and lets the user reserve a rank.
 * When the view is created, today's date in GMT becomes selectedDate and the header shows a
 * seven-day range. onResume posts checkAvailability, which fetches availability for selectedDate
 * and puts the items into a new adapter. Tapping the header opens a date picker that cannot go
 * before the current time; picking a date updates selectedDate and the header, then fetches again.
 * reserve asks for confirmation, sends the reservation, and reloads availability when it succeeds.
 */
package com.solvarex.psychicsutra.fragments;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvarex.psychicsutra.R;
import com.solvarex.psychicsutra.adapters.RankAvailabilityAdapter;
import com.solvarex.psychicsutra.api.model.RankAvailable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ReserveRankFragment extends BaseFragment {
    public static String TAG = "ReserveRankFragment";

    @BindView(R.id.swipeRefreshLayout)
    protected SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerView)
    protected RecyclerView recyclerView;
    @BindView(R.id.selectDateTextView)
    protected TextView selectDateTextView;
    /**
     * Replaced with a new instance on each successful fetch, so it stays null until the first one.
     */
    protected RankAvailabilityAdapter adapter = null;
    protected LinearLayoutManager mLinearLayoutManager;

    /**
     * Each successful response replaces this list as a whole; items are never merged.
     */
    private List<RankAvailable> dataSource = new ArrayList<>();
    /**
     * Holds a yyyy-MM-dd string. It stays the initial empty literal until onViewCreated fills it,
     * and checkAvailability skips the request while that holds.
     */
    private String selectedDate = "";

    public ReserveRankFragment() {
        // Required empty public constructor
    }

    /**
     * An empty Bundle is attached so that getArguments returns a non-null value.
     */
    public static ReserveRankFragment newInstance() {
        ReserveRankFragment fragment = new ReserveRankFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_reserve_rank, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLinearLayoutManager);
        // Tells the RecyclerView that changes to its items do not change its own size, so it can
        // skip relaying itself out.
        recyclerView.setHasFixedSize(true);

        // A pull-to-refresh reloads availability for the date already selected; it does not reset
        // the date.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                checkAvailability();
            }
        });

        // Formatting in GMT makes the starting date the GMT day, not the local one. Late in the
        // evening west of GMT, for example, the string already holds the next day.
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        dateFormatter.setTimeZone(TimeZone.getTimeZone("GMT"));
        selectedDate = dateFormatter.format(calendar.getTime());
        showDateRange(selectedDate);
    }

    @OnClick(R.id.selectDateTextView)
    protected void selectDateTextViewClick(){
        showDatePicker();
    }

    /**
     * Starts the picker on the selected date. If parsing fails it falls back to today.
     */
    public void showDatePicker() {
        final Calendar calendar = Calendar.getInstance();
        final SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

        if (selectedDate != null && !selectedDate.equals("")) {
            try {
                final Date date = dateFormatter.parse(selectedDate);
                calendar.setTime(date);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        // Acts only while the picker view is on screen, so a callback delivered
                        // when it is not shown changes nothing.
                        if (datePicker.isShown()) {
                            Calendar newDate = Calendar.getInstance();
                            // Only year, month and day are replaced, and the time of day stays the
                            // current one. The month is zero-based, as both the picker and
                            // Calendar use it.
                            newDate.set(year, month, day);
                            selectedDate = dateFormatter.format(newDate.getTime());
                            showDateRange(selectedDate);
                            checkAvailability();
                        }
                    }

                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        // A tap outside the dialog does not dismiss it; only its own buttons do.
        datePickerDialog.setCanceledOnTouchOutside(false);
        // Using the current time as the minimum blocks every day before today.
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());
        datePickerDialog.show();
    }

    private void checkAvailability() {
        // Before onViewCreated sets a date, the field is still the initial empty literal. In that
        // case only the spinner is stopped and no request is made.
        if (selectedDate == "") {
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        swipeRefreshLayout.setRefreshing(true);
        // Work is subscribed on a new thread and observed on the main thread so the callbacks can
        // touch views. doOnCompleted stops the spinner on the normal path. The error handler stops
        // it itself, because onCompleted does not run after onError.
        Subscription subscription = apiClient.checkAvailability("API_KEY_PLACEHOLDER", 5, userPreferences.restoreAccessToken(), selectedDate)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnCompleted(() -> {
                    swipeRefreshLayout.setRefreshing(false);
                })
                .subscribe(response -> {
                    // When success is false nothing is redrawn, and only the completion hook stops
                    // the spinner.
                    if (response.getSuccess()) {
                        dataSource = response.getItems();
                        // A fresh adapter is built on every fetch instead of updating the old one,
                        // and it is handed this fragment along with the items.
                        adapter = new RankAvailabilityAdapter();
                        recyclerView.setAdapter(adapter);
                        adapter.setDataSource(dataSource, this);
                    }
                }, e -> {
                    swipeRefreshLayout.setRefreshing(false);
                    handleErrorResponse(e);
                });
        mSubscriptionList.add(subscription);
    }

    /**
     * The message is shown as HTML, and No only closes the dialog. Yes sends date and rank. On
     * success it reloads availability and shows the server message; otherwise it shows the error
     * message.
     */
    public void reserve(String message, String date, int rank) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogStyle)
                .setMessage(Html.fromHtml(message))
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Subscription subscription = apiClient.reserve("API_KEY_PLACEHOLDER", 5, userPreferences.restoreAccessToken(), date, rank)
                                .compose(bindToLifecycle())
                                .subscribeOn(Schedulers.newThread())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(response -> {
                                    if (response.isSuccess()) {
                                        checkAvailability();
                                        showCloseAlert(getString(R.string.rank_reserved), response.getMessage());
                                    } else {
                                        showCloseAlert(getString(R.string.error), response.getErrorMessage());
                                    }
                                }, e -> {
                                    handleErrorResponse(e);
                                });
                        mSubscriptionList.add(subscription);
                    }
                })
                .setNegativeButton(R.string.no, null);

        builder.setTitle(R.string.rank_reservation);
        builder.create().show();
    }

    /**
     * Builds a "MMMM dd-dd, yyyy" label from the start date and the date seven days later. Across
     * a month end, such as starting on the 28th of a 30-day month, the second part shows only day
     * 05 and no month name. It reads the selectedDate field, which is the value every caller
     * passes. If parsing fails, the header is set to an empty string.
     */
    private void showDateRange(String date) {
        String formattedDate = "";
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        SimpleDateFormat sdf2 = new SimpleDateFormat("MMMM dd", Locale.getDefault());
        SimpleDateFormat sdf3 = new SimpleDateFormat("dd, yyyy", Locale.getDefault());
        try {
            calendar.setTime(sdf1.parse(selectedDate));
            formattedDate = sdf2.format(calendar.getTime());
            calendar.add(Calendar.DATE, 7);
            formattedDate = formattedDate + "-" + sdf3.format(calendar.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }

        selectDateTextView.setText(formattedDate);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(R.string.rank_reservation);
        // Posting to the main-thread Handler runs the fetch after onResume has returned, not
        // inside it.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                checkAvailability();
            }
        });
    }
}

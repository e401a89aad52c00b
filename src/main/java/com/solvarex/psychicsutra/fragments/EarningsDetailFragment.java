/*
 * Serves both the earnings summary and the three detail lists, with the mode taken from the type
 * argument. onViewCreated shows either the summary scroll view or the list layout. Only list mode
 * gets a layout manager, an adapter, infinite scrolling and swipe refresh. Each onResume fetches
 * again: the summary through getSummary, or page 1 of the list through getList. The loaded summary
 * is kept so that tapping bonuses, additions or deductions opens a list instance carrying that
 * amount. Paging uses the inherited currentPage, pageCount and pageSize: each list response sets
 * currentPage and pageCount, and the scroll listener asks for the next page when the last row
 * becomes visible.
 */
package com.solvarex.psychicsutra.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.solvarex.psychicsutra.R;
import com.solvarex.psychicsutra.adapters.BonusEarningAdapter;
import com.solvarex.psychicsutra.api.model.AdditionDeduction;
import com.solvarex.psychicsutra.api.model.BaseDataPagination;
import com.solvarex.psychicsutra.api.model.BonusEarning;
import com.solvarex.psychicsutra.api.model.EarningsDetail;
import com.solvarex.psychicsutra.api.response.AdditionDeductionResponse;
import com.solvarex.psychicsutra.api.response.BonusEarningResponse;
import com.solvarex.psychicsutra.api.response.EarningsDetailResponse;
import com.solvarex.psychicsutra.view.RecyclerViewEmptySupport;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * An advisor's earnings since the last invoice. TYPE_SUMMARY shows the amount of each kind
 * (messages, phone, video, bonuses, additions, deductions and the total); bonuses, additions and
 * deductions open the same fragment with their own type, which lists the entries, paged.
 */
public class EarningsDetailFragment extends BaseFragment {

    /**
     * Every instance, summary or list, is navigated to under this one tag.
     */
    public static final String TAG = "EarningsDetailFragment";
    public static final String TYPE_SUMMARY = "TYPE_SUMMARY";
    public static final String TYPE_BONUS = "TYPE_BONUS";
    public static final String TYPE_ADDITIONS = "TYPE_ADDITIONS";
    public static final String TYPE_DEDUCTIONS = "TYPE_DEDUCTIONS";

    protected View summaryScrollView;
    protected TextView messagesAmountTextView;
    protected TextView phoneAmountTextView;
    protected TextView videoAmountTextView;
    protected TextView bonusAmountTextView;
    protected TextView additionsAmountTextView;
    protected TextView deductionsAmountTextView;
    protected TextView totalAmountTextView;
    protected View listLayout;
    protected TextView amountTextView;
    protected SwipeRefreshLayout swipeRefreshLayout;
    protected RecyclerViewEmptySupport recyclerView;
    protected LinearLayoutManager mLinearLayoutManager;

    /**
     * Defaults to TYPE_SUMMARY when the argument is missing; any value other than TYPE_SUMMARY or
     * TYPE_BONUS is treated as an additions or deductions list.
     */
    private String type;
    private String title;
    private String amount;
    /**
     * Null until getSummary succeeds; openList then passes an empty amount.
     */
    private EarningsDetail earningsDetail = null;
    private BonusEarningAdapter bonusEarningAdapter = null;
    private AdditionDeductionAdapter additionDeductionAdapter = null;
    /**
     * On page 1 this becomes the list from the response itself, and later pages are appended to
     * it; the adapter is handed this same list.
     */
    private List<BonusEarning> bonusDataSource = new ArrayList<>();
    private List<AdditionDeduction> additionDeductionDataSource = new ArrayList<>();

    /**
     * Fragments are recreated through a public no-argument constructor, so the state travels in
     * the arguments set by newInstance.
     */
    public EarningsDetailFragment() {
    }

    /**
     * type is one of the TYPE_ constants; title and amount head a list (both "" for the summary).
     */
    public static EarningsDetailFragment newInstance(String type, String title, String amount) {
        EarningsDetailFragment fragment = new EarningsDetailFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putString("title", title);
        args.putString("amount", amount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must be non-null here, as newInstance ensures; only missing keys fall back
        // to the defaults.
        type = getArguments().getString("type", TYPE_SUMMARY);
        title = getArguments().getString("title", "");
        amount = getArguments().getString("amount", "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_earnings_detail, container, false);
        summaryScrollView = view.findViewById(R.id.summaryScrollView);
        messagesAmountTextView = view.findViewById(R.id.messagesAmountTextView);
        phoneAmountTextView = view.findViewById(R.id.phoneAmountTextView);
        videoAmountTextView = view.findViewById(R.id.videoAmountTextView);
        bonusAmountTextView = view.findViewById(R.id.bonusAmountTextView);
        additionsAmountTextView = view.findViewById(R.id.additionsAmountTextView);
        deductionsAmountTextView = view.findViewById(R.id.deductionsAmountTextView);
        totalAmountTextView = view.findViewById(R.id.totalAmountTextView);
        listLayout = view.findViewById(R.id.listLayout);
        amountTextView = view.findViewById(R.id.amountTextView);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        // The row listeners are set in list mode too, but there the summary view holding these
        // rows is hidden.
        view.findViewById(R.id.bonusLayout).setOnClickListener(v -> openList(TYPE_BONUS, R.string.bonuses));
        view.findViewById(R.id.additionsLayout).setOnClickListener(v -> openList(TYPE_ADDITIONS, R.string.additions));
        view.findViewById(R.id.deductionsLayout).setOnClickListener(v -> openList(TYPE_DEDUCTIONS, R.string.deductions));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Summary mode returns before the list setup, so in that mode the RecyclerView gets no
        // adapter, scroll listener or refresh listener.
        boolean summary = TYPE_SUMMARY.equals(type);
        summaryScrollView.setVisibility(summary ? View.VISIBLE : View.GONE);
        listLayout.setVisibility(summary ? View.GONE : View.VISIBLE);
        if (summary)
            return;

        amountTextView.setText(amount);
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLinearLayoutManager);
        if (TYPE_BONUS.equals(type)) {
            bonusEarningAdapter = new BonusEarningAdapter();
            recyclerView.setAdapter(bonusEarningAdapter, R.string.no_bonuses);
        } else {
            additionDeductionAdapter = new AdditionDeductionAdapter();
            // Additions and deductions share one adapter class and differ only in this string and
            // in the type sent to the API.
            recyclerView.setAdapter(additionDeductionAdapter, TYPE_ADDITIONS.equals(type) ? R.string.no_additions : R.string.no_deductions);
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The size of whichever list this type fills, so the check below compares against
                // the rows actually shown.
                int size = TYPE_BONUS.equals(type) ? bonusDataSource.size() : additionDeductionDataSource.size();
                // For example, with 20 rows loaded, pageCount 3 and currentPage 1, row 19 becoming
                // visible moves to page 2. The refreshing check prevents a second request while
                // getList is still loading, because getList turns refreshing on first.
                if (mLinearLayoutManager.findLastVisibleItemPosition() == size - 1
                        && currentPage < pageCount && !swipeRefreshLayout.isRefreshing()) {
                    currentPage++;
                    getList();
                }
            }
        });
        // Resetting to page 1 makes the response replace the list instead of extending it.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            currentPage = 1;
            getList();
        });
    }

    /**
     * For anything other than bonuses or additions, the deductions amount is used.
     */
    private void openList(String listType, int titleRes) {
        String listAmount = "";
        if (earningsDetail != null) {
            if (TYPE_BONUS.equals(listType))
                listAmount = earningsDetail.getBonusAmount();
            else if (TYPE_ADDITIONS.equals(listType))
                listAmount = earningsDetail.getAdditionsAmount();
            else
                listAmount = earningsDetail.getDeductionsAmount();
        }
        // Opens a new instance of this same fragment in list mode, headed by the chosen title and
        // the amount from the summary.
        navigateToFragment(EarningsDetailFragment.newInstance(listType, getString(titleRes), listAmount), true, EarningsDetailFragment.TAG);
    }

    private void getSummary() {
        // Dismissed by doOnCompleted when the request finishes.
        progressDialog.show();
        mSubscriptionList.add(apiClient.getEarningsDetail("YOUR_CLIENT_TOKEN", 5, userPreferences.restoreAccessToken())
                .compose(this.<EarningsDetailResponse>bindToLifecycle())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnCompleted(() -> progressDialog.dismiss())
                .subscribe(response -> {
                    if (response.getSuccess()) {
                        // Kept for openList, so each list can show the amount that was on the
                        // summary.
                        earningsDetail = response.getData();
                        messagesAmountTextView.setText(earningsDetail.getMessagesAmount());
                        phoneAmountTextView.setText(earningsDetail.getPhoneAmount());
                        videoAmountTextView.setText(earningsDetail.getVideoAmount());
                        bonusAmountTextView.setText(earningsDetail.getBonusAmount());
                        additionsAmountTextView.setText(earningsDetail.getAdditionsAmount());
                        deductionsAmountTextView.setText(earningsDetail.getDeductionsAmount());
                        totalAmountTextView.setText(earningsDetail.getTotalAmount());
                    } else
                        handleErrorResponse(response);
                }, this::handleErrorResponse));
    }

    /**
     * Loads currentPage of the bonuses, additions or deductions: page 1 replaces the list, a later
     * page is appended.
     */
    private void getList() {
        // The refreshing state also works as the "loading" flag that the scroll listener reads.
        swipeRefreshLayout.setRefreshing(true);
        String accessToken = userPreferences.restoreAccessToken();
        if (TYPE_BONUS.equals(type)) {
            mSubscriptionList.add(apiClient.getBonusEarnings("YOUR_CLIENT_TOKEN", 5, accessToken, currentPage, pageSize)
                    .compose(this.<BonusEarningResponse>bindToLifecycle())
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnCompleted(() -> swipeRefreshLayout.setRefreshing(false))
                    .subscribe(response -> {
                        if (response.getSuccess()) {
                            // Page 1 replaces the list and later pages are appended, so a swipe
                            // refresh starts over while scrolling extends the list.
                            if (currentPage == 1)
                                bonusDataSource = response.getData().getItems();
                            else
                                bonusDataSource.addAll(response.getData().getItems());
                            bonusEarningAdapter.setDataSource(bonusDataSource, this);
                            // The server's page numbers overwrite the local ones, so the increment
                            // made by the scroll listener is corrected to the page that actually
                            // came back.
                            setPaging(response.getData());
                        } else
                            handleErrorResponse(response);
                    }, e -> {
                        swipeRefreshLayout.setRefreshing(false);
                        handleErrorResponse(e);
                    }));
        } else {
            // The API distinguishes the two lists by the string "addition" or "deduction".
            mSubscriptionList.add(apiClient.getAdditionsDeductions("YOUR_CLIENT_TOKEN", 5, accessToken,
                    TYPE_ADDITIONS.equals(type) ? "addition" : "deduction", currentPage, pageSize)
                    .compose(this.<AdditionDeductionResponse>bindToLifecycle())
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnCompleted(() -> swipeRefreshLayout.setRefreshing(false))
                    .subscribe(response -> {
                        if (response.getSuccess()) {
                            if (currentPage == 1)
                                additionDeductionDataSource = response.getData().getItems();
                            else
                                additionDeductionDataSource.addAll(response.getData().getItems());
                            additionDeductionAdapter.setDataSource(additionDeductionDataSource);
                            setPaging(response.getData());
                        } else
                            handleErrorResponse(response);
                    }, e -> {
                        swipeRefreshLayout.setRefreshing(false);
                        handleErrorResponse(e);
                    }));
        }
    }

    /**
     * For example, a response of page 2 of 3 sets currentPage 2 and pageCount 3, so one more page
     * can still be requested by scrolling.
     */
    private void setPaging(BaseDataPagination data) {
        pageCount = data.getPageCount();
        currentPage = data.getCurrentPage();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, so returning from a list reloads the summary, and returning
        // to a list restarts it from page 1.
        if (TYPE_SUMMARY.equals(type)) {
            getActivity().setTitle(R.string.earnings_detail);
            getSummary();
        } else {
            getActivity().setTitle(title);
            currentPage = 1;
            getList();
        }
    }

    /**
     * The additions or deductions: reason, date and amount per row.
     */
    static class AdditionDeductionAdapter extends RecyclerView.Adapter<AdditionDeductionAdapter.ViewHolder> {
        /**
         * Null until the first setDataSource call; getItemCount reports 0 until then.
         */
        private List<AdditionDeduction> dataSource = null;

        void setDataSource(List<AdditionDeduction> dataSource) {
            this.dataSource = dataSource;
            // The whole set is redrawn because the list may have been replaced or extended.
            notifyDataSetChanged();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_addition_deduction_item, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The position indexes into the same list object the fragment appends to.
            AdditionDeduction item = dataSource.get(position);
            holder.reasonTextView.setText(item.getReason());
            holder.dateTextView.setText(item.getCreatedTime());
            holder.amountTextView.setText(item.getAmount());
        }

        @Override
        public int getItemCount() {
            return dataSource == null ? 0 : dataSource.size();
        }

        static class ViewHolder extends RecyclerView.ViewHolder {
            final TextView reasonTextView;
            final TextView dateTextView;
            final TextView amountTextView;

            /**
             * The three text views are looked up once per row view and reused on every bind.
             */
            ViewHolder(View itemView) {
                super(itemView);
                reasonTextView = itemView.findViewById(R.id.reasonTextView);
                dateTextView = itemView.findViewById(R.id.dateTextView);
                amountTextView = itemView.findViewById(R.id.amountTextView);
            }
        }
    }
}

package com.solvarex.psychicsutra.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.solvarex.psychicsutra.R;
import com.solvarex.psychicsutra.activities.BaseActivity;
import com.solvarex.psychicsutra.adapters.MessageWithAdvisorAdapter;
import com.solvarex.psychicsutra.api.model.PsychicProfile;
import com.solvarex.psychicsutra.api.response.PsychicListResponse;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * A user's conversations with advisors, as a grid of advisors to open the chat with: all of them,
 * only those with unanswered messages, or the archive (advisors no longer taking messages). A child
 * of MessagesFragment, or on its own for the archive.
 */
public class MessageExchangeWithOperatorFragment extends BaseFragment {

    public static final String TAG = "MessageExchangeWithOperatorFragment";

    /**
     * Told the number of conversations with unanswered messages after each load of the unanswered
     * list.
     */
    public interface UnansweredCallback {
        void numberOfUnanswered(int numOfUnanswered);
    }

    protected SwipeRefreshLayout swipeRefreshLayout;
    protected RecyclerView recyclerView;
    protected LinearLayoutManager mLinearLayoutManager;
    protected MessageWithAdvisorAdapter adapter = null;
    protected String queryText = "";

    private List<PsychicProfile> dataSource = new ArrayList<>();
    private boolean unanswered = false;
    private boolean archive = false;
    private UnansweredCallback unansweredCallback = null;

    public MessageExchangeWithOperatorFragment() {
    }

    public static MessageExchangeWithOperatorFragment newInstance(boolean unanswered, boolean archive) {
        MessageExchangeWithOperatorFragment fragment = new MessageExchangeWithOperatorFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("unanswered", unanswered);
        bundle.putBoolean("archive", archive);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setUnansweredCallback(UnansweredCallback unansweredCallback) {
        this.unansweredCallback = unansweredCallback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        unanswered = getArguments().getBoolean("unanswered");
        archive = getArguments().getBoolean("archive");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message_exchange, container, false);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLinearLayoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (mLinearLayoutManager.findLastVisibleItemPosition() == dataSource.size() - 1
                        && currentPage < pageCount && !swipeRefreshLayout.isRefreshing()) {
                    currentPage++;
                    getMessages();
                }
            }
        });
        swipeRefreshLayout.setOnRefreshListener(() -> {
            currentPage = 1;
            getMessages();
        });
    }

    public void doSearch(String query, boolean hideKeyboard) {
        queryText = query;
        if (hideKeyboard)
            ((BaseActivity) getActivity()).hideKeyBoard();

        currentPage = 1;
        getMessages();
    }

    /**
     * Loads currentPage: page 1 replaces the list, a later page is appended. Rows show as a
     * two-column grid, and the empty placeholder across the whole width.
     */
    private void getMessages() {
        if (swipeRefreshLayout == null)
            return;
        swipeRefreshLayout.setRefreshing(true);

        mSubscriptionList.add(apiClient.getMessagesWithAdvisors("YOUR_API_KEY",
                5,
                userPreferences.restoreAccessToken(),
                queryText,
                unanswered ? 1 : 0,
                archive ? 1 : 0,
                currentPage,
                pageSize)
                .compose(this.<PsychicListResponse>bindToLifecycle())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnCompleted(() -> swipeRefreshLayout.setRefreshing(false))
                .subscribe(response -> {
                    if (response.getSuccess()) {
                        int lastItemPosition = mLinearLayoutManager.findLastVisibleItemPosition();
                        if (adapter == null)
                            adapter = new MessageWithAdvisorAdapter();

                        if (currentPage == 1)
                            dataSource = response.getData().getItems();
                        else
                            dataSource.addAll(response.getData().getItems());

                        if (dataSource.size() > 0)
                            mLinearLayoutManager = new GridLayoutManager(getActivity(), 2);
                        else
                            mLinearLayoutManager = new LinearLayoutManager(getActivity());
                        recyclerView.setLayoutManager(mLinearLayoutManager);
                        if (recyclerView.getAdapter() == null)
                            recyclerView.setAdapter(adapter);

                        adapter.setDataSource(dataSource, this, unanswered);

                        if (currentPage > 1)
                            mLinearLayoutManager.scrollToPosition(lastItemPosition);

                        pageCount = response.getData().getPageCount();
                        currentPage = response.getData().getCurrentPage();

                        if (unanswered && unansweredCallback != null)
                            unansweredCallback.numberOfUnanswered(response.getData().getTotalCount());
                    } else
                        handleErrorResponse(response);
                }, e -> {
                    swipeRefreshLayout.setRefreshing(false);
                    handleErrorResponse(e);
                }));
    }

    @Override
    public void onResume() {
        super.onResume();
        if (archive)
            getActivity().setTitle(R.string.archive);
        currentPage = 1;
        getMessages();
    }
}

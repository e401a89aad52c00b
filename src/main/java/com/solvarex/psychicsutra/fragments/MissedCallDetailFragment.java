/*
 * Shows one person's missed calls of a single call type as a paged list, with their photo and name
 * above it. The list loads through getMissedCallDetails. onResume, pull-to-refresh and a
 * successful clear-all restart it at page 1, while scrolling to the last row requests the next
 * page. The swipe spinner doubles as a loading flag, so no new page is requested while a load is
 * running. Tapping the photo or the name opens that person's profile.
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.solvarex.psychicsutra.R;
import com.solvarex.psychicsutra.adapters.MissedCallDetailAdapter;
import com.solvarex.psychicsutra.api.model.MissedCallDetail;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MissedCallDetailFragment extends BaseFragment {
    public static final String TAG = "MissedCallDetailFragment";

    @BindView(R.id.swipeRefreshLayout)
    protected SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.recyclerView)
    protected RecyclerView recyclerView;

    @BindView(R.id.userPhotoImageView)
    protected CircleImageView userPhotoImageView;

    @BindView(R.id.nameTextView)
    protected TextView nameTextView;

    @BindView(R.id.clearAllTextView)
    protected TextView clearAllTextView;

    protected LinearLayoutManager mLinearLayoutManager;

    protected MissedCallDetailAdapter adapter = null;
    /**
     * Rows loaded so far across pages. A page-1 response replaces it and later pages append to it.
     */
    private List<MissedCallDetail> dataSource = new ArrayList<>();

    private int userId = 0;
    private String userImage;
    private String userName;
    /**
     * Call type sent to both API calls and to the adapter. onResume treats exactly "phone" as
     * phone and any other value as video.
     */
    private String callType = "";

    public static MissedCallDetailFragment newInstance(int userId, String userName, String userImage, String callType) {
        MissedCallDetailFragment fragment = new MissedCallDetailFragment();
        Bundle args = new Bundle();
        args.putInt("user_id", userId);
        args.putString("user_name", userName);
        args.putString("user_image", userImage);
        args.putString("call_type", callType);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if(args != null) {
            userId = args.getInt("user_id");
            userName = args.getString("user_name");
            userImage = args.getString("user_image");
            // A missing call type defaults to phone. Without arguments these fields keep their
            // initial values, so userId stays 0.
            callType = args.getString("call_type", "phone");
        }

        setHasOptionsMenu(false);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_missed_call_detail, container, false);
        ButterKnife.bind(this, v);

        return v;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLinearLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Fires when the last row is visible. On an empty list both sides are -1
                // (RecyclerView.NO_POSITION), so the check also passes then.
                if(mLinearLayoutManager.findLastVisibleItemPosition() == dataSource.size() - 1) {
                    if(currentPage < pageCount) {
                        // isRefreshing is true from the start of getMissedCallDetails until that
                        // load completes or fails, which blocks overlapping page requests.
                        // Example: page 1 of 3 with 20 rows; reaching row 19 sets currentPage to 2
                        // and loads that page.
                        if(!swipeRefreshLayout.isRefreshing()) {
                            currentPage++;
                            getMissedCallDetails();
                        }
                    }
                }
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Restarts from page 1, which replaces the list instead of appending to it.
                currentPage = 1;
                getMissedCallDetails();
            }
        });

        Glide.with(getActivity()).load(userImage).into(userPhotoImageView);
        nameTextView.setText(userName);
    }

    @OnClick({R.id.userPhotoImageView, R.id.nameTextView})
    protected void userPhotoImageViewClick() {
        navigateToFragment(ClientProfileFragment.newInstance(userId), true, ClientProfileFragment.TAG);
    }

    @OnClick(R.id.clearAllTextView)
    protected void clearAllTextViewClick() {
        // The dialog is dismissed on completion or, since onCompleted does not run after an error,
        // in the error handler.
        progressDialog.show();

        mSubscriptionList.add(
            this.apiClient.clearMissedCalls("YOUR_MERCHANT_KEY", 5, userPreferences.restoreAccessToken(), this.userId, this.callType)
                    .compose(bindToLifecycle())
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnCompleted(() -> progressDialog.dismiss())
                    .subscribe(
                            response -> {
                                // After a successful clear, reloads from page 1 and asks the
                                // activity to refresh its badges.
                                if (response.getSuccess()) {
                                    currentPage = 1;
                                    getMissedCallDetails();
                                    getPsychicActivity().updateBadges();
                                } else {
                                    handleErrorResponse(response);
                                }
                            },
                            e -> {
                                progressDialog.dismiss();
                                handleErrorResponse(e);
                            }
                    )
        );
    }

    private void getMissedCallDetails() {
        // Marks a load as in progress; the scroll listener checks this before requesting another
        // page.
        swipeRefreshLayout.setRefreshing(true);

        // The request runs on a new thread and results are delivered on the main thread, so the
        // handlers can touch views. doOnCompleted stops the spinner, and the error handler stops
        // it too, because completion does not follow an error.
        mSubscriptionList.add(
            this.apiClient.getMissedCallDetails("YOUR_MERCHANT_KEY", 5, userPreferences.restoreAccessToken(), this.currentPage, this.pageSize, this.callType, this.userId)
                    .compose(bindToLifecycle())
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnCompleted(() -> swipeRefreshLayout.setRefreshing(false))
                    .subscribe(
                            response -> {
                                if (response.getSuccess()) {
                                    // A new adapter is set on every response, which resets the
                                    // scroll to the top. The last visible position is saved first
                                    // so it can be restored when appending.
                                    int currentLastVisiblePosition = mLinearLayoutManager.findLastVisibleItemPosition();
                                    adapter = new MissedCallDetailAdapter();
                                    recyclerView.setAdapter(adapter);

                                    // Example: 20 rows from page 1 plus 20 from page 2 gives 40
                                    // rows, and the view returns to row 19.
                                    if (this.currentPage == 1) {
                                        dataSource = response.getData().getItems();
                                    } else {
                                        dataSource.addAll(response.getData().getItems());
                                    }
                                    adapter.setDataSource(dataSource, callType);

                                    if (currentPage > 1) {
                                        mLinearLayoutManager.scrollToPosition(currentLastVisiblePosition);
                                    }

                                    // The server's page count and current page replace the local
                                    // values, so the next-page check uses what the server
                                    // reported.
                                    pageCount = response.getData().getPageCount();
                                    currentPage = response.getData().getCurrentPage();

                                    // Clear all is shown only when there are rows to clear.
                                    if (dataSource.size() > 0) {
                                        clearAllTextView.setVisibility(View.VISIBLE);
                                    } else {
                                        clearAllTextView.setVisibility(View.GONE);
                                    }
                                } else {
                                    handleErrorResponse(response);
                                }
                            },
                            e -> {
                                swipeRefreshLayout.setRefreshing(false);
                                handleErrorResponse(e);
                            }
                    )
        );
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Only the exact value "phone" gets the phone title; any other call type gets the video
        // title.
        if(this.callType.equals("phone")) {
            getActivity().setTitle(R.string.missed_phone_calls);
        } else {
            getActivity().setTitle(R.string.missed_video_calls);
        }

        // Reloads from page 1 on every resume, as MissedCallsFragment does.
        currentPage = 1;
        getMissedCallDetails();
    }
}

/*
 * Shows the user's credit balance, sells credit packs through the Play Billing library, and lists
 * past credit transactions in a paged list under two tabs. A refresh asks the app server for the
 * balance, and only a successful balance reply goes on to load the first history page, so the
 * history always follows a fresh balance. Buying goes from the popup menu to buyCredit and the
 * billing flow, then to onPurchasesUpdated and processPurchases. From there each purchase is
 * consumed and also sent to the server, and a successful server reply reloads the balance. Owned
 * purchases are also queried when billing connects, on resume while isProccessPurchases is false,
 * and from the retry button. The page counters, the history list and the current product details
 * are shared across these async callbacks.
 */
package com.solvarex.psychicsutra.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.solvarex.psychicsutra.R;
import com.solvarex.psychicsutra.activities.BaseActivity;
import com.solvarex.psychicsutra.adapters.TransactionsAdapter;
import com.solvarex.psychicsutra.api.model.MessageCost;
import com.solvarex.psychicsutra.api.model.PaymentHistory;
import com.solvarex.psychicsutra.api.response.BalanceResponse;
import com.solvarex.psychicsutra.api.response.BaseResponse;
import com.solvarex.psychicsutra.iap.Base64;
import com.solvarex.psychicsutra.util.Security;
import com.solvarex.psychicsutra.util.Utils;
import com.solvarex.psychicsutra.view.RecyclerViewEmptySupport;
import com.google.common.collect.ImmutableList;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BalanceFragment extends BaseFragment implements PurchasesUpdatedListener,
        BillingClientStateListener {

    public static final String TAG = "BalanceFragment";

    /**
     * Passed, together with API_VERSION, as the first arguments of every apiClient request made in
     * this class.
     */
    private static final String CLIENT_ID = "YOUR_API_CLIENT_ID";
    private static final int API_VERSION = 5;
    /**
     * Key given to Security.verifyPurchase in isSignatureValid; a purchase that fails that check
     * is dropped by processPurchases.
     */
    private static final String BASE_64_ENCODED_PUBLIC_KEY = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

    /**
     * Kept GONE from onViewCreated until handleBalanceResponse gets a successful reply.
     */
    @BindView(R.id.rootLayoutTab1)
    protected RelativeLayout rootLayoutTab1;

    @BindView(R.id.balanceTextView)
    protected TextView balanceTextView;

    @BindView(R.id.infoTextView)
    protected TextView infoTextView;

    @BindView(R.id.recyclerView)
    protected RecyclerViewEmptySupport recyclerView;

    @BindView(R.id.swipeRefreshLayout)
    protected SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.balanceSwipeRefreshLayout)
    protected SwipeRefreshLayout balanceSwipeRefreshLayout;

    @BindView(R.id.creditsTabHost)
    protected TabHost creditsTabHost;

    /**
     * Created on the first successful history page; later pages reuse it and only swap its data
     * source.
     */
    protected TransactionsAdapter adapter = null;
    /**
     * Read once in onCreate and passed to every getBalance call, while the other requests read the
     * token from preferences each time.
     */
    protected String accessToken = null;
    /**
     * Rows shown in the statements list. Page 1 replaces the list, and each later page is appended
     * to it, so its size drives the end-of-list check in onScrolled.
     */
    private List<PaymentHistory> dataSource = new ArrayList<>();
    /**
     * Tab to open on creation: 0 is the buy-credit tab and 1 the statements tab, in the order
     * setupTab adds them.
     */
    private int selectTabIndex = 0;
    /**
     * Makes sure the statements badge is marked as read at most once for each fragment instance,
     * however often the user switches tabs.
     */
    private boolean isMarkAsRead = false;
    /**
     * Set to true once processPurchases runs and set back to false after a billing flow is
     * launched; while true, onResume skips querying owned purchases.
     */
    private boolean isProccessPurchases = false;
    /**
     * Details of the last product queried in buyCredit; handleConsumablePurchasesAsync reads its
     * currency, and it stays null until a purchase has been started here.
     */
    private ProductDetails currentProductDetails;
    protected LinearLayoutManager mLinearLayoutManager;
    /**
     * Dialog shown while a pending purchase waits; it is dismissed on cancel, on the next
     * processPurchases call, or when it is replaced.
     */
    private MaterialDialog loadingDialog;
    /**
     * Built in onCreate and ended in onDestroy; this fragment is its update listener and its
     * connection-state listener.
     */
    private BillingClient billingClient;

    /**
     * The tab index travels in the arguments Bundle, so it survives fragment re-creation and is
     * read back in onCreate.
     */
    public static BalanceFragment newInstance(int selectTabIndex) {
        BalanceFragment fragment = new BalanceFragment();
        Bundle args = new Bundle();
        args.putInt("select_tab_index", selectTabIndex);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        accessToken = userPreferences.restoreAccessToken();
        Bundle arguments = getArguments();
        if (arguments != null) {
            selectTabIndex = arguments.getInt("select_tab_index");
        }
        instantiateAndConnectToPlayBillingService();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_balance, container, false);
        // Fills every @BindView field from the inflated layout; all view code below depends on
        // these fields being set.
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Hides the balance area until the first successful balance reply, so no stale or empty
        // balance is shown.
        rootLayoutTab1.setVisibility(View.GONE);

        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        // A TabHost that is not hosted by a TabActivity must have setup() called before tabs are
        // added.
        creditsTabHost.setup();

        setupTab(getString(R.string.buy_credit), R.id.tab1);
        setupTab(getString(R.string.statements), R.id.tab2);

        creditsTabHost.getTabWidget().setDividerDrawable(R.drawable.tab_divider);

        // Recolours both tab titles on every change: the selected one goes white and the other is
        // dimmed. The first time the statements tab is shown, its new-credit badge is marked as
        // read on the server.
        creditsTabHost.setOnTabChangedListener(tabId -> {
            TextView tabTitleTextView = creditsTabHost.getTabWidget().getChildAt(0).findViewById(R.id.tabsText);
            TextView tabTitleTextView2 = creditsTabHost.getTabWidget().getChildAt(1).findViewById(R.id.tabsText);

            if (creditsTabHost.getCurrentTab() == 0) {
                tabTitleTextView.setTextColor(Color.WHITE);
                tabTitleTextView2.setTextColor(Color.parseColor("#b3ffffff"));
            } else {
                tabTitleTextView2.setTextColor(Color.WHITE);
                tabTitleTextView.setTextColor(Color.parseColor("#b3ffffff"));

                // The flag is set before the request goes out, so quick tab switches cannot send a
                // second mark-as-read call.
                if (!isMarkAsRead) {
                    isMarkAsRead = true;

                    markBadgeAsRead("new_credit_count");
                }
            }
        });

        // show new credit badge
        handleNewCreditBadge();

        recyclerView.setLayoutManager(mLinearLayoutManager);
        // The list is only ever laid out vertically by mLinearLayoutManager, and its size doesn't
        // follow the adapter contents.
        recyclerView.setHasFixedSize(true);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Infinite scroll. With 20 rows loaded, the last visible position 19 equals size
                // minus one, so page 2 is requested if pageCount is larger. The refreshing check
                // stops a second request, because getCreditHistory turns refreshing on as it
                // starts.
                int lastVisibleItemPosition = mLinearLayoutManager.findLastVisibleItemPosition();
                if (lastVisibleItemPosition == dataSource.size() - 1) {
                    if (currentPage < pageCount && !swipeRefreshLayout.isRefreshing()) {
                        currentPage++;
                        getCreditHistory();
                    }
                }
            }
        });

        // Pulling either spinner resets paging to page 1 and reloads the balance, which then
        // reloads the history, and it also refreshes the free-credit notice.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            currentPage = 1;
            getBalance(accessToken);
            getFreeCreditInfo();
        });

        balanceSwipeRefreshLayout.setOnRefreshListener(() -> {
            currentPage = 1;
            getBalance(accessToken);
            getFreeCreditInfo();
        });

        // Runs after the change listener is set, so opening straight on the statements tab goes
        // through the same recolouring and badge marking as a user tap.
        creditsTabHost.setCurrentTab(selectTabIndex);
    }

    /**
     * Each tab uses its title as its tag and a custom indicator view; the content id must be a
     * child of the TabHost's content frame.
     */
    private void setupTab(final String tag, int tabResource) {
        View tabview = createTabView(tag);
        TabHost.TabSpec tabSpec = creditsTabHost.newTabSpec(tag).setIndicator(tabview);
        tabSpec.setContent(tabResource);
        creditsTabHost.addTab(tabSpec);

        // Once the second tab exists, both titles can be reached, and they are coloured for tab 0
        // being selected, which matches the listener's rule.
        if (tabResource == R.id.tab2) {
            TextView tabTitleTextView = creditsTabHost.getTabWidget().getChildAt(0).findViewById(R.id.tabsText);
            TextView tabTitleTextView2 = creditsTabHost.getTabWidget().getChildAt(1).findViewById(R.id.tabsText);
            tabTitleTextView.setTextColor(Color.WHITE);
            tabTitleTextView2.setTextColor(Color.parseColor("#b3ffffff"));
        }
    }

    private View createTabView(final String title) {
        // Inflated with no parent, because the TabHost attaches it as the indicator itself.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.tabs_bg, null);
        TextView tv = view.findViewById(R.id.tabsText);
        tv.setText(title);
        return view;
    }

    /**
     * Tells the server that the badge under the given key has been seen. Errors are ignored, so a
     * failed call only leaves the badge shown until the next update.
     */
    private void markBadgeAsRead(String badgeKey) {
        mSubscriptionList.add(
                apiClient.markBadgeAsRead(
                        CLIENT_ID,
                        API_VERSION,
                        userPreferences.restoreAccessToken(),
                        badgeKey)
                        .compose(bindToLifecycle())
                        .subscribeOn(
                                Schedulers.newThread())
                        .observeOn(
                                AndroidSchedulers.mainThread())
                        .subscribe(response -> {
                                    // On success the activity reloads the badge counts, and
                                    // handleNewCreditBadge is passed as the callback to redraw
                                    // both tab counters with them.
                                    if (response.isSuccess()) {
                                        // update badge
                                        getPsychicActivity().updateBadges(this::handleNewCreditBadge);
                                    }
                                },
                                throwable -> {
                                }));
    }

    /**
     * Shows or hides the free-credit notice on the buy tab, based on the server's reply.
     */
    public void getFreeCreditInfo() {
        String token = userPreferences.restoreAccessToken();

        mSubscriptionList.add(
                apiClient
                        .getFreeCreditInfo(
                                CLIENT_ID,
                                API_VERSION,
                                token)
                        .compose(bindToLifecycle())
                        .subscribeOn(
                                Schedulers.newThread())
                        .observeOn(
                                AndroidSchedulers.mainThread())
                        .doOnCompleted(() -> {
                        })
                        .subscribe(response -> {
                                    if (response.isSuccess()) {

                                        // The notice is hidden when free credit is off or when the
                                        // client has already bought credit; otherwise the
                                        // server-supplied text is shown.
                                        if (!response.getData().isFreeCreditEnabled() || response.getData().isClientHasPurchased()) {
                                            infoTextView.setVisibility(View.GONE);
                                        } else {
                                            infoTextView.setText(response.getData().getFreeCreditText());
                                            infoTextView.setVisibility(View.VISIBLE);
                                        }

                                        // Each successful reply marks the free-credit badge as
                                        // read, whichever way the notice was shown.
                                        markBadgeAsRead("free_credit_count");
                                    }
                                },
                                this::handleErrorResponse));
    }

    /**
     * Shows the stored new-credit count on the statements tab and the stored free-credit count on
     * the buy tab. A count of zero or less hides its bubble.
     */
    private void handleNewCreditBadge() {
        // handle new credit badge on the statements tab
        TextView tabTitleTextView2 = creditsTabHost.getTabWidget().getChildAt(1).findViewById(R.id.tabsCountText);

        // The null check skips the bubble when the inflated tab view has no count view.
        if (tabTitleTextView2 != null) {
            if (userPreferences.restoreNewCreditCount() > 0) {
                tabTitleTextView2.setText(String.valueOf(userPreferences.restoreNewCreditCount()));
                tabTitleTextView2.setVisibility(View.VISIBLE);
            } else {
                tabTitleTextView2.setVisibility(View.GONE);
            }
        }

        // handle free credit badge on the buy credit tab
        TextView tabTitleTextView = creditsTabHost.getTabWidget().getChildAt(0).findViewById(R.id.tabsCountText);

        if (tabTitleTextView != null) {
            if (userPreferences.restoreFreeCreditCount() > 0) {
                tabTitleTextView.setText(String.valueOf(userPreferences.restoreFreeCreditCount()));
                tabTitleTextView.setVisibility(View.VISIBLE);
            } else {
                tabTitleTextView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Loads page currentPage of the statements, pageSize rows per page. The spinner stays on until
     * the stream completes or fails.
     */
    private void getCreditHistory() {

        swipeRefreshLayout.setRefreshing(true);

        mSubscriptionList.add(
                apiClient
                        .getCreditHistory(
                                CLIENT_ID,
                                API_VERSION,
                                userPreferences.restoreAccessToken(),
                                currentPage,
                                pageSize)
                        .compose(bindToLifecycle())
                        .subscribeOn(
                                Schedulers.newThread())
                        .observeOn(
                                AndroidSchedulers.mainThread())
                        .doOnCompleted(() -> swipeRefreshLayout.setRefreshing(false))
                        .subscribe(response -> {
                            // A reply with success false goes to the shared error handler, and the
                            // current rows are kept.
                            if (response.getSuccess()) {
                                // The adapter is attached again if the list has lost it;
                                // setAdapter also takes the text shown when the list has no rows.
                                if (adapter == null) {
                                    adapter = new TransactionsAdapter();
                                    recyclerView.setAdapter(adapter, R.string.no_purchases_found);
                                } else {
                                    // set adapter to recycler view if it is null
                                    if (recyclerView.getAdapter() == null) {
                                        recyclerView.setAdapter(adapter, R.string.no_purchases_found);
                                    }
                                }

                                if (currentPage == 1) {
                                    // Page 1 takes the reply's list as the new data source, so
                                    // rows from an earlier refresh are dropped and not merged.
                                    dataSource = response.getData().getItems();
                                } else {
                                    dataSource.addAll(response.getData().getItems());
                                }

                                // Read before the data is swapped, so after a later page loads the
                                // list can scroll back to where the user was, and not jump to the
                                // top.
                                int lastVisiblePosition = mLinearLayoutManager.findLastVisibleItemPosition();

                                adapter.setDataSource(dataSource);

                                // keep the scroll position after loading a further page
                                if (currentPage > 1) {
                                    // scroll to last visible position
                                    mLinearLayoutManager.scrollToPosition(lastVisiblePosition);
                                }

                                // The server's page count and page number replace the local values
                                // that onScrolled compares to decide whether more pages exist.
                                pageCount = response.getData().getPageCount();
                                currentPage = response.getData().getCurrentPage();
                            } else {
                                handleErrorResponse(response);
                            }
                        }, throwable -> {
                            // doOnCompleted doesn't run on error, so the spinner is stopped here.
                            swipeRefreshLayout.setRefreshing(false);
                            handleErrorResponse(throwable);
                        }));
    }

    /**
     * Fills the activity's product id list from the credit packs. The cached list on the activity
     * is reused unless a refresh is forced or the cache is empty.
     */
    private void getMessageCost(boolean isRefreshList) {
        BaseActivity baseActivity = (BaseActivity) getActivity();

        if (baseActivity.messageCostList.size() > 0 && !isRefreshList) {
            initializeProductId(baseActivity.messageCostList); // prevent call multiple times
        } else {
            mSubscriptionList.add(apiClient.getMessageCost(CLIENT_ID, API_VERSION)
                    .compose(bindToLifecycle())
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnCompleted(() -> {
                    })
                    .subscribe(response -> {
                        if (response.getSuccess()) {
                            // Cached on the activity, so it outlives this fragment and later
                            // resumes skip the request; buyCreditButtonClick also reads it.
                            baseActivity.messageCostList = response.getData(); // set credit cost list
                            initializeProductId(response.getData());
                        }
                    }, this::handleErrorResponse));
        }
    }

    private void initializeProductId(List<MessageCost> messageCostList) {
        BaseActivity baseActivity = (BaseActivity) getActivity();
        // Cleared first, so calling this again rebuilds the list without duplicate ids.
        baseActivity.skuList.clear();

        for (MessageCost messageCost : messageCostList) {
            baseActivity.skuList.add(messageCost.getAndroidProductId());
        }
    }

    /**
     * Lists one menu item per cached credit pack, by product name. When no packs are cached yet,
     * no menu opens.
     */
    @OnClick(R.id.buyCreditButton)
    protected void buyCreditButtonClick(View view) {
        PopupMenu popup = new PopupMenu(getActivity(), view);

        BaseActivity baseActivity = (BaseActivity) getActivity();

        if (baseActivity.messageCostList.size() > 0) {
            for (MessageCost messageCost : baseActivity.messageCostList) {
                popup.getMenu().add(messageCost.getAndroidProductName());
            }

            popup.setOnMenuItemClickListener(item -> {
                String name = item.getTitle().toString();

                // Only the title comes back from the menu, so it is matched by name to find the
                // product id. If two packs share a name, the first one wins.
                for (MessageCost messageCost : baseActivity.messageCostList) {
                    if (name.equals(messageCost.getAndroidProductName())) {
                        // buy product
                        buyCredit(messageCost.getAndroidProductId());
                        return true;
                    }
                }

                return false;
            });

            popup.show();
        }
    }

    /**
     * Turns on both spinners and asks the server for the balance; handleBalanceResponse handles
     * success and the error path stops both spinners.
     */
    public void getBalance(String accessToken) {
        swipeRefreshLayout.setRefreshing(true);
        balanceSwipeRefreshLayout.setRefreshing(true);

        Subscription subscription = apiClient
                .getBalance(
                        CLIENT_ID,
                        API_VERSION,
                        accessToken)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnCompleted(() -> {
                    swipeRefreshLayout.setRefreshing(false);
                    balanceSwipeRefreshLayout.setRefreshing(false);
                })
                .subscribe(this::handleBalanceResponse,
                        throwable -> {
                            swipeRefreshLayout.setRefreshing(false);
                            balanceSwipeRefreshLayout.setRefreshing(false);
                            handleErrorResponse(throwable);
                        });

        mSubscriptionList.add(subscription);
    }

    /**
     * A failed reply leaves the balance area as it was and doesn't load the history.
     */
    private void handleBalanceResponse(BalanceResponse balanceResponse) {
        if (balanceResponse.getSuccess()) {
            balanceTextView.setText(Utils.formatCurrency(getActivity(), balanceResponse.getData().getBalance()));
            rootLayoutTab1.setVisibility(View.VISIBLE);

            // The history is loaded only after a successful balance, so every balance refresh also
            // reloads the statements from currentPage.
            getCreditHistory();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        getActivity().setTitle(R.string.buy_credit_statements);

        // Posting to the view puts the block on the UI thread's queue after this callback returns,
        // so the spinners and requests start on the attached view.
        swipeRefreshLayout.post(() -> {
            getMessageCost(false); // get credit cost before make payment

            // The history is loaded again from its first page, replacing the rows shown before.
            currentPage = 1;
            swipeRefreshLayout.setRefreshing(true);
            getBalance(accessToken);

            getFreeCreditInfo();
        });

        // Picks up purchases that finished while the screen was away, such as ones completed
        // outside the app.
        if (!isProccessPurchases) {
            queryPurchasesAsync(false);
        }
    }

    /**
     * Looks up the details of one INAPP product and, if that works, launches the purchase screen;
     * the result comes back through onPurchasesUpdated.
     */
    public void buyCredit(String skuId) {
        BaseActivity baseActivity = (BaseActivity) getActivity();
        if (baseActivity == null) {
            return;
        }

        // When there is no network, only an error message is shown and billing isn't touched.
        if (Utils.isNetworkAvailable(getActivity())) {
            // Starts a reconnect if needed; connectToPlayBillingService also checks readiness, so
            // no second connection is started while one is ready.
            if (!billingClient.isReady()) {
                connectToPlayBillingService();
            }

            ImmutableList productList = ImmutableList.of(
                    QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(skuId)
                            .setProductType(BillingClient.ProductType.INAPP)
                            .build());

            QueryProductDetailsParams queryProductDetailsParams =
                    QueryProductDetailsParams.newBuilder()
                            .setProductList(productList)
                            .build();

            billingClient.queryProductDetailsAsync(
                    queryProductDetailsParams,
                    (billingResult, productDetailsList) -> {
                        // Runs in the billing callback, whatever the result code, before the
                        // result is checked.
                        progressDialog.dismiss();

                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            // Saved on the fragment so handleConsumablePurchasesAsync can read the
                            // currency later; it replaces the details of any earlier purchase.
                            currentProductDetails = productDetailsList.get(0);

                            ImmutableList productDetailsParamsList =
                                    ImmutableList.of(
                                            BillingFlowParams.ProductDetailsParams.newBuilder()
                                                    .setProductDetails(currentProductDetails)
                                                    .build());

                            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                    .setProductDetailsParamsList(productDetailsParamsList)
                                    .build();

                            // Launch the billing flow
                            billingClient.launchBillingFlow(getActivity(), billingFlowParams);

                            // Cleared after each launch, so the next onResume queries owned
                            // purchases again.
                            isProccessPurchases = false;
                        }
                    });
        } else {
            showMessageOK(getString(R.string.error_connection), null);
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        int responseCode = billingResult.getResponseCode();

        if (responseCode == BillingClient.BillingResponseCode.OK &&
                purchases != null) { // buy success
            Log.d(TAG, "onPurchasesUpdated");
            processPurchases(purchases);
        } else if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED) { // cancel buy
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        } else if (responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED &&
                purchases != null) { // deal with already owned items - consume them
            // These items go to consumption and server verification directly, without the
            // purchase-state and signature filter in processPurchases.
            handleConsumablePurchasesAsync(purchases);
        } else if (responseCode == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED) {
            connectToPlayBillingService();
        }
    }

    /**
     * Consumes purchases with a valid signature and shows a waiting dialog for pending ones.
     */
    void processPurchases(List<Purchase> purchases) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

        // From here on onResume stops querying owned purchases, until buyCredit launches a new
        // flow.
        isProccessPurchases = true;

        List<Purchase> validPurchases = new ArrayList<>();

        for (Purchase purchase : purchases) {
            Log.d(TAG, String.valueOf(purchase.getPurchaseState()));

            // Only completed purchases whose signature checks out are kept. Other states, apart
            // from PENDING, are dropped.
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                if (isSignatureValid(purchase)) {
                    validPurchases.add(purchase);
                }
            } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                // Each pending purchase dismisses and rebuilds the same dialog, so at most one
                // waiting dialog is shown.
                showValidationLoading();
            }
        }
        // If no purchase passes, nothing is consumed or sent; any pending dialog stays open.
        if (validPurchases.size() > 0) {
            handleConsumablePurchasesAsync(validPurchases);
        }
    }

    /**
     * Replaces any open waiting dialog with a new one that can't be cancelled, so the user can
     * only leave it through Retry.
     */
    private void showValidationLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

        loadingDialog = new MaterialDialog.Builder(getActivity())
                .title(R.string.purchase_validation_title)
                .customView(R.layout.view_loading_with_text, true)
                .cancelable(false)
                .positiveText("Retry")
                .onPositive((dialog, which) -> {
                    // Retry queries owned purchases again with the message flag on, so an empty
                    // result shows the declined message to the user.
                    queryPurchasesAsync(true);
                })
                .show();
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            queryPurchasesAsync(false);
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        connectToPlayBillingService();
    }

    /**
     * For each purchase, consumption and server verification start together; verification doesn't
     * wait for the consume result.
     */
    private void handleConsumablePurchasesAsync(List<Purchase> purchases) {
        for (Purchase purchase : purchases) {
            acknowledgePurchase(purchase, 0);

            // The currency comes from the last product queried in buyCredit, upper-cased. When no
            // product was queried in this fragment, for example for purchases found on resume, it
            // falls back to "USD".
            String currencyCode = currentProductDetails != null ? Objects.requireNonNull(
                    currentProductDetails.getOneTimePurchaseOfferDetails()).getPriceCurrencyCode().toUpperCase() : "USD";

            verifyPurchaseOnServerSide(currencyCode, purchase);
        }
    }

    /**
     * Consumes the purchase by its token and retries on failure. Starting from 0, the retries go
     * up to retry 4, so there are at most five consume calls for one purchase.
     */
    private void acknowledgePurchase(final Purchase purchase, final int retry) {
        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();

        billingClient.consumeAsync(consumeParams, (billingResult, purchaseToken) -> {
            Log.d(TAG, "consumeAsync: " + billingResult.getResponseCode());

            if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK && retry < 4) {
                acknowledgePurchase(purchase, retry + 1);
            }
        });
    }

    /**
     * Asks the billing client for owned INAPP purchases and passes a non-empty result to
     * processPurchases. A non-OK result is ignored without any message.
     */
    private void queryPurchasesAsync(boolean isShowMessage) {
        QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP)
                .build();

        billingClient.queryPurchasesAsync(
                queryPurchasesParams,
                (billingResult, purchasesList) -> {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        Log.d(TAG, "queryPurchasesAsync: " + purchasesList.size());
                        if (purchasesList.size() > 0) {
                            processPurchases(purchasesList);
                        } else {
                            // An empty result shows a message only when the caller asked for one,
                            // which is the Retry path.
                            if (isShowMessage) {
                                showMessageOK("Payment declined", null);
                            }
                        }
                    }
                });
    }

    /**
     * Builds the client with pending purchases enabled and this fragment as the purchase listener,
     * then connects. getActivity must be non-null here, which holds in onCreate.
     */
    private void instantiateAndConnectToPlayBillingService() {
        billingClient = BillingClient.newBuilder(getActivity())
                .enablePendingPurchases()
                .setListener(this)
                .build();

        connectToPlayBillingService();
    }

    private void connectToPlayBillingService() {
        // Readiness is checked first, so reconnect calls from several paths don't start a
        // connection while one is ready.
        if (!billingClient.isReady()) {
            billingClient.startConnection(this);
        }
    }

    /**
     * Checks the signed purchase JSON against the stored key with its signature, using the
     * Security helper.
     */
    private boolean isSignatureValid(Purchase purchase) {
        return Security.verifyPurchase(
                BASE_64_ENCODED_PUBLIC_KEY,
                purchase.getOriginalJson(),
                purchase.getSignature()
        );
    }

    /**
     * Sends one purchase to the app server as a receipt and refreshes the balance when the server
     * accepts it.
     */
    public void verifyPurchaseOnServerSide(String currencyCode, Purchase purchase) {
        String phoneiso = userPreferences.getTelephoneCountryCode(getActivity());

        JSONObject purchasejson = new JSONObject();

        // Builds an outer object with the store type, order id and token, with the full receipt
        // nested under "receipt". A JSONException is only printed, so whatever was built before it
        // is still sent.
        try {
            purchasejson.put("type", "android-playstore");
            purchasejson.put("id", purchase.getOrderId());
            purchasejson.put("purchaseToken", purchase.getPurchaseToken());

            JSONObject receiptData = new JSONObject();
            receiptData.put("orderId", purchase.getOrderId());
            receiptData.put("packageName", purchase.getPackageName());
            // Only the first product id of the purchase goes into the receipt.
            receiptData.put("productId", purchase.getSkus().get(0));
            receiptData.put("purchaseTime", purchase.getPurchaseTime());
            receiptData.put("purchaseState", purchase.getPurchaseState());
            receiptData.put("developerPayload", purchase.getDeveloperPayload());
            receiptData.put("purchaseToken", purchase.getPurchaseToken());
            receiptData.put("signature", purchase.getSignature());

            purchasejson.put("receipt", receiptData);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The JSON text is turned into UTF-8 bytes and encoded with the web-safe Base64 alphabet,
        // so it can travel as a plain string argument.
        String base64EncodedReceiptData = Base64.encodeWebSafe(purchasejson.toString().getBytes(StandardCharsets.UTF_8), false);

        // The dialog and request run on the UI thread, because this method is called from billing
        // callbacks. If the fragment is detached, nothing is sent.
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                this.progressDialog.show();

                // Any exception while reading the user's email keeps this default, so a lookup
                // failure doesn't stop the verification.
                String email = "";
                try {
                    email = userPreferences.getUserData().getEmail();
                } catch (Exception ignored) {

                }

                Observable<BaseResponse> observable =
                        apiClient.buyCreditPayment(
                                CLIENT_ID,
                                API_VERSION,
                                userPreferences.restoreAccessToken(),
                                0.0,
                                currencyCode,
                                phoneiso,
                                "in-app-billing",
                                email,
                                base64EncodedReceiptData
                        );

                if (observable != null) {
                    mSubscriptionList.add(
                            observable
                                    .subscribeOn(Schedulers.newThread())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .doOnCompleted(() -> progressDialog.dismiss())
                                    .subscribe(
                                            response -> {
                                                // On success, paging goes back to page 1 and the
                                                // balance is reloaded, and that also reloads the
                                                // history. A success false reply shows a failure
                                                // message.
                                                if (response.isSuccess()) {
                                                    currentPage = 1;
                                                    getBalance(accessToken);
                                                    showMessageOK("Purchase successful.", null);
                                                } else {
                                                    showMessageOK("Payment failed.", null);
                                                }
                                            },
                                            throwable -> {
                                                // doOnCompleted doesn't run on error, so the dialog
                                                // is closed here and no message is shown.
                                                this.progressDialog.dismiss();
                                            }
                                    ));
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The client is built in onCreate, and the null check covers the case where that didn't
        // run; ending the connection releases the billing service binding.
        if (billingClient != null) {
            billingClient.endConnection();
        }
    }
}

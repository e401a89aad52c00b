/*
 * Shows a client's favourite profiles as swipeable RecyclerView rows, with a single placeholder
 * row when the list is empty. setDataSource supplies the list and the owning fragment.
 * onAttachedToRecyclerView captures the Context that inflation and binding depend on, so the
 * adapter must be attached before rows are created. Each bound row wires its buttons to the
 * fragment's navigation. Its delete area calls the fragment's API client on a background thread,
 * then removes the profile from the shared list on the main thread and notifies the RecyclerView.
 */
package com.solvarex.psychicsutra.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.solvarex.psychicsutra.R;
import com.solvarex.psychicsutra.api.model.ClientProfile;
import com.solvarex.psychicsutra.fragments.ChatFragment;
import com.solvarex.psychicsutra.fragments.ClientFavouriteFragment;
import com.solvarex.psychicsutra.fragments.ClientProfileFragment;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ClientFavouriteAdapter extends RecyclerSwipeAdapter<ClientFavouriteAdapter.ClientProfileViewHolder> {

    /**
     * These are view-type codes returned by getItemViewType. EMPTY selects the placeholder layout
     * and NORMAL selects the profile row.
     */
    private final int EMPTY = 0;
    private final int NORMAL = 1;
    /**
     * The list stays null until setDataSource runs, and getItemCount returns 0 while it does.
     * RecyclerView therefore never asks for a type or binding before a list exists.
     */
    private List<ClientProfile> dataSource = null;
    /**
     * Set only when the adapter is attached. It is used for inflating rows, reading strings and
     * reading drawables.
     */
    private Context context = null;
    private ClientFavouriteFragment baseFragment;

    /**
     * The adapter keeps the caller's list object itself, so later removals in the delete handler
     * change that same list.
     */
    public void setDataSource(List<ClientProfile> dataSource, ClientFavouriteFragment baseFragment) {
        this.dataSource = dataSource;
        this.baseFragment = baseFragment;
        notifyDataSetChanged();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        context = recyclerView.getContext();
    }

    @Override
    public ClientProfileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // For example, an empty list gives a count of 1 and view type EMPTY, so the blank
        // favourite layout is inflated for position 0.
        int layoutId = EMPTY == viewType ? R.layout.view_psychic_favourite_item_blank : R.layout.view_client_favourite_item;
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new ClientProfileViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ClientProfileViewHolder holder, final int position) {
        // The only row of an empty list is the placeholder, so there is no profile to read and
        // nothing to bind.
        if (0 == dataSource.size()) return;
        ClientProfile favourite = dataSource.get(position);


        Glide.with(holder.itemView.getContext())
                .load(favourite.getAvatarImage())
                .into(holder.photoCircleImageView);

        holder.nameTextView.setText(favourite.getName());
        holder.ratingCountTextView.setText(String.valueOf(favourite.getRatingCount()));
        holder.favouriteCountTextView.setText(String.valueOf(favourite.getFavouriteCount()));
        holder.clientRatingBar.setRating(favourite.getAverageRating());
        // Bonus figures never apply to these rows, so both bonus views are hidden on every bind,
        // including recycled ones.
        holder.bonusCountTextView.setVisibility(View.GONE);
        holder.bonusImageView.setVisibility(View.GONE);
        // The profile id travels as the view's tag. The click handler reads it back and casts it
        // to Integer to open the chat for that id.
        holder.chatButton.setTag(favourite.getId());
        holder.chatButton.setOnClickListener(view -> baseFragment.navigateToFragment(ChatFragment.newInstance((Integer) view.getTag()), true, ChatFragment.TAG));
        holder.chatButton.setText(context.getString(R.string.chat_now));
        holder.chatButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.background_teal_button));
        holder.profileCardView.setTag(favourite.getId());
        // Opens the profile of the tagged id, using the literal tag "PsychicProfileFragment" for
        // the fragment transaction.
        holder.profileCardView.setOnClickListener(view -> baseFragment.navigateToFragment(ClientProfileFragment.newInstance((Integer) view.getTag()), true, "PsychicProfileFragment"));

        holder.swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
        // The tag records the adapter position at the moment of binding.
        holder.deleteLinearLayout.setTag(position);
        holder.deleteLinearLayout.setOnClickListener(view -> {
            // The profile is looked up through the tag, and the success handler removes it from
            // wherever it stands by then, as an earlier removal may have shifted the list.
            int position1 = (int) view.getTag();
            ClientProfile removed = dataSource.get(position1);
            int favouriteId = removed.getId();
            // The request runs on a new thread and its result is delivered on the main thread,
            // where the list and the views may be touched. Failures go to the fragment's
            // handleErrorResponse.
            baseFragment.apiClient.removeClienFromFavorite("YOUR_API_KEY", 5, baseFragment.userPreferences.restoreAccessToken(), favouriteId).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(baseResponse -> {
                // indexOf gives -1 when the profile is no longer in the list, and in that case
                // nothing is changed.
                int at = dataSource.indexOf(removed);
                if (baseResponse.getSuccess() && at >= 0) {
                    // The swipe manager stops tracking this row's open layout before the row goes
                    // away.
                    mItemManger.removeShownLayouts(holder.swipeLayout);
                    dataSource.remove(at);
                    baseFragment.initTips();
                    notifyItemRemoved(at);
                    // The last profile gone, the placeholder row takes its slot.
                    if (dataSource.isEmpty()) notifyItemInserted(0);
                    // This rebinds every row after the removed one so their delete tags receive
                    // fresh positions. For example, deleting index 0 from three rows rebinds the
                    // new rows 0 and 1. When the list becomes empty, at is 0 and the range is
                    // empty.
                    notifyItemRangeChanged(at, dataSource.size());
                    // Any row left swiped open is closed after the list changes.
                    mItemManger.closeAllItems();
                    baseFragment.showFlashMessage(baseResponse.getMessage());
                }
            }, baseFragment::handleErrorResponse);
        });
        // Registers this row with the swipe item manager, which tracks its open or closed state by
        // position.
        mItemManger.bindView(holder.itemView, position);
    }

    @Override
    public int getItemViewType(int position) {
        // An empty list reports EMPTY for its single row. Any other list reports NORMAL for every
        // position.
        if (0 == dataSource.size()) {
            return EMPTY;
        }
        return NORMAL;
    }

    @Override
    public int getItemCount() {
        if (dataSource == null) return 0;
        // An empty but non-null list still shows one row, the placeholder.
        if (0 == dataSource.size()) return 1;
        return dataSource.size();
    }

    @Override
    public int getSwipeLayoutResourceId(int i) {
        // The same id serves for every position. It tells the swipe adapter which child view is
        // the SwipeLayout.
        return R.id.swipe;
    }

    /**
     * One holder class serves both layouts, and the bind call fills its annotated fields by id.
     */
    public static class ClientProfileViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.photoCircleImageView)
        protected ImageView photoCircleImageView;
        @BindView(R.id.nameTextView)
        protected TextView nameTextView;
        @BindView(R.id.operatorRatingBar)
        protected RatingBar clientRatingBar;
        @BindView(R.id.ratingCountTextView)
        protected TextView ratingCountTextView;
        @BindView(R.id.chatButton)
        protected Button chatButton;
        @BindView(R.id.profileCardView)
        protected CardView profileCardView;

        @BindView(R.id.swipe)
        protected SwipeLayout swipeLayout;
        @BindView(R.id.deleteLinearLayout)
        protected LinearLayout deleteLinearLayout;
        @BindView(R.id.favouriteCountTextView)
        protected TextView favouriteCountTextView;
        @BindView(R.id.bonusCountTextView)
        protected TextView bonusCountTextView;
        @BindView(R.id.bonusImageView)
        protected ImageView bonusImageView;
        @BindView(R.id.favouriteImageView)
        protected ImageView favouriteImageView;

        public ClientProfileViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}

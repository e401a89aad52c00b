/*
 * Fills a RecyclerView with the user's favourite psychic profiles, each drawn as a swipeable card
 * with availability-coloured chat, phone and video buttons and a hidden delete action.
 * setDataSource supplies the list and the owning FavouritesFragment; the click handlers later use
 * that fragment for navigation, login state, the API client and flash messages. An empty list
 * shows one placeholder row with its own layout, and a null list shows nothing. Deleting calls the
 * server first. Only after a successful reply on the main thread is the profile taken out of the
 * shared list and the exact row changes reported.
 */
package com.solvarex.psychicsutra.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.solvarex.psychicsutra.api.model.PsychicProfile;
import com.solvarex.psychicsutra.fragments.ChatFragment;
import com.solvarex.psychicsutra.fragments.FavouritesFragment;
import com.solvarex.psychicsutra.fragments.PsychicProfileFragment;
import com.solvarex.psychicsutra.util.Utils;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.google.common.base.Strings;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FavouriteAdapter extends RecyclerSwipeAdapter<FavouriteAdapter.PsychicViewHolder> {

    /**
     * View type codes: EMPTY selects the blank placeholder layout and NORMAL the profile card.
     */
    private final int EMPTY = 0;
    private final int NORMAL = 1;

    /**
     * Stored by reference and changed in place by the delete handler, so the caller's list shrinks
     * too.
     */
    private List<PsychicProfile> dataSource = null;
    private FavouritesFragment baseFragment;
    /**
     * Taken from the RecyclerView when the adapter is attached. Inflation and every string and
     * drawable lookup rely on it, so rows can only be created after attachment.
     */
    private Context context = null;

    /**
     * Replaces the whole list and redraws every row. The fragment passed here must stay usable for
     * as long as rows can be clicked.
     */
    public void setDataSource(List<PsychicProfile> dataSource, FavouritesFragment baseFragment) {
        this.dataSource = dataSource;
        this.baseFragment = baseFragment;
        this.notifyDataSetChanged();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.context = recyclerView.getContext();
    }

    @Override
    public PsychicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Chooses the layout from the view type set in getItemViewType, so the placeholder and the
        // profile cards share one holder class.
        int layoutID = viewType == EMPTY ? R.layout.view_favourite_item_blank : R.layout.view_psychic_favourite_item;
        View view = LayoutInflater.from(context).inflate(layoutID, parent, false);
        return new PsychicViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PsychicViewHolder holder, final int position) {
        // The placeholder row of an empty list has no profile, so binding stops here and its views
        // stay as inflated.
        if (dataSource.size() == 0) return;
        final PsychicProfile profile = dataSource.get(position);
        Glide.with(holder.itemView.getContext())
                .load(profile.getAvatarImage())
                .into(holder.photoCircleImageView);
        holder.nameTextView.setText(profile.getName());
        holder.briefProfileTextView.setText(profile.getBriefProfile());
        holder.operatorRatingBar.setRating(profile.getAverageRating());
        holder.ratingCountTextView.setText(String.valueOf(profile.getRatingCount()));
        holder.favouriteCountTextView.setText(String.valueOf(profile.getFavouriteCount()));
        holder.bonusCountTextView.setText(String.valueOf(profile.getBonusCount()));
        // Utils formats each cost label from the current and the last cost of that service; the
        // video label reuses the call formatter.
        holder.messageCostTextView.setText(Utils.formatMessageCost(context, profile.getMessageCost(), profile.getLastMessageCost()));
        holder.callCostTextView.setText(Utils.formatCallCost(context, profile.getCallCost(), profile.getLastCallCost()));
        holder.videoCallCostTextView.setText(Utils.formatCallCost(context, profile.getVideoCallCost(), profile.getLastVideoCallCost()));

        // Chat button: Online shows teal with the chat label, Away or Inactive shows the away
        // colour with the message label, and any other status shows gray with the message label.
        // Each branch sets both the background and the text, so a recycled row keeps nothing from
        // its previous profile.
        if (profile.getStatus().equals("Online")) {
            holder.chatNowLinearLayout.setBackground(context.getResources().getDrawable(R.drawable.background_teal_button));
            holder.chatTextView.setText(context.getResources().getString(R.string.chat));
        } else if(profile.getStatus().equals("Away")||profile.getStatus().equals("Inactive")) {
            holder.chatNowLinearLayout.setBackground(context.getResources().getDrawable(R.drawable.background_away_button));
            holder.chatTextView.setText(context.getResources().getString(R.string.msg));
        } else {
            holder.chatNowLinearLayout.setBackground(context.getResources().getDrawable(R.drawable.background_gray_button));
            holder.chatTextView.setText(context.getResources().getString(R.string.msg));
        }
        // Phone button: Online is teal with the call label. InCall, Away and Inactive share the
        // away colour but read busy, in and away. Any other status is gray and reads offline.
        if (profile.getPhoneStatus().equals("Online")) {
            holder.callNowLinearLayout.setBackground(context.getResources().getDrawable(R.drawable.background_teal_button));
            holder.callTextView.setText(context.getResources().getString(R.string.call));
        } else if(profile.getPhoneStatus().equals("InCall")||profile.getPhoneStatus().equals("Away")||profile.getPhoneStatus().equals("Inactive")) {
            holder.callNowLinearLayout.setBackground(context.getResources().getDrawable(R.drawable.background_away_button));
            if (profile.getPhoneStatus().equals("InCall")) {
                holder.callTextView.setText(context.getResources().getString(R.string.busy));
            } else if(profile.getPhoneStatus().equals("Inactive")) {
                holder.callTextView.setText(context.getResources().getString(R.string.in));
            } else {
                holder.callTextView.setText(context.getResources().getString(R.string.away));
            }
        } else {
            holder.callNowLinearLayout.setBackground(context.getResources().getDrawable(R.drawable.background_gray_button));
            holder.callTextView.setText(context.getResources().getString(R.string.offline));
        }

        if (profile.isPhoneDisabled()) {
            holder.phoneButtonLayout.setVisibility(View.GONE);
        } else {
            holder.phoneButtonLayout.setVisibility(View.VISIBLE);
            // The listener reads the profile back from the tag, not from the bound variable, and
            // passes true to the call screen. The video button below does the same with false.
            holder.callNowLinearLayout.setTag(profile);
            holder.callNowLinearLayout.setOnClickListener(view -> baseFragment.navigateToCallScreen((PsychicProfile) view.getTag(), true));
        }
        if (profile.isVideoDisabled()) {
            holder.videoButtonLayout.setVisibility(View.GONE);
        } else {
            holder.videoButtonLayout.setVisibility(View.VISIBLE);
            // Video follows the phone logic, except that Away keeps the video label and other
            // statuses read off.
            if (profile.getVideoStatus().equals("Online")) {
                holder.videoCallNowLinearLayout.setBackground(context.getResources().getDrawable(R.drawable.background_teal_button));
                holder.videoCallTextView.setText(context.getResources().getString(R.string.video));
            } else if(profile.getVideoStatus().equals("InCall")||profile.getVideoStatus().equals("Away")||profile.getVideoStatus().equals("Inactive")) {
                holder.videoCallNowLinearLayout.setBackground(context.getResources().getDrawable(R.drawable.background_away_button));
                if (profile.getVideoStatus().equals("InCall")) {
                    holder.videoCallTextView.setText(context.getResources().getString(R.string.busy));
                } else if(profile.getVideoStatus().equals("Inactive")) {
                    holder.videoCallTextView.setText(context.getResources().getString(R.string.in));
                } else {
                    holder.videoCallTextView.setText(context.getResources().getString(R.string.video));
                }
            } else {
                holder.videoCallNowLinearLayout.setBackground(context.getResources().getDrawable(R.drawable.background_gray_button));
                holder.videoCallTextView.setText(context.getResources().getString(R.string.off));
            }
            holder.videoCallNowLinearLayout.setTag(profile);
            holder.videoCallNowLinearLayout.setOnClickListener(view -> baseFragment.navigateToCallScreen((PsychicProfile) view.getTag(), false));
        }
        if (profile.isChatDisabled()) {
            holder.chatButtonLayout.setVisibility(View.GONE);
        } else {
            holder.chatButtonLayout.setVisibility(View.VISIBLE);
            // The chat tag holds only the profile id as an Integer, which the listener unboxes to
            // open the chat.
            holder.chatNowLinearLayout.setTag(profile.getId());
            holder.chatNowLinearLayout.setOnClickListener(view -> {
                int operatorId = (int) view.getTag();
                // A logged-out user is sent to login. A logged-in account for which isUser is
                // false gets no response to the tap.
                if (baseFragment.userPreferences.isLoggedIn()) {
                    if (baseFragment.userPreferences.isUser()) {
                        baseFragment.navigateToFragment(ChatFragment.newInstance(operatorId), true, ChatFragment.TAG);
                    }
                } else {
                    baseFragment.getPsychicActivity().navigateToLogin();
                }
            });
        }
        // The profile id is written into the view's own id so the click listener can read it back
        // with getId. The photo and the name open the same profile screen.
        holder.photoCircleImageView.setId(profile.getId());
        holder.photoCircleImageView.setOnClickListener(view -> baseFragment.navigateToFragment(PsychicProfileFragment.newInstance(view.getId(), 0), true, "PsychicProfileFragment"));
        holder.nameTextView.setId(profile.getId());
        holder.nameTextView.setOnClickListener(view -> baseFragment.navigateToFragment(PsychicProfileFragment.newInstance(view.getId(), 0), true, "PsychicProfileFragment"));

        holder.swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
        // The tag keeps the bind-time position. After another row is removed, it points at the
        // wrong item until the row is rebound, which notifyItemRangeChanged asks for.
        holder.deleteLinearLayout.setTag(position);
        holder.deleteLinearLayout.setOnClickListener(view -> {
            int pos = (int) view.getTag();
            // The profile is captured at tap time, so the response handler works on that object
            // even if positions shift while the request is in flight.
            PsychicProfile removed = dataSource.get(pos);
            int operatorId = removed.getId();
            // The request runs on a new thread and its result is handled on the main thread, where
            // list and adapter changes must happen. An unsuccessful response, or an error, leaves
            // the list unchanged.
            baseFragment.apiClient.removeFavorite("YOUR_API_KEY", 5, baseFragment.userPreferences.restoreAccessToken(), operatorId)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        // indexOf finds the captured profile's current slot; -1 means it is no
                        // longer in the list, and then nothing changes. Example: a profile bound
                        // at row 3 is found at 2 after row 1 was deleted.
                        int at = dataSource.indexOf(removed);
                        if (response.getSuccess() && at >= 0) {
                            mItemManger.removeShownLayouts(holder.swipeLayout);
                            // The profile is removed from where it stands now, since an earlier
                            // removal may have shifted it.
                            dataSource.remove(at);
                            baseFragment.initTips();
                            notifyItemRemoved(at);
                            // The last profile gone, the placeholder row takes its slot.
                            if (dataSource.isEmpty()) notifyItemInserted(0);
                            // Rebinding from the removed slot onward also recomputes the first-row
                            // and last-row margins, which can change when rows shift.
                            notifyItemRangeChanged(at, dataSource.size());
                            // Closes any row that was swiped open, so no delete panel stays
                            // showing on a row that moved.
                            mItemManger.closeAllItems();
                            baseFragment.showFlashMessage(response.getMessage());
                        }
                    }, throwable -> {
                    });
        });

        // Lets the swipe item manager track this row's swipe layout by position, so its open or
        // closed state follows the position across recycling.
        mItemManger.bindView(holder.itemView, position);

        holder.favouriteImageView.setOnClickListener(v -> baseFragment.showFavouriteTips(v));
        holder.bonusImageView.setOnClickListener(v -> baseFragment.showBonusTips(v));

        // The ranking strip is hidden when the ranking is null or empty, and shown with its text
        // otherwise.
        if(Strings.isNullOrEmpty(profile.getRanking())) {
            holder.rankingLayout.setVisibility(View.GONE);
        } else {
            holder.rankingLayout.setVisibility(View.VISIBLE);
            holder.rankingTextView.setText(profile.getRanking());
        }

        ViewGroup.MarginLayoutParams layoutParams =
                (ViewGroup.MarginLayoutParams) holder.rootLayout.getLayoutParams();
        // The first row gets a 16dp top margin, the last row 8dp top and bottom, and every other
        // row 8dp top only. With three profiles, rows 0, 1 and 2 get 16/0, 8/0 and 8/8. A single
        // profile is row 0, so it gets no bottom margin.
        if(position == 0) {
            layoutParams.setMargins(0, Utils.dpToPx(16), 0, 0);
        } else if(position == dataSource.size() - 1 && dataSource.size() > 0) {
            layoutParams.setMargins(0, Utils.dpToPx(8), 0, Utils.dpToPx(8));
        } else {
            layoutParams.setMargins(0, Utils.dpToPx(8), 0, 0);
        }
        // setMargins only changes the params object; requestLayout makes the new margins take
        // effect.
        holder.rootLayout.requestLayout();
    }

    @Override
    public int getItemViewType(int position) {
        if (dataSource.size() == 0) return EMPTY;
        return NORMAL;
    }

    @Override
    public int getItemCount() {
        // Null means there is no data yet and shows no rows; an empty list still reports one row,
        // the placeholder.
        if (dataSource == null) return 0;
        else if (dataSource.size() == 0) return 1;
        return dataSource.size();
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every row's swipe layout has the same id, which the swipe item manager uses to find it
        // inside each item view.
        return R.id.swipe;
    }

    /**
     * Holds one row's views. The fields are protected so the binding class in the same package can
     * assign and clear them.
     */
    public static class PsychicViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.rootLayout)
        protected LinearLayout rootLayout;

        @BindView(R.id.photoCircleImageView)
        protected ImageView photoCircleImageView;

        @BindView(R.id.nameTextView)
        protected TextView nameTextView;

        @BindView(R.id.operatorRatingBar)
        protected RatingBar operatorRatingBar;

        @BindView(R.id.ratingCountTextView)
        protected TextView ratingCountTextView;

        @BindView(R.id.briefProfileTextView)
        protected TextView briefProfileTextView;

        @BindView(R.id.psychicCardView)
        protected CardView psychicCardView;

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

        @BindView(R.id.messageCostTextView)
        protected TextView messageCostTextView;

        @BindView(R.id.callCostTextView)
        protected TextView callCostTextView;

        @BindView(R.id.chatNowLinearLayout)
        protected LinearLayout chatNowLinearLayout;

        @BindView(R.id.callNowLinearLayout)
        protected LinearLayout callNowLinearLayout;

        @BindView(R.id.callTextView)
        protected TextView callTextView;

        @BindView(R.id.chatTextView)
        protected TextView chatTextView;

        @BindView(R.id.videoCallNowLinearLayout)
        protected LinearLayout videoCallNowLinearLayout;

        @BindView(R.id.videoCallTextView)
        protected TextView videoCallTextView;

        @BindView(R.id.videoCallCostTextView)
        protected TextView videoCallCostTextView;

        @BindView(R.id.rankingTextView)
        protected TextView rankingTextView;

        @BindView(R.id.rankingLayout)
        protected LinearLayout rankingLayout;

        @BindView(R.id.chatButtonLayout)
        protected LinearLayout chatButtonLayout;

        @BindView(R.id.phoneButtonLayout)
        protected LinearLayout phoneButtonLayout;

        @BindView(R.id.videoButtonLayout)
        protected LinearLayout videoButtonLayout;

        public PsychicViewHolder(View itemView) {
            super(itemView);
            // Fills the fields from itemView; any id missing from the inflated layout leaves its
            // field null.
            ButterKnife.bind(this, itemView);
        }
    }
}

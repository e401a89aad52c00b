/*
 * Shows a list of PsychicProfile entries as cards in a RecyclerView, or a single placeholder row
 * from a caller-supplied layout when the list is empty. setDataSource supplies the list, the
 * owning BaseFragment and the placeholder layout. onAttachedToRecyclerView supplies the Context
 * used for inflating and resource lookups, so both must happen before rows are bound. Each bound
 * card maps chat, phone and video status strings to a button background and label, hides disabled
 * channels, and routes taps back to the BaseFragment for login, chat, call or profile navigation.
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
import com.solvarex.psychicsutra.fragments.BaseFragment;
import com.solvarex.psychicsutra.fragments.ChatFragment;
import com.solvarex.psychicsutra.fragments.PsychicProfileFragment;
import com.solvarex.psychicsutra.util.Utils;
import com.google.common.base.Strings;

import java.util.List;

public class PsychicAdapter extends RecyclerView.Adapter<PsychicAdapter.PsychicViewHolder> {
    /**
     * View type codes returned by getItemViewType and read in onCreateViewHolder. EMPTY marks the
     * single placeholder row.
     */
    private final int EMPTY = 0;
    private final int NORMAL = 1;

    /**
     * Layout resource id inflated for the placeholder row. It is only used when the list is empty.
     */
    private int emptyLayout;
    /**
     * Held by reference, not copied. It stays null until setDataSource is called, and getItemCount
     * treats null as zero rows.
     */
    private List<PsychicProfile> dataSource = null;
    /**
     * Taken from the RecyclerView on attach and null before that. onCreateViewHolder and
     * onBindViewHolder both depend on it.
     */
    private Context context = null;
    private BaseFragment baseFragment;

    public static class PsychicViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.psychicCardView) protected CardView psychicCardView;
        @BindView(R.id.photoCircleImageView) protected ImageView photoCircleImageView;
        @BindView(R.id.nameTextView) protected TextView nameTextView;
        @BindView(R.id.operatorRatingBar) protected RatingBar operatorRatingBar;
        @BindView(R.id.ratingCountTextView) protected TextView ratingCountTextView;
        @BindView(R.id.briefProfileTextView) protected TextView briefProfileTextView;
        @BindView(R.id.favouriteCountTextView) protected TextView favouriteCountTextView;
        @BindView(R.id.bonusCountTextView) protected TextView bonusCountTextView;
        @BindView(R.id.bonusImageView) protected ImageView bonusImageView;
        @BindView(R.id.favouriteImageView) protected ImageView favouriteImageView;
        @BindView(R.id.messageCostTextView) protected TextView messageCostTextView;
        @BindView(R.id.callCostTextView) protected TextView callCostTextView;
        @BindView(R.id.chatNowLinearLayout) protected LinearLayout chatNowLinearLayout;
        @BindView(R.id.callNowLinearLayout) protected LinearLayout callNowLinearLayout;
        @BindView(R.id.callTextView) protected TextView callTextView;
        @BindView(R.id.chatTextView) protected TextView chatTextView;

        @BindView(R.id.videoCallNowLinearLayout) protected LinearLayout videoCallNowLinearLayout;
        @BindView(R.id.videoCallTextView) protected TextView videoCallTextView;
        @BindView(R.id.videoCallCostTextView) protected TextView videoCallCostTextView;

        @BindView(R.id.rankingTextView) protected TextView rankingTextView;
        @BindView(R.id.rankingLayout) protected LinearLayout rankingLayout;
        @BindView(R.id.chatButtonLayout) protected LinearLayout chatButtonLayout;
        @BindView(R.id.phoneButtonLayout) protected LinearLayout phoneButtonLayout;
        @BindView(R.id.videoButtonLayout) protected LinearLayout videoButtonLayout;

        public PsychicViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public PsychicAdapter() {
        dataSource = null;
        context = null;
    }

    /**
     * Replaces the list, fragment and placeholder layout together, then redraws every row, since
     * no finer-grained change is reported.
     */
    public void setDataSource(List<PsychicProfile> data, BaseFragment baseFragment, int emptyLayout) {
        this.dataSource = data;
        this.baseFragment = baseFragment;
        this.emptyLayout = emptyLayout;
        notifyDataSetChanged();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.context = recyclerView.getContext();
    }

    @Override
    public PsychicAdapter.PsychicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;

        if (viewType == EMPTY) {
            // Both view types build a PsychicViewHolder. For the placeholder layout its view
            // fields stay null, because the binding looks them up as optional.
            v = LayoutInflater.from(context).inflate(emptyLayout, parent, false);
        } else {
            v = LayoutInflater.from(context).inflate(R.layout.psychic_item, parent, false);
        }
        return new PsychicAdapter.PsychicViewHolder(v);
    }

    @Override
    public void onBindViewHolder(PsychicAdapter.PsychicViewHolder holder, int position) {
        // An empty list still reports one placeholder row. Without this return, position 0 would
        // be read from an empty list and the null view fields would be used.
        if (dataSource.size() == 0) return;

        PsychicProfile psychic = dataSource.get(position);

        Glide.with(holder.itemView.getContext())
                .load(psychic.getAvatarImage())
                .into(holder.photoCircleImageView);

        holder.nameTextView.setText(psychic.getName());
        holder.briefProfileTextView.setText(psychic.getBriefProfile());
        holder.ratingCountTextView.setText(String.valueOf(psychic.getRatingCount()));
        holder.operatorRatingBar.setRating(psychic.getAverageRating());
        holder.favouriteCountTextView.setText(String.valueOf(psychic.getFavouriteCount()));
        holder.bonusCountTextView.setText(String.valueOf(psychic.getBonusCount()));

        holder.messageCostTextView.setText(Utils.formatMessageCost(context, psychic.getMessageCost(), psychic.getLastMessageCost()));
        holder.callCostTextView.setText(Utils.formatCallCost(context, psychic.getCallCost(), psychic.getLastCallCost()));
        holder.videoCallCostTextView.setText(Utils.formatCallCost(context, psychic.getVideoCallCost(), psychic.getLastVideoCallCost()));

        // Chat status mapping. "Online" gives the teal background and chat label. "Away" or
        // "Inactive" gives the away background with the msg label. Any other value gives the gray
        // background, also with msg. Every branch sets both properties, so a recycled card never
        // keeps the previous profile's look.
        if (psychic.getStatus().equals("Online")) {
            holder.chatNowLinearLayout.setBackground(context.getResources().getDrawable(R.drawable.background_teal_button));
            holder.chatTextView.setText(context.getResources().getString(R.string.chat));
        } else if (psychic.getStatus().equals("Away") || psychic.getStatus().equals("Inactive")) {
            holder.chatNowLinearLayout.setBackground(context.getResources().getDrawable(R.drawable.background_away_button));
            holder.chatTextView.setText(context.getResources().getString(R.string.msg));
        } else {
            holder.chatNowLinearLayout.setBackground(context.getResources().getDrawable(R.drawable.background_gray_button));
            holder.chatTextView.setText(context.getResources().getString(R.string.msg));
        }

        // Phone status uses the same three backgrounds, but the labels differ: "InCall" shows
        // busy, "Inactive" shows in, "Away" shows away, and any unmatched value shows offline.
        if (psychic.getPhoneStatus().equals("Online")) {
            holder.callNowLinearLayout.setBackground(context.getResources().getDrawable(R.drawable.background_teal_button));
            holder.callTextView.setText(context.getResources().getString(R.string.call));
        } else if (psychic.getPhoneStatus().equals("InCall") || psychic.getPhoneStatus().equals("Away") || psychic.getPhoneStatus().equals("Inactive")) {
            holder.callNowLinearLayout.setBackground(context.getResources().getDrawable(R.drawable.background_away_button));
            if (psychic.getPhoneStatus().equals("InCall"))
                holder.callTextView.setText(context.getResources().getString(R.string.busy));
            else if (psychic.getPhoneStatus().equals("Inactive")) {
                holder.callTextView.setText(context.getResources().getString(R.string.in));
            } else {
                holder.callTextView.setText(context.getResources().getString(R.string.away));
            }
        } else {
            holder.callNowLinearLayout.setBackground(context.getResources().getDrawable(R.drawable.background_gray_button));
            holder.callTextView.setText(context.getResources().getString(R.string.offline));
        }

        // A disabled channel only hides its whole button layout. The call listener is attached
        // only when the phone channel is shown.
        if (psychic.isPhoneDisabled()) {
            holder.phoneButtonLayout.setVisibility(View.GONE);
        } else {
            holder.phoneButtonLayout.setVisibility(View.VISIBLE);

            // The listener reads the profile from the view tag at click time, so it acts on the
            // profile from the latest bind of this holder. It differs from the video listener only
            // in passing true as the second argument.
            holder.callNowLinearLayout.setTag(psychic);
            holder.callNowLinearLayout.setOnClickListener(v -> baseFragment.navigateToCallScreen((PsychicProfile) v.getTag(), true));
        }

        if (psychic.isVideoDisabled()) {
            holder.videoButtonLayout.setVisibility(View.GONE);
        } else {
            holder.videoButtonLayout.setVisibility(View.VISIBLE);
            // Video status mirrors the phone mapping except for the labels: "Away" shows the video
            // label rather than away, and unmatched values show off.
            if (psychic.getVideoStatus().equals("Online")) {
                holder.videoCallNowLinearLayout.setBackground(context.getResources().getDrawable(R.drawable.background_teal_button));
                holder.videoCallTextView.setText(context.getResources().getString(R.string.video));
            } else if (psychic.getVideoStatus().equals("InCall") || psychic.getVideoStatus().equals("Away") || psychic.getVideoStatus().equals("Inactive")) {
                holder.videoCallNowLinearLayout.setBackground(context.getResources().getDrawable(R.drawable.background_away_button));
                if (psychic.getVideoStatus().equals("InCall"))
                    holder.videoCallTextView.setText(context.getResources().getString(R.string.busy));
                else if (psychic.getVideoStatus().equals("Inactive")) {
                    holder.videoCallTextView.setText(context.getResources().getString(R.string.in));
                } else {
                    holder.videoCallTextView.setText(context.getResources().getString(R.string.video));
                }
            } else {
                holder.videoCallNowLinearLayout.setBackground(context.getResources().getDrawable(R.drawable.background_gray_button));
                holder.videoCallTextView.setText(context.getResources().getString(R.string.off));
            }

            holder.videoCallNowLinearLayout.setTag(psychic);
            holder.videoCallNowLinearLayout.setOnClickListener(v -> baseFragment.navigateToCallScreen((PsychicProfile) v.getTag(), false));
        }

        if (psychic.isChatDisabled()) {
            holder.chatButtonLayout.setVisibility(View.GONE);
        } else {
            holder.chatButtonLayout.setVisibility(View.VISIBLE);
            // The tag holds the boxed profile id, and the cast back to int unboxes it at click
            // time.
            holder.chatNowLinearLayout.setTag(psychic.getId());
            holder.chatNowLinearLayout.setOnClickListener(view -> {
                int psychicId = (int) view.getTag();
                // Not logged in leads to the login screen, and a logged-in user opens chat for
                // this id. A logged-in account for which isUser is false gets no action from the
                // tap.
                if (!baseFragment.userPreferences.isLoggedIn()) {
                    baseFragment.getPsychicActivity().navigateToLogin();
                } else if (baseFragment.userPreferences.isUser()) {
                    baseFragment.navigateToFragment(ChatFragment.newInstance(psychicId), true, ChatFragment.TAG);
                }
            });
        }

        // The card's view id is overwritten with the profile id so the listener can recover it
        // through getId. For example, a profile with id 42 gives the card id 42 and opens
        // PsychicProfileFragment.newInstance(42, 0).
        holder.psychicCardView.setId(psychic.getId());
        holder.psychicCardView.setOnClickListener(v ->
                baseFragment.navigateToFragment(PsychicProfileFragment.newInstance(v.getId(), 0), true, "PsychicProfileFragment")
        );

        // Both tip listeners hand the tapped icon view itself to the fragment.
        holder.favouriteImageView.setOnClickListener(v -> baseFragment.showFavouriteTips(v));
        holder.bonusImageView.setOnClickListener(v -> baseFragment.showBonusTips(v));

        // The ranking row appears only for a non-null, non-empty ranking string. It is hidden
        // again otherwise, so recycled cards never show a stale rank.
        if (!Strings.isNullOrEmpty(psychic.getRanking())) {
            holder.rankingLayout.setVisibility(View.VISIBLE);
            holder.rankingTextView.setText(psychic.getRanking());
        } else {
            holder.rankingLayout.setVisibility(View.GONE);
        }

        // Margins are changed on the existing params. The first card gets 16 dp on top, the last
        // gets 8 dp top and bottom, and all others get 8 dp on top. For three profiles, positions
        // 0, 1 and 2 get top/bottom margins of 16/0, 8/0 and 8/8. A single profile matches the
        // first branch, so it gets no bottom margin.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.psychicCardView.getLayoutParams();
        if (position == 0) {
            params.setMargins(0, Utils.dpToPx(16), 0, 0);
        } else if (position == dataSource.size() - 1 && dataSource.size() > 0) {
            params.setMargins(0, Utils.dpToPx(8), 0, Utils.dpToPx(8));
        } else {
            params.setMargins(0, Utils.dpToPx(8), 0, 0);
        }

        // The params were changed in place, so a layout pass is requested for the new margins to
        // apply.
        holder.psychicCardView.requestLayout();
    }

    /**
     * Returns EMPTY only for an empty list. A null list never reaches here, because getItemCount
     * reports zero rows.
     */
    @Override
    public int getItemViewType(int position) {
        if (dataSource.size() == 0)
            return EMPTY;

        return NORMAL;
    }

    /**
     * A null list gives no rows, an empty list gives one placeholder row, and otherwise there is
     * one row per profile.
     */
    @Override
    public int getItemCount() {
        if (dataSource == null) return 0;
        if (dataSource.size() == 0) return 1;

        return dataSource.size();
    }
}

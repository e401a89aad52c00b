/*
 * Lists the ClientProfile clients the user has exchanged messages with as cards, or shows a single
 * placeholder row when that list is empty. setDataSource provides the list, the fragment used for
 * navigation, and a flag selecting the unanswered placeholder. An empty list yields one item of
 * type EMPTY, inflated from a blank layout and skipped by binding. On each card, the chat button
 * leads to ChatFragment when logged in or to login otherwise, while the photo and the name lead to
 * the client's profile page.
 */
package com.solvarex.psychicsutra.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.solvarex.psychicsutra.R;
import com.solvarex.psychicsutra.api.model.ClientProfile;
import com.solvarex.psychicsutra.fragments.BaseFragment;
import com.solvarex.psychicsutra.fragments.ChatFragment;
import com.solvarex.psychicsutra.util.Utils;

import java.util.List;

/**
 * Adapter for the list of clients the user has exchanged messages with
 */
public class MessageWithClientAdapter extends RecyclerView.Adapter<MessageWithClientAdapter.ExchangeMessageViewHolder> {

    private final int EMPTY = 0;
    private final int NORMAL = 1;

    private List<ClientProfile> dataSource = null;
    private BaseFragment baseFragment;
    private Context context = null;
    /**
     * Consulted only when inflating the EMPTY placeholder.
     */
    private boolean mUnanswered = false;

    public void setDataSource(List<ClientProfile> dataSource, BaseFragment baseFragment, boolean unanswered) {
        this.dataSource = dataSource;
        this.baseFragment = baseFragment;
        this.mUnanswered = unanswered;
        notifyDataSetChanged();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.context = recyclerView.getContext();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row shares one type at a time: EMPTY while the list is empty, NORMAL otherwise.
        if (dataSource.size() == 0)
            return EMPTY;
        return NORMAL;
    }

    @NonNull
    @Override
    public ExchangeMessageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        int layout = R.layout.view_exchange_message_item;
        // The placeholder layout follows mUnanswered; a NORMAL row always uses the card layout.
        if (viewType == EMPTY) {
            if (mUnanswered)
                layout = R.layout.view_unasnswered_message_blank;
            else
                layout = R.layout.view_message_blank;
        }

        View view = LayoutInflater.from(context).inflate(layout, parent, false);
        return new ExchangeMessageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ExchangeMessageViewHolder holder, int position) {
        // The lone placeholder row has no client behind it, so nothing is bound.
        if (dataSource.size() == 0) {
            return;
        }
        ClientProfile profile = dataSource.get(position);
        Glide.with(holder.itemView.getContext()).load(profile.getAvatarImage()).into(holder.photoCircleImageView);

        holder.nameTextView.setText(profile.getName());
        // The client id is kept on the button's tag and cast back to int when the button is
        // tapped.
        holder.chatButton.setTag(profile.getId());
        holder.chatButton.setOnClickListener(view -> {
            if (baseFragment.userPreferences.isLoggedIn())
                baseFragment.navigateToFragment(ChatFragment.newInstance((int) view.getTag()), true, ChatFragment.TAG);
            else
                baseFragment.getPsychicActivity().navigateToLogin();
        });

        //profile page
        holder.photoCircleImageView.setId(profile.getId());
        // The photo view's id has just been replaced by the client id, which this handler reads
        // back to open the profile.
        holder.photoCircleImageView.setOnClickListener(view -> baseFragment.goToProfilePage(view.getId()));

        //profile page
        holder.nameTextView.setTag(profile.getId());
        holder.nameTextView.setOnClickListener(view -> baseFragment.goToProfilePage((int) view.getTag()));
        //styling for card margin
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.profileCardView.getLayoutParams();

        // Positions 0 and 1 get 20dp on top, and the last two positions get 20dp at the bottom;
        // every other card gets 4dp all round. Each branch sets all four sides, so a recycled card
        // never keeps stale margins. With two items, both match the first branch and get only the
        // top margin.
        if (position == 0 || position == 1)
            layoutParams.setMargins(Utils.dpToPx(4), Utils.dpToPx(20), Utils.dpToPx(4), Utils.dpToPx(4));
        else if ((position == dataSource.size() - 1 || position == dataSource.size() - 2) && dataSource.size() > 0)
            layoutParams.setMargins(Utils.dpToPx(4), Utils.dpToPx(4), Utils.dpToPx(4), Utils.dpToPx(20));
        else
            layoutParams.setMargins(Utils.dpToPx(4), Utils.dpToPx(4), Utils.dpToPx(4), Utils.dpToPx(4));

        // The margins were edited in place on the existing params, so a relayout is requested.
        holder.profileCardView.requestLayout();
    }

    @Override
    public int getItemCount() {
        // A null list shows nothing, while an empty one shows the single placeholder that
        // getItemViewType marks as EMPTY.
        if (dataSource == null)
            return 0;
        if (dataSource.size() == 0)
            return 1;
        else
            return dataSource.size();
    }

    public static class ExchangeMessageViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.photoCircleImageView)
        protected ImageView photoCircleImageView;

        @BindView(R.id.nameTextView)
        protected TextView nameTextView;

        @BindView(R.id.chatButton)
        protected Button chatButton;

        @BindView(R.id.profileCardView)
        protected CardView profileCardView;

        public ExchangeMessageViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }

}

/*
 * Shows a list of bonus earnings in a RecyclerView, one card per item with a user's avatar, name,
 * amount and date. setDataSource swaps in the list and the hosting fragment, then redraws every
 * row. Tapping an avatar asks that fragment to open the user's client profile. The context used
 * for inflation is taken in onAttachedToRecyclerView, so the adapter must be attached before rows
 * are created.
 */
package com.solvarex.psychicsutra.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.solvarex.psychicsutra.R;
import com.solvarex.psychicsutra.api.model.BonusEarning;
import com.solvarex.psychicsutra.api.model.SimpleProfile;
import com.solvarex.psychicsutra.fragments.BaseFragment;
import com.solvarex.psychicsutra.fragments.ClientProfileFragment;

import java.util.List;

public class BonusEarningAdapter extends RecyclerView.Adapter<BonusEarningAdapter.BonusEarningViewHolder> {

    /**
     * Null until setDataSource is called. getItemCount reports zero rows in that state, so no bind
     * reads it.
     */
    private List<BonusEarning> dataSource = null;

    private Context context = null;
    /**
     * Fragment that performs navigation when an avatar is tapped. It must be set along with the
     * data before any avatar can be clicked.
     */
    private BaseFragment baseFragment;

    public void setDataSource(List<BonusEarning> dataSource, BaseFragment baseFragment) {
        this.dataSource = dataSource;
        this.baseFragment = baseFragment;
        // Redraws every visible row, since no finer change information is given.
        notifyDataSetChanged();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Context for inflation in onCreateViewHolder. It stays null until the adapter is
        // attached.
        context = recyclerView.getContext();
    }

    @Override
    public BonusEarningViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself, while the layout params
        // still come from parent.
        View view = LayoutInflater.from(context).inflate(R.layout.view_bonus_item, parent, false);
        return new BonusEarningViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BonusEarningViewHolder viewHolder, int position) {
        BonusEarning bonusEarning = dataSource.get(position);
        SimpleProfile user = bonusEarning.getUser();

        Glide.with(viewHolder.itemView.getContext()).load(user.getAvatarImage()).into(viewHolder.photoCircleImageView);
        viewHolder.nameTextView.setText(user.getName());
        viewHolder.amountTextView.setText(bonusEarning.getAmount());
        viewHolder.dateTextView.setText(bonusEarning.getCreatedTime());

        // Stores the user's id as the avatar view's id so the click listener can read it back
        // through v.getId(). Each bind overwrites the id on a reused holder.
        viewHolder.photoCircleImageView.setId(user.getId());
        // Opens ClientProfileFragment for that user, passing true and the fragment's TAG on to
        // navigateToFragment.
        viewHolder.photoCircleImageView.setOnClickListener(v -> baseFragment.navigateToFragment(ClientProfileFragment.newInstance(v.getId()), true, ClientProfileFragment.TAG));
    }

    @Override
    public int getItemCount() {
        return dataSource == null ? 0 : dataSource.size();
    }

    public static class BonusEarningViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.bonusCardView)
        protected CardView bonusCardView;
        @BindView(R.id.photoCircleImageView)
        protected ImageView photoCircleImageView;
        @BindView(R.id.nameTextView)
        protected TextView nameTextView;
        @BindView(R.id.dateTextView)
        protected TextView dateTextView;
        @BindView(R.id.amountTextView)
        protected TextView amountTextView;

        public BonusEarningViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}

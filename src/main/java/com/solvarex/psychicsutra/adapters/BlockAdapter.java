package com.solvarex.psychicsutra.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.solvarex.psychicsutra.R;
import com.solvarex.psychicsutra.api.model.Block;
import com.solvarex.psychicsutra.api.model.SimpleProfile;
import com.solvarex.psychicsutra.fragments.BlockFragment;
import com.solvarex.psychicsutra.fragments.ClientProfileFragment;
import com.solvarex.psychicsutra.fragments.UnblockRequestFragment;

import java.util.List;

/**
 * Lists blocks. A user sees the advisors who blocked them and can ask one to unblock; an advisor
 * sees the clients they blocked, or the clients' unblock requests with their message, and opens the
 * client's profile, where the client can be unblocked. No placeholder row: the RecyclerView shows
 * the empty text.
 */
public class BlockAdapter extends RecyclerView.Adapter<BlockAdapter.BlockViewHolder> {
    /**
     * This is null until setDataSource is called; until then getItemCount reports 0 rows.
     */
    private List<Block> dataSource = null;
    private Context context = null;
    private BlockFragment baseFragment;
    private int unblockRequest = 0;

    /**
     * unblockRequest 1 is the advisor's tab of unblock requests, 0 the blocks themselves.
     */
    public void setDataSource(List<Block> dataSource, BlockFragment baseFragment, int unblockRequest) {
        // The caller's list is kept as given, and the whole list is redrawn.
        this.dataSource = dataSource;
        this.baseFragment = baseFragment;
        this.unblockRequest = unblockRequest;
        notifyDataSetChanged();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // onCreateViewHolder inflates with this context. It is set on attach, before any holder is
        // created.
        context = recyclerView.getContext();
    }

    @NonNull
    @Override
    public BlockViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_block_item, parent, false);
        return new BlockViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BlockViewHolder holder, int position) {
        Block block = dataSource.get(position);
        // A user sees the advisor who blocked them; an advisor sees the client.
        SimpleProfile profile = baseFragment.userPreferences.isUser() ? block.getOperator() : block.getCustomer();

        Glide.with(holder.itemView.getContext())
                .load(profile.getAvatarImage())
                .into(holder.photoCircleImageView);
        holder.nameTextView.setText(profile.getName());
        // Request mode, value 1, shows when the request was made and its message. Any other value
        // shows the block time and reason.
        if (unblockRequest == 1) {
            holder.dateTextView.setText(block.getUnblockRequestTime());
            holder.reasonTextView.setText(block.getMessageToAdvisor());
        } else {
            holder.dateTextView.setText(block.getBlockedTime());
            holder.reasonTextView.setText(block.getReasonForBlocking());
        }
        holder.statusTextView.setText(block.getStatus());

        // The position is read back on click, because holders are reused for other rows.
        holder.rootLayout.setTag(position);
        holder.rootLayout.setOnClickListener(view -> {
            Block selected = dataSource.get((int) view.getTag());
            if (baseFragment.userPreferences.isUser()) {
                // One request per block: once sent, the row only shows its status.
                if (selected.getUnblockRequest() == 0) {
                    baseFragment.navigateToFragment(UnblockRequestFragment.newInstance(selected.getOperator().getId()), true, UnblockRequestFragment.TAG);
                }
            } else {
                // Advisors always open the client's profile, in both modes.
                baseFragment.navigateToFragment(ClientProfileFragment.newInstance(selected.getCustomer().getId()), true, ClientProfileFragment.TAG);
            }
        });
    }

    @Override
    public int getItemCount() {
        if (dataSource == null) return 0;
        return dataSource.size();
    }

    /**
     * Views are bound by ButterKnife through the generated binding.
     */
    public static class BlockViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rootLayout)
        protected CardView rootLayout;
        @BindView(R.id.photoCircleImageView)
        protected ImageView photoCircleImageView;
        @BindView(R.id.nameTextView)
        protected TextView nameTextView;
        @BindView(R.id.dateTextView)
        protected TextView dateTextView;
        @BindView(R.id.reasonTextView)
        protected TextView reasonTextView;
        @BindView(R.id.statusTextView)
        protected TextView statusTextView;

        public BlockViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}

/*
 * Feeds a RecyclerView with missed-call rows, each showing an avatar, a name and a button with the
 * count of missed calls. setDataSource stores the list, the hosting fragment and the call type,
 * then refreshes the whole list. The context used for inflating comes from
 * onAttachedToRecyclerView, so the adapter must be attached before rows are created. An empty list
 * is shown as one placeholder row whose layout depends on the call type, and taps on a row call
 * back into the fragment to open a profile or the detail screen.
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
import com.solvarex.psychicsutra.api.model.MissedCall;
import com.solvarex.psychicsutra.fragments.BaseFragment;
import com.solvarex.psychicsutra.fragments.MissedCallDetailFragment;
import com.solvarex.psychicsutra.util.Utils;

import java.util.List;

public class MissedCallAdapter extends RecyclerView.Adapter<MissedCallAdapter.MissedCallViewHolder> {
    private List<MissedCall> dataSource = null;
    private Context context = null;
    /**
     * View types: EMPTY marks the single placeholder row shown for an empty list, NORMAL every row
     * backed by an item.
     */
    private final int EMPTY = 0;
    private final int NORMAL = 1;
    private BaseFragment baseFragment;
    private String callType;

    public void setDataSource(List<MissedCall> dataSource, BaseFragment baseFragment, String callType) {
        this.dataSource = dataSource;
        this.baseFragment = baseFragment;
        this.callType = callType;
        notifyDataSetChanged();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        context = recyclerView.getContext();
    }

    @Override
    public int getItemViewType(int position) {
        // Only reached when getItemCount is above zero, so dataSource is non-null here; an empty
        // list means the one placeholder position.
        if(dataSource.size() == 0) {
            return EMPTY;
        } else {
            return NORMAL;
        }
    }

    @NonNull
    @Override
    public MissedCallViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if(viewType == EMPTY) {
            // callType must be set; exactly "phone" picks the phone placeholder, any other value
            // the video one.
            int resource = callType.equals("phone") ? R.layout.view_missed_call_blank : R.layout.view_missed_video_call_blank;
            view = LayoutInflater.from(context).inflate(resource, parent, false);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.view_missed_call_item, parent, false);
        }
        return new MissedCallViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MissedCallViewHolder holder, int position) {
        // The placeholder has no item to show, so binding stops here.
        if(dataSource.size() == 0) { return; }
        MissedCall missedCall = dataSource.get(position);

        Glide.with(holder.itemView.getContext())
                .load(missedCall.getAvatarImage())
                .into(holder.photoCircleImageView);
        holder.nameTextView.setText(missedCall.getName());
        // The item id is stored as the image view's own id and read back in the click listener;
        // the name view carries it as a tag instead.
        holder.photoCircleImageView.setId(missedCall.getId());
        holder.photoCircleImageView.setOnClickListener(v -> {
            baseFragment.goToProfilePage(v.getId());
        });
        holder.nameTextView.setTag(missedCall.getId());
        holder.nameTextView.setOnClickListener(v -> {
            baseFragment.goToProfilePage((int)v.getTag());
        });

        // A count of 1 (or 0) gives "1 Missed Call", and 3 gives "3 Missed Calls".
        if(missedCall.getNumberOfMissedCall() > 1) {
            holder.callButton.setText(String.valueOf(missedCall.getNumberOfMissedCall()) + " Missed Calls");
        } else {
            holder.callButton.setText(String.valueOf(missedCall.getNumberOfMissedCall()) + " Missed Call");
        }

        // The position is captured at bind time; the listener rechecks it against the current list
        // size, which may differ by the time of the click.
        holder.callButton.setTag(position);
        holder.callButton.setOnClickListener(v -> {
            int p = (int)v.getTag();
            if(p < dataSource.size()) {
                MissedCall mc = dataSource.get(p);
                baseFragment.navigateToFragment(MissedCallDetailFragment.newInstance(mc.getId(), mc.getName(), mc.getAvatarImage(), callType), true, MissedCallDetailFragment.TAG);
            }

        });

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.layoutCardView.getLayoutParams();
        // Positions 0 and 1 get a 20dp top margin, the last two a 20dp bottom margin, the rest 4dp
        // all round. The first branch wins, so in a two-item list both items get only the top
        // margin; with three items, item 2 gets the bottom one. Margins are set on every bind
        // because holders are reused.
        if(position == 0 || position == 1) {
            layoutParams.setMargins(Utils.dpToPx(4), Utils.dpToPx(20), Utils.dpToPx(4), Utils.dpToPx(4));
        } else if((position == dataSource.size() - 1 || position == dataSource.size() - 2) && dataSource.size() > 0) {
            layoutParams.setMargins(Utils.dpToPx(4), Utils.dpToPx(4), Utils.dpToPx(4), Utils.dpToPx(20));
        } else {
            layoutParams.setMargins(Utils.dpToPx(4), Utils.dpToPx(4), Utils.dpToPx(4), Utils.dpToPx(4));
        }
        holder.layoutCardView.requestLayout();
    }

    @Override
    public int getItemCount() {
        if(dataSource ==  null) {
            return 0;
        } else {
            if(dataSource.size() == 0) {
                return 1;
            } else {
                return dataSource.size();
            }
        }
    }

    public static class MissedCallViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.photoCircleImageView)
        protected ImageView photoCircleImageView;

        @BindView(R.id.nameTextView)
        protected TextView nameTextView;

        @BindView(R.id.callButton)
        protected Button callButton;

        @BindView(R.id.layoutCardView)
        protected CardView layoutCardView;

        public MissedCallViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}

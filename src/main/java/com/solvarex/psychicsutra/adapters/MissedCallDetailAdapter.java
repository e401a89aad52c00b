/*
 * Shows the individual calls of one missed-call entry as rows of date and status text.
 * setDataSource stores the list and the call type and refreshes everything. The inflating context
 * is taken in onAttachedToRecyclerView, so attachment must come before rows are created. An empty
 * list appears as one placeholder row picked by call type, and a null list as no rows.
 */
package com.solvarex.psychicsutra.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvarex.psychicsutra.R;
import com.solvarex.psychicsutra.api.model.MissedCallDetail;

import java.util.List;

public class MissedCallDetailAdapter extends RecyclerView.Adapter<MissedCallDetailAdapter.MissedCallViewHolder> {
    private List<MissedCallDetail> dataSource = null;
    private Context context = null;
    private final int EMPTY = 0;
    private final int NORMAL = 1;
    private String callType;

    public void setDataSource(List<MissedCallDetail> dataSource, String callType) {
        this.dataSource = dataSource;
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
        // Called only when getItemCount is positive, which means dataSource is non-null; an empty
        // list means the single placeholder position.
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
            // A callType of exactly "phone" chooses the phone placeholder; any other non-null
            // value chooses the video one.
            int resource = callType.equals("phone") ? R.layout.view_missed_call_blank : R.layout.view_missed_video_call_blank;
            view = LayoutInflater.from(context).inflate(resource, parent, false);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.view_missed_call_detail_item, parent, false);
        }
        return new MissedCallViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MissedCallViewHolder holder, int position) {
        // The placeholder row has no item, so nothing is bound.
        if(dataSource.size() == 0) { return; }
        MissedCallDetail missedCallDetail = dataSource.get(position);
        holder.callDateTextView.setText(missedCallDetail.getCallDate());
        holder.callStatusTextView.setText(missedCallDetail.getCallStatus());
    }

    @Override
    public int getItemCount() {
        // A null list gives 0 rows, an empty list 1 placeholder row, and a list of 5 gives 5 rows.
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
        @BindView(R.id.callDateTextView)
        protected TextView callDateTextView;

        @BindView(R.id.callStatusTextView)
        protected TextView callStatusTextView;


        public MissedCallViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}

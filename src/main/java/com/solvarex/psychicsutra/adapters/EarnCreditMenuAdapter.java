/*
 * Shows a list of earn-credit entries as menu rows and forwards row taps to a registered listener.
 * Binding picks each row's icon by building a drawable name from its menu key, and falls back to a
 * fixed icon when none exists. A group of keys shows a connect or verify status. The check-in key
 * shows a badge count read from the fragment's user preferences. The first and last rows get extra
 * spacing.
 */
package com.solvarex.psychicsutra.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvarex.psychicsutra.R;
import com.solvarex.psychicsutra.api.model.EarnCredit;
import com.solvarex.psychicsutra.fragments.EarnCreditFragment;
import com.solvarex.psychicsutra.util.Utils;

import java.util.List;

public class EarnCreditMenuAdapter extends RecyclerView.Adapter<EarnCreditMenuAdapter.MenuAdapterViewHolder> {
    /**
     * Stays null until setDataSource runs, and getItemCount reports 0 until then.
     */
    private List<EarnCredit> dataSource = null;
    private Context context = null;
    /**
     * Each adapter keeps its own listener, so it does not outlive the screen that set it.
     */
    private OnMenuItemClickListener mOnMenuItemClickListener;
    /**
     * The fragment is needed to read the stored check-in count for the check_in row, and is set
     * together with the list.
     */
    EarnCreditFragment earnCreditFragment;

    public void setDataSource(List<EarnCredit> dataSource, EarnCreditFragment earnCreditFragment) {
        this.dataSource = dataSource;
        this.earnCreditFragment = earnCreditFragment;
        notifyDataSetChanged();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        context = recyclerView.getContext();
    }

    @Override
    public MenuAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_menu_item, parent, false);
        return new MenuAdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MenuAdapterViewHolder holder, int position) {
        EarnCredit earnCredit = dataSource.get(position);
        holder.titleTextView.setText(earnCredit.getTitle());
        // The tag carries the entry itself, so a tap reports whatever entry the recycled row was
        // most recently bound to.
        holder.rootLayout.setTag(earnCredit);
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EarnCredit earnCredit = (EarnCredit) view.getTag();
                // Taps are ignored until a listener has been set.
                if (null != mOnMenuItemClickListener) {
                    mOnMenuItemClickListener.onClick(earnCredit);
                }
            }
        });

        // For example, a menu key "Verify_Email" becomes the drawable name "ic_verify_email".
        String iconName = "ic_" + earnCredit.getMenuKey().toLowerCase();
        // getIdentifier returns 0 when no drawable has that name. getDrawable then throws
        // NotFoundException, which is caught below to show the fallback icon.
        int resID = context.getResources().getIdentifier(iconName, "drawable", context.getPackageName());
        try {
            Drawable drawable = context.getResources().getDrawable(resID);
            holder.iconImageView.setImageDrawable(drawable);
        } catch (Resources.NotFoundException ex) {
            holder.iconImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_about_other_page));
        }

        // Rows are recycled, so both views are reset to hidden before the switch. Otherwise a
        // status or badge from a previous entry would remain visible.
        holder.statusTextView.setVisibility(View.GONE);
        holder.badgeTextView.setVisibility(View.GONE);
        // Matching is exact and case-sensitive on the raw key, unlike the lower-cased icon name.
        // Keys in another case get no status or badge.
        switch (earnCredit.getMenuKey()) {
            case "google":
            case "twitter":
            case "facebook":
            case "linkedin":
                holder.statusTextView.setVisibility(View.VISIBLE);
                if (earnCredit.isVerified()) {
                    holder.statusTextView.setText(context.getString(R.string.connected));
                } else {
                    holder.statusTextView.setText(context.getString(R.string.connect));
                }
                break;

            case "verify_id":
            case "verify_address":
            case "verify_mobile_number":
            case "verify_email":
                holder.statusTextView.setVisibility(View.VISIBLE);
                if (earnCredit.isVerified()) {
                    holder.statusTextView.setText(context.getString(R.string.verified));
                } else {
                    holder.statusTextView.setText(context.getString(R.string.verify));
                }
                break;
            case "check_in":
                // The badge appears only for a positive stored count, and shows that count as
                // text.
                if (earnCreditFragment.userPreferences.restoreCheckInCount() > 0) {
                    holder.badgeTextView.setVisibility(View.VISIBLE);
                    holder.badgeTextView.setText(String.valueOf(earnCreditFragment.userPreferences.restoreCheckInCount()));
                }
                break;

        }

        // The first row gets a 12dp top margin and the last row a 12dp bottom margin. A one-row
        // list matches position 0 first, so it gets only the top margin.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.rootLayout.getLayoutParams();
        if (position == 0) {
            params.setMargins(0, Utils.dpToPx(12), 0, 0);
        } else if ((position == (dataSource.size() - 1)) && (dataSource.size() > 0)) {
            params.setMargins(0, 0, 0, Utils.dpToPx(12));
        } else {
            params.setMargins(0, 0, 0, 0);
        }

        // Requests a new layout pass so the changed margins take effect on a reused row.
        holder.rootLayout.requestLayout();
    }

    @Override
    public int getItemCount() {
        return (null == dataSource) ? 0 : dataSource.size();
    }

    /**
     * Receives the entry of the tapped row.
     */
    public interface OnMenuItemClickListener {
        void onClick(EarnCredit earnCredit);
    }

    public static class MenuAdapterViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iconImageView)
        protected ImageView iconImageView;
        @BindView(R.id.titleTextView)
        protected TextView titleTextView;
        @BindView(R.id.statusTextView)
        protected TextView statusTextView;
        @BindView(R.id.rootLayout)
        protected LinearLayout rootLayout;
        @BindView(R.id.badgeTextView)
        protected TextView badgeTextView;

        public MenuAdapterViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Passing null clears the listener, after which taps do nothing.
     */
    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.mOnMenuItemClickListener = onMenuItemClickListener;
    }
}

/*
 * Turns PageTable entries into tappable menu rows with a title, an icon chosen from the title, and
 * a hidden badge. setDataSource gives the list and the AboutFragment that handles taps. The
 * Context is set in onAttachedToRecyclerView and must exist before rows are created or bound. A
 * tap on page id 0 calls the fragment's loadIntroductions, and any other id opens ContentFragment
 * for that page.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvarex.psychicsutra.R;
import com.solvarex.psychicsutra.fragments.AboutFragment;
import com.solvarex.psychicsutra.fragments.ContentFragment;
import com.solvarex.psychicsutra.model.PageTable;
import com.solvarex.psychicsutra.util.Utils;

import java.util.List;

/**
 * Adapter for the list of menus in the About/Menu fragment
 */
public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuAdapterViewHolder> {

    private List<PageTable> dataSource = null;
    private AboutFragment baseFragment;
    private Context context = null;

    public void setDataSource(List<PageTable> dataSource, AboutFragment baseFragment) {
        this.dataSource = dataSource;
        this.baseFragment = baseFragment;
        notifyDataSetChanged();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.context = recyclerView.getContext();
    }

    @NonNull
    @Override
    public MenuAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_menu_item, parent, false);
        return new MenuAdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MenuAdapterViewHolder holder, int position) {
        PageTable page = dataSource.get(position);
        holder.titleTextView.setText(page.getTitle());
        // The click handler reads the page id from this tag, so the id always matches the page
        // last bound into this row.
        holder.rootLayout.setTag(page.getPageId());
        holder.rootLayout.setOnClickListener(view -> {
            int pageId = (int) view.getTag();
            if (pageId == 0)
                baseFragment.loadIntroductions();
            else
                baseFragment.navigateToFragment(ContentFragment.newInstance(pageId), true, ContentFragment.TAG);
        });

        // Builds a drawable name from the title: " & " and then the remaining spaces become
        // underscores, and the result is lowercased. For example, "Terms & Conditions" becomes
        // "ic_terms_conditions" and "Contact Us" becomes "ic_contact_us".
        String resName = "ic_" + page.getTitle().replace(" & ", "_").replace(" ", "_").toLowerCase();
        // getIdentifier returns 0 when no drawable has that name. getDrawable(0) then throws
        // NotFoundException, and the catch shows the generic page icon instead.
        int resId = context.getResources().getIdentifier(resName, "drawable", context.getPackageName());
        try {
            Drawable icon = context.getResources().getDrawable(resId);
            holder.iconImageView.setImageDrawable(icon);
        } catch (Resources.NotFoundException ignored) {
            holder.iconImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_about_other_page));
        }

        holder.badgeTextView.setVisibility(View.GONE);

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.rootLayout.getLayoutParams();
        // Only the first row gets a 12dp top margin and only the last gets a 12dp bottom margin.
        // Every other row is reset to zero, because a recycled holder keeps its old margins. With
        // a single item, position 0 matches first and gets just the top margin.
        if (position == 0)
            params.setMargins(0, Utils.dpToPx(12), 0, 0);
        else if (position == dataSource.size() - 1 && dataSource.size() > 0) {
            params.setMargins(0, 0, 0, Utils.dpToPx(12));
        } else {
            params.setMargins(0, 0, 0, 0);
        }

        // The existing params object was edited in place, so a new layout pass is requested to
        // apply the margins.
        holder.rootLayout.requestLayout();
    }

    @Override
    public int getItemCount() {
        return dataSource == null ? 0 : dataSource.size();
    }

    public static class MenuAdapterViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.rootLayout)
        protected LinearLayout rootLayout;

        @BindView(R.id.iconImageView)
        protected ImageView iconImageView;

        @BindView(R.id.titleTextView)
        protected TextView titleTextView;

        @BindView(R.id.badgeTextView)
        protected TextView badgeTextView;

        public MenuAdapterViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }

}

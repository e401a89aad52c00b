/*
 * Fills a list of testimonial cards with the customer's avatar and name, the star rating, the
 * content rendered from HTML and the creation date. setDataSource hands in the list and the
 * fragment, reads login and user flags from the fragment's preferences, and redraws everything.
 * The context used for inflation comes from onAttachedToRecyclerView. On each bind the card's
 * margins are reset from its position, which gives the last card extra space below.
 */
package com.solvarex.psychicsutra.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.solvarex.psychicsutra.R;
import com.solvarex.psychicsutra.api.model.Testimonial;
import com.solvarex.psychicsutra.fragments.BaseFragment;
import com.solvarex.psychicsutra.util.Utils;

import java.util.List;

public class TestimonialAdapter extends RecyclerView.Adapter<TestimonialAdapter.TestimonialViewHolder> {

  private List<Testimonial> dataSource = null;
  private Context context = null;
  private BaseFragment baseFragment;

  private boolean isLoggedIn = false;
  private boolean isUser = false;
  private boolean isHistory;

  public TestimonialAdapter(boolean isHistory) {
    this.isHistory = isHistory;
  }

  public static class TestimonialViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.testimonialCardView)
    protected CardView testimonialCardView;
    @BindView(R.id.photoCircleImageView)
    protected ImageView photoCircleImageView;
    @BindView(R.id.nameTextView)
    protected TextView nameTextView;
    @BindView(R.id.testimonialRatingBar)
    protected RatingBar testimonialRatingBar;
    @BindView(R.id.testimonialTextView)
    protected TextView testimonialTextView;
    @BindView(R.id.testimonialDateTextView)
    protected TextView testimonialDateTextView;

    public TestimonialViewHolder(View view) {
      super(view);
      ButterKnife.bind(this, view);
    }
  }


  /**
   * The login and user flags are read once here, so a later change in the preferences is picked up
   * only when this is called again.
   */
  public void setDataSource(List<Testimonial> dataSource, BaseFragment baseFragment) {
    this.dataSource = dataSource;
    this.baseFragment = baseFragment;
    this.isLoggedIn = baseFragment.userPreferences.isLoggedIn();
    this.isUser = baseFragment.userPreferences.isUser();
    notifyDataSetChanged();
  }

  @Override
  public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
    super.onAttachedToRecyclerView(recyclerView);
    // onCreateViewHolder inflates with this context, so it depends on this having run first.
    context = recyclerView.getContext();
  }

  @NonNull
  @Override
  public TestimonialViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
    View view = LayoutInflater.from(context).inflate(R.layout.view_testimonial_item, viewGroup, false);
    return new TestimonialViewHolder(view);
  }

  @Override
  public void onBindViewHolder(@NonNull TestimonialViewHolder viewHolder, int i) {
    Testimonial testimonial = dataSource.get(i);
    // With no customer, the photo, name and tag are cleared, so a recycled holder does not show
    // the previous testimonial's customer.
    if (testimonial.getCustomer() != null) {
      // Glide sets the avatar when the load completes. Loading into the same image view again
      // replaces the earlier request, so a recycled holder ends with this customer's image.
      Glide.with(viewHolder.itemView.getContext())
          .load(testimonial.getCustomer().getAvatarImage())
          .into(viewHolder.photoCircleImageView);
      viewHolder.nameTextView.setText(testimonial.getCustomer().getName());
      viewHolder.testimonialCardView.setTag(testimonial.getCustomer().getId());
    } else {
      Glide.with(viewHolder.itemView.getContext()).clear(viewHolder.photoCircleImageView);
      viewHolder.nameTextView.setText(null);
      viewHolder.testimonialCardView.setTag(null);
    }
    // The content is trimmed and then parsed as HTML, so its markup shows as styled text rather
    // than as literal tags.
    viewHolder.testimonialTextView.setText(Html.fromHtml(testimonial.getContent().trim()));
    viewHolder.testimonialRatingBar.setRating(testimonial.getRating());
    viewHolder.testimonialDateTextView.setText(testimonial.getCreatedAt());

    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) viewHolder.testimonialCardView.getLayoutParams();
    // Every card gets a 16dp top margin, and only the last one also gets 80dp below it. For five
    // items, position 4 gets 16dp/80dp and positions 0 to 3 get 16dp/0. A one-item list takes this
    // first branch, so its single card gets no 80dp bottom.
    if (i == 0) {
      params.setMargins(0, Utils.dpToPx(16), 0, 0);
    } else if (i == dataSource.size() - 1 && dataSource.size() > 0) {
      params.setMargins(0, Utils.dpToPx(16), 0, Utils.dpToPx(80));
    } else {
      params.setMargins(0, Utils.dpToPx(16), 0, 0);
    }
    // The margins were changed on the existing params object, so a layout pass is requested to
    // apply them.
    viewHolder.testimonialCardView.requestLayout();
  }

  @Override
  public int getItemCount() {
    // A null list counts as empty, so no card is bound before setDataSource supplies a list.
    return dataSource == null ? 0 : dataSource.size();
  }

}

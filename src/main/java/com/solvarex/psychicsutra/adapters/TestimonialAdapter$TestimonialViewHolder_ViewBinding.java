/*
 * Links the six views of a testimonial row to its holder's fields and releases them again. The
 * constructor finds each view by id inside the row layout and casts it to the field's type. unbind
 * first clears the holder reference, then nulls every field.
 */
package com.solvarex.psychicsutra.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvarex.psychicsutra.R;

public class TestimonialAdapter$TestimonialViewHolder_ViewBinding implements Unbinder {
  private TestimonialAdapter.TestimonialViewHolder target;

  /**
   * Each lookup is required. A missing id, or a view of the wrong type, fails here when the holder
   * is created, with the field's name in the message.
   */
  public TestimonialAdapter$TestimonialViewHolder_ViewBinding(TestimonialAdapter.TestimonialViewHolder target, View source) {
    this.target = target;

    target.photoCircleImageView = Utils.findRequiredViewAsType(source, R.id.photoCircleImageView, "field 'photoCircleImageView'", ImageView.class);
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.nameTextView, "field 'nameTextView'", TextView.class);
    target.testimonialRatingBar = Utils.findRequiredViewAsType(source, R.id.testimonialRatingBar, "field 'testimonialRatingBar'", RatingBar.class);
    target.testimonialTextView = Utils.findRequiredViewAsType(source, R.id.testimonialTextView, "field 'testimonialTextView'", TextView.class);
    target.testimonialDateTextView = Utils.findRequiredViewAsType(source, R.id.testimonialDateTextView, "field 'testimonialDateTextView'", TextView.class);
    target.testimonialCardView = Utils.findRequiredViewAsType(source, R.id.testimonialCardView, "field 'testimonialCardView'", CardView.class);
  }

  @Override
  public void unbind() {
    TestimonialAdapter.TestimonialViewHolder target = this.target;
    // Clearing the reference before the fields means a repeated unbind throws rather than silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.photoCircleImageView = null;
    target.nameTextView = null;
    target.testimonialRatingBar = null;
    target.testimonialTextView = null;
    target.testimonialDateTextView = null;
    target.testimonialCardView = null;
  }
}

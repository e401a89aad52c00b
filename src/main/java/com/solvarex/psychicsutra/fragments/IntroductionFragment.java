/*
 * Shows one introduction page as either text or an image, depending on the type argument.
 * newInstance stores the title, description, image URL and type, and onCreate reads them back when
 * the bundle is non-empty. onCreateView inflates the text layout when type equals "text" and the
 * image layout for any other value. onViewCreated then fills the text views, rendering the
 * description as HTML, or loads the image with Glide.
 */
package com.solvarex.psychicsutra.fragments;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.solvarex.psychicsutra.R;

public class IntroductionFragment extends Fragment {
  protected static final String ARG_IMAGE = "image_url";
  protected static final String ARG_TITLE = "title";
  protected static final String ARG_DESC = "desc";
  protected static final String ARG_TYPE = "type";

  @Nullable @BindView(R.id.introductionImageView)
  protected ImageView introductionImageView;
  @Nullable @BindView(R.id.introductionTitleTextView)
  protected TextView introductionTitleTextView;
  @Nullable @BindView(R.id.introductionDescriptionTextView)
  protected TextView introductionDescriptionTextView;

  private String imageUrl;
  private String title;
  private String description;
  private String type;

  /**
   * Use this factory method to create a new instance of this fragment using the provided
   * parameters.
   */
  public static IntroductionFragment newInstance(String title, String desc, String imageUrl,
      String type) {
    IntroductionFragment fragment = new IntroductionFragment();
    Bundle args = new Bundle();
    // title and desc must be non-null, because toString is called on them.
    args.putString(ARG_TITLE, title.toString());
    args.putString(ARG_DESC, desc.toString());
    args.putString(ARG_IMAGE, imageUrl);
    args.putString(ARG_TYPE, type);
    fragment.setArguments(args);
    return fragment;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // An empty bundle is treated like a missing one, which leaves all four fields null.
    if (getArguments() != null && getArguments().size() != 0) {
      title = getArguments().getString(ARG_TITLE);
      description = getArguments().getString(ARG_DESC);
      imageUrl = getArguments().getString(ARG_IMAGE);
      type = getArguments().getString(ARG_TYPE);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View view;
    // Requires type to be non-null; any value other than "text", such as "image", selects the
    // image layout.
    if (type.equals("text")) {
      view = inflater.inflate(R.layout.fragment_introduction_text, container, false);
      ButterKnife.bind(this, view);
    } else {
      view = inflater.inflate(R.layout.fragment_introduction_image, container, false);
      ButterKnife.bind(this, view);
    }
    return view;
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    if (type.equals("text")) {
      introductionTitleTextView.setText(title);
      // The description may contain HTML markup, which Html.fromHtml turns into styled text.
      introductionDescriptionTextView.setText(Html.fromHtml(description));
    } else {
      // Glide uses the view's context for this load; only the image layout path reaches this line.
      Glide.with(view.getContext()).load(imageUrl).into(introductionImageView);
    }
  }
}

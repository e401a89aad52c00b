/*
 * Supplies the pages of a ViewPager that shows images full screen, one page per path. Each page
 * inflates its own layout, starts a Glide load into its image view and hides its spinner once the
 * load finishes. This adapter adds pages to the pager's container and removes them again.
 */
package com.solvarex.psychicsutra.adapters;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.solvarex.psychicsutra.R;

import java.util.ArrayList;

public class FullScreenImageAdapter extends PagerAdapter {

    private Activity _activity;
    /**
     * Image sources passed to Glide, one per page, in page order.
     */
    private ArrayList<String> _imagePaths;
    private LayoutInflater inflater;

    // constructor
    public FullScreenImageAdapter(Activity activity,
                                  ArrayList<String> imagePaths) {
        this._activity = activity;
        this._imagePaths = imagePaths;
    }

    @Override
    public int getCount() {
        return this._imagePaths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is its inflated root view, so the view and the object are the
        // same instance. The cast assumes the page layout's root is a RelativeLayout.
        return view == ((RelativeLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The inflater is fetched from the activity every time a page is built.
        inflater = (LayoutInflater) _activity
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View viewLayout = inflater.inflate(R.layout.layout_fullscreen_image, container, false);
        ProgressBar loadingProgressBar = viewLayout.findViewById(R.id.loadingProgressBar);
        ImageView imgDisplay = viewLayout.findViewById(R.id.imgDisplay);
        Glide.with(_activity)
                .load(this._imagePaths.get(position))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // The spinner is hidden when loading ends, whether it succeeds or fails.
                        loadingProgressBar.setVisibility(View.GONE);
                        // Returning false leaves Glide to put the image into the target as usual.
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        loadingProgressBar.setVisibility(View.GONE);
                        // Returning false lets Glide go on with its normal failure handling.
                        return false;
                    }
                })
                .into(imgDisplay);
        // The pager expects the page to be added to the container here; the same view is returned
        // as the page key.
        container.addView(viewLayout);
        return viewLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page built by instantiateItem once the pager drops it.
        container.removeView((RelativeLayout) object);

    }
}

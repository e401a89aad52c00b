// Stand-in for com.github.paolorotolo.appintro.AppIntro (AppIntro; the served versions take old support library
// Fragments): the added slides in a pager over a bar with Skip and Next, Next turning into Done on the last slide.
package com.github.paolorotolo.appintro;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public abstract class AppIntro extends AppCompatActivity {

    private final List<Fragment> slides = new ArrayList<>();
    private ViewPager pager;
    private LinearLayout bar;
    private Button nextButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pager = new ViewPager(this);
        pager.setId(View.generateViewId());
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return slides.get(position);
            }

            @Override
            public int getCount() {
                return slides.size();
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showNextOrDone();
            }
        });
        Button skipButton = new Button(this);
        skipButton.setText("Skip");
        skipButton.setOnClickListener(v -> onSkipPressed(currentSlide()));
        nextButton = new Button(this);
        nextButton.setOnClickListener(v -> {
            if (pager.getCurrentItem() < slides.size() - 1) pager.setCurrentItem(pager.getCurrentItem() + 1);
            else onDonePressed(currentSlide());
        });
        // The bar holds only the two buttons; the library's bar also shows a dot for each slide,
        // which this stub leaves out.
        bar = new LinearLayout(this);
        bar.addView(skipButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(nextButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(pager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(bar);
        setContentView(root);
        showNextOrDone();
    }

    private Fragment currentSlide() {
        return slides.isEmpty() ? null : slides.get(pager.getCurrentItem());
    }

    private void showNextOrDone() {
        nextButton.setText(pager.getCurrentItem() < slides.size() - 1 ? "Next" : "Done");
    }

    public void addSlide(Fragment fragment) {
        slides.add(fragment);
        pager.getAdapter().notifyDataSetChanged();
        showNextOrDone();
    }

    public void setBarColor(int color) {
        bar.setBackgroundColor(color);
    }

    public void onSkipPressed(Fragment currentFragment) {
    }

    public void onDonePressed(Fragment currentFragment) {
    }
}

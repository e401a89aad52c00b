/*
 * Runs the intro slideshow, turning each stored IntroductionDataTable row into one slide. Skipping
 * and finishing both go to loadMainActivity. It records in shared preferences that the intro has
 * been seen, then starts PsychicActivity only when the FLAG_FIRST_RUN extra was true, and closes
 * itself either way.
 */
package com.solvarex.psychicsutra.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import com.solvarex.psychicsutra.R;
import com.solvarex.psychicsutra.api.ApiClient;
import com.solvarex.psychicsutra.fragments.IntroductionFragment;
import com.solvarex.psychicsutra.model.IntroductionDataTable;
import com.github.paolorotolo.appintro.AppIntro;

import java.util.List;

import javax.inject.Inject;

public class IntroductionActivity extends AppIntro {
  private static final String FLAG_FIRST_RUN = "FLAG_FIRST_RUN";

  @Inject
  protected ApiClient apiClient;

  private boolean firstRun = false;

  public static Intent getInstance(Context context, boolean isFirstRun){
    Intent intent = new Intent(context, IntroductionActivity.class);
    intent.putExtra(FLAG_FIRST_RUN, isFirstRun);
    return intent;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The title removal and fullscreen flag are set before super.onCreate so they are in place
    // before any content view is added.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);

    super.onCreate(savedInstanceState);

    setBarColor(getResources().getColor(R.color.colorPrimary));

    loadIntroductions();

    // A missing extra defaults to true, so launching without getInstance behaves as a first run
    // and opens PsychicActivity on exit.
    firstRun = getIntent().getBooleanExtra(FLAG_FIRST_RUN, true);
  }

  @Override
  public void onSkipPressed(Fragment currentFragment) {
    super.onSkipPressed(currentFragment);

    loadMainActivity();
  }

  @Override
  public void onDonePressed(Fragment currentFragment) {
    super.onDonePressed(currentFragment);

    loadMainActivity();
  }

  protected void loadIntroductions() {
    // No where-clause is passed, so every stored row is loaded. An empty table adds no slides.
    List<IntroductionDataTable> introductions = IntroductionDataTable.find(IntroductionDataTable.class, null);
    if (introductions.size() > 0) {
      for (IntroductionDataTable introduction : introductions) {
        addSlide(IntroductionFragment.newInstance(introduction.getTitle(), introduction.getContent(), introduction.getImageUrl(), introduction.getIntroductionType()));
      }
    }
  }

  protected void loadMainActivity() {
    SharedPreferences sharedPreferences = getSharedPreferences("com.solvarex.psychicsutra", MODE_PRIVATE);
    // Written on both skip and done. apply saves asynchronously without blocking the UI thread.
    sharedPreferences.edit().putBoolean("firstrun", false).apply();

    // When not a first run, finishing simply returns to whatever activity launched this one.
    if (firstRun) {
      startActivity(new Intent(this, PsychicActivity.class));
    }

    this.finish();
  }
}

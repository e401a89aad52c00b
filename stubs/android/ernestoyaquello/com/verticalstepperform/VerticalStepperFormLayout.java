// Stand-in for ernestoyaquello.com.verticalstepperform.VerticalStepperFormLayout (vertical-stepper-form, old
// support library): numbered steps with title and subtitle, one open at a time showing the content view the form
// made for it, a tick on completed steps; going on past the last step sends the data. No bottom navigation,
// confirmation step or per-step next button (the callers turn all three off).
package ernestoyaquello.com.verticalstepperform;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ernestoyaquello.com.verticalstepperform.interfaces.VerticalStepperForm;

public class VerticalStepperFormLayout extends LinearLayout {

    private VerticalStepperForm form;
    private String[] titles;
    private TextView[] titleViews;
    private View[] contentViews;
    private boolean[] completed;
    private int activeStep;
    private int primaryColor;
    private int stepTitleTextColor;

    public VerticalStepperFormLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public View getContentView(int stepNumber) {
        return contentViews[stepNumber];
    }

    public void setStepAsCompleted(int stepNumber) {
        completed[stepNumber] = true;
        showTitle(stepNumber);
    }

    public void goToNextStep() {
        if (activeStep + 1 < titles.length) {
            goToStep(activeStep + 1, false);
        } else {
            for (boolean done : completed) {
                if (!done) return;
            }
            form.sendData();
        }
    }

    /** Opens the step and closes the others; restoration is not used by this stand-in. */
    public void goToStep(int stepNumber, boolean restoration) {
        activeStep = stepNumber;
        for (int i = 0; i < titles.length; i++) {
            contentViews[i].setVisibility(i == stepNumber ? VISIBLE : GONE);
            showTitle(i);
        }
        form.onStepOpening(stepNumber);
    }

    private void showTitle(int i) {
        titleViews[i].setText((completed[i] ? "\u2713 " : (i + 1) + ". ") + titles[i]);
        titleViews[i].setTextColor(i == activeStep ? primaryColor : stepTitleTextColor);
    }

    private void init(Builder builder) {
        form = builder.form;
        titles = builder.titles;
        primaryColor = builder.primaryColor;
        stepTitleTextColor = builder.stepTitleTextColor;
        titleViews = new TextView[titles.length];
        contentViews = new View[titles.length];
        completed = new boolean[titles.length];
        removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            final int step = i;
            titleViews[i] = new TextView(getContext());
            titleViews[i].setTextSize(18);
            titleViews[i].setPadding(16, 24, 16, 8);
            titleViews[i].setOnClickListener(v -> goToStep(step, false));
            addView(titleViews[i]);
            if (builder.subtitles != null && i < builder.subtitles.length) {
                TextView subtitle = new TextView(getContext());
                subtitle.setText(builder.subtitles[i]);
                subtitle.setTextColor(builder.stepSubtitleTextColor);
                subtitle.setPadding(16, 0, 16, 8);
                addView(subtitle);
            }
            contentViews[i] = form.createStepContentView(i);
            addView(contentViews[i]);
        }
        goToStep(0, false);
    }

    public static class Builder {
        private final VerticalStepperFormLayout layout;
        private final String[] titles;
        private final VerticalStepperForm form;
        private String[] subtitles;
        private int primaryColor = 0xFF3F51B5;
        private int stepTitleTextColor = 0xFF212121;
        private int stepSubtitleTextColor = 0xFF757575;

        private Builder(VerticalStepperFormLayout layout, String[] titles, VerticalStepperForm form) {
            this.layout = layout;
            this.titles = titles;
            this.form = form;
        }

        /**
         * The activity is dropped here, while the library's builder keeps it for the form it sets
         * up.
         */
        public static Builder newInstance(VerticalStepperFormLayout layout, String[] steps, VerticalStepperForm form, Activity activity) {
            return new Builder(layout, steps, form);
        }

        public Builder primaryColor(int color) {
            primaryColor = color;
            return this;
        }

        /** Used by the library for pressed buttons, which this stand-in does not draw. */
        public Builder primaryDarkColor(int color) {
            return this;
        }

        public Builder displayBottomNavigation(boolean display) {
            return this;
        }

        public Builder stepsSubtitles(String[] subtitles) {
            this.subtitles = subtitles;
            return this;
        }

        public Builder stepTitleTextColor(int color) {
            stepTitleTextColor = color;
            return this;
        }

        public Builder stepSubtitleTextColor(int color) {
            stepSubtitleTextColor = color;
            return this;
        }

        public Builder confirmationStepEnabled(boolean enabled) {
            return this;
        }

        public Builder defaultNextButtonEnabled(boolean enabled) {
            return this;
        }

        public void init() {
            layout.init(this);
        }
    }
}

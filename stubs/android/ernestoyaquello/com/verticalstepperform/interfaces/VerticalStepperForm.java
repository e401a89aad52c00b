// Stand-in for ernestoyaquello.com.verticalstepperform.interfaces.VerticalStepperForm (vertical-stepper-form,
// old support library): what the form asks of the screen that owns it.
package ernestoyaquello.com.verticalstepperform.interfaces;

import android.view.View;

public interface VerticalStepperForm {

    View createStepContentView(int stepNumber);

    void onStepOpening(int stepNumber);

    void sendData();
}

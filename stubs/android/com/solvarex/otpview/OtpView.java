// Stand-in for com.solvarex.otpview.OtpView (a separate library of the app's maker, not available): a text field
// for the verification code, digits only.
package com.solvarex.otpview;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class OtpView extends AppCompatEditText {

    public OtpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    public String getOTP() {
        return getText().toString();
    }

    public void clearOTP() {
        setText("");
    }
}

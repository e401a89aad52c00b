// Stand-in for com.google.firebase.auth.PhoneAuthProvider (Firebase Auth, a sign-in service absent here): instead of
// an SMS, each verifyPhoneNumber issues a random 6-digit code that getLastSmsCode(phoneNumber) reads back (what a
// test does in place of the phone), and answers onCodeSent with a new verification id on the main thread.
package com.google.firebase.auth;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.firebase.FirebaseException;

import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public class PhoneAuthProvider {

    private static final PhoneAuthProvider instance = new PhoneAuthProvider();

    private final SecureRandom random = new SecureRandom();
    /** verification id -> {phone number, code} */
    private final Map<String, String[]> issued = new ConcurrentHashMap<>();
    private final Map<String, String> lastCodeByPhone = new ConcurrentHashMap<>();

    public static PhoneAuthProvider getInstance() {
        return instance;
    }

    public static PhoneAuthCredential getCredential(String verificationId, String smsCode) {
        return new PhoneAuthCredential(verificationId, smsCode);
    }

    /** The code last "sent by SMS" to the number, or null. */
    public static String getLastSmsCode(String phoneNumber) {
        return instance.lastCodeByPhone.get(phoneNumber);
    }

    /**
     * Timeout, unit and activity are ignored and onVerificationCompleted is never called; Firebase
     * may complete verification itself by auto-retrieval.
     */
    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Activity activity,
                                  OnVerificationStateChangedCallbacks callbacks) {
        Handler handler = new Handler(Looper.getMainLooper());
        if (phoneNumber == null || !phoneNumber.matches("\\+[1-9][0-9]{6,14}")) {
            handler.post(() -> callbacks.onVerificationFailed(new FirebaseAuthInvalidCredentialsException(
                    "ERROR_INVALID_PHONE_NUMBER", "The format of the phone number provided is incorrect.")));
            return;
        }
        String verificationId = UUID.randomUUID().toString();
        String code = String.format("%06d", random.nextInt(1000000));
        issued.put(verificationId, new String[]{phoneNumber, code});
        lastCodeByPhone.put(phoneNumber, code);
        handler.post(() -> callbacks.onCodeSent(verificationId, new ForceResendingToken()));
    }

    /**
     * The resend token is ignored; every call issues a fresh id and code.
     */
    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Activity activity,
                                  OnVerificationStateChangedCallbacks callbacks, ForceResendingToken token) {
        verifyPhoneNumber(phoneNumber, timeout, unit, activity, callbacks);
    }

    /** The phone number the code was issued to under this verification id, or null if it was not. */
    String phoneNumberFor(String verificationId, String smsCode) {
        String[] entry = verificationId == null ? null : issued.get(verificationId);
        return entry != null && entry[1].equals(smsCode) ? entry[0] : null;
    }

    public static class ForceResendingToken {
    }

    public abstract static class OnVerificationStateChangedCallbacks {

        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException e);

        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }
    }
}

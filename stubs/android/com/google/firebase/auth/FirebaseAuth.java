// Stand-in for com.google.firebase.auth.FirebaseAuth (Firebase Auth, a sign-in service absent here): phone sign-in
// against the codes this process's PhoneAuthProvider issued; keeps the signed-in user until signOut.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {

    private static final FirebaseAuth instance = new FirebaseAuth();

    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
    }

    /** Succeeds only when the credential's code is the one issued for its verification id. */
    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        // Any credential other than a phone one fails this cast and throws, unlike Firebase.
        PhoneAuthCredential phoneCredential = (PhoneAuthCredential) credential;
        String phoneNumber = PhoneAuthProvider.getInstance().phoneNumberFor(phoneCredential.verificationId, phoneCredential.smsCode);
        if (phoneNumber == null) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_VERIFICATION_CODE",
                    "The sms verification code used to create the phone auth credential is invalid."));
        }
        currentUser = new FirebaseUser(phoneNumber);
        return Tasks.forResult(new AuthResult(currentUser));
    }
}

/*
 * Keeps the user's session, role, feature flags and badge counts in one private SharedPreferences
 * file, using one pair of save and restore methods for each stored value. Every write goes through
 * edit, put and apply. The value can be read back at once in the same process, while the disk
 * write finishes in the background. A key that was never written reads back as a default: false
 * for flags, 0 for counts and null for strings. The login and role checks are built from the
 * stored access token and role string. getUserData reads a database row instead of the preferences
 * file.
 */
package com.solvarex.psychicsutra.shared;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.solvarex.psychicsutra.model.UserDataTable;

public class UserPreferences {

    /**
     * Used only by the log line in saveFCMToken.
     */
    private static final String TAG = UserPreferences.class.getSimpleName();
    /**
     * Each constant is the storage key for one value. Renaming a key's string makes values saved
     * under the old string unreadable.
     */
    private static final String USER_CONSENT = "PSYCHIC_SUTRA_USER_CONSENT";
    private static final String ACCESS_TOKEN = "ACCESS_TOKEN";
    private static final String GCM_TOKEN = "GCM_TOKEN";
    private static final String EMAIL = "EMAIL";
    private static final String PASSWORD = "PASSWORD";
    private static final String BLOCK_COUNT = "BLOCK_COUNT";
    private static final String NEW_CREDIT_COUNT = "NEW_CREDIT_COUNT";
    private static final String FREE_CREDIT_COUNT = "FREE_CREDIT_COUNT";
    private static final String CHECKIN_COUNT = "CHECKIN_COUNT";
    private static final String FIRST_REGISTERS = "FIRST_REGISTERS";
    private static final String REGISTER_EMAIL = "REGISTER_EMAIL";
    private static final String IS_JOB_SEEKER = "IS_JOB_SEEKER";
    private static final String JOB_APPLIED = "JOB_APPLIED";
    private static final String UNANSWERED_COUNT = "UNANSWERED_COUNT";
    private static final String LAST_NOTIFICATION_ID = "LAST_NOTIFICATION_ID";
    private static final String DONT_SHOW_ME_AGAIN = "DONT_SHOW_ME_AGAIN";
    private static final String EMAIL_VERIFICATION = "EMAIL_VERIFICATION";
    private static final String ROLE = "ROLE";
    private static final String UNREAD_INVOICES_COUNT = "UNREAD_INVOICES_COUNT";
    private static final String REFUND_REQUEST_COUNT = "REFUND_REQUEST_COUNT";
    private static final String REFERRAL_STATEMENTS_COUNT = "REFERRAL_STATEMENTS_COUNT";
    private static final String PHONE_VERIFICATION = "PHONE_VERIFICATION";
    private static final String REFERRAL_CODE = "REFERRAL_CODE";

    /**
     * Set once in the constructor and shared by every method, so no method may be called on a
     * half-built instance.
     */
    private SharedPreferences sharedPreferences = null;

    /**
     * The file name is fixed, so any instance built from any Context of this app reads and writes
     * the same store. The framework returns the same SharedPreferences object for a name within a
     * process, so a value written through one instance is seen by another.
     */
    public UserPreferences(Context context) {
        this.sharedPreferences = context.getSharedPreferences(
                "com.solvarex.psychicsutra", Context.MODE_PRIVATE);
    }

    public void saveDontShowAgain(boolean value) {
        // apply returns without waiting for the disk write, so the value can be lost if the
        // process dies right after this call.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(DONT_SHOW_ME_AGAIN, value);
        editor.apply();
    }

    public boolean restoreDontShowAgain() {
        // Reads false until saveDontShowAgain(true) has been called.
        return sharedPreferences.getBoolean(DONT_SHOW_ME_AGAIN, false);
    }

    public void saveEmailVerification(boolean value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(EMAIL_VERIFICATION, value);
        editor.apply();
    }

    public boolean isEnableEmailVerification() {
        return sharedPreferences.getBoolean(EMAIL_VERIFICATION, false);
    }

    public void savePhoneVerification(boolean value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(PHONE_VERIFICATION, value);
        editor.apply();
    }

    public boolean isReferralCodeEnable() {
        return sharedPreferences.getBoolean(REFERRAL_CODE, false);
    }

    public void saveReferralCodeEnable(boolean value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(REFERRAL_CODE, value);
        editor.apply();
    }

    public boolean isEnablePhoneVerification() {
        return sharedPreferences.getBoolean(PHONE_VERIFICATION, false);
    }

    public void saveRole(String value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(ROLE, value);
        editor.apply();
    }

    public String restoreRole() {
        return sharedPreferences.getString(ROLE, null);
    }

    public boolean isLoggedIn() {
        // Any stored token counts as logged in, even one the server may reject. Saving null
        // through saveAccessToken removes the key, and this check then returns false.
        return restoreAccessToken() != null;
    }

    public boolean isUser() {
        // The comparison is case-sensitive and reads the role twice; the null check stops equals
        // from being called on null. For example, with a token stored and the role "user", this
        // returns false.
        return isLoggedIn() && restoreRole() != null && restoreRole().equals("User");
    }

    public boolean isOperator() {
        return isLoggedIn() && restoreRole() != null && restoreRole().equals("Operator");
    }


    public boolean isJobSeeker() {
        // Like isUser, but for the exact role string "Candidate". It is separate from the
        // IS_JOB_SEEKER flag read by isJobSeekerRegister.
        return isLoggedIn() && restoreRole() != null && restoreRole().equals("Candidate");
    }

    public void saveAccessToken(String accessToken) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // putString with null is the same as removing the key, so this call is also how the access
        // token is cleared.
        editor.putString(ACCESS_TOKEN, accessToken);
        editor.apply();
    }

    public String restoreAccessToken() {
        return sharedPreferences.getString(ACCESS_TOKEN, null);
    }

    public void saveFCMToken(String fcmToken) {
        // Logs only that a save happened, never the token itself.
        Log.d(TAG, "FCM token saved");
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The FCM token is kept under the key named GCM_TOKEN.
        editor.putString(GCM_TOKEN, fcmToken);
        editor.apply();
    }

    public String restoreFCMToken() {
        return sharedPreferences.getString(GCM_TOKEN, null);
    }

    public void savePassword(String value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(PASSWORD, value);
        editor.apply();
    }

    public String restorePassword() {
        return sharedPreferences.getString(PASSWORD, null);
    }

    public void saveEmail(String value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(EMAIL, value);
        editor.apply();
    }

    public String restoreEmail() {
        return sharedPreferences.getString(EMAIL, null);
    }

    /**
     * Reads no stored state. It asks the telephony service of the given context for the current
     * network's country ISO code, so the result can change as the device moves between networks.
     */
    public String getTelephoneCountryCode(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getNetworkCountryIso();
    }

    public void saveFirstRegisters(boolean firstRegisters) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(FIRST_REGISTERS, firstRegisters);
        editor.apply();
    }

    public boolean restoreFirstRegisters() {
        return sharedPreferences.getBoolean(FIRST_REGISTERS, false);
    }

    public void saveRegisterEmail(String email) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(REGISTER_EMAIL, email);
        editor.apply();
    }

    public String restoreRegisterEmail() {
        return sharedPreferences.getString(REGISTER_EMAIL, null);
    }

    public void saveJobSeekerRegister(boolean isJobSeeker) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(IS_JOB_SEEKER, isJobSeeker);
        editor.apply();
    }

    public boolean isJobSeekerRegister() {
        return sharedPreferences.getBoolean(IS_JOB_SEEKER, false);
    }

    public void saveJobApplied(boolean isJobApplied) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(JOB_APPLIED, isJobApplied);
        editor.apply();
    }

    public boolean isJobApplied() {
        return sharedPreferences.getBoolean(JOB_APPLIED, false);
    }

    public void saveUserConsent(String value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(USER_CONSENT, value);
        editor.apply();
    }

    public String restoreUserConsent() {
        return sharedPreferences.getString(USER_CONSENT, null);
    }

    public void saveBlockCount(int count) {
        // The count is stored exactly as given, with no bound check, so negative values persist
        // too.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(BLOCK_COUNT, count);
        editor.apply();
    }

    public int restoreBlockCount() {
        // Defaults to 0 when no count has been saved.
        return sharedPreferences.getInt(BLOCK_COUNT, 0);
    }

    public void saveNewCreditCount(int count) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(NEW_CREDIT_COUNT, count);
        editor.apply();
    }

    public int restoreNewCreditCount() {
        return sharedPreferences.getInt(NEW_CREDIT_COUNT, 0);
    }

    public void saveFreeCreditCount(int count) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(FREE_CREDIT_COUNT, count);
        editor.apply();
    }

    public int restoreFreeCreditCount() {
        return sharedPreferences.getInt(FREE_CREDIT_COUNT, 0);
    }

    public void saveCheckInCount(int count) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(CHECKIN_COUNT, count);
        editor.apply();
    }

    public int restoreCheckInCount() {
        return sharedPreferences.getInt(CHECKIN_COUNT, 0);
    }

    public void saveUnreadInvoicesCount(int count) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(UNREAD_INVOICES_COUNT, count);
        editor.apply();
    }

    public int restoreUnreadInvoicesCount() {
        return sharedPreferences.getInt(UNREAD_INVOICES_COUNT, 0);
    }

    public void saveRefundRequestCount(int count) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(REFUND_REQUEST_COUNT, count);
        editor.apply();
    }

    public int restoreRefundRequestCount() {
        return sharedPreferences.getInt(REFUND_REQUEST_COUNT, 0);
    }


    public void saveNotificationID(int id) {
        // The id is stored under LAST_NOTIFICATION_ID.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(LAST_NOTIFICATION_ID, id);
        editor.apply();
    }

    public int restoreReferralStatementsCount() {
        return sharedPreferences.getInt(REFERRAL_STATEMENTS_COUNT, 0);
    }

    public void saveReferralStatementsCount(int count) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(REFERRAL_STATEMENTS_COUNT, count);
        editor.apply();
    }


    public UserDataTable getUserData() {
        // Looks up the fixed row with id 1, so the table is treated as holding a single user
        // record.
        UserDataTable userDataTable = UserDataTable.findById(UserDataTable.class, 1L);
        if (userDataTable == null)
            return new UserDataTable();
        return userDataTable;
    }
}

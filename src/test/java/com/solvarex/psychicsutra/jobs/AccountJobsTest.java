/*
 * Drives the account screens under Robolectric against the replacement server: the
 * forgotten-password form, registration after phone or email verification, the profile with a
 * camera photo, the notification switches, account deletion, the about pages, sharing and the
 * support form. Small helpers at the top click dialog buttons, pick dates, reach the More screen
 * and click list rows, running the main looper after their clicks. Results are checked on screen
 * and in dialogs. They are also checked directly in the server's store, whose user objects the
 * tests read and change.
 */
package com.solvarex.psychicsutra.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.firebase.auth.PhoneAuthProvider;
import com.solvarex.psychicsutra.AppTestBase;
import com.solvarex.psychicsutra.R;
import com.solvarex.psychicsutra.activities.IntroductionActivity;
import com.solvarex.psychicsutra.activities.PhoneVerificationActivity;
import com.solvarex.psychicsutra.fragments.AboutFragment;
import com.solvarex.psychicsutra.fragments.ContactSupportFragment;
import com.solvarex.psychicsutra.fragments.ContentFragment;
import com.solvarex.psychicsutra.fragments.DeleteAccountFragment;
import com.solvarex.psychicsutra.fragments.LoginFragment;
import com.solvarex.psychicsutra.fragments.MoreFragment;
import com.solvarex.psychicsutra.fragments.PsychicListFragment;
import com.solvarex.psychicsutra.fragments.RegisterEmailVerificationFragment;
import com.solvarex.psychicsutra.fragments.RegisterFragment;
import com.solvarex.psychicsutra.fragments.SettingsFragment;
import com.solvarex.psychicsutra.fragments.UserAccountFragment;
import com.solvarex.psychicsutra.server.ProfileRoutes;
import com.solvarex.psychicsutra.server.User;
import com.solvarex.psychicsutra.util.CountryHelper;

import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Account screens: forgot password, registration, account, about. */
public class AccountJobsTest extends AppTestBase {

    /**
     * Casts the latest dialog to the AppCompat AlertDialog, so it fits only dialogs of that kind,
     * not the MaterialDialog forms used elsewhere.
     */
    private static void clickPositive() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void pickDate(int year, int month, int day) {
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based, as in DatePicker: pickDate(1990, 2, 5) picks 5 March 1990,
        // which the server stores as 05/03/1990.
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private void openMore(int button) {
        click(R.id.tab_more);
        waitForScreen(MoreFragment.class);
        click(button);
    }

    /** Clicks the list row showing the text. */
    private void clickRow(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (screenText(list.getChildAt(i)).contains(text)) {
                list.getChildAt(i).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no row " + text + " in " + screenText(list));
    }

    private void fillRegisterForm(String name, String email) {
        type(R.id.nameTextView, name);
        // With a one-word name, both fields get the same text.
        type(R.id.displayNameTextView, name.split(" ")[0]);
        type(R.id.emailTextView, email);
        // Every registration uses the same password; only the name and the email vary.
        type(R.id.passwordTextView, "secret12");
        click(R.id.dateOfBirthTextView);
        pickDate(1990, 2, 5);
        click(R.id.femaleRadioButton);
    }

    @Test
    public void forgotPasswordAnswersAKnownEmailAndRefusesAnUnknownOrEmptyOne() {
        launch();
        activity.navigateToLogin();
        waitForScreen(LoginFragment.class);
        click(R.id.forgotPasswordTextView);
        MaterialDialog form = (MaterialDialog) ShadowDialog.getLatestDialog();
        EditText email = form.getCustomView().findViewById(R.id.emailTextView);
        assertFalse("an empty email cannot be sent", form.getActionButton(DialogAction.POSITIVE).isEnabled());

        email.setText("nobody@example.com");
        form.getActionButton(DialogAction.POSITIVE).performClick();
        waitFor("the server's error", () -> dialogText().contains("No account uses nobody@example.com"));
        // Closing the error leaves the form open for another try, which the next line checks.
        clickPositive();

        assertTrue("the form is back", form.isShowing());
        email.setText("user@example.com");
        form.getActionButton(DialogAction.POSITIVE).performClick();
        waitFor("the server's message", () -> dialogText().contains("We have sent password reset instructions to user@example.com"));
        // Read from the store's user object, so the send is checked on the server side and not
        // only through the message.
        assertEquals(1, server.getStore().userByEmail("user@example.com").passwordResets);
    }

    @Test
    public void registrationGoesFromAVerifiedPhoneToTheFormAndSignsIn() throws Exception {
        // With email verification off, Create account leads to phone verification in a separate
        // activity started for a result.
        server.getStore().appSettings.addProperty("enable_email_verification", false);
        launch();
        activity.navigateToLogin();
        waitForScreen(LoginFragment.class);
        click(R.id.createAccountTextView);
        waitFor("phone verification", () -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        // Robolectric records the start without running the activity, so the test builds it from
        // the same intent and later hands back its result.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // A turn of the screen while the code is on its way sends it again to the same number.
        ActivityController<PhoneVerificationActivity> turned = Robolectric.buildActivity(PhoneVerificationActivity.class, started.intent).setup();
        ((EditText) turned.get().findViewById(R.id.phoneTextField)).setText("771234567");
        // Recreating right after the send checks that the code-entry part stays shown on the new
        // instance.
        turned.get().findViewById(R.id.sendCodeButton).performClick();
        turned.recreate();
        idle();
        assertEquals(View.VISIBLE, turned.get().findViewById(R.id.enterCodeLayout).getVisibility());
        // This turned instance is closed; the rest runs on a fresh one built from the same intent.
        turned.pause().stop().destroy();
        PhoneVerificationActivity phone = Robolectric.buildActivity(PhoneVerificationActivity.class, started.intent).setup().get();
        // AppTestBase puts this id into the secure settings before each test.
        assertEquals("robolectric-device", phone.androidId);

        // The last country of the picker can be chosen.
        phone.findViewById(R.id.countryTextView).performClick();
        idle();
        ListView countries = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        // The position is the last index of the country names, so the picker's final row is
        // clicked.
        countries.performItemClick(null, CountryHelper.countryNames.length - 1, 0);
        idle();
        assertEquals("ZW +263", ((TextView) phone.findViewById(R.id.countryTextView)).getText().toString());

        ((EditText) phone.findViewById(R.id.phoneTextField)).setText("771234567");
        phone.findViewById(R.id.sendCodeButton).performClick();
        idle();
        // The picked country's code followed by the typed local digits.
        String number = "+263771234567";
        assertNotNull(PhoneAuthProvider.getLastSmsCode(number));
        // Resend stays hidden while the countdown runs.
        assertEquals(View.GONE, phone.findViewById(R.id.resendTextView).getVisibility());
        // The looper is paused, so the countdown ends only when its clock is moved on, here by 31
        // seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        phone.findViewById(R.id.resendTextView).performClick();
        idle();
        // The code of the resend, the last one sent to the number, is the one to enter.
        String code = PhoneAuthProvider.getLastSmsCode(number);

        ((EditText) phone.findViewById(R.id.codeView)).setText(code.equals("000000") ? "111111" : "000000");
        phone.findViewById(R.id.verifyButton).performClick();
        waitFor("the wrong code refused", () -> screenText(phone.getWindow().getDecorView()).contains("Invalid code."));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        phone.findViewById(R.id.verifyButton).performClick();
        idle();
        assertEquals("a wrong code after the countdown", View.VISIBLE, phone.findViewById(R.id.resendTextView).getVisibility());

        ((EditText) phone.findViewById(R.id.codeView)).setText(code);
        phone.findViewById(R.id.verifyButton).performClick();
        waitFor("the server's answer", () -> dialogText().contains("Your mobile number " + number + " is verified"));
        // Closing the success dialog finishes the verification activity with its result.
        clickPositive();
        assertTrue(phone.isFinishing());
        // Hands that result to the main activity, since separately built activities do not pass
        // results to each other.
        shadowOf(activity).receiveResult(started.intent, shadowOf(phone).getResultCode(), shadowOf(phone).getResultIntent());

        waitForScreen(RegisterFragment.class);
        fillRegisterForm("Nora Finch", "nora@example.com");
        click(R.id.registerButton);
        waitFor("the new session", () -> accessToken() != null);
        waitForScreen(PsychicListFragment.class);
        User nora = server.getStore().userByEmail("nora@example.com");
        assertEquals("User", nora.role);
        assertEquals(number, nora.phoneNumber);
        assertEquals("05/03/1990", nora.dateOfBirth);
    }

    @Test
    public void registrationVerifiesTheEmailCodeAndRefusesAUsedEmailOrAWrongCode() {
        // With phone verification off, Create account opens the email verification screen in the
        // same activity.
        server.getStore().appSettings.addProperty("enable_phone_verification", false);
        launch();
        activity.navigateToLogin();
        waitForScreen(LoginFragment.class);
        click(R.id.createAccountTextView);
        waitForScreen(RegisterEmailVerificationFragment.class);

        type(R.id.emailTextView, "user@example.com");
        click(R.id.sendCodeButton);
        // An email already in use is refused before any code is sent.
        waitFor("the used email refused", () -> dialogText().contains("An account already uses user@example.com"));
        clickPositive();

        type(R.id.emailTextView, "owen@example.com");
        click(R.id.sendCodeButton);
        // The code part appears once the code is sent; the dialog shown with it is closed next.
        waitFor("the code sent", () -> activity.findViewById(R.id.codeLayout).isShown());
        clickPositive();
        // The test takes the code from the store's first verification entry, which has to be this
        // email's.
        String code = server.getStore().verifications.get(0).code;
        // As in the phone test, the wrong code always differs from the real one.
        type(R.id.codeTextView, code.equals("000000") ? "111111" : "000000");
        click(R.id.verifyButton);
        waitFor("the wrong code refused", () -> dialogText().contains("The code is not correct"));
        clickPositive();

        type(R.id.codeTextView, code);
        click(R.id.verifyButton);
        waitForScreen(RegisterFragment.class);
        EditText email = activity.findViewById(R.id.emailTextView);
        assertEquals("owen@example.com", email.getText().toString());
        // The verified address is carried into the form and locked; typing the same address again
        // later leaves it as it is.
        assertFalse(email.isEnabled());
        fillRegisterForm("Owen Hale", "owen@example.com");
        click(R.id.registerButton);
        waitFor("the new session", () -> accessToken() != null);
        assertTrue(server.getStore().userByEmail("owen@example.com").emailVerified);
    }

    @Test
    public void userEditsTheProfileWithANewAvatarAndDateOfBirth() throws Exception {
        launch();
        login("user@example.com", "user1234");
        openMore(R.id.myProfileButton);
        waitForScreen(UserAccountFragment.class);
        // The form shows only once the profile has loaded from the server.
        waitFor("the profile", () -> activity.findViewById(R.id.rootLayout).getVisibility() == View.VISIBLE);

        type(R.id.nameTextView, "");
        // The empty name is caught on the screen, so its error can be read right after the click.
        click(R.id.updateButton);
        TextView nameError = activity.findViewById(R.id.nameError);
        assertEquals(View.VISIBLE, nameError.getVisibility());
        assertEquals("Name is required", nameError.getText().toString());

        type(R.id.nameTextView, "Jane Quill");
        click(R.id.dateOfBirthTextView);
        pickDate(1985, 6, 14);

        // A camera app takes the photo into the file that the app hands it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        click(R.id.cameraImageButton);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getCustomView().findViewById(R.id.takePhotoLink).performClick();
        idle();
        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The test plays the camera: it writes a short byte sequence to the URI the app put in
        // EXTRA_OUTPUT.
        try (OutputStream photo = activity.getContentResolver().openOutputStream(capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            photo.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        }
        // No result data is returned, since the photo is already in the app's file.
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);
        idle();

        click(R.id.updateButton);
        waitFor("the update", () -> dialogText().contains(activity.getString(R.string.profile_update_successful)));
        User user = server.getStore().userByEmail("user@example.com");
        assertEquals("Jane Quill", user.name);
        assertEquals("14/07/1985", user.dateOfBirth);
        // The server names the stored avatar after the user's id.
        assertTrue(user.avatar, user.avatar.contains("avatar-" + user.id));

        // Delete photo on the same visit removes the photo that the app still holds.
        clickPositive();
        click(R.id.cameraImageButton);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getCustomView().findViewById(R.id.deletePhotoLink).performClick();
        idle();
        click(R.id.updateButton);
        // user is the store's live object, so the wait sees its avatar field change.
        waitFor("the avatar deleted", () -> user.avatar.isEmpty());
    }

    @Test
    public void settingsSwitchesAreSavedAndReadBack() {
        launch();
        login("user@example.com", "user1234");
        openMore(R.id.settingsButton);
        waitForScreen(SettingsFragment.class);
        waitFor("the switches", () -> {
            // Each pass moves the paused main looper 500 ms on, so the settings screen's delayed
            // work runs before the form is checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return activity.findViewById(R.id.rootLayout).getVisibility() == View.VISIBLE;
        });
        // Turning e-mail off asks first, once the app settings have come after the profile.
        waitFor("the app settings", () -> ReflectionHelpers.getField(current(), "appSettings") != null);
        User user = server.getStore().userByEmail("user@example.com");

        click(R.id.testimonialSwitchCompat);
        // Each switch is saved into the user's notifications map on the server, with 0 for off.
        waitFor("the testimonial switch saved", () -> user.notifications.get("testimonial_notification") == 0);

        click(R.id.emailSwitchCompat);
        waitFor("the confirmation", () -> dialogText().contains("You will no longer receive emails from us."));
        clickPositive();
        waitFor("the email switch saved", () -> user.notifications.get("email_notification") == 0);
        // The cast unboxes the map's value so both arguments are ints; the untouched favourite
        // switch still holds 1.
        assertEquals(1, (int) user.notifications.get("favourite_notification"));

        // Going back and reopening builds a new settings screen, whose switches come from the
        // server again.
        activity.onBackPressed();
        openMore(R.id.settingsButton);
        waitForScreen(SettingsFragment.class);
        waitFor("the switches read back", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return activity.findViewById(R.id.rootLayout).getVisibility() == View.VISIBLE;
        });
        assertFalse(((SwitchCompat) activity.findViewById(R.id.testimonialSwitchCompat)).isChecked());
        assertFalse(((SwitchCompat) activity.findViewById(R.id.emailSwitchCompat)).isChecked());
        assertTrue(((SwitchCompat) activity.findViewById(R.id.favouriteSwitchCompat)).isChecked());
    }

    @Test
    public void aDeletedAccountIsLoggedOutAndCannotLogInAgain() {
        launch();
        login("user@example.com", "user1234");
        openMore(R.id.deleteAccountButton);
        waitForScreen(DeleteAccountFragment.class);
        // The delete button asks first, and the positive button confirms.
        click(R.id.delAccountButton);
        clickPositive();
        // The session is dropped and the server's message shown; that dialog is closed before the
        // next login.
        waitFor("the logout", () -> accessToken() == null);
        waitFor("the server's message", () -> dialogText().contains("Your account has been deleted"));
        clickPositive();

        submitLogin("user@example.com", "user1234");
        // A deleted account gets the same refusal as a wrong password.
        waitFor("the login refused", () -> dialogText().contains("The email or password is incorrect"));
        assertNull(accessToken());
    }

    @Test
    public void aboutListsThePagesOpensOneAndTheIntroductions() {
        launch();
        openMore(R.id.aboutButton);
        waitForScreen(AboutFragment.class);
        // Waiting for this row's text makes sure the page list has loaded before the rows are
        // read.
        waitForText("Privacy Policy");
        RecyclerView pages = activity.findViewById(R.id.recyclerView);
        String rows = screenText(pages);
        // No login happens in this test, so this is the list a guest gets.
        assertTrue(rows, rows.contains("About Us") && rows.contains("Introductions") && !rows.contains("Jobs"));

        clickRow(pages, "Terms of Service");
        waitForScreen(ContentFragment.class);
        waitForText("Readings are for entertainment.");
        // The page's title becomes the activity's title.
        assertEquals("Terms of Service", activity.getTitle().toString());

        activity.onBackPressed();
        waitForScreen(AboutFragment.class);
        clickRow(activity.findViewById(R.id.recyclerView), "Introductions");
        waitFor("the introductions", () -> shadowOf(activity).peekNextStartedActivity() != null);
        // The Introductions row starts IntroductionActivity instead of a page screen.
        assertEquals(IntroductionActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shareOpensTheChooserAndSupportGetsTheMessage() {
        launch();
        openMore(R.id.shareButton);
        waitFor("the chooser", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share intent travels inside the chooser as EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Its text must equal the share content that the server's store holds.
        assertEquals(server.getStore().share.get("content").getAsString(), share.getStringExtra(Intent.EXTRA_TEXT));

        // Starting the chooser leaves the More screen in place, so its contact button can be
        // clicked.
        click(R.id.contactButton);
        waitForScreen(ContactSupportFragment.class);
        click(R.id.sendButton);
        // Sending the empty form sets the error on the message layout at once.
        assertEquals(activity.getString(R.string.message_required),
                String.valueOf(((com.google.android.material.textfield.TextInputLayout) activity.findViewById(R.id.messageLayout)).getError()));
        type(R.id.nameTextView, "Guest Reader");
        type(R.id.emailTextView, "reader@example.com");
        type(R.id.messageEditText, "The app does not show my credit.");
        click(R.id.sendButton);
        waitFor("the answer", () -> dialogText().contains("Our support team will answer you at reader@example.com"));
        // The first stored support message is this one, because the store is reset before each
        // test.
        ProfileRoutes.SupportMessage sent = server.getStore().supportMessages.get(0);
        assertEquals("The app does not show my credit.", sent.message);
    }
}

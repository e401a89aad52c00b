/*
 * Walks a job seeker through the jobs page, registration as a candidate, and an application from
 * empty draft to submitted, withdrawn, and accepted terms. Tests seed or read the application in
 * the test server's store, drive each checklist step's screen, and then go back to the checklist
 * to check its Completed and Not completed labels. Helpers open a step by its action button, wait
 * for and dismiss a message dialog, and play out a gallery picture pick through Robolectric's
 * shadow activity. One test recreates the activity partway through a step to check that the screen
 * survives the change.
 */
package com.solvarex.psychicsutra.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.solvarex.psychicsutra.AppTestBase;
import com.solvarex.psychicsutra.R;
import com.solvarex.psychicsutra.fragments.ContentFragment;
import com.solvarex.psychicsutra.fragments.JobApplicationFragment;
import com.solvarex.psychicsutra.fragments.JobSeekerIDAddressVerificationFragment;
import com.solvarex.psychicsutra.fragments.JobSeekerPersonalDetailsFragment;
import com.solvarex.psychicsutra.fragments.JobSeekerProfileFragment;
import com.solvarex.psychicsutra.fragments.JobSeekerWorkExperienceFragment;
import com.solvarex.psychicsutra.fragments.LoginFragment;
import com.solvarex.psychicsutra.fragments.MoreFragment;
import com.solvarex.psychicsutra.fragments.RegisterEmailVerificationFragment;
import com.solvarex.psychicsutra.fragments.RegisterFragment;
import com.solvarex.psychicsutra.server.JobApplicationRoutes;
import com.solvarex.psychicsutra.server.ProfileRoutes;
import com.solvarex.psychicsutra.shared.UserPreferences;

import ernestoyaquello.com.verticalstepperform.VerticalStepperFormLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The jobs page and a job seeker's application from an empty draft to Submitted. */
@Config(qualifiers = "h1600dp")
public class JobApplicationJobsTest extends AppTestBase {

    /**
     * Tests keep at most one application in the store, so the first one is this candidate's.
     */
    private JobApplicationRoutes.Application application() {
        return server.getStore().jobApplications.get(0);
    }

    /**
     * Label counts are taken by splitting this text; "Not completed" has a lowercase c, so a
     * case-sensitive split on "Completed" does not count it.
     */
    private String checklist() {
        return screenText(activity.findViewById(R.id.formLayout));
    }

    /** Opens a checklist step by its button. */
    private void openStep(int itemViewId) {
        // Each checklist item has its own action button, so the search starts from the item's
        // view.
        activity.findViewById(itemViewId).findViewById(R.id.jobItemActionButton).performClick();
        idle();
    }

    /**
     * Dismisses the latest dialog, which is taken to be the one that matched.
     */
    private void closeMessage(String text) {
        waitFor("\"" + text + "\"", () -> dialogText().contains(text));
        ShadowDialog.getLatestDialog().dismiss();
        idle();
    }

    private void backToChecklist() {
        activity.onBackPressed();
        waitForScreen(JobApplicationFragment.class);
    }

    /** A person picks a picture from the gallery for the camera button: the option dialog, then the picker's answer. */
    private void pickPicture(View cameraButton, String name) throws IOException {
        cameraButton.performClick();
        idle();
        // The option dialog must belong to the current activity; this matters after the activity
        // is recreated during the ID steps.
        assertEquals(activity, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
        ShadowDialog.getLatestDialog().findViewById(R.id.pickPhotoLink).performClick();
        idle();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        // The file is written to the activity's cache directory, and its file Uri is handed back
        // as the picker's result.
        File picture = new File(activity.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 0, 16, 'J', 'F', 'I', 'F', 0, (byte) 0xFF, (byte) 0xD9});
        }
        // Delivers the result to the activity for the pick intent it started, as the picker would
        // on success.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        idle();
    }

    @Test
    public void theJobsPageLeadsAGuestToTheJobSeekerLoginAndAJobSeekerToTheApplication() {
        launch();
        click(R.id.tab_more);
        waitForScreen(MoreFragment.class);
        click(R.id.jobsButton);
        waitForScreen(ContentFragment.class);
        waitForText("Become a Psychic Sutra advisor");
        // A guest sees the apply label; once a candidate is logged in, the same button reads as
        // the job application label.
        assertEquals(activity.getString(R.string.apply_now), ((TextView) activity.findViewById(R.id.jobsButton)).getText().toString());
        click(R.id.jobsButton);
        waitForScreen(LoginFragment.class);
        click(R.id.createAccountTextView);
        waitForScreen(RegisterEmailVerificationFragment.class);
        activity.onBackPressed();

        waitForScreen(LoginFragment.class);
        type(R.id.emailTextView, "candidate@example.com");
        type(R.id.passwordTextView, "candidate1234");
        click(R.id.loginButton);
        waitForScreen(JobApplicationFragment.class);

        click(R.id.tab_more);
        waitForScreen(MoreFragment.class);
        click(R.id.jobsButton);
        waitForScreen(ContentFragment.class);
        waitForText("Become a Psychic Sutra advisor");
        assertEquals(activity.getString(R.string.job_app), ((TextView) activity.findViewById(R.id.jobsButton)).getText().toString());
        click(R.id.jobsButton);
        waitForScreen(JobApplicationFragment.class);
        waitForText("Do you have a bank account?");
    }

    @Test
    public void aJobSeekerFillsInEveryStepAndApplies() throws IOException {
        // Granting these up front means no permission prompt comes between a tap and the picture
        // pick.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES);
        launch();
        login("candidate@example.com", "candidate1234");
        waitForScreen(JobApplicationFragment.class);
        // An empty draft shows only the bank account question; the checklist stays hidden until it
        // is answered.
        waitFor("the empty draft", () -> activity.findViewById(R.id.yesRadioButton).isShown());
        assertFalse(activity.findViewById(R.id.formLayout).isShown());

        // The bank account question opens the checklist; applying now is refused.
        ((RadioButton) activity.findViewById(R.id.yesRadioButton)).setChecked(true);
        waitFor("the checklist", () -> activity.findViewById(R.id.formLayout).isShown());
        assertEquals(1, application().haveABankAccount);
        // Counting occurrences: one split piece more than there are labels, so subtracting one
        // leaves the count, here all four steps.
        assertEquals(4, checklist().split("Not completed").length - 1);
        click(R.id.applyButton);
        closeMessage(activity.getString(R.string.job_app_incomplete_msg));
        assertEquals("Draft", application().status);

        // Personal details: refused empty, then saved.
        openStep(R.id.personalDetailsView);
        waitForScreen(JobSeekerPersonalDetailsFragment.class);
        waitFor("the form", () -> activity.findViewById(R.id.rootLayout).isShown());
        // An empty name must show the name error without saving.
        type(R.id.nameTextView, "");
        click(R.id.updateButton);
        assertTrue(activity.findViewById(R.id.nameError).isShown());
        type(R.id.nameTextView, "Jane Candidate");
        type(R.id.address1TextView, "12 Rose Lane");
        type(R.id.cityTextView, "Bristol");
        type(R.id.stateTextView, "Avon");
        type(R.id.postcodeTextView, "BS1 4DJ");
        click(R.id.countryTextView);
        // The country list is the second child inside the first child of the dialog's content
        // view; the first entry titled United Kingdom is clicked, and the server keeps it as GB.
        ListView countries = (ListView) ((ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        int uk = 0;
        while (!countries.getAdapter().getItem(uk).toString().equals("United Kingdom")) uk++;
        shadowOf(countries).performItemClick(uk);
        click(R.id.updateButton);
        closeMessage("Your personal details are saved.");
        assertEquals("Jane Candidate|GB", application().fullName + "|" + application().country);
        backToChecklist();

        // ID and address: the three pictures, one step after another.
        openStep(R.id.idVerificationView);
        waitForScreen(JobSeekerIDAddressVerificationFragment.class);
        waitFor("the steps", () -> activity.findViewById(R.id.rootLayout).isShown());
        for (int step = 0; step < 3; step++) {
            // The phone turns before the last picture; the kept screen gets a new activity.
            if (step == 2) activity = controller.recreate().visible().get();
            VerticalStepperFormLayout steps = activity.findViewById(R.id.verticalStepperForm);
            pickPicture(steps.getContentView(step).findViewById(R.id.cameraImageButton), "Jane's document" + step + ".jpg");
            // The loop counter is copied into a local that does not change, so the lambda below
            // can use it.
            int uploaded = step;
            // Each finished upload shows a check mark before its step's title: your photo, photo
            // ID, then proof of address.
            waitFor("upload " + step, () -> screenText(steps).contains("\u2713 " + (uploaded == 0 ? "Your photo" : uploaded == 1 ? "Photo ID" : "Upload proof of address")));
        }
        assertTrue(application().addressDocument.contains("address_document"));
        backToChecklist();

        // Work experience: no answer is refused, "No" is saved, then "Yes" with one site and its screenshot.
        openStep(R.id.workExperienceView);
        waitForScreen(JobSeekerWorkExperienceFragment.class);
        waitFor("the form", () -> activity.findViewById(R.id.rootLayout).isShown());
        // Saving with neither answer picked is refused with a message.
        click(R.id.saveButton);
        closeMessage("Please select an option from the above question");
        ((RadioButton) activity.findViewById(R.id.noRadioButton)).setChecked(true);
        click(R.id.saveButton);
        closeMessage("Your work experience is saved.");
        assertEquals(0, application().workExperience);
        ((RadioButton) activity.findViewById(R.id.yesRadioButton)).setChecked(true);
        VerticalStepperFormLayout sites = activity.findViewById(R.id.verticalStepperForm);
        ((TextView) sites.getContentView(0).findViewById(R.id.appNameTextView)).setText("https://www.keen.com/psychic-readings/jane");
        // The screenshot button for the first site is cameraImageButton1.
        pickPicture(sites.getContentView(0).findViewById(R.id.cameraImageButton1), "Jane's screenshot.jpg");
        click(R.id.saveButton);
        closeMessage("Your work experience is saved.");
        assertTrue(application().workExperienceProofs.get(0).profileScreenshot.contains("screenshot"));
        backToChecklist();

        // Profile: the texts, the intro video and a specialization in the second tab.
        openStep(R.id.profileView);
        waitForScreen(JobSeekerProfileFragment.class);
        waitFor("the form", () -> activity.findViewById(R.id.rootLayout).isShown());
        type(R.id.nameTextView, "Mystic Jane");
        type(R.id.briefProfileTextView, "Tarot and dreams");
        type(R.id.detailedProfileTextView, "Ten years of tarot readings.");
        type(R.id.introVideoTextView, "https://www.youtube.com/watch?v=abc123");
        click(R.id.updateButton);
        closeMessage("Your profile is saved.");
        ((TabHost) activity.findViewById(R.id.mainTabHost)).getTabWidget().getChildTabViewAt(1).performClick();
        idle();
        waitFor("the specializations", () -> specialization("Tarot") != null);
        specialization("Tarot").performClick();
        // Checking Tarot stores specialization id 1 in the application, the same id
        // seedApplication uses.
        waitFor("the specialization kept", () -> application().specializations.contains(1));
        backToChecklist();

        // Every step's label must read Completed before the application is submitted.
        waitFor("every step completed", () -> checklist().split("Completed").length - 1 == 4);
        click(R.id.applyButton);
        closeMessage("Your application is submitted.");
        waitForText("Status: Applied");
        assertEquals("Submitted", application().status);
        // After submission the apply button becomes a withdraw button.
        assertEquals(activity.getString(R.string.withdraw), ((TextView) activity.findViewById(R.id.applyButton)).getText().toString());

        // Submitted: the profile's specializations are read-only now.
        openStep(R.id.profileView);
        waitForScreen(JobSeekerProfileFragment.class);
        waitFor("the form", () -> activity.findViewById(R.id.rootLayout).isShown());
        ((TabHost) activity.findViewById(R.id.mainTabHost)).getTabWidget().getChildTabViewAt(1).performClick();
        // Once the application is submitted, the specializations stay checked but can no longer be
        // changed.
        waitFor("read-only specializations", () -> specialization("Tarot") != null && !specialization("Tarot").isEnabled());
        assertTrue(specialization("Tarot").isChecked());
    }

    @Test
    public void aJobSeekerRegistersWithoutADisplayNameAsACandidate() {
        // The email and phone checks (run by AccountJobsTest) leave this device verified.
        ProfileRoutes.Verification verified = new ProfileRoutes.Verification();
        verified.deviceId = "robolectric-device";
        verified.email = "sage@example.com";
        verified.emailVerified = true;
        verified.phoneNumber = "+263771234567";
        server.getStore().verifications.add(verified);
        launch();
        // Goes straight to the login screen instead of reaching it through the jobs page.
        activity.navigateToFragment(LoginFragment.newInstance(true), true, LoginFragment.TAG);
        waitForScreen(LoginFragment.class);
        click(R.id.createAccountTextView);
        waitForScreen(RegisterEmailVerificationFragment.class);
        // The register screen uses the email saved here, which matches the verification seeded
        // above.
        new UserPreferences(activity).saveRegisterEmail("sage@example.com");
        activity.navigateToFragment(RegisterFragment.newInstance(), true, RegisterFragment.TAG);

        // The form asks no display name of a job seeker and makes a "Candidate" account.
        waitForScreen(RegisterFragment.class);
        assertFalse(activity.findViewById(R.id.displayNameLayout).isShown());
        type(R.id.nameTextView, "Sage Rivers");
        type(R.id.passwordTextView, "secret12");
        click(R.id.dateOfBirthTextView);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month passed to DatePickerDialog.updateDate counts from 0, so 3 is April.
        picker.updateDate(1992, 3, 9);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        click(R.id.registerButton);
        waitFor("the new session", () -> accessToken() != null);
        waitForScreen(JobApplicationFragment.class);
        waitForText("Do you have a bank account?");
        // The account is made with the Candidate role, and the app then opens the job application
        // instead of the client screens.
        assertEquals("Candidate", server.getStore().userByEmail("sage@example.com").role);
    }

    /** The candidate's application with every step done but the profile when asked. */
    private JobApplicationRoutes.Application seedApplication(String status, int bankAccount, boolean profile) {
        JobApplicationRoutes.Application a = new JobApplicationRoutes.Application();
        a.userId = server.getStore().userByEmail("candidate@example.com").id;
        a.status = status;
        a.haveABankAccount = bankAccount;
        a.fullName = "Casey Candidate";
        a.addressLine1 = "1 Main Street";
        a.city = "Springfield";
        a.state = "IL";
        a.country = "US";
        a.postcode = "62701";
        // A chained assignment gives the avatar, photo ID and address document the same file URL.
        a.avatar = a.photoId = a.addressDocument = server.getBaseUrl() + "/files/none.jpg";
        a.workExperience = 0;
        if (profile) {
            a.screenName = "Casey";
            a.briefProfile = "Tarot reader";
            a.profile = "Ten years of tarot.";
            a.introVideoUrl = "https://videos.example.com/casey";
            a.specializations.add(1);
        }
        server.getStore().jobApplications.add(a);
        return a;
    }

    @Test
    public void refusalsNoBankAccountAMissingStepAndARefusedSiteThatNoLongerBlocksTheScreen() {
        seedApplication("Draft", -1, false);
        launch();
        login("candidate@example.com", "candidate1234");
        waitForScreen(JobApplicationFragment.class);
        waitFor("the bank question", () -> activity.findViewById(R.id.noRadioButton).isShown());
        ((RadioButton) activity.findViewById(R.id.noRadioButton)).setChecked(true);
        waitForText(activity.getString(R.string.no_bank_account_msg));
        assertEquals(0, application().haveABankAccount);
        assertFalse(activity.findViewById(R.id.formLayout).isShown());

        ((RadioButton) activity.findViewById(R.id.yesRadioButton)).setChecked(true);
        waitFor("the checklist", () -> activity.findViewById(R.id.formLayout).isShown());
        // With the profile left empty, only that one step reads Not completed.
        assertEquals(1, checklist().split("Not completed").length - 1);
        click(R.id.applyButton);
        closeMessage(activity.getString(R.string.job_app_incomplete_msg));
        assertEquals("Draft", application().status);

        // A site the server refuses: the progress dialog goes and the reason shows.
        openStep(R.id.workExperienceView);
        JobSeekerWorkExperienceFragment work = waitForScreen(JobSeekerWorkExperienceFragment.class);
        waitFor("the form", () -> activity.findViewById(R.id.rootLayout).isShown());
        ((RadioButton) activity.findViewById(R.id.yesRadioButton)).setChecked(true);
        VerticalStepperFormLayout sites = activity.findViewById(R.id.verticalStepperForm);
        ((TextView) sites.getContentView(0).findViewById(R.id.appNameTextView)).setText("ftp://files.example.com/casey");
        click(R.id.saveButton);
        waitFor("the refusal", () -> dialogText().contains("Please enter the site or app's address"));
        assertFalse("the screen is not blocked", work.progressDialog.isShowing());
        assertEquals(0, application().workExperience);
    }

    @Test
    public void aSubmittedApplicationIsWithdrawnAndTheJobTermsAcceptedWhenAsked() {
        // The seeded object is the same one the store holds, so later checks and the status change
        // below act on the store directly.
        JobApplicationRoutes.Application a = seedApplication("Submitted", 1, true);
        launch();
        login("candidate@example.com", "candidate1234");
        JobApplicationFragment fragment = waitForScreen(JobApplicationFragment.class);
        waitForText("Status: Applied");
        click(R.id.applyButton);
        waitForText("Status: Withdrawn");
        assertEquals("Withdrawn", a.status);
        assertEquals(activity.getString(R.string.apply), ((TextView) activity.findViewById(R.id.applyButton)).getText().toString());

        // The back office asks for the job terms; the screen shows them on its next load.
        a.status = "Accept Job Terms";
        // Pausing and resuming makes the screen load again and pick up the status changed in the
        // store.
        controller.pause().resume();
        waitForText("Click here");
        TextView summary = activity.findViewById(R.id.summaryTextView);
        ((Spanned) summary.getText()).getSpans(0, summary.length(), ClickableSpan.class)[0].onClick(summary);
        idle();
        MaterialDialog terms = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(screenText(terms.getWindow().getDecorView()).contains("As an advisor you answer clients"));
        terms.getActionButton(DialogAction.POSITIVE).performClick();
        closeMessage("Thank you for accepting the job terms.");
        // Accepting the terms moves the status to Setup Fee and disables the apply button.
        assertEquals("Setup Fee", a.status);
        waitForText(activity.getString(R.string.setup_fee_msg));
        assertFalse(activity.findViewById(R.id.applyButton).isEnabled());
        assertFalse(fragment.progressDialog.isShowing());
    }

    /**
     * Returns null while the second tab's container or its list is absent, so a waitFor keeps
     * polling until the checkboxes appear; each child of the list is taken to be a CheckBox.
     */
    private CheckBox specialization(String title) {
        View tab = activity.findViewById(R.id.tab2FragmentContainer);
        ViewGroup list = tab == null ? null : tab.findViewById(R.id.recyclerView);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            CheckBox box = (CheckBox) list.getChildAt(i);
            if (box.getText().toString().equals(title)) return box;
        }
        return null;
    }
}

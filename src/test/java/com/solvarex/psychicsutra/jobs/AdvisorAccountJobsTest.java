/*
 * Drives the app, logged in as the advisor, through the account screens reached from More. It
 * checks both what the screens show and what server.getStore() holds afterwards. Each test opens
 * its screen through openFromMore, clicks views, and waits on conditions over the UI or the store.
 * row and findRow find list rows by their text, answerDialog presses AlertDialog buttons, and
 * search drives the country and state pickers. Tests that change shared process state set it back
 * before they end: the default time zone in a finally block, and the thread's uncaught-exception
 * handler at the end of the test.
 */
package com.solvarex.psychicsutra.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.solvarex.psychicsutra.AppTestBase;
import com.solvarex.psychicsutra.R;
import com.solvarex.psychicsutra.fragments.MessagesFragment;
import com.solvarex.psychicsutra.fragments.MoreFragment;
import com.solvarex.psychicsutra.fragments.PaymentDetailsFragment;
import com.solvarex.psychicsutra.fragments.PsychicAccountFragment;
import com.solvarex.psychicsutra.fragments.RankReservationFragment;
import com.solvarex.psychicsutra.fragments.SpecializationsFragment;
import com.solvarex.psychicsutra.fragments.TestimonialsFragment;
import com.solvarex.psychicsutra.server.AdvisorAccountRoutes;
import com.solvarex.psychicsutra.server.ProfileRoutes;
import com.solvarex.psychicsutra.server.Reservation;
import com.solvarex.psychicsutra.server.User;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

/** An advisor's own account: specializations, rank reservations, payment details, own profile and testimonials. */
@Config(qualifiers = "h1600dp")
public class AdvisorAccountJobsTest extends AppTestBase {

    /**
     * Looked up afresh on each call, so conditions polled by waitFor read the store's current
     * user.
     */
    private User advisor() {
        return server.getStore().userByEmail("advisor@example.com");
    }

    /**
     * Each account screen is reached the same way: launch, log in as the advisor, wait for the
     * messages screen, then open More and press the given button.
     */
    private void openFromMore(int button) {
        launch();
        login("advisor@example.com", "advisor1234");
        waitForScreen(MessagesFragment.class);
        click(R.id.tab_more);
        waitForScreen(MoreFragment.class);
        click(button);
    }

    /** The row of a list whose text holds the given text. */
    private View row(int listId, String text) {
        // Polls until the row is present, then searches once more for the view to return. Only the
        // children the list holds at that moment are checked, and nothing is scrolled.
        waitFor("a row with " + text, () -> findRow(listId, text) != null);
        return findRow(listId, text);
    }

    private View findRow(int listId, String text) {
        // The rank screen keeps a second tab inside tab2FragmentContainer, with a list under the
        // same id. When that container is shown its list is searched; otherwise the current
        // fragment's whole view is searched.
        View tab2 = current().getView().findViewById(R.id.tab2FragmentContainer);
        ViewGroup list = (tab2 != null && tab2.isShown() ? tab2 : current().getView()).findViewById(listId);
        // Returns the first child whose text holds the given text. A list not found yet yields
        // null, which keeps row polling.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            if (screenText(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        return null;
    }

    /**
     * Presses a button of the most recent dialog, which must be an AlertDialog, then idles so the
     * click's effects land before the next step.
     */
    private void answerDialog(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    @Test
    public void specializationsAreTickedAndKeptOnReopening() throws Exception {
        // Each click toggles a row. After the two clicks, Numerology ends ticked and Tarot
        // unticked, as the assertions below show.
        openFromMore(R.id.specializationsButton);
        waitForScreen(SpecializationsFragment.class);
        row(R.id.recyclerView, "Numerology").performClick();
        row(R.id.recyclerView, "Tarot").performClick();
        // The condition reads the store, not the UI, so it passes only once the server has taken
        // both toggles.
        waitFor("the changes on the server", () -> advisor().psychic.specializations.contains(6)
                && !advisor().psychic.specializations.contains(1));
        // Rows bound again (as on scrolling) show the ticks the server took.
        RecyclerView list = current().getView().findViewById(R.id.recyclerView);
        // notifyDataSetChanged runs on every poll, so the rows are bound again from the adapter's
        // data. The check then sees the ticks that binding gives, not those the click left on each
        // CheckBox.
        waitFor("the ticks on rows bound again", () -> {
            list.getAdapter().notifyDataSetChanged();
            idle();
            return ((CheckBox) row(R.id.recyclerView, "Numerology")).isChecked() && !((CheckBox) row(R.id.recyclerView, "Tarot")).isChecked();
        });

        // Leaving the screen and opening it again loads the ticks anew. Love & Relationships was
        // never clicked here, so its tick comes from the advisor's stored specializations.
        activity.onBackPressed();
        waitForScreen(MoreFragment.class);
        click(R.id.specializationsButton);
        waitForScreen(SpecializationsFragment.class);
        assertTrue(((CheckBox) row(R.id.recyclerView, "Numerology")).isChecked());
        assertFalse(((CheckBox) row(R.id.recyclerView, "Tarot")).isChecked());
        assertTrue(((CheckBox) row(R.id.recyclerView, "Love & Relationships")).isChecked());

        // Ticks the server fails to take (the account suspended meanwhile) do not crash the app.
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> { throw new AssertionError("the app crashed", e); });
        // While this handler is set, an exception escaping on this thread fails the test as an
        // AssertionError. Suspending the advisor makes the next two toggles fail on the server.
        advisor().suspended = true;
        row(R.id.recyclerView, "Astrology").performClick();
        row(R.id.recyclerView, "Love & Relationships").performClick();
        // All shown dialogs are searched, since the refusal need not be the latest dialog.
        waitFor("the refusal", () -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing()
                && screenText(d.getWindow().getDecorView()).contains(activity.getString(R.string.something_went_wrong))));
        // The pause and idle() let a late answer to the second click arrive while the handler is
        // still set. The handler is then cleared so it does not outlast this test.
        Thread.sleep(300);
        idle();
        Thread.currentThread().setUncaughtExceptionHandler(null);
    }

    @Test
    public void reservationsAreCancelledAndAPickedWeekIsReservedButNotATakenRank() {
        // The stored reservation for January 07 - 14, 2030 is cancelled first. The store then
        // holds one reservation, and the list keeps no row with 2030.
        openFromMore(R.id.reserveRankButton);
        waitForScreen(RankReservationFragment.class);
        row(R.id.recyclerView, "January 07 - 14, 2030").findViewById(R.id.cancelTextView).performClick();
        answerDialog(AlertDialog.BUTTON_POSITIVE);
        waitFor("the cancel", () -> dialogText().contains("is cancelled") && server.getStore().reservations.size() == 1);
        ShadowDialog.getLatestDialog().dismiss();
        waitFor("the list without it", () -> findRow(R.id.recyclerView, "2030") == null);

        // The picked day is the one sent, whatever the device's zone (here one where the day in GMT differs now).
        TimeZone zone = TimeZone.getDefault();
        // The zone is chosen so that the local day differs from the day in GMT. At 15:00 GMT,
        // Pacific/Kiritimati (UTC+14) is at 05:00 the next day. At 03:00 GMT, Etc/GMT+12 (UTC-12)
        // is at 15:00 the day before.
        int hour = Calendar.getInstance(TimeZone.getTimeZone("GMT")).get(Calendar.HOUR_OF_DAY);
        TimeZone.setDefault(TimeZone.getTimeZone(hour >= 10 ? "Pacific/Kiritimati" : "Etc/GMT+12"));
        try {
            ((TabHost) activity.findViewById(R.id.rankTabHost)).getTabWidget().getChildTabViewAt(1).performClick();
            // Tab 1 of the rank tab host holds the week picker, and its date field opens a
            // DatePickerDialog.
            click(R.id.selectDateTextView);
            // Calendar.getInstance and the SimpleDateFormat below both use the new default zone.
            // So date is the local day that was picked, 14 days ahead, in the yyyy-MM-dd form the
            // store keeps.
            Calendar day = Calendar.getInstance();
            day.add(Calendar.DATE, 14);
            DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
            picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
            String date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime());

            androidx.swiperefreshlayout.widget.SwipeRefreshLayout week = activity.findViewById(R.id.tab2FragmentContainer).findViewById(R.id.swipeRefreshLayout);
            // The ranks for the picked week load into the list inside tab2FragmentContainer, and
            // rows are read only after its refresh ends.
            waitFor("the week's ranks", () -> !week.isRefreshing());

            // Another advisor takes the 1st place meanwhile: reserving it is refused.
            Reservation taken = new Reservation();
            // This clashing reservation enters the store after the list has loaded, so the 1st
            // place still shows as free. Only the server's check at reserving time can refuse it.
            // psychicId 3 is another advisor, not the one logged in.
            taken.id = 99;
            taken.psychicId = 3;
            taken.rank = 1;
            taken.date = date;
            server.getStore().reservations.add(taken);
            row(R.id.recyclerView, "1st").findViewById(R.id.reserveButton).performClick();
            answerDialog(AlertDialog.BUTTON_POSITIVE);
            waitFor("the refusal", () -> dialogText().contains("already reserved"));
            ShadowDialog.getLatestDialog().dismiss();

            // The 3rd place is free. The newest store entry must carry the logged-in advisor's id
            // 2, rank 3 and exactly the local day that was picked.
            row(R.id.recyclerView, "3rd").findViewById(R.id.reserveButton).performClick();
            answerDialog(AlertDialog.BUTTON_POSITIVE);
            waitFor("the reservation", () -> dialogText().contains("You reserved the 3rd place"));
            Reservation made = server.getStore().reservations.get(server.getStore().reservations.size() - 1);
            assertEquals(2, made.psychicId);
            assertEquals(3, made.rank);
            assertEquals(date, made.date);
            // The row for the 3rd place then shows Not available.
            waitFor("the 3rd place taken", () -> screenText(row(R.id.recyclerView, "3rd")).contains("Not available"));
        } finally {
            // Restored even when an assertion fails, since the default zone is shared by every
            // later test in the process.
            TimeZone.setDefault(zone);
        }
    }

    /** Types into the search dialog and picks the item with exactly that title. */
    private void search(String title) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Relies on the search dialog's layout: the content root's second child is the query field
        // and its fourth is the result list. A change in that layout breaks these casts.
        ViewGroup root = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) root.getChildAt(1)).setText(title);
        ListView list = (ListView) root.getChildAt(3);
        // Waits until the first result equals the title exactly, not just holds it, then clicks
        // that first item.
        waitFor(title + " found", () -> list.getAdapter().getCount() > 0 && list.getAdapter().getItem(0).equals(title));
        shadowOf(list).performItemClick(0);
        idle();
    }

    @Test
    public void paymentDetailsAreCheckedSavedAndReloaded() {
        openFromMore(R.id.myPaymentDetailsButton);
        waitForScreen(PaymentDetailsFragment.class);
        waitFor("the form", () -> activity.findViewById(R.id.rootLayout).isShown());
        click(R.id.editButton);

        ((RadioButton) activity.findViewById(R.id.paypalRadioButton)).setChecked(true);
        // A text without @ fails the email check. The error is shown, and nothing with a payment
        // option reaches the store: the list is either empty or its first entry has none.
        type(R.id.emailTextView, "aurora.example.com");
        click(R.id.updateButton);
        assertTrue(activity.findViewById(R.id.emailError).isShown());
        assertEquals("Email is invalid.", ((TextView) activity.findViewById(R.id.emailError)).getText().toString());
        assertTrue(server.getStore().paymentDetails.isEmpty() || server.getStore().paymentDetails.get(0).paymentOption == null);

        ((RadioButton) activity.findViewById(R.id.bankTransferRadioButton)).setChecked(true);
        // Bank transfer needs the address and bank fields. The state field appears only once a
        // country with states is picked, as the assertion after choosing United States checks.
        type(R.id.accountNameTextView, "Aurora Vance");
        click(R.id.countryTextView);
        search("United States");
        assertTrue(activity.findViewById(R.id.stateTextView).isShown());
        click(R.id.stateTextView);
        search("California");
        type(R.id.cityTextView, "San Diego");
        type(R.id.addressTextView, "1 Ocean Drive");
        type(R.id.zipCodeTextView, "92101");
        click(R.id.bankAccountCountryTextView);
        search("United States");
        type(R.id.routingTextView, "121000358");
        type(R.id.accountNumberTextView, "000123456789");
        click(R.id.currencyCodeTextView);
        // The currency field opens a PopupMenu. Its click listener is called directly with the
        // first item, which the saved record shows as USD.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(0));
        ((RadioButton) activity.findViewById(R.id.savingsRadioButton)).setChecked(true);
        click(R.id.updateButton);
        waitFor("the saved message", () -> dialogText().contains("Your payment details are saved."));
        ShadowDialog.getLatestDialog().dismiss();
        AdvisorAccountRoutes.PaymentDetails saved = server.getStore().paymentDetails.get(0);
        // The form shows names but the store keeps codes, so United States is saved as US and
        // California as CA. Joining the fields with | lets one assertion show every value on
        // failure.
        assertEquals("bank_transfer|US|CA|US|Savings|USD", saved.paymentOption + "|" + saved.country + "|" + saved.state
                + "|" + saved.bankAccountCountry + "|" + saved.accountType + "|" + saved.currency);

        // Opened again, the form shows the state by name and the saved account type. Saving it
        // unchanged passes the checks again.
        activity.onBackPressed();
        waitForScreen(MoreFragment.class);
        click(R.id.myPaymentDetailsButton);
        waitForScreen(PaymentDetailsFragment.class);
        waitFor("the form", () -> activity.findViewById(R.id.rootLayout).isShown());
        assertEquals("California", ((TextView) activity.findViewById(R.id.stateTextView)).getText().toString());
        assertTrue(((RadioButton) activity.findViewById(R.id.savingsRadioButton)).isChecked());
        click(R.id.editButton);
        click(R.id.updateButton);
        waitFor("saved again", () -> dialogText().contains("Your payment details are saved."));
    }

    @Test
    public void theAdvisorSeesTheirOwnProfileFromMore() {
        // 25 more testimonials go to the front of the store's list, so the advisor's testimonials
        // fill a first page of 25 with more left to load.
        for (int i = 0; i < 25; i++) {
            ProfileRoutes.Testimonial older = new ProfileRoutes.Testimonial();
            older.clientId = 1;
            older.psychicId = advisor().id;
            older.rating = 5;
            older.content = "An older reading " + i;
            older.createdAt = "2024-01-01 10:00";
            server.getStore().testimonials.add(0, older);
        }
        openFromMore(R.id.myProfileButton);
        waitForScreen(PsychicAccountFragment.class);
        // The own profile shows the advisor's email, display name and specializations joined with
        // commas.
        waitForText("advisor@example.com");
        assertTrue(screenText().contains("Madame Aurora"));
        assertTrue(screenText().contains("Tarot, Love & Relationships"));

        click(R.id.testimonialsButton);
        waitForScreen(TestimonialsFragment.class);
        waitForText("Kind and clear reading about my relationship.");

        // The second page is refused once, then loads on the next scroll.
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The scroll below waits for a full first page of 25 and for loadsDone, so it does not
        // land while a load is still under way.
        waitFor("the first page", () -> list.getAdapter().getItemCount() == 25 && loadsDone(current()));
        // With the role User, the request for the second page, made by scrolling to the last row,
        // is refused.
        advisor().role = "User";
        list.scrollToPosition(24);
        waitFor("the refusal", () -> dialogText().contains("This is not available for your account"));
        // With the role changed again, scrolling away and back to the last row asks once more. The
        // list reaches 27 rows, so the earlier refusal did not stop further loading.
        advisor().role = "Operator";
        list.scrollToPosition(0);
        idle();
        list.scrollToPosition(24);
        waitFor("the second page", () -> list.getAdapter().getItemCount() == 27);
    }
}

/*
 * Drives the app as the advisor through status switches, rates, earnings and invoices, a client's
 * profile and the favourite-clients list. It checks the screens against what server.getStore()
 * holds. Tests set up a case by changing the store before launch, then click and wait on
 * conditions, reading the advisor afresh through advisor(). find walks the shown view tree, and
 * row scrolls the shown list until a row with the text appears. more, tab and pressDialogButton
 * wrap the common steps of opening a More entry, switching an earnings tab and answering an
 * AlertDialog.
 */
package com.solvarex.psychicsutra.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.solvarex.psychicsutra.AppTestBase;
import com.solvarex.psychicsutra.R;
import com.solvarex.psychicsutra.fragments.ChatFragment;
import com.solvarex.psychicsutra.fragments.ClientFavouriteFragment;
import com.solvarex.psychicsutra.fragments.ClientProfileFragment;
import com.solvarex.psychicsutra.fragments.EarningsDetailFragment;
import com.solvarex.psychicsutra.fragments.EarningsFragment;
import com.solvarex.psychicsutra.fragments.MoreFragment;
import com.solvarex.psychicsutra.fragments.PdfViewFragment;
import com.solvarex.psychicsutra.fragments.PsychicListFragment;
import com.solvarex.psychicsutra.fragments.StatusFragment;
import com.solvarex.psychicsutra.server.Earning;
import com.solvarex.psychicsutra.server.Invoice;
import com.solvarex.psychicsutra.server.ProfileRoutes;
import com.solvarex.psychicsutra.server.User;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** An advisor's screens: status, rates, earnings and invoices, a client's profile, favourite clients. */
public class AdvisorJobsTest extends AppTestBase {

    /**
     * Read from the store on each call, so polled conditions see the server's latest values.
     */
    private User advisor() {
        return server.getStore().userByEmail("advisor@example.com");
    }

    /** The first view of the type under the view that is shown and has the id (0: any), or null. */
    private static <T extends View> T find(View view, Class<T> type, int id) {
        // A view that is not shown is skipped with its whole subtree, so lists on hidden tabs are
        // never matched. The search is depth-first, and the first match in child order wins.
        if (!view.isShown()) return null;
        if (type.isInstance(view) && (id == 0 || view.getId() == id)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type, id);
            if (found != null) return found;
        }
        return null;
    }

    /** The row of the list shown that shows the text, scrolling down to it. */
    private View row(String text) {
        // A one-element array holds the result, because the lambda may not assign a local
        // variable.
        View[] found = new View[1];
        waitFor("a row with " + text, () -> {
            RecyclerView list = find(activity.getWindow().getDecorView(), RecyclerView.class, R.id.recyclerView);
            for (int i = 0; list != null && i < list.getChildCount(); i++) {
                // There is no break: when several rows match, the last one in child order is kept.
                if (screenText(list.getChildAt(i)).contains(text)) found[0] = list.getChildAt(i);
            }
            // Each failed poll scrolls down by half the list's height, so rows further down are
            // reached over later polls. The list is looked up again on every poll.
            if (found[0] == null && list != null) list.scrollBy(0, list.getHeight() / 2);
            return found[0] != null;
        });
        return found[0];
    }

    private void more(int buttonId) {
        click(R.id.tab_more);
        waitForScreen(MoreFragment.class);
        click(buttonId);
    }

    private void tab(int index) {
        // On the earnings tab host these tests use index 1 for the invoice list and 2 for the
        // rates.
        TabHost tabs = activity.findViewById(R.id.earningsTabHost);
        tabs.getTabWidget().getChildAt(index).performClick();
        idle();
    }

    private void pressDialogButton(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        idle();
    }

    @Test
    public void statusSwitchesAreSavedAndThePsychicListShowsThem() {
        // Set before launch, so the status screen loads with video disabled: it shows the notice
        // and disables its video switch.
        advisor().psychic.videoDisabled = true;
        launch();
        login("advisor@example.com", "advisor1234");
        more(R.id.statusButton);
        waitForScreen(StatusFragment.class);
        waitFor("the switches", () -> activity.findViewById(R.id.rootLayout).isShown());
        assertTrue(screenText().contains("Video is disabled for your account."));
        assertFalse(activity.findViewById(R.id.videoStatusSwitchCompat).isEnabled());

        // Each switch change goes to the server, and the waits check the store's values.
        click(R.id.phoneStatusSwitchCompat);
        waitFor("phone offline", () -> advisor().psychic.phoneStatus.equals("offline"));
        click(R.id.awayStatusSwitchCompat);
        pressDialogButton(AlertDialog.BUTTON_NEGATIVE); // "Yes"
        waitFor("away", () -> advisor().psychic.away);

        // Back with away on, nothing is asked; a change the server refuses is shown and undone.
        activity.onBackPressed();
        waitForScreen(MoreFragment.class);
        click(R.id.statusButton);
        waitForScreen(StatusFragment.class);
        waitFor("the switches again", () -> activity.findViewById(R.id.rootLayout).isShown());
        // An empty dialogText() means no dialog was raised when the screen opened again with away
        // on.
        assertEquals("", dialogText());
        // Disabling phone in the store only now makes the next toggle fail. The screen shows the
        // refusal and takes the server's state, which leaves the phone switch disabled and off.
        advisor().psychic.phoneDisabled = true;
        click(R.id.phoneStatusSwitchCompat);
        waitFor("the refusal", () -> dialogText().contains("disabled for your account"));
        waitFor("the server's switches", () -> !activity.findViewById(R.id.phoneStatusSwitchCompat).isEnabled());
        assertFalse(((CompoundButton) activity.findViewById(R.id.phoneStatusSwitchCompat)).isChecked());
        ShadowDialog.getLatestDialog().dismiss();

        // After logout, the psychic list shows Madame Aurora with the state set above: the call
        // button reads Offline and the chat button reads Message.
        activity.forceLogout();
        click(R.id.tab_psychics);
        waitForScreen(PsychicListFragment.class);
        View aurora = row("Madame Aurora");
        assertEquals("Offline", ((TextView) aurora.findViewById(R.id.callTextView)).getText().toString());
        assertEquals("Message", ((TextView) aurora.findViewById(R.id.chatTextView)).getText().toString());
    }

    @Test
    public void ratesTabChangesARateFromTheServersList() {
        launch();
        login("advisor@example.com", "advisor1234");
        click(R.id.tab_earnings);
        waitForScreen(EarningsFragment.class);
        tab(2);
        waitForText("$1.50"); // earnings per phone minute: half of $2.99
        TextView rate = activity.findViewById(R.id.ratePerMessageTextView);
        assertEquals("$1.99", rate.getText().toString());

        // The click repeats on each poll until a popup window is showing, because the list of
        // costs may not be loaded when the first click lands.
        waitFor("the cost list", () -> {
            rate.performClick();
            idle();
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return popup != null && popup.isShowing();
        });
        ListView choices = find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), ListView.class, 0);
        // Item 1 of the popup's list is $9.99, and performItemClick with position 1 picks it.
        assertEquals("$9.99", ((MenuItem) choices.getAdapter().getItem(1)).getTitle().toString());
        choices.performItemClick(null, 1, 1);
        waitFor("the new rate", () -> rate.getText().toString().equals("$9.99"));
        // The store keeps the new message cost, and the previous one, $1.99, as lastMessageCost.
        assertEquals(9.99, advisor().psychic.messageCost, 0.001);
        assertEquals(1.99, advisor().psychic.lastMessageCost, 0.001);
    }

    @Test
    public void earningsInvoiceAndItsPdf() throws Exception {
        // An unread-invoice badge of 1 is set before launch. The storage permission is granted so
        // the invoice PDF can be written to external storage.
        advisor().badges.put("total_unread_invoices", 1);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        launch();
        login("advisor@example.com", "advisor1234");
        click(R.id.tab_earnings);
        waitForScreen(EarningsFragment.class);
        // With no invoice yet, the last-invoice and lifetime totals are both $28.95.
        waitFor("the totals", () -> ((TextView) activity.findViewById(R.id.lastInvoiceTextView)).getText().toString().equals("$28.95"));
        assertEquals("$28.95", ((TextView) activity.findViewById(R.id.lifeTimeTextView)).getText().toString());

        click(R.id.earningDetailButton);
        waitForScreen(EarningsDetailFragment.class);
        waitForText("$14.95");
        click(R.id.bonusLayout);
        waitForText("Uma User");
        // Two backs leave the bonus list and the detail screen, and the earnings screen's loads
        // must end before the tab switch.
        activity.onBackPressed();
        activity.onBackPressed();
        waitForScreen(EarningsFragment.class);
        waitFor("the reloaded earnings", () -> loadsDone(current()));

        tab(1);
        // Opening the invoices tab marks them read, so the store's badge falls to 0.
        waitFor("the invoices read", () -> advisor().badge("total_unread_invoices") == 0);
        click(R.id.createInvoiceButton);
        // The invoice takes the whole $28.95 due, so the amount due then shows $0.00. The new
        // invoice is listed by its date range as unpaid, with a PDF entry.
        waitFor("the invoice", () -> dialogText().contains("Invoice INV-00001 for $28.95 was created."));
        pressDialogButton(AlertDialog.BUTTON_POSITIVE);
        waitFor("nothing due", () -> ((TextView) activity.findViewById(R.id.lastInvoice2TextView)).getText().toString().equals("$0.00"));
        View invoice = row("2024-04-20 - 2024-05-04");
        assertTrue(screenText(invoice).contains("unpaid") && screenText(invoice).contains("PDF"));

        invoice.findViewById(R.id.downloadPdfImageView).performClick();
        waitForScreen(PdfViewFragment.class);
        // The file is expected under PsychicsInvoices in external storage, named after the invoice
        // number. The wait also needs the latest dialog to be closed before the file is read.
        File pdf = new File(new File(Environment.getExternalStorageDirectory(), "PsychicsInvoices"), "INV-00001.pdf");
        waitFor("the PDF", () -> pdf.exists() && !ShadowDialog.getLatestDialog().isShowing());
        // ISO_8859_1 maps each byte to one char, so the binary PDF reads as text without decoding
        // errors. The checks cover its header, the drawn total text and its end marker.
        String content = new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(content.startsWith("%PDF-1.4") && content.contains("(Total: $28.95) Tj") && content.trim().endsWith("%%EOF"));
        assertEquals("INV-00001.pdf", activity.getTitle().toString());
    }

    @Test
    public void anInvoiceIsRefusedWhenNothingIsDueAndFixedRatesCannotBeChanged() {
        // With every earning invoiced, nothing is due. The 30 invoices for advisor 2 give a first
        // page of 25 and a second page of 5.
        for (Earning e : server.getStore().earnings) e.invoiced = true;
        for (int i = 0; i < 30; i++) {
            Invoice old = new Invoice();
            old.psychicId = 2;
            server.getStore().invoices.add(old);
        }
        launch();
        login("advisor@example.com", "advisor1234");
        click(R.id.tab_earnings);
        waitForScreen(EarningsFragment.class);
        tab(1);
        // The next page keeps the list where the user scrolled to.
        RecyclerView invoices = activity.findViewById(R.id.recyclerView);
        // The adapter may not be set yet when the tab opens, hence the null check.
        waitFor("the first page", () -> invoices.getAdapter() != null && invoices.getAdapter().getItemCount() == 25 && loadsDone(current()));
        invoices.scrollToPosition(24);
        // The second page must bring the count to 30 while the last visible position stays at 24
        // or beyond. That shows loading it did not move the list back to the top.
        waitFor("the second page where the first ended", () -> invoices.getAdapter().getItemCount() == 30
                && ((LinearLayoutManager) invoices.getLayoutManager()).findLastVisibleItemPosition() >= 24);
        click(R.id.createInvoiceButton);
        waitFor("the refusal", () -> dialogText().contains("You have no earnings to invoice since your last invoice."));
        assertTrue(dialogText().contains(activity.getString(R.string.invoice_not_created)));
        // Still 30, so the refused request added no invoice.
        assertEquals(30, server.getStore().invoices.size());

        // The second advisor's rates are fixed: the contact-support text is shown and the message
        // rate is disabled.
        activity.forceLogout();
        login("willow@example.com", "willow1234");
        click(R.id.tab_earnings);
        waitForScreen(EarningsFragment.class);
        tab(2);
        waitFor("the rates", () -> activity.findViewById(R.id.contactSupportTextView).isShown());
        assertFalse(activity.findViewById(R.id.ratePerMessageTextView).isEnabled());
    }

    @Test
    public void clientProfileRatesFavoursBlocksUnblocksAndChats() {
        launch();
        login("advisor@example.com", "advisor1234");
        click(R.id.tab_earnings);
        waitForScreen(EarningsFragment.class);
        waitFor("the earnings", () -> activity.findViewById(R.id.earningDetailButton).isShown());
        click(R.id.earningDetailButton);
        waitForScreen(EarningsDetailFragment.class);
        click(R.id.bonusLayout);
        row("Uma User").findViewById(1).performClick(); // the adapter gives the photo the client's id
        waitForScreen(ClientProfileFragment.class);
        waitFor("the profile", () -> activity.findViewById(R.id.rootLayout).isShown());
        // The client's profile shows the bonus the client gave, $5.00. The toolbar menu offers
        // like but not unlike.
        assertEquals("$5.00", ((TextView) activity.findViewById(R.id.bonusGivenTextView)).getText().toString());
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        activity.invalidateOptionsMenu(); // the menu prepared again keeps the choice the profile gives
        idle();
        assertTrue(menu.findItem(R.id.menuLike).isVisible() && !menu.findItem(R.id.menuUnlike).isVisible());

        ((RatingBar) activity.findViewById(R.id.clientRatingBar)).setRating(4);
        // Setting the rating bar sends the rating with no further step, and the store then holds a
        // single rating of 4.
        waitFor("the rating", () -> server.getStore().clientRatings.size() == 1 && server.getStore().clientRatings.get(0).rating == 4);

        // Like and unlike each show a dialog and change the store. After invalidateOptionsMenu,
        // the menu swaps which of the two items is visible.
        shadowOf(activity).clickMenuItem(R.id.menuLike);
        waitFor("the favourite", () -> dialogText().contains("Uma User was added to your favourites."));
        assertEquals(1, server.getStore().clientFavourites.size());
        ShadowDialog.getLatestDialog().dismiss();
        activity.invalidateOptionsMenu();
        idle();
        assertTrue(menu.findItem(R.id.menuUnlike).isVisible() && !menu.findItem(R.id.menuLike).isVisible());
        shadowOf(activity).clickMenuItem(R.id.menuUnlike);
        waitFor("no favourite", () -> dialogText().contains("Uma User was removed from your favourites."));
        assertTrue(server.getStore().clientFavourites.isEmpty());
        ShadowDialog.getLatestDialog().dismiss();

        click(R.id.blockLinearLayout);
        // The block dialog needs a reason. Pressing positive with it empty keeps the dialog open
        // and shows Reason is required.
        MaterialDialog reason = (MaterialDialog) ShadowDialog.getLatestDialog();
        reason.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(screenText(reason.getCustomView()).contains("Reason is required"));
        ((TextView) reason.getCustomView().findViewById(R.id.inputEditText)).setText("Rude messages");
        reason.getActionButton(DialogAction.POSITIVE).performClick();
        waitFor("the block", () -> activity.findViewById(R.id.unblockLinearLayout).isShown());
        // The block is stored for advisor 2 and client 1 with the typed reason, and the client's
        // total_blocks_count badge becomes 1.
        assertTrue(server.getStore().blocks.stream().anyMatch(b -> b.psychicId == 2 && b.clientId == 1 && b.reason.equals("Rude messages")));
        assertEquals(1, server.getStore().userById(1).badge("total_blocks_count")); // More's Blocks badge for the client
        ShadowDialog.getLatestDialog().dismiss();

        // Unblocking asks for confirmation. Afterwards no block by this advisor remains, and the
        // block button shows again.
        click(R.id.unblockLinearLayout);
        pressDialogButton(AlertDialog.BUTTON_POSITIVE);
        waitFor("the unblock", () -> activity.findViewById(R.id.blockLinearLayout).isShown());
        assertTrue(server.getStore().blocks.stream().noneMatch(b -> b.psychicId == 2));
        ShadowDialog.getLatestDialog().dismiss();

        // The chat entry on the profile opens the chat screen.
        click(R.id.chatLinearLayout);
        waitForScreen(ChatFragment.class);
    }

    @Test
    public void favouriteClientsListAndRemove() throws Exception {
        // A second client with id 8 is added, so the advisor has two favourites: client 1 and Cleo
        // Client.
        User cleo = new User();
        cleo.id = 8;
        cleo.role = "User";
        cleo.name = "Cleo Client";
        server.getStore().users.add(cleo);
        for (int clientId : new int[]{1, 8}) {
            ProfileRoutes.ClientFavourite favourite = new ProfileRoutes.ClientFavourite();
            favourite.psychicId = 2;
            favourite.clientId = clientId;
            server.getStore().clientFavourites.add(favourite);
        }
        launch();
        login("advisor@example.com", "advisor1234");
        more(R.id.favouriteButton);
        waitForScreen(ClientFavouriteFragment.class);

        // A removal the server fails (the account suspended meanwhile) does not crash the app.
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> { throw new AssertionError("the app crashed", e); });
        // The suspended account makes Uma User's removal fail on the server. The handler turns any
        // exception escaping on this thread into a failed test, and the pause with idle() lets a
        // late answer arrive before the handler is cleared.
        advisor().suspended = true;
        row("Uma User").findViewById(R.id.deleteLinearLayout).performClick();
        waitFor("the refusal", () -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing()
                && screenText(d.getWindow().getDecorView()).contains(activity.getString(R.string.something_went_wrong))));
        Thread.sleep(300);
        idle();
        Thread.currentThread().setUncaughtExceptionHandler(null);
        // The account is restored and the error dialog closed before the two real removals.
        advisor().suspended = false;
        ShadowDialog.getLatestDialog().dismiss();

        // Both rows removed in a row: Cleo Client's removal is asked before the answer for Uma User, above her, is shown.
        View cleoRow = row("Cleo Client");
        row("Uma User").findViewById(R.id.deleteLinearLayout).performClick();
        // Polls the store with plain sleeps and no idle() until Uma User's favourite is gone or 30
        // seconds pass. So the server has done the first removal before Cleo Client's removal is
        // asked.
        for (long end = System.currentTimeMillis() + 30000; server.getStore().clientFavourites.size() == 2 && System.currentTimeMillis() < end; ) Thread.sleep(20);
        Thread.sleep(300);
        cleoRow.findViewById(R.id.deleteLinearLayout).performClick();
        waitFor("the removals", () -> dialogText().contains("Cleo Client was removed from your favourites."));
        // Both answers are checked: the latest dialog is Cleo Client's, and Uma User's is found
        // among all shown dialogs.
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> screenText(d.getWindow().getDecorView()).contains("Uma User was removed from your favourites.")));
        // With both removed, the store is empty and the list shows its empty message.
        assertTrue(server.getStore().clientFavourites.isEmpty());
        waitForText("You have no favourite clients yet.");
        assertFalse(screenText(activity.findViewById(R.id.recyclerView)).contains("Uma User"));
    }
}

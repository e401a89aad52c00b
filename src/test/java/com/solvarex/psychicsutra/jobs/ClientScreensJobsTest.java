/*
 * Drives the client's screens through the running activity against the test server from
 * AppTestBase, then checks both what the screen shows and what the server's store holds. Small
 * helpers find list rows by their visible text, pick toolbar menu items the way a tap does, open a
 * psychic's profile, and open screens from the More tab. Each test seeds or edits the store,
 * launches the app, usually logs in, and walks one flow. The tests wait on conditions rather than
 * fixed delays, except one poll on the store's favourites. Changes to the store's lists made while
 * the app may be paging them are wrapped in blocks synchronized on the store.
 */
package com.solvarex.psychicsutra.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.daimajia.swipe.SwipeLayout;
import com.solvarex.psychicsutra.AppTestBase;
import com.solvarex.psychicsutra.R;
import com.solvarex.psychicsutra.activities.VideoPlayerActivity;
import com.solvarex.psychicsutra.fragments.BlockFragment;
import com.solvarex.psychicsutra.fragments.BuyTestimonialCreditsFragment;
import com.solvarex.psychicsutra.fragments.ChatFragment;
import com.solvarex.psychicsutra.fragments.ClientRankingFragment;
import com.solvarex.psychicsutra.fragments.FavouritesFragment;
import com.solvarex.psychicsutra.fragments.GiveBonusFragment;
import com.solvarex.psychicsutra.fragments.LoginFragment;
import com.solvarex.psychicsutra.fragments.MoreFragment;
import com.solvarex.psychicsutra.fragments.PsychicListFragment;
import com.solvarex.psychicsutra.fragments.PsychicProfileFragment;
import com.solvarex.psychicsutra.fragments.UnblockRequestFragment;
import com.solvarex.psychicsutra.server.Block;
import com.solvarex.psychicsutra.server.ProfileRoutes;
import com.solvarex.psychicsutra.server.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Client screens: browse, psychic profile, favourites, blocks, my ranking. */
@Config(qualifiers = "h2400dp")
public class ClientScreensJobsTest extends AppTestBase {

    /**
     * Looked up again on each call, so it always returns the list of whichever screen is showing
     * now.
     */
    private RecyclerView list() {
        return activity.findViewById(R.id.recyclerView);
    }

    /** The rows' names, top to bottom. */
    private List<String> names() {
        // Only children the RecyclerView has laid out are read, so rows scrolled out of view are
        // not included, and a child without a nameTextView is skipped.
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list().getChildCount(); i++) {
            TextView name = list().getChildAt(i).findViewById(R.id.nameTextView);
            if (name != null) names.add(name.getText().toString());
        }
        return names;
    }

    /**
     * Matches by substring against all of a row's text and returns the first laid-out row that
     * matches; on no match the error lists the list's whole text to help find the cause.
     */
    private View row(String text) {
        for (int i = 0; i < list().getChildCount(); i++) {
            if (screenText(list().getChildAt(i)).contains(text)) return list().getChildAt(i);
        }
        throw new AssertionError("no row " + text + " in " + screenText(list()));
    }

    /** Picks an item of the toolbar's menu, as a tap on it does. */
    private void menu(int id) {
        // The menu is filled in after the screen appears, so the item is waited for before it is
        // used.
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        waitFor("menu item " + id, () -> toolbar.getMenu().findItem(id) != null);
        // Calling onMenuItemSelected with the options-panel feature reaches the same handler a tap
        // on the item reaches.
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, toolbar.getMenu().findItem(id));
        idle();
    }

    /**
     * The click goes to the row's CardView, not the row itself, and the profile counts as loaded
     * only once its brief profile text is not empty.
     */
    private void openProfile(String name) {
        waitForScreen(PsychicListFragment.class);
        waitForText(name);
        find(row(name), CardView.class).performClick();
        waitForScreen(PsychicProfileFragment.class);
        waitFor("the profile", () -> ((TextView) activity.findViewById(R.id.briefProfileTextView)).getText().length() > 0);
    }

    private void openMore(int button) {
        click(R.id.tab_more);
        waitForScreen(MoreFragment.class);
        click(button);
    }

    /**
     * Assumes the newest dialog is an androidx AlertDialog; any other dialog type fails the cast.
     */
    private static void clickPositive() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Scrolls to the end of the first page while the server fails (a null in the list it reads), then up and down again. */
    private void failTheNextPageAndScrollAgain(List<?> read) {
        // Scrolling to position 24 reaches the last row of a 25-row page and sets off the next
        // page's request; the refresh spinner turning on shows the request started, and turning
        // off shows its failure was handled.
        SwipeRefreshLayout spinner = activity.findViewById(R.id.swipeRefreshLayout);
        synchronized (server.getStore()) {
            read.add(null);
            list().scrollToPosition(24);
            waitFor("the next page asked", spinner::isRefreshing);
        }
        waitFor("its failure", () -> !spinner.isRefreshing());
        synchronized (server.getStore()) {
            // The null is removed before scrolling again, so the retry that the scroll back to the
            // end asks for succeeds; scrolling to the top first lets the list reach its end a
            // second time.
            read.remove(null);
        }
        list().scrollToPosition(0);
        idle();
        list().scrollToPosition(24);
    }

    /**
     * Picks the first entry whose text starts with the label, so "4 stars" also matches a longer
     * entry; idle() lets the selection listener run before the caller checks the list.
     */
    private void select(Spinner spinner, String label) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().startsWith(label)) {
                spinner.setSelection(i);
                idle();
                return;
            }
        }
        throw new AssertionError("no " + label + " to pick");
    }

    @Test
    public void browsingSearchesSortsFiltersBySpecializationAndPages() {
        // The seeded store holds five psychics, which is why five rows are expected before any
        // filter.
        launch();
        waitForScreen(PsychicListFragment.class);
        waitFor("the list", () -> names().size() == 5);

        menu(R.id.menuFilterChatPrice);
        waitFor("the cheapest chat first", () -> names().equals(List.of("Luna Starling", "Mystic Rowan", "Madame Aurora", "Seer Orion", "Sage Willow")));
        assertEquals("Chat price", ((TextView) activity.findViewById(R.id.filterTextView)).getText().toString());
        menu(R.id.menuFilterHighestRated);
        waitFor("the best rated first", () -> names().get(0).equals("Sage Willow"));

        menu(R.id.menuFilterDefault);
        waitFor("the default list", () -> !((SwipeRefreshLayout) activity.findViewById(R.id.swipeRefreshLayout)).isRefreshing());
        SearchView search = (SearchView) ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menuSearch).getActionView();
        search.setQuery("luna", true);
        waitFor("the search", () -> names().equals(List.of("Luna Starling")));
        // Clearing the query without submitting it is enough to bring back all five rows.
        search.setQuery("", false);
        waitFor("the whole list", () -> names().size() == 5);

        // The specialization filter offers the titles of the psychics loaded.
        menu(R.id.menuFilterSpecialization);
        // The specialization filter makes a load of its own, so the test waits for the spinner to
        // stop before it reads the specialization spinner.
        waitFor("the filter's own load", () -> !((SwipeRefreshLayout) activity.findViewById(R.id.swipeRefreshLayout)).isRefreshing());
        Spinner specializations = activity.findViewById(R.id.specializationSpinner);
        assertEquals(6, specializations.getCount());
        select(specializations, "Astrology");
        waitFor("the astrologers", () -> names().equals(List.of("Seer Orion")));

        // 206 psychics come 200 a page; the next page loads when the list is scrolled to its end.
        synchronized (server.getStore()) {
            // 201 extras plus the five seeded psychics make the 206; the first page shows 200 rows
            // and the second page brings the other 6.
            for (int i = 0; i < 201; i++) {
                User extra = new User();
                extra.id = 100 + i;
                extra.role = "Operator";
                extra.name = "Extra Psychic " + i;
                extra.psychic = new User.Psychic();
                // An empty specialization list keeps the extras out of every specialization
                // filter, so only seeded psychics appear under Tarot.
                extra.psychic.specializations = Collections.emptyList();
                server.getStore().users.add(extra);
            }
        }
        menu(R.id.menuFilterDefault);
        waitFor("the first page", () -> list().getAdapter().getItemCount() == 200);
        // Position 199 is the last row of the first 200-row page.
        list().scrollToPosition(199);
        waitFor("the second page", () -> list().getAdapter().getItemCount() == 206);

        // A specialization picked with the second page shown lists its own first page.
        menu(R.id.menuFilterSpecialization);
        waitFor("the first page", () -> list().getAdapter().getItemCount() == 200);
        list().scrollToPosition(199);
        waitFor("the second page", () -> list().getAdapter().getItemCount() == 206);
        select(specializations, "Tarot");
        // Three rows, not 206, shows that picking Tarot reloads from that specialization's first
        // page instead of filtering the two pages already loaded.
        waitFor("the tarot readers", () -> list().getAdapter().getItemCount() == 3);
    }

    @Test
    public void theProfileShowsDetailsTestimonialsByStarsTheVideoAndIsFavourited() {
        // Gives Madame Aurora a video on the test server, so tapping the video area starts the
        // player activity.
        server.getStore().userById(2).psychic.video = server.getBaseUrl() + "files/aurora.mp4";
        // No user has id 99, so this testimonial's writer cannot be found by id.
        server.getStore().testimonials.get(0).clientId = 99; // its writer's account is gone
        launch();
        login("user@example.com", "user1234");
        openProfile("Madame Aurora");
        String profile = screenText();
        assertTrue(profile, profile.contains("Tarot reader of twenty years") && profile.contains("Tarot, Love & Relationships")
                && profile.contains("I read the cards with care") && profile.contains("128"));

        click(R.id.videoWrapperRelativeLayout);
        // Robolectric records the activity started by the click instead of starting it, and the
        // test reads that intent back.
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), video.getComponent().getClassName());

        ((TabHost) activity.findViewById(R.id.psychicTabHost)).setCurrentTab(1);
        waitForText("Spot on about my new job");
        assertTrue(screenText().contains("Kind and clear reading"));
        // A card bound again (as on scrolling) for the testimonial without a writer shows no earlier name.
        RecyclerView testimonials = current().getView().findViewById(R.id.recyclerView);
        // The card is created and bound by hand, first to row 0 and then to row 1, so any name
        // left from the first bind would still show on the writerless row.
        RecyclerView.ViewHolder card = testimonials.getAdapter().createViewHolder(testimonials, 0);
        ((RecyclerView.Adapter) testimonials.getAdapter()).bindViewHolder(card, 0); // Uma User's, the newest
        ((RecyclerView.Adapter) testimonials.getAdapter()).bindViewHolder(card, 1);
        assertEquals("", ((TextView) card.itemView.findViewById(R.id.nameTextView)).getText().toString());
        select(activity.findViewById(R.id.testimonialFilterSpinner), "4 stars");
        waitFor("the 4-star testimonials", () -> !screenText().contains("Spot on about my new job") && screenText().contains("Kind and clear reading"));

        menu(R.id.menuLike);
        waitFor("the server's answer", () -> dialogText().contains("Madame Aurora was added to your favourites"));
        // One favourite is seeded and the like adds a second.
        assertEquals(2, server.getStore().favourites.size());
        assertEquals(65, server.getStore().userById(2).psychic.favouriteCount);

        // A server error while the call is checked is shown.
        server.getStore().calls.put("lost", null);
        ((TabHost) activity.findViewById(R.id.psychicTabHost)).setCurrentTab(0);
        click(R.id.callNowLinearLayout);
        waitFor("the server's error", () -> dialogText().contains("HTTP 500"));
    }

    @Test
    public void aBonusIsPaidFromTheBalanceAndATestimonialTakesABoughtCredit() {
        launch();
        login("user@example.com", "user1234");
        openProfile("Madame Aurora");
        click(R.id.bonusLinearLayout);
        waitForScreen(GiveBonusFragment.class);
        waitForText("$25.00");
        type(R.id.amountEditText, "5");
        click(R.id.bonusLinearLayout);
        waitFor("the server's answer", () -> dialogText().contains("You gave Madame Aurora a bonus of $5.00"));
        assertEquals(20.0, server.getStore().userById(1).balance, 0.001);
        clickPositive();

        waitForScreen(PsychicProfileFragment.class);
        ((TabHost) activity.findViewById(R.id.psychicTabHost)).setCurrentTab(1);
        click(R.id.writeTestimonialButton);
        waitForScreen(BuyTestimonialCreditsFragment.class);
        waitForText("$20.00");
        click(R.id.sku1Button);
        waitFor("the server's answer", () -> dialogText().contains("You bought 1 testimonial credit for Madame Aurora"));
        assertEquals(16.01, server.getStore().userById(1).balance, 0.001);
        clickPositive();

        // The profile must finish all its loads, including the newly bought credit, before the
        // testimonial form can offer one more testimonial.
        waitFor("the profile's loads", () -> current() instanceof PsychicProfileFragment && loadsDone(current()));
        ((TabHost) activity.findViewById(R.id.psychicTabHost)).setCurrentTab(1);
        click(R.id.writeTestimonialButton);
        waitFor("the testimonial form", () -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        MaterialDialog form = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(screenText(form.getCustomView()).contains("You can write 1 more testimonial for Madame Aurora."));
        ((RatingBar) form.getCustomView().findViewById(R.id.testimonialRatingBar)).setRating(5);
        ((TextView) form.getCustomView().findViewById(R.id.inputEditText)).setText("Warm and exact, as always.");
        form.getActionButton(DialogAction.POSITIVE).performClick();
        waitFor("the server's answer", () -> dialogText().contains("Thank you for your testimonial for Madame Aurora."));
        waitForText("Warm and exact, as always.");
        // Two testimonials are seeded and the new one makes three.
        assertEquals(3, server.getStore().testimonials.size());
    }

    @Test
    public void favouritesListTheUsersPsychicsAndASwipedRowIsRemoved() throws Exception {
        // Adds Luna Starling (psychic 4) for user 1 beside the seeded favourite, so the list
        // starts with two rows.
        ProfileRoutes.Favourite luna = new ProfileRoutes.Favourite();
        luna.clientId = 1;
        luna.psychicId = 4;
        server.getStore().favourites.add(luna);
        launch();
        login("user@example.com", "user1234");
        openMore(R.id.favouriteButton);
        waitForScreen(FavouritesFragment.class);
        waitForText("Luna Starling");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tipsTextView).getVisibility());

        // Both rows removed in a row: Luna Starling's removal is asked before the answer for Seer Orion, above her, is shown.
        View lunaRow = row("Luna Starling");
        find(row("Seer Orion"), SwipeLayout.class).open();
        row("Seer Orion").findViewById(R.id.deleteLinearLayout).performClick();
        // Polls for up to 30 seconds until the first delete reaches the server and the count drops
        // below two, then pauses briefly before the second swipe.
        for (long end = System.currentTimeMillis() + 30000; server.getStore().favourites.size() == 2 && System.currentTimeMillis() < end; ) Thread.sleep(20);
        Thread.sleep(300);
        find(lunaRow, SwipeLayout.class).open();
        lunaRow.findViewById(R.id.deleteLinearLayout).performClick();
        waitFor("the server's answers", () -> dialogText().contains("Luna Starling was removed from your favourites"));
        // Luna's answer becomes the latest dialog, so Seer Orion's answer is looked for among
        // every dialog shown.
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> screenText(d.getWindow().getDecorView()).contains("Seer Orion was removed from your favourites")));
        assertTrue(server.getStore().favourites.isEmpty());
        waitForText("You have no favourite advisors yet.");
        assertFalse(screenText(list()).contains("Seer Orion") || screenText(list()).contains("Luna Starling"));
        assertEquals(View.GONE, activity.findViewById(R.id.tipsTextView).getVisibility());

        // 30 favourites come 25 a page: a second page that failed loads on the next scroll, below the rows seen.
        for (int i = 0; i < 30; i++) {
            ProfileRoutes.Favourite f = new ProfileRoutes.Favourite();
            f.clientId = 1;
            f.psychicId = 2 + i % 5;
            server.getStore().favourites.add(f);
        }
        openMore(R.id.favouriteButton);
        waitFor("the first page", () -> list().getAdapter() != null && list().getAdapter().getItemCount() == 25);
        failTheNextPageAndScrollAgain(server.getStore().favourites);
        waitFor("the second page", () -> list().getAdapter().getItemCount() == 30);
        // The last visible position stays at 24 or more, so the list was not sent back to the top
        // when the page arrived.
        assertTrue(((LinearLayoutManager) list().getLayoutManager()).findLastVisibleItemPosition() >= 24);
    }

    @Test
    public void aBlockedUserAsksToBeUnblockedAndPaysTheFee() {
        server.getStore().userById(5).psychic.away = false;
        launch();
        login("user@example.com", "user1234");
        // Sage Willow blocked this user: the server takes neither a call nor a message to her.
        openProfile("Sage Willow");
        click(R.id.videoCallNowLinearLayout);
        waitFor("the call refused", () -> dialogText().contains("Sage Willow has blocked you and does not take your calls."));
        ShadowDialog.getLatestDialog().dismiss();
        click(R.id.chatNowLinearLayout);
        waitForScreen(ChatFragment.class);
        type(R.id.messageEditText, "May we talk again?");
        // The send is clicked again on each poll until the refusal appears, since the first sends
        // can happen before the chat has identified the user.
        waitFor("the message refused", () -> {
            click(R.id.sendButton); // again while the chat's socket has not yet named this user to the server
            return dialogText().contains("Sage Willow has blocked you and does not take your messages.");
        });
        ShadowDialog.getLatestDialog().dismiss();
        openMore(R.id.blocksButton);
        waitForScreen(BlockFragment.class);
        waitForText("Rude messages in the last chat.");
        row("Sage Willow").performClick();
        waitForScreen(UnblockRequestFragment.class);
        waitForText("An unblock request costs $4.99");
        assertTrue(screenText().contains("$25.00"));

        type(R.id.messageEditText, "I am sorry; may we talk again?");
        click(R.id.proceedButton);
        waitFor("the server's answer", () -> dialogText().contains("Your unblock request was sent to Sage Willow."));
        // The only block seeded so far is Sage Willow's block of this user.
        Block block = server.getStore().blocks.get(0);
        assertTrue(block.unblockRequest);
        assertEquals("I am sorry; may we talk again?", block.messageToAdvisor);
        // The $4.99 fee taken from $25.00 leaves 20.01.
        assertEquals(20.01, server.getStore().userById(1).balance, 0.001);
        assertEquals(1, server.getStore().userById(5).badge("unblock_requests_count"));
        clickPositive();

        waitForScreen(BlockFragment.class);
        waitForText("Unblock requested");

        // 26 blocks come 25 a page: a second page that failed loads on the next scroll.
        for (int i = 0; i < 25; i++) {
            Block b = new Block();
            b.clientId = 1;
            b.psychicId = 2 + i % 3;
            b.reason = "Block " + i;
            b.blockedAt = "2024-05-01 10:00";
            server.getStore().blocks.add(b);
        }
        openMore(R.id.blocksButton);
        waitFor("the first page", () -> list().getAdapter() != null && list().getAdapter().getItemCount() == 25);
        failTheNextPageAndScrollAgain(server.getStore().blocks);
        waitFor("the second page", () -> list().getAdapter().getItemCount() == 26);
    }

    @Test
    public void myRankingShowsTheServersRanking() {
        launch();
        login("user@example.com", "user1234");
        openMore(R.id.myRankingButton);
        waitForScreen(ClientRankingFragment.class);
        waitForText("$5.00");
        // The ranking screen shows the rank the test server sends, read back here as text.
        assertEquals("1", ((TextView) activity.findViewById(R.id.rankingTextView)).getText().toString());
        menu(R.id.menuInfo);
        assertTrue(dialogText().contains("Your ranking grows with every reading"));
    }

    @Test
    public void guestsAreAskedToLogInAndPaymentsOverTheBalanceAreRefused() {
        launch();
        waitForScreen(PsychicListFragment.class);
        waitForText("Madame Aurora");
        // Chat from a list row asks a guest to log in before anything else happens.
        row("Madame Aurora").findViewById(R.id.chatNowLinearLayout).performClick();
        waitForScreen(LoginFragment.class);
        activity.onBackPressed();
        openProfile("Madame Aurora");
        menu(R.id.menuLike);
        // As a guest, liking opens a dialog instead of calling the server; the favourite count
        // stays at the seeded one.
        assertTrue(dialogText().contains(activity.getString(R.string.not_login_add_favorite)));
        clickPositive();
        waitForScreen(LoginFragment.class);
        assertEquals(1, server.getStore().favourites.size());

        type(R.id.emailTextView, "user@example.com");
        type(R.id.passwordTextView, "user1234");
        click(R.id.loginButton);
        waitFor("the session", () -> accessToken() != null);
        // After logging in, the app goes back to the profile that asked for the login.
        waitForScreen(PsychicProfileFragment.class);
        waitForText("Tarot reader of twenty years");
        click(R.id.bonusLinearLayout);
        waitForScreen(GiveBonusFragment.class);
        waitForText("$25.00");
        type(R.id.amountEditText, "30");
        click(R.id.bonusLinearLayout);
        // 30 is more than the $25.00 balance, and the refusal is checked right after the click
        // with no wait for the server.
        assertTrue(dialogText().contains(activity.getString(R.string.insufficient_balance)));

        // A balance of 3 is below the $4.99 unblock fee, so the request is refused and neither the
        // block nor the balance changes.
        server.getStore().userById(1).balance = 3;
        openMore(R.id.blocksButton);
        waitForText("Sage Willow");
        row("Sage Willow").performClick();
        waitForScreen(UnblockRequestFragment.class);
        waitForText("$3.00");
        type(R.id.messageEditText, "Please unblock me.");
        click(R.id.proceedButton);
        assertTrue(dialogText().contains(activity.getString(R.string.insufficient_balance)));
        assertFalse(server.getStore().blocks.get(0).unblockRequest);
        assertEquals(3.0, server.getStore().userById(1).balance, 0.001);
    }
}

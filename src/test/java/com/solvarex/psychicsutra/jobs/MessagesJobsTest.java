/*
 * Drives the app under Robolectric as a client and as an advisor, checking the messages, readings,
 * missed call and blocked client lists. Each test edits the test server's store, launches and logs
 * in. It then uses row() to scroll the shown RecyclerView until a row holds a given text; find()
 * locates that list by walking the shown views. tab(), search() and pressDialogButton() act on the
 * current screen and wait, so the next check sees their result. Balances, paid flags, missed calls
 * and badge counts are read back from the store to confirm what the screens changed.
 */
package com.solvarex.psychicsutra.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.solvarex.psychicsutra.AppTestBase;
import com.solvarex.psychicsutra.R;
import com.solvarex.psychicsutra.activities.VideoPlayerActivity;
import com.solvarex.psychicsutra.fragments.BalanceFragment;
import com.solvarex.psychicsutra.fragments.ChatFragment;
import com.solvarex.psychicsutra.fragments.ClientProfileFragment;
import com.solvarex.psychicsutra.fragments.MessageExchangeWithOperatorFragment;
import com.solvarex.psychicsutra.fragments.MessagesFragment;
import com.solvarex.psychicsutra.fragments.MissedCallDetailFragment;
import com.solvarex.psychicsutra.fragments.dialogs.AudioPlayerDialog;
import com.solvarex.psychicsutra.server.Block;
import com.solvarex.psychicsutra.server.Message;
import com.solvarex.psychicsutra.server.MissedCall;
import com.solvarex.psychicsutra.server.Reading;
import com.solvarex.psychicsutra.server.Store;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * Messages and readings of a client; an advisor's messages, missed calls and blocked
 * clients.
 */
public class MessagesJobsTest extends AppTestBase {

    private Store store() {
        return server.getStore();
    }

    /** The shown list row (a RecyclerView's child) holding the text; scrolls the list down until it shows. */
    private View row(String text) {
        // A one-element array lets the polling lambda hand the row back, since a lambda can only
        // capture effectively final locals.
        View[] found = new View[1];
        waitFor("a row with " + text, () -> {
            RecyclerView list = find(activity.getWindow().getDecorView());
            // Only children currently laid out are scanned; if several match, the last one found
            // is kept.
            for (int i = 0; list != null && i < list.getChildCount(); i++) {
                if (screenText(list.getChildAt(i)).contains(text)) found[0] = list.getChildAt(i);
            }
            // Each poll scrolls by half the list height, so a row further down comes on screen
            // over repeated checks; nothing scrolls while no list is shown.
            if (found[0] == null && list != null) list.scrollBy(0, list.getHeight() / 2);
            return found[0] != null;
        });
        return found[0];
    }

    /** The shown list. */
    private static RecyclerView find(View view) {
        // Hidden subtrees are skipped, so a list on a hidden tab or behind another screen is never
        // returned; the walk is depth-first and returns the first shown list in child order.
        if (!view.isShown()) return null;
        if (view instanceof RecyclerView) return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Clicks the tab indicator at the given index of the messages tab host (0 is the first tab),
     * then calls idle() so the next check sees the switched tab.
     */
    private void tab(int index) {
        ((TabHost) activity.findViewById(R.id.messagesTabHost)).getTabWidget().getChildAt(index).performClick();
        idle();
    }

    private void search(String query) {
        SearchView search = (SearchView) ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_search).getActionView();
        // The second argument submits the query as well as setting it.
        search.setQuery(query, true);
        // The query is searched twice (changed and submitted); both answers come before the next step.
        waitFor("the search", () -> current().getChildFragmentManager().getFragments().stream().allMatch(AppTestBase::loadsDone));
    }

    /**
     * Clicks a button of the most recently shown dialog, which must be an appcompat AlertDialog;
     * which is one of the AlertDialog.BUTTON_ constants.
     */
    private void pressDialogButton(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        idle();
    }

    private String badge(int tabId) {
        // The badge is the second child of the tab's LinearLayout; a hidden badge reads as an
        // empty string, so callers compare against a count such as "3" or test for emptiness.
        TextView badge = (TextView) ((LinearLayout) activity.findViewById(tabId)).getChildAt(1);
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
    }

    /**
     * Signs in as the client and opens the readings tab, which is shown by the same
     * MessagesFragment as the messages list.
     */
    private void openReadings() {
        launch();
        login("user@example.com", "user1234");
        click(R.id.tab_readings);
        waitForScreen(MessagesFragment.class);
    }

    @Test
    public void userSeesAdvisorsUnansweredSearchesAndTheArchive() {
        launch();
        login("user@example.com", "user1234");
        click(R.id.tab_messages);
        waitForScreen(MessagesFragment.class);
        // Both advisors show on the first tab, and the unanswered tab title counts one.
        row("Madame Aurora");
        row("Seer Orion");
        waitForText("UNANSWERED (1)");

        // The second tab shows Orion without Aurora, matching that count of one.
        tab(1);
        row("Seer Orion");
        waitFor("no Madame Aurora", () -> !screenText().contains("Madame Aurora"));

        // The query filters by advisor name: "aurora" drops Orion here, and the filter still holds
        // after switching back to the first tab.
        search("aurora");
        waitFor("no unanswered Aurora", () -> !screenText().contains("Seer Orion"));
        tab(0);
        row("Madame Aurora");
        waitFor("no Seer Orion", () -> !screenText().contains("Seer Orion"));
        row("Madame Aurora").findViewById(R.id.chatButton).performClick();
        waitForScreen(ChatFragment.class);

        // The store is changed while the app runs, so the archive loaded next lists Orion, who no
        // longer takes messages, and leaves Aurora out.
        store().userById(3).psychic.chatDisabled = true; // Orion takes no more messages
        click(R.id.tab_more);
        click(R.id.archiveButton);
        waitForScreen(MessageExchangeWithOperatorFragment.class);
        row("Seer Orion");
        assertEquals("Archive", activity.getTitle().toString());
        waitFor("no Madame Aurora", () -> !screenText().contains("Madame Aurora"));
    }

    @Test
    public void userPagesDownloadsAndPlaysReadings() {
        // Adds 25 video readings for client 1 so the readings list needs a second page; each gets
        // its own callSid.
        for (int i = 0; i < 25; i++) {
            Reading r = new Reading();
            r.callSid = "CA2" + i;
            r.clientId = 1;
            r.psychicId = 4;
            r.callType = "video";
            r.callDate = "2024-06-01 10:00";
            r.callDuration = 60;
            r.cost = 3.99;
            store().readings.add(r);
        }
        openReadings();

        // Video readings: Orion's is the 26th, on the second page.
        row("Luna Starling");
        View video = row("Seer Orion");
        assertTrue(screenText(video).contains("$22.45"));
        video.findViewById(R.id.downloadImageView).performClick();
        waitFor("the price", () -> dialogText().contains("$2.99"));
        pressDialogButton(AlertDialog.BUTTON_POSITIVE);
        // Index 1 of the store's readings is the purchased one; the 25 added readings sit after
        // it.
        waitFor("the purchase", () -> store().readings.get(1).paid);
        // 22.01 is the balance left after paying the $2.99 price shown in the dialog.
        assertEquals(22.01, store().userById(1).balance, 0.001);
        waitFor("the play button", () -> row("Seer Orion").findViewById(R.id.playImageView).isShown());
        row("Seer Orion").findViewById(R.id.playImageView).performClick();
        // Playing a video starts VideoPlayerActivity, which the shadow records instead of running.
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());

        // The second tab holds the audio reading, which plays in an AudioPlayerDialog rather than
        // a new activity.
        tab(1);
        row("Madame Aurora").findViewById(R.id.downloadImageView).performClick();
        waitFor("the price", () -> dialogText().contains("Madame Aurora"));
        pressDialogButton(AlertDialog.BUTTON_POSITIVE);
        waitFor("the play button", () -> row("Madame Aurora").findViewById(R.id.playImageView).isShown());
        row("Madame Aurora").findViewById(R.id.playImageView).performClick();
        waitFor("the audio player", () -> activity.getSupportFragmentManager().findFragmentByTag(AudioPlayerDialog.TAG) != null);
        // 22.01 − 2.99 = 19.02, so the audio download was charged the same 2.99 as the video one.
        assertEquals(19.02, store().userById(1).balance, 0.001);
    }

    @Test
    public void tooLittleBalanceRefusesTheDownload() {
        // 1.50 is below the 2.99 charged for a reading in the test above, so the app refuses the
        // purchase.
        store().userById(1).balance = 1.50;
        openReadings();
        tab(1);
        row("Madame Aurora").findViewById(R.id.downloadImageView).performClick();
        waitFor("the refusal", () -> dialogText().contains("Please buy credit first."));
        // Confirming the refusal leads to the balance screen to buy credit.
        pressDialogButton(AlertDialog.BUTTON_POSITIVE);
        waitForScreen(BalanceFragment.class);
        // Neither the reading's paid flag nor the balance changes.
        assertFalse(store().readings.get(0).paid);
        assertEquals(1.50, store().userById(1).balance, 0.001);
    }

    @Test
    public void advisorSeesClientsAndUnansweredQuestions() {
        // A question from user 1 to the advisor (user 2) with status unanswered, which makes the
        // unanswered count one.
        Message question = new Message();
        question.id = 4;
        question.senderId = 1;
        question.receiverId = 2;
        question.type = "question";
        question.message = "Should I sign the lease?";
        question.status = "unanswered";
        question.createdAt = "2024-05-07 10:00";
        store().messages.add(question);
        launch();
        login("advisor@example.com", "advisor1234");
        click(R.id.tab_messages);
        waitForScreen(MessagesFragment.class);
        row("Uma User");
        waitForText("UNANSWERED (1)");
        tab(1);
        row("Uma User");
        // A query matching no client empties the list; searching "uma" next brings her row back so
        // it can be clicked.
        search("orion");
        waitFor("no client named Orion", () -> !screenText().contains("Uma User"));
        search("uma");
        row("Uma User").findViewById(R.id.chatButton).performClick();
        waitForScreen(ChatFragment.class);
    }

    @Test
    public void advisorSeesMissedCallsPerTypeAndClearsAClients() {
        launch();
        login("advisor@example.com", "advisor1234");
        // The badge counts all three of the advisor's missed calls before any are cleared.
        waitFor("the missed calls badge", () -> "3".equals(badge(R.id.tab_missed_calls)));
        click(R.id.tab_missed_calls);
        waitForScreen(MessagesFragment.class);
        // The two tabs split the calls by type: one on the first, two on the second.
        assertTrue(screenText(row("Uma User")).contains("1 Missed Call"));
        tab(1);
        assertTrue(screenText(row("Uma User")).contains("2 Missed Calls"));
        search("orion");
        waitFor("no caller named Orion", () -> !screenText().contains("Uma User"));
        search("uma");
        row("Uma User").findViewById(R.id.callButton).performClick();

        waitForScreen(MissedCallDetailFragment.class);
        row("2024-05-06 19:15");
        assertTrue(screenText().contains("2024-05-04 21:02"));
        // Clearing removes the two calls in this detail list, leaving 3 − 2 = 1 in both the badge
        // and the store, a video call.
        click(R.id.clearAllTextView);
        waitFor("the badge after clearing", () -> "1".equals(badge(R.id.tab_missed_calls)));
        assertEquals(1, store().missedCalls.size());
        assertEquals("video", store().missedCalls.get(0).callType);
        waitFor("clear all hidden", () -> !activity.findViewById(R.id.clearAllTextView).isShown());
    }

    @Test
    public void missedCallDetailsShowEachCallOnceAfterComingBack() {
        // 27 added phone calls for the same client and advisor, dated 1 to 27 July, push the
        // detail list past one page of 25.
        for (int i = 0; i < 27; i++) {
            MissedCall call = new MissedCall();
            call.psychicId = 2;
            call.clientId = 1;
            call.callType = "phone";
            call.callDate = String.format("2024-07-%02d 12:00", i + 1);
            store().missedCalls.add(call);
        }
        launch();
        login("advisor@example.com", "advisor1234");
        click(R.id.tab_missed_calls);
        waitForScreen(MessagesFragment.class);
        tab(1);
        row("Uma User").findViewById(R.id.callButton).performClick();
        waitForScreen(MissedCallDetailFragment.class);
        row("2024-05-04 21:02"); // the oldest, on the second page

        // Leaving for the client profile and pressing back rebuilds the detail screen from its
        // first page.
        click(R.id.nameTextView);
        waitForScreen(ClientProfileFragment.class);
        activity.onBackPressed();
        waitForScreen(MissedCallDetailFragment.class);
        // Waits until a shown list has an adapter, since the screen is rebuilt after going back.
        waitFor("the calls", () -> find(activity.getWindow().getDecorView()) != null
                && find(activity.getWindow().getDecorView()).getAdapter() != null);
        // Page 1 again, each call once (not the 29 rows with page 2 appended a second time).
        assertEquals(25, find(activity.getWindow().getDecorView()).getAdapter().getItemCount());
    }

    @Test
    public void advisorSeesBlockedClientsAndUnblockRequests() {
        // Advisor 2 has blocked client 1, who asked to be unblocked with a message.
        Block block = new Block();
        block.psychicId = 2;
        block.clientId = 1;
        block.reason = "Rude messages";
        block.blockedAt = "2024-05-08 09:00";
        block.unblockRequest = true;
        block.messageToAdvisor = "Sorry, it will not happen again.";
        block.unblockRequestAt = "2024-05-09 10:00";
        store().blocks.add(block);
        // The unblock count on the advisor's badges is what the More tab shows.
        store().userById(2).badges.put("unblock_requests_count", 1);
        launch();
        login("advisor@example.com", "advisor1234");
        // Waits for the login's badges to reach the tab bar before opening More.
        waitFor("the login's badges", () -> !badge(R.id.tab_more).isEmpty());
        click(R.id.tab_more);
        waitFor("the unblock request badge", () -> activity.findViewById(R.id.unblockRequestBadgeTextView).isShown());
        assertEquals("1", ((TextView) activity.findViewById(R.id.unblockRequestBadgeTextView)).getText().toString());

        click(R.id.unblockRequestButton);
        waitForScreen(MessagesFragment.class);
        // The first tab lists the block with its reason; the second lists the unblock request with
        // the client's message.
        assertTrue(screenText(row("Uma User")).contains("Rude messages"));
        tab(1);
        assertTrue(screenText(row("Uma User")).contains("Sorry, it will not happen again."));
        // Viewing the requests sets the stored count back to zero.
        waitFor("the badge read", () -> store().userById(2).badge("unblock_requests_count") == 0);
        row("Uma User").performClick();
        waitForScreen(ClientProfileFragment.class);
    }
}

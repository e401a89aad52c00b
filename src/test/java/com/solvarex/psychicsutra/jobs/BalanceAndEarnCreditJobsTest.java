/*
 * Robolectric tests that drive the balance and earn-credit screens through the app's own views
 * against a test server, then check both what the screen shows and what the server's store holds.
 * Each test seeds the store, logs in through a helper that opens the screen under test, then
 * clicks views and waits on text, dialogs or store values with polling helpers from AppTestBase.
 * Private helpers reach views the fragments do not hand out: the popup menu's list through the
 * window manager, a RecyclerView row by its text, and the latest alert dialog's OK button. Where
 * the app would get an answer from billing, the photo picker or a sign-in, the tests call the
 * fragment's callback directly with a built result.
 */
package com.solvarex.psychicsutra.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ListView;
import android.widget.TabHost;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.internal.FacebookInitProvider;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.solvarex.psychicsutra.AppTestBase;
import com.solvarex.psychicsutra.R;
import com.solvarex.psychicsutra.activities.PhoneVerificationActivity;
import com.solvarex.psychicsutra.fragments.BalanceFragment;
import com.solvarex.psychicsutra.fragments.CheckInFragment;
import com.solvarex.psychicsutra.fragments.EarnCreditFragment;
import com.solvarex.psychicsutra.fragments.MoreFragment;
import com.solvarex.psychicsutra.fragments.PicVerificationFragment;
import com.solvarex.psychicsutra.fragments.ReferAFriendFragment;
import com.solvarex.psychicsutra.fragments.RegisterEmailVerificationFragment;
import com.solvarex.psychicsutra.server.CreditRoutes;
import com.solvarex.psychicsutra.server.EarnCreditRoutes;
import com.solvarex.psychicsutra.server.User;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Balance and buying credit; earning credit. */
public class BalanceAndEarnCreditJobsTest extends AppTestBase {

    /**
     * Reads the account from the store at call time, so polling lambdas see its current balance,
     * role and badges rather than a snapshot.
     */
    private User uma() {
        return server.getStore().userByEmail("user@example.com");
    }

    /**
     * Callers start only once the balance text has loaded; later assertions of 25.0 or 26.0 on the
     * store balance build on this starting amount.
     */
    private BalanceFragment openBalance() {
        launch();
        login("user@example.com", "user1234");
        click(R.id.tab_balance);
        BalanceFragment balance = waitForScreen(BalanceFragment.class);
        waitForText("$25.00");
        return balance;
    }

    private void openStatements() {
        TabHost tabs = activity.findViewById(R.id.creditsTabHost);
        // Index 1 is the second tab of creditsTabHost, the statements list; idle lets the switch
        // and the load it starts run.
        tabs.getTabWidget().getChildTabViewAt(1).performClick();
        idle();
    }

    /** The list shown last in a popup window (a popup menu's items). */
    private static ListView popupList() {
        try {
            // WindowManagerGlobal keeps every attached window's root view in its private mViews
            // list, reached here by reflection.
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            java.lang.reflect.Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            ListView found = null;
            // The loop overwrites found for each window that holds a ListView, so the last window
            // in the list wins, which is the most recently shown popup; with none it returns null.
            for (Object view : (java.util.List<?>) views.get(instance)) {
                ListView list = find((View) view, ListView.class);
                if (list != null) found = list;
            }
            return found;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void clickOk() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private void waitForDialog(String text) {
        // dialogText() is re-read on every poll, so the wait passes once any shown dialog contains
        // the text as a substring.
        waitFor("dialog \"" + text + "\"", () -> dialogText().contains(text));
    }

    /** Clicks the list row showing the text, scrolling to it. */
    private void clickRow(String text) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The adapter must exist and be non-empty before scanning, or the position loop below
        // would end at once and throw.
        waitFor("row " + text, () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
            // RecyclerView only creates children for rows on screen, so each position is scrolled
            // into view before the attached children are scanned.
            list.scrollToPosition(p);
            idle();
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                if (screenText(row).contains(text)) {
                    // The click goes to the row's rootLayout view when the row is or contains one,
                    // otherwise to the row itself.
                    View target = row.getId() == R.id.rootLayout ? row : row.findViewById(R.id.rootLayout);
                    (target != null ? target : row).performClick();
                    idle();
                    return;
                }
            }
        }
        // Reaching this means no position ever showed the text; the message lists the whole list's
        // text for diagnosis.
        throw new AssertionError("no row " + text + " in " + screenText(list));
    }

    private EarnCreditFragment openEarnCredit() {
        launch();
        login("user@example.com", "user1234");
        click(R.id.tab_more);
        waitForScreen(MoreFragment.class);
        click(R.id.earnCreditButton);
        EarnCreditFragment menu = waitForScreen(EarnCreditFragment.class);
        waitForText("Verify your mobile number");
        return menu;
    }

    @Test
    public void balanceShowsFreeCreditAndPagedStatementsAndMarksTheBadgesRead() {
        // Thirty $1 credits for user 1, one per day; days below 10 get a leading zero, so i=3
        // gives day 03 and i=12 gives day 12, keeping the date strings the same length.
        for (int i = 1; i <= 30; i++) {
            CreditRoutes.Credit c = new CreditRoutes.Credit();
            c.userId = 1;
            c.description = "Gift " + i;
            c.amount = 1;
            c.createdAt = "2024-06-" + (i < 10 ? "0" + i : "" + i) + " 09:00";
            server.getStore().credits.add(c);
        }
        BalanceFragment balance = openBalance();
        waitForText("Get $5.00 free credit with your first purchase.");
        // Opening the balance clears the free-credit badge, while new_credit_count stays at 1
        // until the statements tab is viewed.
        waitFor("free credit badge read", () -> uma().badge("free_credit_count") == 0);
        assertEquals(1, uma().badge("new_credit_count"));

        openStatements();
        waitFor("statements read", () -> uma().badge("new_credit_count") == 0);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The first page holds 25 rows, and the newest gift appears in it.
        waitFor("first page", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 25);
        assertTrue(screenText().contains("Gift 30"));
        // Scrolling waits until the first load has stopped refreshing; position 24 is the last row
        // of the first page, and showing it asks for the next page.
        waitFor("the history load", () -> !((SwipeRefreshLayout) activity.findViewById(R.id.swipeRefreshLayout)).isRefreshing());
        list.scrollToPosition(24);
        // The count grows from 25 to 33 once the second page is appended.
        waitFor("second page", () -> list.getAdapter().getItemCount() == 33);

        // Back on the screen, the statements load again from the first page, no row twice.
        controller.pause().resume();
        waitFor("the reload", () -> loadsDone(balance));
        assertEquals(25, list.getAdapter().getItemCount());
    }

    @Test
    public void buyingCreditFindsNoPlayStoreAndAPurchaseHandedToTheScreenIsRefused() {
        // With no credits stored, the statements list is expected to be empty later.
        server.getStore().credits.clear();
        BalanceFragment balance = openBalance();
        // The buy button's menu is built from activity.messageCostList, so the test waits until
        // the products have arrived.
        waitFor("the products", () -> activity.messageCostList.size() > 0);
        click(R.id.buyCreditButton);
        ListView products = popupList();
        assertEquals("$4.99 credit", products.getAdapter().getItem(0).toString());
        // The item click passes a null view; only the position and id identify the chosen product.
        products.performItemClick(null, 0, products.getAdapter().getItemId(0));
        idle();
        // No Play Store: the billing client cannot connect, so no purchase screen opens and no credit appears.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("", dialogText());
        openStatements();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitFor("the empty statement", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 0);

        // A purchase handed to the screen (only this test's own call) fails the signature check ...
        Purchase purchase;
        try {
            // The Purchase constructor parses the JSON and may throw JSONException, wrapped so the
            // test fails loudly.
            purchase = new Purchase("{\"orderId\":\"GPA.1\",\"packageName\":\"com.solvarex.psychicsutra\","
                    + "\"productId\":\"credit_4_99\",\"purchaseTime\":1,\"purchaseState\":0,\"purchaseToken\":\"token-1\"}", "c2lnbmVk");
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        // An OK result with this purchase shows no dialog, since the signature check refuses it
        // before anything is sent.
        balance.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
                Collections.singletonList(purchase));
        idle();
        assertEquals("", dialogText());
        // ... and the server, which cannot verify a receipt, refuses it.
        balance.verifyPurchaseOnServerSide("USD", purchase);
        waitForDialog("Payment failed.");
        assertEquals(25.0, uma().balance, 0.001);
        assertTrue(server.getStore().credits.isEmpty());
    }

    @Test
    public void checkInEarnsCreditOnceADayAndRedeemsItToTheBalance() {
        openEarnCredit();
        clickRow("Daily check-in");
        waitForScreen(CheckInFragment.class);
        waitForText("Check in today to earn $0.25.");
        // The screen starts with $0.75 of check-in credit already stored for the account.
        assertTrue(screenText().contains("$0.75"));

        // A redeem the server refuses (the account is no longer a client's) shows the reason.
        uma().role = "Candidate";
        click(R.id.redeemButton);
        waitForDialog("This is not available for your account");
        clickOk();
        uma().role = "User";

        click(R.id.redeemButton);
        // Redeeming needs $1.00; with $0.75 the message states both amounts.
        waitForDialog("You need $1.00 of check-in credit to redeem. You have $0.75.");
        clickOk();

        // One check-in adds $0.25, so 0.75 + 0.25 reaches the $1.00 redeem threshold, and the
        // button is disabled for the rest of the day.
        click(R.id.checkInButton);
        waitForDialog("You earned $0.25 check-in credit.");
        clickOk();
        waitForText("You have checked in today.");
        assertFalse(activity.findViewById(R.id.checkInButton).isEnabled());
        assertTrue(screenText().contains("$1.00"));

        // Redeeming moves $1.00 into the balance, 25.0 + 1.0 = 26.0, and appends a credit row as
        // the last entry in the store.
        click(R.id.redeemButton);
        waitForDialog("$1.00 has been added to your balance.");
        clickOk();
        waitForText("Redeemed to your balance");
        assertEquals(26.0, uma().balance, 0.001);
        assertEquals("Check-in credit redeemed", server.getStore().credits.get(server.getStore().credits.size() - 1).description);
    }

    @Test
    public void aSecondCheckInTheSameDayIsRefused() {
        openEarnCredit();
        clickRow("Daily check-in");
        waitForText("Check in today to earn $0.25.");
        // Checked in meanwhile on another device.
        EarnCreditRoutes.CheckIn other = new EarnCreditRoutes.CheckIn();
        // A check-in for user 1 dated today, put in the store after the screen loaded, so the
        // screen still offers a check-in.
        other.userId = 1;
        other.date = LocalDate.now().toString();
        other.amount = 0.25;
        server.getStore().checkIns.add(other);

        click(R.id.checkInButton);
        waitForDialog("You have already checked in today. Come back tomorrow.");
        assertTrue(dialogText().contains("Check-in Error"));
        // The count of 4 includes the row just added, so the refused attempt added none.
        assertEquals(4, server.getStore().checkIns.size());
    }

    @Test
    public void referAFriendShowsTheCodeSharesItAndListsReferrals() {
        for (int i = 0; i < 30; i++) {
            EarnCreditRoutes.Referral r = new EarnCreditRoutes.Referral();
            r.referrerId = 1;
            r.name = "Friend " + i;
            r.referralTime = "2024-03-01 10:00";
            r.credit = 2;
            // Each referral is inserted at index 0, ahead of the rows already stored.
            server.getStore().referrals.add(0, r);
        }
        openEarnCredit();
        clickRow("Refer a friend");
        waitForScreen(ReferAFriendFragment.class);
        waitForText("SUTRA1");
        click(R.id.sendButton);
        // The send button starts a chooser; the share intent itself is inside its EXTRA_INTENT,
        // and its text carries the code.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("SUTRA1"));

        // Switching tabs waits for both the info and referral loads to finish, so the tab shows
        // loaded rows.
        waitFor("both info and referral loads", () -> loadsDone(current()));
        TabHost tabs = activity.findViewById(R.id.tabHost);
        tabs.getTabWidget().getChildTabViewAt(1).performClick();
        waitForText("Nora");
        assertTrue(screenText().contains("$2.00"));

        // A second page that fails once comes on the next scroll.
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // A null entry in the store makes the next page request fail, and the screen shows the
        // HTTP 500 error.
        server.getStore().referrals.add(null);
        list.scrollToPosition(24);
        waitForDialog("HTTP 500");
        // The null is removed before the retry, so the next request succeeds.
        server.getStore().referrals.remove(null);
        clickOk();
        // Scrolling back to the top and down again asks for the second page a second time,
        // reaching 31 rows.
        list.scrollToPosition(0);
        idle();
        list.scrollToPosition(24);
        waitFor("the second page", () -> list.getAdapter().getItemCount() == 31);
    }

    @Test
    public void anIdPictureIsUploadedAndShownWithItsStatus() throws Exception {
        openEarnCredit();
        clickRow("Verify your ID");
        PicVerificationFragment screen = waitForScreen(PicVerificationFragment.class);
        waitForText("Upload photo ID");
        click(R.id.uploadButton);
        // The device lets the app read pictures and knows .jpg files.
        shadowOf(activity.getApplication()).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES);
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("jpg", "image/jpeg");
        MaterialDialog options = (MaterialDialog) ShadowDialog.getLatestDialog();
        options.getCustomView().findViewById(R.id.pickPhotoLink).performClick();
        idle();
        assertEquals(Intent.ACTION_PICK, shadowOf(activity).getNextStartedActivity().getAction());

        // The picker answers with a picture, as the gallery would.
        File picture = File.createTempFile("id-picture", ".jpg");
        Files.write(picture.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        // Request code 1 with a file URI delivers the picture as the gallery's answer; the store
        // then holds one document under verify_id.
        screen.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        waitForText("Status: Pending review");
        assertTrue(screenText().contains("Replace"));
        assertEquals("verify_id", server.getStore().documents.get(0).menuKey);

        // After a rotation the options open on the new screen; a picture with no known type is sent too.
        controller.recreate();
        // recreate() makes a new activity, so the field is reassigned before any view lookup.
        activity = controller.get();
        waitForText("Status: Pending review");
        click(R.id.uploadButton);
        // The options dialog must be built on the new activity, not on the one destroyed by the
        // rotation.
        assertEquals(activity, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
        String first = server.getStore().documents.get(0).imageUrl;
        File scan = File.createTempFile("id-scan", "");
        Files.write(scan.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        // onActivityResult is still called on the fragment found before the rotation; a file with
        // no extension is uploaded too and replaces the first image URL.
        screen.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(scan)));
        waitFor("the second picture", () -> !server.getStore().documents.get(0).imageUrl.equals(first));
        // A gallery's address that names no file is refused with a message.
        screen.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.example.gallery/picture/7")));
        waitForDialog(activity.getString(R.string.picture_not_read));
    }

    @Test
    public void verifyEmailAndMobileOpenTheirScreens() {
        openEarnCredit();
        clickRow("Verify your email");
        waitForScreen(RegisterEmailVerificationFragment.class);
        // Back from the email screen returns to the earn-credit menu, which is reloaded before the
        // next row is clicked.
        activity.onBackPressed();
        waitForScreen(EarnCreditFragment.class);
        waitForText("Verify your mobile number");
        clickRow("Verify your mobile number");
        idle();
        // The mobile row opens a separate activity instead of a fragment.
        assertEquals(PhoneVerificationActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void socialConnectionsStartTheSignInsAndConnectAGoogleAccount() throws Exception {
        // Android creates the providers the manifest declares when the app starts; Robolectric leaves that to the test.
        Robolectric.setupContentProvider(FacebookInitProvider.class, "com.solvarex.psychicsutra.FacebookInitProvider");
        openEarnCredit();
        clickRow("Social connections");
        waitForText("Google");
        // The social connections list is shown inside the same EarnCreditFragment instance, which
        // also receives the sign-in result.
        EarnCreditFragment social = (EarnCreditFragment) current();
        assertTrue(screenText().contains("Connect"));

        clickRow("Google");
        assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", shadowOf(activity).getNextStartedActivity().getAction());
        // The sign-in answers as Google's service would.
        GoogleSignInAccount account = GoogleSignInAccount.zab("{\"id\":\"g-uma\",\"email\":\"uma@gmail.com\","
                + "\"serverAuthCode\":\"4/code-uma\",\"expirationTime\":\"4102444800\",\"obfuscatedIdentifier\":\"uma\",\"grantedScopes\":[]}");
        // Request code 1002 with the account under googleSignInAccount is how the fragment
        // receives the sign-in; the account's server auth code becomes the stored connection
        // token.
        social.onActivityResult(1002, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));
        waitForDialog("Your Google account is connected");
        assertEquals("4/code-uma", server.getStore().connections.get(0).token);
        waitForText("Connected");

        // Facebook: with its app installed the login starts; without it, an offer to install it.
        clickRow("Facebook");
        // With no Facebook app installed, clicking the row shows an install offer instead of
        // starting the login.
        waitForDialog("Download Facebook App");
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        // Installing the package in the shadow package manager makes the second click start the
        // Facebook login intent.
        shadowOf(activity.getPackageManager()).installPackage(facebook);
        ShadowDialog.getLatestDialog().dismiss();
        clickRow("Facebook");
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertTrue(login.toString().contains("facebook"));
    }
}

package com.solvarex.psychicsutra.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;

import androidx.appcompat.app.AlertDialog;

import com.solvarex.psychicsutra.R;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Static helpers shared by activities, fragments, adapters and the messaging service.
 */
public class Utils {

    /**
     * Seeded from the clock so ids also differ from those of an earlier run.
     */
    private static final AtomicInteger uniqueId = new AtomicInteger((int) (System.currentTimeMillis() / 1000));

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when there is no default network, which gives false.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // This only means a network is connected, not that the server can be reached.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * The network's ISO country code in lower case, e.g. "us"; empty when there is no network.
     */
    public static String getTelephoneCountryCode(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getNetworkCountryIso();
    }

    /**
     * Always US dollars with two decimals, e.g. 1.99 gives "$1.99", whatever the device locale, so
     * the same amount always gives the same text.
     */
    public static String formatCurrency(Context context, double amount) {
        return String.format(Locale.US, "$%.2f", amount);
    }

    /**
     * e.g. "$1.99/min"; when the last cost was higher it is shown first, struck through:
     * "$2.99 $1.99/min".
     */
    public static CharSequence formatCallCost(Context context, double cost, double lastCost) {
        return formatCost(context, cost, lastCost, context.getString(R.string.cost_per_minute, formatCurrency(context, cost)));
    }

    /**
     * e.g. "$0.99/msg", with a higher last cost struck through in front as in formatCallCost.
     */
    public static CharSequence formatMessageCost(Context context, double cost, double lastCost) {
        return formatCost(context, cost, lastCost, context.getString(R.string.cost_per_message, formatCurrency(context, cost)));
    }

    private static CharSequence formatCost(Context context, double cost, double lastCost, String costText) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // Only a price drop is shown; an equal or higher last cost shows just the current price.
        if (lastCost > cost) {
            builder.append(formatCurrency(context, lastCost));
            // The span is set before the space and the new price are appended, so only the old
            // price is struck through.
            builder.setSpan(new StrikethroughSpan(), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(" ");
        }
        builder.append(costText);
        return builder;
    }

    public static String formatRatingCount(Context context, int ratingCount) {
        // The count is passed twice: once to pick the plural form, once to fill the format
        // argument.
        return context.getResources().getQuantityString(R.plurals.rating_count, ratingCount, ratingCount);
    }

    /**
     * e.g. 3725 gives "01:02:05".
     */
    public static String secondsToTime(int seconds) {
        // Hours are not capped at 24, e.g. 90000 gives "25:00:00".
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, (seconds % 3600) / 60, seconds % 60);
    }

    /**
     * Tells why a permission is needed and offers the app's own page in the system settings, where
     * the user can grant it.
     */
    public static void showSettingsAlert(Context context, String message) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(R.string.open_settings, (dialog, which) -> {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.parse("package:" + context.getPackageName()));
                    // Needed so the settings page can also be started from a context that is not
                    // an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public static boolean isPackageExists(Context context, String packageName) {
        try {
            // Flags 0: only whether the package is installed matters, so no extra info is loaded.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Atomic, so callers on different threads get distinct values, e.g. seed 100 gives 101, then
     * 102.
     */
    public static int generateUniqueId() {
        return uniqueId.incrementAndGet();
    }

    /**
     * Sends the count to the launcher through the badge broadcast that launchers with icon badges
     * listen to; a count of 0 clears the badge. The flag is not used.
     */
    public static void updateLauncherBadge(Context context, int count, boolean flag) {
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        // Launchers match this class name to the icon; with no launch activity the extra is left
        // out.
        if (launchIntent != null && launchIntent.getComponent() != null) {
            intent.putExtra("badge_count_class_name", launchIntent.getComponent().getClassName());
        }
        context.sendBroadcast(intent);
    }

    public static int dpToPx(int dp) {
        // Uses the system display metrics, so no context is needed; truncates, e.g. 3 dp at
        // density 2.625 gives 7 px.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }
}

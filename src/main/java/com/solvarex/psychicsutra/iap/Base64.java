package com.solvarex.psychicsutra.iap;

/**
 * Base64 in the URL and file name safe alphabet ('-' and '_' instead of '+' and '/').
 */
public class Base64 {

    /**
     * One line, no line breaks; without padding when doPadding is false.
     */
    public static String encodeWebSafe(byte[] source, boolean doPadding) {
        int flags = android.util.Base64.URL_SAFE | android.util.Base64.NO_WRAP;
        if (!doPadding) {
            // Without padding the length need not be a multiple of 4, so the decoder must accept
            // that.
            flags |= android.util.Base64.NO_PADDING;
        }
        return android.util.Base64.encodeToString(source, flags);
    }
}

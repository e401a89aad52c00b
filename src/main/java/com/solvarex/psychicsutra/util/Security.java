package com.solvarex.psychicsutra.util;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Checks that a Play purchase was signed by the key of the app's Play Console listing.
 */
public class Security {

    private static final String KEY_FACTORY_ALGORITHM = "RSA";
    /**
     * Play signs purchase data with SHA1withRSA; any other algorithm makes every genuine purchase
     * fail.
     */
    private static final String SIGNATURE_ALGORITHM = "SHA1withRSA";

    /**
     * @param base64PublicKey the listing's public key, X.509 encoded, in Base64
     * @param signedData      the purchase JSON exactly as Play returned it
     * @param signature       its Base64 signature
     * @return true only when the signature matches; empty or unreadable input gives false
     */
    public static boolean verifyPurchase(String base64PublicKey, String signedData, String signature) {
        // TextUtils.isEmpty also treats null as empty, so null input returns false too.
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signature)) {
            return false;
        }
        try {
            byte[] decodedKey = Base64.decode(base64PublicKey, Base64.DEFAULT);
            PublicKey key = KeyFactory.getInstance(KEY_FACTORY_ALGORITHM).generatePublic(new X509EncodedKeySpec(decodedKey));
            Signature verifier = Signature.getInstance(SIGNATURE_ALGORITHM);
            verifier.initVerify(key);
            // These must be the exact bytes Play signed; re-serializing the JSON would change them
            // and fail.
            verifier.update(signedData.getBytes(StandardCharsets.UTF_8));
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            // A key or signature that is not Base64, not an RSA key, or of the wrong length.
            return false;
        }
    }
}

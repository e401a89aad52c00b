/*
 * Checks Security.verifyPurchase against a freshly generated RSA key pair, and the dollar texts
 * Utils builds for prices and for call and message costs. The signature test signs a purchase JSON
 * with SHA1withRSA and passes the Base64 public key and signature. The cost tests run under
 * Robolectric to get an application Context and Spanned output.
 */
package com.solvarex.psychicsutra.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;

import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The purchase signature check and the cost texts of the psychic lists, call screen and rates. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseAndCostRulesTest {

    private static final String PURCHASE = "{\"orderId\":\"GPA.1\",\"productId\":\"credit_10\",\"purchaseState\":0}";

    @Test
    public void aPurchaseIsAcceptedOnlyWithTheSignatureOfItsKey() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair keyPair = generator.generateKeyPair();
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(keyPair.getPrivate());
        signer.update(PURCHASE.getBytes(StandardCharsets.UTF_8));
        // Both the signature and the X.509-encoded public key are passed as Base64 text.
        String signature = Base64.getEncoder().encodeToString(signer.sign());
        String publicKey = Base64.getEncoder().encodeToString(keyPair.getPublic().getEncoded());

        assertTrue(Security.verifyPurchase(publicKey, PURCHASE, signature));
        // Changing one product id breaks the signature, and an empty signature is refused rather
        // than accepted.
        assertFalse(Security.verifyPurchase(publicKey, PURCHASE.replace("credit_10", "credit_99"), signature));
        assertFalse(Security.verifyPurchase(publicKey, PURCHASE, ""));
    }

    @Test
    public void currencyIsDollarsWithTwoDecimalsInEveryLocale() {
        Context context = RuntimeEnvironment.getApplication();
        Locale locale = Locale.getDefault();
        try {
            // German formatting would use a decimal comma, yet the text must still read $1.99; the
            // default locale is restored in finally so later tests keep their own locale.
            Locale.setDefault(Locale.GERMANY);
            assertEquals("$1.99", Utils.formatCurrency(context, 1.99));
            assertEquals("$5.00", Utils.formatCurrency(context, 5));
            // PsychicRatesFragment finds the chosen rate by comparing menu titles with this text.
            assertEquals(Utils.formatCurrency(context, 2.5), Utils.formatCurrency(context, 2.50));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void aCostShowsAHigherLastCostStruckThroughBeforeIt() {
        Context context = RuntimeEnvironment.getApplication();

        // A last cost of 0, or a lower or equal one, gives only the current cost.
        assertEquals("$1.99/min", Utils.formatCallCost(context, 1.99, 0).toString());
        assertEquals("$1.99/min", Utils.formatCallCost(context, 1.99, 1.50).toString());
        assertEquals("$0.99/msg", Utils.formatMessageCost(context, 0.99, 0.99).toString());

        // A higher last cost is put first and struck through: exactly one span, covering "$2.99".
        CharSequence cut = Utils.formatCallCost(context, 1.99, 2.99);
        assertEquals("$2.99 $1.99/min", cut.toString());
        StrikethroughSpan[] spans = ((Spanned) cut).getSpans(0, cut.length(), StrikethroughSpan.class);
        assertEquals(1, spans.length);
        assertEquals("$2.99", cut.subSequence(((Spanned) cut).getSpanStart(spans[0]), ((Spanned) cut).getSpanEnd(spans[0])).toString());
    }
}

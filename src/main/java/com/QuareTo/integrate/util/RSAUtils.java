/*
 * Signs text with an RSA private key and checks signatures against the matching public key, both
 * over the UTF-8 bytes of the text. The two methods keep no state and each builds its own
 * Signature. Failures are logged and returned as null or false instead of being thrown.
 */
package com.QuareTo.integrate.util;

import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

/**
 * SHA1WithRSA signatures; keys and signatures are base64 (PKCS#8 private, X.509 public key).
 */
public class RSAUtils {
    private static final String TAG = "RSAUtils";
    private static final String ALGORITHM = "SHA1WithRSA";

    /**
     * Null when the key is not a valid private key.
     */
    public static String sign(String privateKey, String data) {
        try {
            Signature signature = Signature.getInstance(ALGORITHM);
            // Base64-decodes the key, parses it as PKCS#8 and starts signing; a malformed key
            // throws here and ends in the catch.
            signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(
                    new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT))));
            signature.update(data.getBytes(StandardCharsets.UTF_8));
            // NO_WRAP keeps the base64 signature on one line without newline characters.
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            // A null data argument also ends here, through the NullPointerException from getBytes.
            Log.e(TAG, "sign failed", e);
            return null;
        }
    }

    public static boolean verify(String publicKey, String sign, String data) {
        try {
            Signature signature = Signature.getInstance(ALGORITHM);
            signature.initVerify(KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT))));
            signature.update(data.getBytes(StandardCharsets.UTF_8));
            // Any exception, such as bad base64 in the signature or key, also yields false, so
            // false does not tell a mismatch apart from bad input.
            return signature.verify(Base64.decode(sign, Base64.DEFAULT));
        } catch (Exception e) {
            Log.e(TAG, "verify failed", e);
            return false;
        }
    }
}

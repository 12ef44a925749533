package de.elnonix.pocketliga.billing;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Checks that a purchase was signed by Google Play: the purchase's original JSON must carry a
 * valid SHA1withRSA signature made with the private key that belongs to the app's public key.
 */
public final class Security {

    private static final Logger LOG = LoggerFactory.getLogger(Security.class.getSimpleName());

    private static final String KEY_FACTORY_ALGORITHM = "RSA";
    private static final String SIGNATURE_ALGORITHM = "SHA1withRSA";

    private Security() {
    }

    /**
     * @param base64PublicKey the app's base64 encoded X.509 RSA public key from the Play Console
     * @param signedData      the purchase's original JSON
     * @param signature       the purchase's base64 encoded signature of signedData
     * @return true only if the signature is valid; false if it is not or on any error
     */
    public static boolean verifyPurchase(final String base64PublicKey, final String signedData, final String signature) {
        if (TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature)) {
            LOG.warn("purchase verification failed: missing data");
            return false;
        }
        try {
            final PublicKey publicKey = KeyFactory.getInstance(KEY_FACTORY_ALGORITHM)
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT)));
            final Signature verifier = Signature.getInstance(SIGNATURE_ALGORITHM);
            verifier.initVerify(publicKey);
            verifier.update(signedData.getBytes(StandardCharsets.UTF_8));
            final boolean valid = verifier.verify(Base64.decode(signature, Base64.DEFAULT));
            if (!valid) {
                LOG.warn("purchase verification failed: signature does not match");
            }
            return valid;
        } catch (GeneralSecurityException | RuntimeException e) {
            // also a key or signature that is not valid base64 (IllegalArgumentException)
            LOG.warn("purchase verification failed", e);
            return false;
        }
    }
}

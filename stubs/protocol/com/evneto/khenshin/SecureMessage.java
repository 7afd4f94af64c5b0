/*
 * Stand-in for the missing protocol library com.evneto.khenshin (see README): end-to-end encryption
 * of the socket messages. It hands on to jnacl's NaCl box (X25519, XSalsa20-Poly1305); keys are
 * Base64, and a sealed message is Base64 of the 24-byte nonce followed by the box.
 */
package com.evneto.khenshin;

import com.neilalexander.jnacl.NaCl;
import com.neilalexander.jnacl.crypto.curve25519xsalsa20poly1305;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

public class SecureMessage {
    private static final int NONCE_BYTES = 24;
    private final byte[] secretKey;
    private final String publicKey;

    private SecureMessage(byte[] secretKey, byte[] publicKey) {
        this.secretKey = secretKey;
        this.publicKey = Base64.getEncoder().encodeToString(publicKey);
    }

    /** Uses the given Base64 key pair, or makes a fresh one when either key is null. */
    public static SecureMessage create(String publicKey, String secretKey) {
        if (publicKey != null && secretKey != null) {
            return new SecureMessage(Base64.getDecoder().decode(secretKey), Base64.getDecoder().decode(publicKey));
        }
        byte[] pk = new byte[32];
        byte[] sk = new byte[32];
        curve25519xsalsa20poly1305.crypto_box_keypair(pk, sk);
        return new SecureMessage(sk, pk);
    }

    public String getPublicKey() { return publicKey; }

    public String encrypt(String text, String peerPublicKey) throws Exception {
        byte[] nonce = new byte[NONCE_BYTES];
        new SecureRandom().nextBytes(nonce);
        byte[] box = box(peerPublicKey).encrypt(text.getBytes(StandardCharsets.UTF_8), nonce);
        byte[] sealed = Arrays.copyOf(nonce, NONCE_BYTES + box.length);
        System.arraycopy(box, 0, sealed, NONCE_BYTES, box.length);
        return Base64.getEncoder().encodeToString(sealed);
    }

    /** Throws when the text was not sealed for this key pair by the holder of peerPublicKey. */
    public String decrypt(String text, String peerPublicKey) throws Exception {
        byte[] sealed = Base64.getDecoder().decode(text.trim());
        if (sealed.length <= NONCE_BYTES) throw new IllegalArgumentException("message too short");
        byte[] plain = box(peerPublicKey).decrypt(Arrays.copyOfRange(sealed, NONCE_BYTES, sealed.length),
                Arrays.copyOf(sealed, NONCE_BYTES));
        if (plain == null) throw new IllegalArgumentException("message cannot be decrypted");
        return new String(plain, StandardCharsets.UTF_8);
    }

    private NaCl box(String peerPublicKey) throws Exception {
        return new NaCl(secretKey, Base64.getDecoder().decode(peerPublicKey));
    }
}

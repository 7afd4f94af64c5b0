/*
 * Stand-in for the missing protocol library com.evneto.khenshin (see README): end-to-end encryption
 * of the socket messages. It hands on to jnacl's NaCl box (X25519, XSalsa20-Poly1305); keys are
 * Base64, and a sealed message is Base64 of the 24-byte nonce followed by the box (which starts
 * with NaCl's 16 zero bytes).
 */
package com.evneto.khenshin;

import com.neilalexander.jnacl.crypto.curve25519xsalsa20poly1305;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

public class SecureMessage {
    private static final int NONCE_BYTES = 24;
    private static final int ZERO_BYTES = 32;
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

    public String encrypt(String text, String peerPublicKey) {
        byte[] nonce = new byte[NONCE_BYTES];
        new SecureRandom().nextBytes(nonce);
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        byte[] plain = new byte[ZERO_BYTES + bytes.length];
        System.arraycopy(bytes, 0, plain, ZERO_BYTES, bytes.length);
        byte[] box = new byte[plain.length];
        curve25519xsalsa20poly1305.crypto_box(box, plain, plain.length, nonce, Base64.getDecoder().decode(peerPublicKey), secretKey);
        byte[] sealed = Arrays.copyOf(nonce, NONCE_BYTES + box.length);
        System.arraycopy(box, 0, sealed, NONCE_BYTES, box.length);
        return Base64.getEncoder().encodeToString(sealed);
    }

    /** Throws when the text was not sealed for this key pair by the holder of peerPublicKey. */
    public String decrypt(String text, String peerPublicKey) {
        byte[] sealed = Base64.getDecoder().decode(text.trim());
        if (sealed.length <= NONCE_BYTES) throw new IllegalArgumentException("message too short");
        byte[] box = Arrays.copyOfRange(sealed, NONCE_BYTES, sealed.length);
        byte[] plain = new byte[box.length];
        if (box.length < ZERO_BYTES || curve25519xsalsa20poly1305.crypto_box_open(plain, box, box.length,
                Arrays.copyOf(sealed, NONCE_BYTES), Base64.getDecoder().decode(peerPublicKey), secretKey) != 0) {
            throw new IllegalArgumentException("message cannot be decrypted");
        }
        return new String(plain, ZERO_BYTES, plain.length - ZERO_BYTES, StandardCharsets.UTF_8);
    }
}

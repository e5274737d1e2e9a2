/*
 * Turns strings into Base64 text of their AES/ECB/PKCS5-padded ciphertext under one key built into
 * the class, and turns that text back. Both directions use the same key and transformation, so
 * anything encrypt stored is read back by decrypt.
 */
package com.synolix.xciptv.encryption;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES encryption of values that the app stores, as Base64 text.
 */
public class Encrypt {
    private static final SecretKeySpec KEY =
            new SecretKeySpec("k7Ct5cEy9PsI4yHw".getBytes(StandardCharsets.UTF_8), "AES");

    public static String encrypt(String plain) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, KEY);
            return Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            // Any cipher failure is rethrown unchecked, so callers never get a partial value.
            throw new IllegalStateException(e);
        }
    }

    /** Gives an empty string for a value that doesn't decrypt. */
    public static String decrypt(String encrypted) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, KEY);
            // Invalid Base64, a wrong length, bad padding and a null input all end in the catch
            // below.
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }
}

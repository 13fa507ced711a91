/*
 * Encrypts text with AES in CBC mode and returns Base64, padding with spaces instead of a cipher
 * padding scheme; decryption reverses this and strips trailing spaces. The constructor fixes the
 * key and IV that encrypt uses. decrypt and decryptBase64 instead take their key and IV as
 * arguments, so a receiver needs the IV from getIvBase64 alongside the ciphertext.
 */
package com.MelviRex.crypto;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {

    /**
     * Used only by encrypt; decrypt uses the key passed to it.
     */
    SecretKeySpec key;
    IvParameterSpec iv;

    public AesCipher() {
        // Takes a fresh random 16-byte IV, so encrypting the same text twice gives different
        // output.
        this(null, randomBytes());
    }

    /**
     * ivBytes must be 16 bytes and keyBytes 16, 24 or 32 bytes, or cipher init fails and encrypt
     * throws a RuntimeException.
     */
    public AesCipher(byte[] keyBytes, byte[] ivBytes) {
        // Default key (placeholder)
        if (keyBytes == null)
            keyBytes = new byte[] { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
                    0x00, 0x00 };
        key = new SecretKeySpec(keyBytes, "AES");
        iv = new IvParameterSpec(ivBytes);

    }

    public String encrypt(String plaintext) {
        byte[] plaintextBytes = null;
        byte[] ciphertext = null;
        Cipher cipher = null;
        try {
            plaintextBytes = plaintext.getBytes("UTF8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("UnsupportedEncodingException");
        }
        // NoPadding accepts only whole 16-byte blocks, so pad must run before the cipher.
        plaintextBytes = pad(plaintextBytes);
        try
        {
            cipher = Cipher.getInstance("AES/CBC/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, key, iv);
            ciphertext = cipher.doFinal(plaintextBytes);
        }catch(NoSuchAlgorithmException e){
            throw new RuntimeException("NoSuchAlgorithmException");
        } catch (NoSuchPaddingException e){
            throw new RuntimeException("NoSuchPaddingException");
        } catch(InvalidKeyException e){
            throw new RuntimeException("InvalidKeyException");
        } catch (IllegalBlockSizeException e){
            throw new RuntimeException("IllegalBlockSizeException");
        } catch (BadPaddingException e){
            throw new RuntimeException("BadPaddingException");
        } catch (InvalidAlgorithmParameterException e) {
            throw new RuntimeException("InvalidAlgorithmParameterException");
        }

        // Base64.DEFAULT output ends with a line break; decryptBase64 decodes with the same flag.
        return Base64.encodeToString(ciphertext, Base64.DEFAULT);
    }

    public String decryptBase64(String ciphertext, SecretKeySpec key,
            IvParameterSpec iv) {
        byte[] ciphertextBytes = Base64.decode(ciphertext, Base64.DEFAULT);

        return decrypt(ciphertextBytes, key, iv);
    }

    public String decrypt(byte[] ciphertext, SecretKeySpec key,
            IvParameterSpec iv) {
        Cipher cipher = null;
        byte[] plaintext = null;
        try {
            cipher = Cipher.getInstance("AES/CBC/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, key, iv);
            // Input whose length is not a multiple of 16 fails here as IllegalBlockSizeException.
            plaintext = cipher.doFinal(ciphertext);
        } catch (IllegalBlockSizeException e) {
            throw new RuntimeException("IllegalBlockSizeException");
        } catch (BadPaddingException e) {
            throw new RuntimeException("BadPaddingException");
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("NoSuchAlgorithmException");
        } catch (NoSuchPaddingException e) {
            throw new RuntimeException("NoSuchPaddingException");
        } catch (InvalidKeyException e) {
            throw new RuntimeException("InvalidKeyException");
        } catch (InvalidAlgorithmParameterException e) {
            throw new RuntimeException("InvalidAlgorithmParameterException");
        }

        // Removes the trailing spaces pad() adds (and with them any the text itself ends with).
        return new String(plaintext).replaceFirst(" +$", "");
    }

    byte[] getIv() {
        return iv.getIV();
    }

    /**
     * 16 bytes matches the AES block size, which is the IV length CBC needs.
     */
    private static byte[] randomBytes() {
        SecureRandom random = new SecureRandom();
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        return bytes;
    }

    public String getIvBase64() {
        return Base64.encodeToString(getIv(), Base64.DEFAULT);
    }

    // Pads the data with spaces up to a multiple of the AES block size
    byte[] pad(byte[] data) {
        int sizeBlock = 16;
        int origSize = data.length;
        // For 5 bytes, missingSize is 11, giving 16 in total. For 16 bytes it is 16, so the data
        // is returned as is; empty input likewise stays empty.
        int missingSize = (sizeBlock - (origSize % sizeBlock));
        if (missingSize == sizeBlock)
            return data;

        byte[] result = new byte[origSize + missingSize];
        System.arraycopy(data, 0, result, 0, origSize);
        // 0x20 is the ASCII space.
        byte pad = 0x20;
        for (int i = 0; i < missingSize; i++) {
            result[origSize + i] = pad;
        }
        return result;
    }

}

/*
 * Encrypts a UTF-8 string with AES in CBC mode with PKCS5 padding. The key is given as Base64 of
 * hex text: it is Base64-decoded, read as hex digits and turned into raw key bytes. The method
 * returns Base64 of the random IV followed by the ciphertext, so a receiver splits off the first
 * 16 bytes as the IV before decrypting.
 */
package mx.com.telvinix.pragaintegration.crypto;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {

    public static  String encryptAesCbc(String data, String stringKey) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException,
            IllegalBlockSizeException, BadPaddingException, IOException
    {
        // Parse the Base64-decoded key as hex in order to create the key.

        byte[] keyDecode = Base64.decode(stringKey, Base64.DEFAULT);
        // Hex digits are ASCII, so decoding with the platform charset gives the same text on
        // common devices.
        String sKey = new String(keyDecode);

        byte[] sKeyByte = hexToBytes(sKey);

        // AES accepts only 16, 24 or 32 key bytes, so the key must hold 32, 48 or 64 hex digits.
        SecretKeySpec secretKeySpec = new SecretKeySpec(sKeyByte,"AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // Without an IV argument, init generates a random IV, which getIV then reads back.
        cipher.init(Cipher.ENCRYPT_MODE,secretKeySpec);
        byte[] cipherText = cipher.doFinal(data.getBytes("UTF-8"));
        byte[] iv = cipher.getIV();

        // Prepend the IV to the encrypted data
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(iv);
        out.write(cipherText);

        // Base64.DEFAULT adds line breaks every 76 characters and a trailing newline to the
        // result.
        byte[] baseCadena = Base64.encode(out.toByteArray(),Base64.DEFAULT);
        String cadena = new String(baseCadena, "UTF-8");

        return cadena;
    }

    /**
     * Turns each pair of hex digits into one byte, for example "1f" into 0x1F. An odd length makes
     * charAt(i + 1) throw on the last digit.
     */
    private static  byte[] hexToBytes(String string)
    {
        int len = string.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(string.charAt(i), 16) << 4)
                    + Character.digit(string.charAt(i + 1), 16));
        }
        return data;
    }

}

/*
 * Encrypts and decrypts strings with a cipher whose key text, key algorithm and transformation all
 * come from string resources. encrypt runs the cipher on the UTF-8 bytes, Base64-encodes the
 * result on one line, and writes that text as uppercase hex. decrypt reverses these steps: hex to
 * characters, Base64 to bytes, then the cipher. Any exception is printed and swallowed, so a
 * failed decrypt returns an empty string and a failed encrypt returns null.
 */
package mx.com.telvinix.pragaintegration.crypto;

import android.content.Context;
import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import mx.com.telvinix.pragaintegration.R;

public class CipherHelper {

    public static String decrypt(Context context, String data) {
        String decrypt = "";
        try {
            // The key is the UTF-8 bytes of the resource text, so its byte length must be one the
            // named algorithm accepts.
            SecretKeySpec secretKey = new SecretKeySpec(context.getString(R.string.x).getBytes("UTF-8"), context.getString(R.string.al));
            Cipher cipher = Cipher.getInstance(context.getString(R.string.instance));
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            // The steps undo encrypt's in reverse: hex digits become characters, then Base64
            // becomes bytes.
            byte[] utf8 = cipher.doFinal(base64Decode(hexToString(data)));
            decrypt = new String(utf8);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return decrypt;
    }

    public static String encrypt(Context context, String data) {

        try {
            SecretKeySpec secretKey = new SecretKeySpec(context.getString(R.string.x).getBytes("UTF-8"), context.getString(R.string.al));
            Cipher cipher = Cipher.getInstance(context.getString(R.string.instance));
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            return toHex(base64Encode(cipher.doFinal(data.getBytes("UTF-8"))));
        } catch(Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    private static String hexToString(String str) {
        // Convertimos cada dos cifras hexadecimales en un caracter
        final StringBuilder stringBuilder = new StringBuilder();
        // The array length, half the input length rounded down, sets how many pairs are read, so a
        // trailing odd digit is dropped. For example, "4142" gives "AB".
        final byte bt[] = new byte[str.length() / 2];
        for (int i = 0; i < bt.length; i++) {
            stringBuilder.append((char) Integer.parseInt(str.substring(2 * i, 2 * i + 2), 16));
        }
        return stringBuilder.toString();
    }

    public static byte[] base64Decode(String s) {
        return Base64.decode(s, Base64.NO_WRAP);
    }

    private static synchronized String toHex(String txt) {

        StringBuffer result = new StringBuffer(2*txt.length());

        for (int i = 0; i < txt.length(); i++) {
            // Each character is masked to its low 8 bits and written as two digits, with a leading
            // zero below 0x10; for example, "A" gives "41". Base64 text is ASCII, so the masking
            // loses nothing here.
            int ubyte = (0xFF & txt.charAt(i));
            if(ubyte < 0x10) {
                result.append('0');
            }
            result.append(Integer.toHexString(ubyte));
        }

        return result.toString().toUpperCase();
    }

    public static String base64Encode(byte[] data) {
        // NO_WRAP keeps the Base64 on one line, so toHex never receives newline characters.
        return new String(Base64.encode(data, Base64.NO_WRAP));
    }
}

/*
 * Encrypts and decrypts with AES in CBC mode with PKCS5 padding, using the UTF-8 bytes of a
 * password string directly as the key. The string variants wrap the byte variants, with Base64
 * text on the outside and UTF-8 text inside, so decryptString reverses encryptString for the same
 * password.
 */
package app.support;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {

    public static byte[] decrypt(byte[] encrypted, byte[] key) throws Exception {
        return doCipher(encrypted, key, Cipher.DECRYPT_MODE);
    }


    public static String decryptString(String password, String txt) throws Exception {
        byte[] txtByte = Base64Util.decode(txt);
        // The password's UTF-8 length must be a size AES accepts (16, 24 or 32 bytes), or cipher
        // init throws.
        byte[] key = password.getBytes("UTF-8");
        byte[] data = decrypt(txtByte, key);
        return new String(data, "UTF-8");
    }

    public static byte[] encrypt(byte[] clear, byte[] key) throws Exception {
        return doCipher(clear, key, Cipher.ENCRYPT_MODE);
    }


    public static String encryptString(String password, String txt) throws Exception {
        byte[] key = password.getBytes("UTF-8");
        byte[] encryted = txt.getBytes("UTF-8");
        byte[] data = AesCipher.encrypt(encryted, key);
        return  Base64Util.encodeToString(data, 0, data.length);
    }

    private static byte[] doCipher(byte[] input, byte[]key, int cipherMode) throws Exception {
        SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");

        // All-zero IV.
        byte[] iv = new byte[16];
        IvParameterSpec ivSpec = new IvParameterSpec(iv);

        // Instance algorithm name should be in format algorithm/mode/padding scheme.
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(cipherMode, skeySpec, ivSpec);
        return cipher.doFinal(input);
    }
}

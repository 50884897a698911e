/*
 * Hashes a password with a fixed salt appended, using SHA-512, and returns the digest as lowercase
 * hex.
 */
package app.support;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Sha512Hasher {

	static String salt = "YOUR_SALT_HERE";

	private static String hash(String source, String type)
			throws NoSuchAlgorithmException {
		// A null pwd reaches here as the text null joined to the salt, since string concatenation
		// turns null into that text.
		if (source == null || source.length() <= 0) {
			return null;
		}
		try {
			MessageDigest md = MessageDigest.getInstance(type);
			md.update(source.getBytes());

			byte[] b = md.digest();
			int i;

			StringBuffer buf = new StringBuffer();
			for (int offset = 0; offset < b.length; offset++) {
				i = b[offset];
				// Bytes are signed, so negatives are shifted into 0 to 255 and values below 16 get
				// a leading 0; each byte then gives two hex digits, 128 in all.
				if (i < 0)
					i += 256;
				if (i < 16)
					buf.append('0');
				buf.append(Integer.toHexString(i));
			}
			return buf.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String sha512(String pwd) throws NoSuchAlgorithmException {
		return hash(pwd + salt, "SHA-512");
	}
}

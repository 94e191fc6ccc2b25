/*
 * encrypt and decrypt each build a fresh Cipher from the key string on every call, so calls share
 * no state. A value written by encrypt reads back through decrypt with the same key string.
 */
package fuel;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES for the exported .brt files. The 128-bit key is the MD5 digest of the key string, so the
 * same string always gives the same key. encrypt returns Base64 text that may end in "\n";
 * callers strip it before writing a line.
 */
public class EncodeDecodeAES {

	private static Cipher getCipher(String key, int mode) throws Exception
	{
		// MD5 gives 16 bytes, which SecretKeySpec takes as an AES-128 key.
		byte[] kunci = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
		// With PKCS5 padding, a short value such as "1281" (4 bytes) fills one 16-byte block,
		// which Base64 writes as 24 characters.
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(kunci, "AES"));
		return cipher;
	}

	public static String encrypt(String key, String text) throws Exception
	{
		byte[] hasil = getCipher(key, Cipher.ENCRYPT_MODE).doFinal(text.getBytes("UTF-8"));
		return Base64.encodeToString(hasil, Base64.DEFAULT);
	}

	public static String decrypt(String key, String base64) throws Exception
	{
		// Base64.decode skips the line break encrypt may append. A wrong key or damaged text
		// usually makes doFinal throw.
		byte[] hasil = getCipher(key, Cipher.DECRYPT_MODE).doFinal(Base64.decode(base64, Base64.DEFAULT));
		return new String(hasil, "UTF-8");
	}
}

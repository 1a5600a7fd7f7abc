/*
 * Ties a license to the device and checks it. devicePrefix builds a short value from fixed pieces
 * and characters of the device's Android ID. verifyAndStore checks an RSA signature over a receipt
 * and, on success, stores that value under "pxdepth" in the shared "zsysconf32" preferences.
 * getWidgetSize later compares the stored value with a freshly built one and reports "48x48" for a
 * licensed device or "16x16" otherwise.
 */
package com.cytania.ccclock;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.provider.Settings;
import android.text.TextUtils;

import com.cytania.ccclock.billing.Base64;
import com.cytania.ccclock.billing.BillingException;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

public class LicenseUtil {

	protected static String devicePrefix(Context context) {
		String hash = "";
		try {
			// Any exception from the lookup is ignored, leaving the empty string, which the next
			// check sends to the fallback value.
			hash = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		catch (Exception e) {}
		// A null ID or one of 10 characters or fewer yields the fixed fallback.
		if (hash == null || hash.length() <= 10) return "5e4a";
		//build the key from fixed parts and parts of the Android ID
		String prefix = "5e" + hash.substring(8, 10);
		prefix += "6c" + hash.substring(5, 7);
		prefix += hash.substring(2, 4);
		prefix += "4a";
		return prefix;
	}
	
	/**
	 * A key with bad Base64 or an invalid key spec becomes an IllegalArgumentException, and a
	 * missing RSA algorithm becomes a RuntimeException; none are caught in verifyAndStore.
	 */
	protected static PublicKey parsePublicKey(String encodedPublicKey) {
		try {
			byte[] decodedKey = Base64.decode(encodedPublicKey);
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			return keyFactory.generatePublic(new X509EncodedKeySpec(decodedKey));
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		} catch (InvalidKeySpecException e) {
			throw new IllegalArgumentException(e);
		} catch (BillingException e) {
			throw new IllegalArgumentException(e);
		}
	}
	
	public static boolean verifyAndStore(Context context, String base64PublicKey, String receipt, String signature) {
		String devicePrefix = null;
		boolean success = false;
		// A null receipt or empty signature returns false before any key parsing.
		if (receipt == null || TextUtils.isEmpty(signature))  return success;
		PublicKey publicKey = parsePublicKey(base64PublicKey);
		success = verifySignature(publicKey, receipt, signature);
		if (success) {
			devicePrefix = devicePrefix(context);
			SharedPreferences licensePrefs = context.getSharedPreferences("zsysconf32", Context.MODE_PRIVATE);
			Editor storeReceipt = licensePrefs.edit();
			// Stores the device value, not the receipt; getWidgetSize accepts it only on a device
			// that produces the same value.
			storeReceipt.putString("pxdepth", devicePrefix);
			storeReceipt.commit();
		}
		return success;
	}
	
	/**
	 * Verifies a SHA1withRSA signature over the message bytes in the platform default charset; any
	 * exception, such as bad Base64 in the signature, counts as a failed check.
	 */
	protected static boolean verifySignature(PublicKey publicKey, String msg, String signature) {
		try {
			Signature signatureAlgorithm = Signature.getInstance("SHA1withRSA");
			signatureAlgorithm.initVerify(publicKey);
			signatureAlgorithm.update(msg.getBytes());
			return signatureAlgorithm.verify(Base64.decode(signature));
		} catch (Exception e) {
			return false;
		}
	}
	
	public static String getWidgetSize(Context context) {
		String devicePrefix = devicePrefix(context);
		SharedPreferences licenseConfig = context.getSharedPreferences("zsysconf32", Context.MODE_PRIVATE);
		// Every value from devicePrefix begins with "5e", so the default "24x24" never matches,
		// and a device with nothing stored gets "16x16".
		String sizeKey = licenseConfig.getString("pxdepth", "24x24");
		//if the stored key matches this device, the license was purchased: give them 48x48, default to 16x16
		return devicePrefix.equals(sizeKey) ? "48x48" : "16x16";
	}
}

/*
 * Each call returns DigitsKeyListener with signed false and decimal true: digits and a point, no
 * minus sign.
 */
package brt.com;

import android.text.method.DigitsKeyListener;
import android.text.method.KeyListener;

/** Key listener for non-negative numbers with a decimal point (base and ignition values). */
public class SignedDecimalKeyListener2 {
	public static KeyListener getInstance() {
		return DigitsKeyListener.getInstance(false, true);
	}
}

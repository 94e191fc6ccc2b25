/*
 * Each call returns DigitsKeyListener with signed and decimal both true: digits, a minus sign and
 * a point.
 */
package brt.com;

import android.text.method.DigitsKeyListener;
import android.text.method.KeyListener;

/** Key listener for numbers with an optional leading minus and a decimal point (values added to a map, ki). */
public class SignedDecimalKeyListener1 {
	public static KeyListener getInstance() {
		return DigitsKeyListener.getInstance(true, true);
	}
}

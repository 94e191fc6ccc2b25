/*
 * Each call returns DigitsKeyListener with signed and decimal both false: digits only, with no
 * minus sign or point.
 */
package brt.com;

import android.text.method.DigitsKeyListener;
import android.text.method.KeyListener;

/** Key listener for non-negative whole numbers (injector timing). */
public class SignedDecimalKeyListener3 {
	public static KeyListener getInstance() {
		return DigitsKeyListener.getInstance(false, false);
	}
}

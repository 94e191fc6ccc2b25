/*
 * Each call returns the framework's DigitsKeyListener for signed true and decimal false: digits
 * and a minus sign only.
 */
package brt.com;

import android.text.method.DigitsKeyListener;
import android.text.method.KeyListener;

/** Key listener for whole numbers with an optional leading minus (fuel values). */
public class SignedDecimalKeyListener {
	public static KeyListener getInstance() {
		return DigitsKeyListener.getInstance(true, false);
	}
}

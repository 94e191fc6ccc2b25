/*
 * Rebuilds the text the edit would produce and accepts or blocks the edit as a whole: returning
 * null keeps the edit, and returning "" drops the inserted text.
 */
package brt.com;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Rejects an edit whose resulting text is a number outside min..max. Empty text is let through,
 * and so is a lone "-" when min is negative, so a negative number can be typed.
 */
public class range implements InputFilter {
	float min, max;

	public range(String min, String max) {
		this(Float.parseFloat(min), Float.parseFloat(max));
	}

	range(float min, float max) {
		this.min = min;
		this.max = max;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		// The candidate is dest with dstart..dend replaced by the new characters. For example,
		// with -100..100, typing 5 after "1" gives "15", which passes, while a further 0 giving
		// "150" is refused.
		String hasil = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
		if (hasil.equals("") || (hasil.equals("-") && min < 0))
			return null;
		try {
			float angka = Float.parseFloat(hasil);
			if (angka >= min && angka <= max)
				return null;
		} catch (NumberFormatException e) {
		}
		return "";
	}
}

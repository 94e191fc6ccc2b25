/*
 * Counts the characters after the first point of the text the edit would produce. For example,
 * with 2, "3.14" passes but typing a further digit to make "3.141" is refused; text without a
 * point always passes.
 */
package brt.com;

import android.text.InputFilter;
import android.text.Spanned;

/** Rejects an edit that would leave more than the given number of digits after the point. */
public class range2 implements InputFilter {
	int desimal;

	public range2(int desimal) {
		this.desimal = desimal;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		String hasil = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
		int titik = hasil.indexOf('.');
		if (titik >= 0 && hasil.length() - titik - 1 > desimal)
			return "";
		return null;
	}
}

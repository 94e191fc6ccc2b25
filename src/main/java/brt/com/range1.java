/*
 * Each bound is parsed on its own; for example, min "abc" with max "50" accepts every number up to
 * 50.
 */
package brt.com;

/**
 * As range, for bounds read from settings: a bound that is not a number (the setting is unset)
 * leaves that side unbounded.
 */
public class range1 extends range {

	public range1(String min, String max) {
		super(angka(min, -Float.MAX_VALUE), angka(max, Float.MAX_VALUE));
	}

	private static float angka(String teks, float ganti) {
		try {
			return Float.parseFloat(teks);
		} catch (NumberFormatException e) {
			return ganti;
		}
	}
}

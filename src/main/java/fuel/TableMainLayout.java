/*
 * The constructor builds everything at once: four tables in four scroll views placed by
 * RelativeLayout rules, then one EditText per cell filled from bacaNilai. The selection lives in
 * pilihan, a sorted set of cell ids, and the editing actions read or change only those cells; Copy
 * keeps texts in salinan for Paste. Nothing is written back until a screen calls getListNilai,
 * which passes every cell value to tulisNilai. Subclasses pass their own bounds and override
 * bacaNilai and tulisNilai to use their own package list.
 */
package fuel;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.method.KeyListener;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import brt.com.SignedDecimalKeyListener;
import brt.com.range;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.TreeSet;

/**
 * Map grid in the style of brt.com.table: corner A, TPS header row B, RPM first column C and body
 * D of EditText cells. Cell ids run 1..rows*21 row-major, 21 per row, and cells start from
 * StaticClass.listNilai by position (0 when absent). Touching a cell toggles its selection (yellow);
 * AddValue, SetValue, Copy and Paste work on the selected cells.
 * This class is the fuel map (61 rows of 250 rpm from 1000, whole numbers -100..100); the ignition
 * and base maps extend it with their own rows, bounds and package lists.
 */
public class TableMainLayout extends RelativeLayout {
	/**
	 * Twenty-one TPS column headers; their count sets the cells per row and so the id arithmetic
	 * throughout.
	 */
	static final String[] TPS = {"0", "2", "5", "10", "15", "20", "25", "30", "35", "40", "45", "50",
			"55", "60", "65", "70", "75", "80", "85", "90", "100"};
	TableLayout tableA, tableB, tableC, tableD;
	HorizontalScrollView horizontalScrollViewB, horizontalScrollViewD;
	ScrollView scrollViewC, scrollViewD;
	Context context;
	/**
	 * Cell at index id-1.
	 */
	EditText[] sel;
	/**
	 * A TreeSet keeps ids in ascending order, which fixes the order in which Copy and Paste walk
	 * the cells.
	 */
	TreeSet<Integer> pilihan = new TreeSet<Integer>();
	ArrayList<String> salinan = new ArrayList<String>();
	/**
	 * min..max bounds a stored value, and langkah is the step a typed value must be a multiple of.
	 */
	double min, max, langkah;
	/**
	 * lebar and tinggi are the fixed cell width and height in pixels, from 80 by 35 dp.
	 */
	int desimal, lebar, tinggi;

	public TableMainLayout(Context context) {
		// Fuel defaults: step 1 and no decimals, typed with a signed whole-number listener and a
		// -100..100 filter.
		this(context, 61, 250, -100, 100, 1, 0, SignedDecimalKeyListener.getInstance(), new range("-100", "100"));
	}

	/**
	 * Values must lie in min..max on multiples of langkah and show with desimal digits after the
	 * point. kunci and saring are the key listener and filter every cell gets.
	 */
	protected TableMainLayout(Context context, int baris, int langkahRpm, double min, double max, double langkah,
			int desimal, KeyListener kunci, InputFilter saring) {
		super(context);
		this.context = context;
		this.min = min;
		this.max = max;
		this.langkah = langkah;
		this.desimal = desimal;
		// dp to pixels; for example, at density 2.0, 80 dp is 160 px and 35 dp is 70 px.
		lebar = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, getResources().getDisplayMetrics());
		tinggi = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35, getResources().getDisplayMetrics());
		tableA = new TableLayout(context);
		tableB = new TableLayout(context);
		tableC = new TableLayout(context);
		tableD = new TableLayout(context);
		horizontalScrollViewB = new MyHorizontalScrollView(context);
		horizontalScrollViewD = new MyHorizontalScrollView(context);
		scrollViewC = new MyScrollView(context);
		scrollViewD = new MyScrollView(context);
		// These ids stay clear of the cell ids, which the screens look up with findViewById.
		tableA.setId(10000);
		horizontalScrollViewB.setId(20000);
		scrollViewC.setId(30000);
		scrollViewD.setId(40000);
		horizontalScrollViewB.setTag("horizontal scroll view b");
		horizontalScrollViewD.setTag("horizontal scroll view d");
		scrollViewC.setTag("scroll view c");
		scrollViewD.setTag("scroll view d");
		horizontalScrollViewB.addView(tableB);
		scrollViewC.addView(tableC);
		// D sits inside both a vertical and a horizontal scroll view, so the body scrolls both
		// ways, while B and C each scroll along one axis.
		scrollViewD.addView(horizontalScrollViewD);
		horizontalScrollViewD.addView(tableD);
		RelativeLayout.LayoutParams componentB_Params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// A is the top-left anchor: B goes right of it, C below it, and D right of C and below B.
		// These rules need the ids set above.
		componentB_Params.addRule(RelativeLayout.RIGHT_OF, tableA.getId());
		RelativeLayout.LayoutParams componentC_Params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		componentC_Params.addRule(RelativeLayout.BELOW, tableA.getId());
		RelativeLayout.LayoutParams componentD_Params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		componentD_Params.addRule(RelativeLayout.RIGHT_OF, scrollViewC.getId());
		componentD_Params.addRule(RelativeLayout.BELOW, horizontalScrollViewB.getId());
		addView(tableA);
		addView(horizontalScrollViewB, componentB_Params);
		addView(scrollViewC, componentC_Params);
		addView(scrollViewD, componentD_Params);
		setBackgroundColor(Color.BLUE);

		// Every cell has the same fixed size, so header, column and body line up without
		// measuring.
		TableRow rowA = new TableRow(context);
		// Margins: A cells get none, B cells a 2 px left gap, C cells a 2 px top gap and D cells
		// both, so the body lines up with its headers.
		rowA.addView(teks("RPM \\ TPS"), ukuran(0, 0));
		tableA.addView(rowA);
		TableRow rowB = new TableRow(context);
		for (int x = 0; x < TPS.length; x++)
			rowB.addView(teks(TPS[x]), ukuran(2, 0));
		tableB.addView(rowB);

		// Read once; later changes to the package list do not reach cells that are already built.
		HashMap<Integer, Double> nilai = bacaNilai();
		InputFilter[] filters = new InputFilter[] {saring};
		View.OnTouchListener sentuh = new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Toggling only on ACTION_UP gives one toggle per tap rather than one per move
				// event.
				if (event.getAction() == MotionEvent.ACTION_UP)
					pilih(v.getId(), !pilihan.contains(v.getId()));
				// false leaves the touch to the EditText, so it still takes focus for typing.
				return false;
			}
		};
		sel = new EditText[baris * TPS.length];
		for (int r = 0; r < baris; r++) {
			TableRow rowC = new TableRow(context);
			// Row r shows 1000 + r * langkahRpm; with 250, row 0 is 1000 and row 60 is 16000.
			rowC.addView(teks("" + (1000 + r * langkahRpm)), ukuran(0, 2));
			tableC.addView(rowC);
			TableRow rowD = new TableRow(context);
			for (int x = 0; x < TPS.length; x++) {
				// Row-major ids from 1: row 2, column 3 gives 2*21+3+1 = 46, and the last cell of
				// 61 rows is 61*21 = 1281.
				int id = r * TPS.length + x + 1;
				Double isi = nilai.get(id);
				EditText editText = new EditText(context);
				editText.setId(id);
				editText.setBackgroundColor(Color.WHITE);
				editText.setTextColor(Color.BLACK);
				editText.setGravity(Gravity.CENTER);
				editText.setPadding(5, 5, 5, 5);
				editText.setKeyListener(kunci);
				editText.setFilters(filters);
				// A missing position shows as 0 in the map's format, "0" for fuel and "0.00" with
				// two decimals.
				editText.setText(format(isi == null ? 0 : isi));
				editText.setOnTouchListener(sentuh);
				rowD.addView(editText, ukuran(2, 2));
				// sel is indexed by id-1, so pilih and the actions reach a cell without
				// findViewById.
				sel[id - 1] = editText;
			}
			tableD.addView(rowD);
		}
	}

	TableRow.LayoutParams ukuran(int kiri, int atas) {
		TableRow.LayoutParams params = new TableRow.LayoutParams(lebar, tinggi);
		params.setMargins(kiri, atas, 0, 0);
		return params;
	}

	TextView teks(String label) {
		TextView textView = new TextView(context);
		textView.setBackgroundColor(Color.WHITE);
		textView.setTextColor(Color.BLACK);
		textView.setText(label);
		textView.setGravity(Gravity.CENTER);
		return textView;
	}

	/**
	 * Stored values of this map's package by cell id.
	 */
	protected HashMap<Integer, Double> bacaNilai() {
		HashMap<Integer, Double> peta = new HashMap<Integer, Double>();
		for (Nilai nilai : StaticClass.listNilai)
			peta.put(nilai.getPosisi(), nilai.getNilai());
		return peta;
	}

	/**
	 * Replaces this map's package list with the cells, isi[id-1], leaving out null ones.
	 */
	protected void tulisNilai(Double[] isi) {
		ArrayList<Nilai> list = new ArrayList<Nilai>();
		for (int i = 0; i < isi.length; i++)
			if (isi[i] != null)
				list.add(new Nilai(i + 1, isi[i], 1));
		StaticClass.listNilai = list;
	}

	String format(double nilai) {
		// Locale.US keeps the point as the separator, which the decimal key listeners and
		// parseDouble expect; for example, desimal 2 turns 3.5 into "3.50".
		return String.format(Locale.US, "%." + desimal + "f", nilai);
	}

	/**
	 * Changes the selection state and the colour together; both the touch listener and Copy call
	 * it.
	 */
	void pilih(int id, boolean dipilih) {
		if (dipilih)
			pilihan.add(id);
		else
			pilihan.remove(id);
		sel[id - 1].setBackgroundColor(dipilih ? Color.YELLOW : Color.WHITE);
	}

	/**
	 * The typed value if it is a number within bawah..atas on a multiple of langkah; otherwise
	 * null, after a "Value is not valid" toast.
	 */
	Double valid(String teks, double bawah, double atas) {
		try {
			double nilai = Double.parseDouble(teks);
			// The tolerance allows for rounding in the division, so 0.07 with step 0.01 passes
			// even if the quotient is not exactly 7, while 0.075 (7.5 steps) fails.
			double kali = nilai / langkah;
			if (nilai >= bawah && nilai <= atas && Math.abs(kali - Math.round(kali)) < 1e-6)
				return nilai;
		} catch (NumberFormatException e) {
		}
		Toast.makeText(context, "Value is not valid", Toast.LENGTH_SHORT).show();
		return null;
	}

	/**
	 * Adds the value (up to the map's largest bound either way) to every selected cell holding a
	 * number; results are held within min..max.
	 */
	public void AddValue(String teks) {
		// The amount to add may span the map's widest side: base map 0..20 gives -20..20, and fuel
		// gives -100..100.
		double batas = Math.max(-min, max);
		Double tambah = valid(teks, -batas, batas);
		if (tambah == null)
			return;
		for (int id : pilihan) {
			try {
				// Cells that are empty or hold a partial number such as "-" throw here and are
				// skipped.
				double hasil = Double.parseDouble(sel[id - 1].getText().toString()) + tambah;
				// Clamped to the bounds: a fuel cell at 90 plus 30 becomes 100, not 120.
				sel[id - 1].setText(format(Math.min(max, Math.max(min, hasil))));
			} catch (NumberFormatException e) {
			}
		}
	}

	/**
	 * Writes one checked value into every selected cell; the selection is kept.
	 */
	public void SetValue(String teks) {
		Double nilai = valid(teks, min, max);
		if (nilai == null)
			return;
		for (int id : pilihan)
			sel[id - 1].setText(format(nilai));
	}

	/**
	 * Keeps the selected cells' texts in id order and clears the selection, so the cells to paste
	 * into can be picked next.
	 */
	public void Copy() {
		salinan.clear();
		for (int id : pilihan)
			salinan.add(sel[id - 1].getText().toString());
		// Walks a copy, because pilih removes ids from pilihan.
		for (int id : new ArrayList<Integer>(pilihan))
			pilih(id, false);
	}

	/**
	 * Writes the copied texts into the selected cells in id order, starting the copy over when more
	 * cells are selected than were copied; a same-shaped selection gets the same layout.
	 */
	public void Paste() {
		if (salinan.isEmpty())
			return;
		int i = 0;
		for (int id : pilihan)
			sel[id - 1].setText(salinan.get(i++ % salinan.size()));
	}

	/**
	 * Writes every cell holding a number into StaticClass.listNilai (position = cell id, status 1).
	 * Only reads the cells, so Save and Export may call it off the main thread.
	 */
	public void getListNilai() {
		Double[] isi = new Double[sel.length];
		for (int i = 0; i < sel.length; i++) {
			try {
				// Empty or partial text leaves isi[i] null.
				isi[i] = Double.valueOf(sel[i].getText().toString());
			} catch (NumberFormatException e) {
			}
		}
		// The subclass hook decides which package list is replaced.
		tulisNilai(isi);
	}

	/**
	 * Keeps header B and body D scrolled together horizontally; the tag chooses the partner.
	 */
	class MyHorizontalScrollView extends HorizontalScrollView {
		public MyHorizontalScrollView(Context context) {
			super(context);
		}

		@Override
		protected void onScrollChanged(int l, int t, int oldl, int oldt) {
			// Each view only moves its partner; scrollTo a position the partner already has
			// changes nothing, so the two do not call each other without end.
			if (((String) getTag()).equalsIgnoreCase("horizontal scroll view b"))
				horizontalScrollViewD.scrollTo(l, 0);
			else
				horizontalScrollViewB.scrollTo(l, 0);
		}
	}

	/**
	 * Keeps first column C and body D scrolled together vertically.
	 */
	class MyScrollView extends ScrollView {
		public MyScrollView(Context context) {
			super(context);
		}

		@Override
		protected void onScrollChanged(int l, int t, int oldl, int oldt) {
			// Works the same way as the horizontal pair, on the vertical offset only.
			if (((String) getTag()).equalsIgnoreCase("scroll view c"))
				scrollViewD.scrollTo(0, t);
			else
				scrollViewC.scrollTo(0, t);
		}
	}
}

/*
 * setTargetValue stores the value and invalidates the view, so onDraw redraws the whole dial at
 * the view's current size. Nothing animates between two values.
 */
package brt.com;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Rpm dial of the run screen, in thousands of rpm: a 270 degree scale from 0 to 16 and a needle
 * at the target value (clamped to the scale).
 */
public class GaugeView extends View {
	static final float SKALA_MAKS = 16;
	static final float SUDUT_AWAL = 135, SUDUT_SAPU = 270;
	float targetValue;
	private final Paint cat = new Paint(Paint.ANTI_ALIAS_FLAG);

	public GaugeView(Context context) {
		super(context);
	}

	public GaugeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTargetValue(float value) {
		targetValue = value;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		// The radius is 90% of half the smaller side, so the arc fits a view that is not square.
		float r = Math.min(cx, cy) * 0.9f;
		cat.setColor(Color.WHITE);
		cat.setStyle(Paint.Style.STROKE);
		cat.setStrokeWidth(r / 20);
		canvas.drawArc(new RectF(cx - r, cy - r, cx + r, cy + r), SUDUT_AWAL, SUDUT_SAPU, false, cat);
		cat.setStyle(Paint.Style.FILL);
		cat.setTextSize(r / 7);
		cat.setTextAlign(Paint.Align.CENTER);
		// Labels every 2 from 0 to 16 at 0.75 of the radius; the r/20 offset moves each label down
		// so it sits roughly centred on its point.
		for (int i = 0; i <= SKALA_MAKS; i += 2) {
			// Angles are canvas degrees, clockwise from the positive x axis. 0 sits at 135 (lower
			// left), 16 at 135+270 = 405, the same as 45 (lower right), and 8 at 270, straight up.
			double sudut = Math.toRadians(SUDUT_AWAL + SUDUT_SAPU * i / SKALA_MAKS);
			canvas.drawText("" + i, cx + (float) Math.cos(sudut) * r * 0.75f, cy + (float) Math.sin(sudut) * r * 0.75f + r / 20, cat);
		}
		// Values out of range pin the needle at an end: for example, 20 draws at 16 and -3 draws
		// at 0.
		float nilai = Math.max(0, Math.min(SKALA_MAKS, targetValue));
		double sudut = Math.toRadians(SUDUT_AWAL + SUDUT_SAPU * nilai / SKALA_MAKS);
		cat.setColor(Color.RED);
		cat.setStrokeWidth(r / 30);
		canvas.drawLine(cx, cy, cx + (float) Math.cos(sudut) * r * 0.85f, cy + (float) Math.sin(sudut) * r * 0.85f, cat);
		canvas.drawCircle(cx, cy, r / 12, cat);
	}
}

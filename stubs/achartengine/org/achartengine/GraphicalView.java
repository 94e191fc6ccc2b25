// Stand-in for the AChartEngine charting library, written from the app's calls (data_logger, data_logger1, data_logger2).
package org.achartengine;

import org.achartengine.model.SeriesSelection;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws an axes box and each series as a line with a small circle on every point, scaled to
 * the renderer's axis limits where set, else to the data range. Remembers where the last
 * touch went down so a click listener can ask which point was nearest.
 */
public class GraphicalView extends View {

	private final XYMultipleSeriesDataset mDataset;
	private final XYMultipleSeriesRenderer mRenderer;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mBox = new RectF();
	// x min, x max, y min, y max
	private final double[] mRange = new double[4];
	private boolean mTouched;
	private float mTouchX, mTouchY;

	GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
		super(context);
		mDataset = dataset;
		mRenderer = renderer;
		mPaint.setStyle(Paint.Style.STROKE);
	}

	public void repaint() {
		postInvalidate();
	}

	/** Sets the plot box and the ranges; false when there is no point to plot. */
	private boolean layoutChart() {
		float pad = Math.min(getWidth(), getHeight()) / 10f;
		mBox.set(pad, pad, getWidth() - pad, getHeight() - pad);
		double[] r = {Double.MAX_VALUE, -Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE};
		boolean any = false;
		for (int i = 0; i < mDataset.getSeriesCount(); i++) {
			XYSeries s = mDataset.getSeriesAt(i);
			for (int j = 0; j < s.getItemCount(); j++) {
				any = true;
				r[0] = Math.min(r[0], s.getX(j));
				r[1] = Math.max(r[1], s.getX(j));
				r[2] = Math.min(r[2], s.getY(j));
				r[3] = Math.max(r[3], s.getY(j));
			}
		}
		double[] set = {mRenderer.getXAxisMin(), mRenderer.getXAxisMax(), mRenderer.getYAxisMin(), mRenderer.getYAxisMax()};
		for (int k = 0; k < 4; k++) {
			mRange[k] = Double.isNaN(set[k]) ? r[k] : set[k];
		}
		// a single value (or a reversed limit) still needs a span to scale by
		if (mRange[1] <= mRange[0]) mRange[1] = mRange[0] + 1;
		if (mRange[3] <= mRange[2]) mRange[3] = mRange[2] + 1;
		return any;
	}

	private float screenX(double x) {
		return mBox.left + (float) ((x - mRange[0]) / (mRange[1] - mRange[0]) * mBox.width());
	}

	private float screenY(double y) {
		return mBox.bottom - (float) ((y - mRange[2]) / (mRange[3] - mRange[2]) * mBox.height());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		boolean any = layoutChart();
		mPaint.setColor(Color.GRAY);
		mPaint.setStrokeWidth(1);
		canvas.drawRect(mBox, mPaint);
		if (!any) return;
		canvas.save();
		canvas.clipRect(mBox);
		for (int i = 0; i < mDataset.getSeriesCount(); i++) {
			XYSeries s = mDataset.getSeriesAt(i);
			XYSeriesRenderer r = mRenderer.getSeriesRendererAt(i);
			mPaint.setColor(r.getColor());
			mPaint.setStrokeWidth(r.getLineWidth());
			Path path = new Path();
			for (int j = 0; j < s.getItemCount(); j++) {
				float x = screenX(s.getX(j)), y = screenY(s.getY(j));
				if (j == 0) path.moveTo(x, y);
				else path.lineTo(x, y);
				canvas.drawCircle(x, y, 4, mPaint);
			}
			canvas.drawPath(path, mPaint);
		}
		canvas.restore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mTouched = true;
			mTouchX = event.getX();
			mTouchY = event.getY();
		}
		return super.onTouchEvent(event);
	}

	/** The point nearest on screen to the last touch, or null with no touch or no data. */
	public SeriesSelection getCurrentSeriesAndPoint() {
		if (!mTouched || !layoutChart()) return null;
		double best = Double.MAX_VALUE, bestX = 0;
		for (int i = 0; i < mDataset.getSeriesCount(); i++) {
			XYSeries s = mDataset.getSeriesAt(i);
			for (int j = 0; j < s.getItemCount(); j++) {
				double dx = screenX(s.getX(j)) - mTouchX, dy = screenY(s.getY(j)) - mTouchY;
				if (dx * dx + dy * dy < best) {
					best = dx * dx + dy * dy;
					bestX = s.getX(j);
				}
			}
		}
		return new SeriesSelection(bestX);
	}
}

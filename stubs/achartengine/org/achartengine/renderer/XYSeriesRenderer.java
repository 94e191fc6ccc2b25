// Stand-in for the AChartEngine charting library, written from the app's calls (data_logger, data_logger1, data_logger2).
package org.achartengine.renderer;

import org.achartengine.chart.PointStyle;

/** Colour and line width of one series. The plain drawing ignores the other style settings. */
public class XYSeriesRenderer {

	private int mColor;
	private float mLineWidth;

	public void setColor(int color) {
		mColor = color;
	}

	public int getColor() {
		return mColor;
	}

	public void setLineWidth(float width) {
		mLineWidth = width;
	}

	public float getLineWidth() {
		return mLineWidth;
	}

	public void setPointStyle(PointStyle style) {
	}

	public void setDisplayChartValues(boolean display) {
	}

	public void setFillPoints(boolean fill) {
	}

	public void setChartValuesTextSize(float size) {
	}

	public void setDisplayChartValuesDistance(int distance) {
	}
}

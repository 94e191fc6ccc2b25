// Stand-in for the AChartEngine charting library, written from the app's calls (data_logger, data_logger1, data_logger2).
package org.achartengine.renderer;

import java.util.ArrayList;
import java.util.List;

/**
 * Series renderers (same order as the dataset's series) and the axis limits; a limit left
 * unset (NaN) is taken from the data. Titles, text sizes, grid, pan, zoom, click and text
 * labels are accepted but not used by the plain drawing.
 */
public class XYMultipleSeriesRenderer {

	private final List<XYSeriesRenderer> mRenderers = new ArrayList<XYSeriesRenderer>();
	private double mXMin = Double.NaN, mXMax = Double.NaN, mYMin = Double.NaN, mYMax = Double.NaN;

	public void addSeriesRenderer(XYSeriesRenderer renderer) {
		mRenderers.add(renderer);
	}

	public XYSeriesRenderer getSeriesRendererAt(int index) {
		return mRenderers.get(index);
	}

	public void setXAxisMin(double min) {
		mXMin = min;
	}

	public double getXAxisMin() {
		return mXMin;
	}

	public void setXAxisMax(double max) {
		mXMax = max;
	}

	public double getXAxisMax() {
		return mXMax;
	}

	public void setYAxisMin(double min) {
		mYMin = min;
	}

	public double getYAxisMin() {
		return mYMin;
	}

	public void setYAxisMax(double max) {
		mYMax = max;
	}

	public double getYAxisMax() {
		return mYMax;
	}

	public void setChartTitle(String title) {
	}

	public void setXTitle(String title) {
	}

	public void setYTitle(String title) {
	}

	public void setAxisTitleTextSize(float size) {
	}

	public void setLabelsTextSize(float size) {
	}

	public void setLegendTextSize(float size) {
	}

	public void setShowGrid(boolean show) {
	}

	public void setClickEnabled(boolean enabled) {
	}

	public void setPanEnabled(boolean enabled) {
	}

	public void setPanEnabled(boolean x, boolean y) {
	}

	public void setZoomEnabled(boolean x, boolean y) {
	}

	public void addTextLabel(double x, String text) {
	}
}

// Stand-in for the AChartEngine charting library, written from the app's calls (data_logger, data_logger1, data_logger2).
package org.achartengine.model;

/** The data point picked by a touch on the chart. */
public class SeriesSelection {

	private final double mXValue;

	public SeriesSelection(double xValue) {
		mXValue = xValue;
	}

	public double getXValue() {
		return mXValue;
	}
}

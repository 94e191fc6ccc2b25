// Stand-in for the AChartEngine charting library, written from the app's calls (data_logger, data_logger1, data_logger2).
package org.achartengine.model;

public class TimeSeries extends XYSeries {

	public TimeSeries(String title) {
		super(title);
	}
}

// Stand-in for the AChartEngine charting library, written from the app's calls (data_logger, data_logger1, data_logger2).
package org.achartengine.chart;

public enum PointStyle {
	SQUARE, DIAMOND
}

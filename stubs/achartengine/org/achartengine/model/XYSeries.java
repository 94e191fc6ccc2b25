// Stand-in for the AChartEngine charting library, written from the app's calls (data_logger, data_logger1, data_logger2).
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

/** Points in the order they were added. The title is not drawn. */
public class XYSeries {

	private final List<Double> mX = new ArrayList<Double>();
	private final List<Double> mY = new ArrayList<Double>();

	public XYSeries(String title) {
	}

	public void add(double x, double y) {
		mX.add(x);
		mY.add(y);
	}

	public int getItemCount() {
		return mX.size();
	}

	public double getX(int index) {
		return mX.get(index);
	}

	public double getY(int index) {
		return mY.get(index);
	}
}

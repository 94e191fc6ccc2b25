/*
 * Fills each list row from an OptionLogger, inflating the layout id given to the constructor, or
 * reusing a recycled row when the list offers one.
 */
package brt.com;

import java.util.List;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/** List rows of the logger file picker: the name over its description. */
public class FileArrayAdapterLogger extends ArrayAdapter<OptionLogger> {
	private Context c;
	private int id;

	public FileArrayAdapterLogger(Context context, int textViewResourceId, List<OptionLogger> objects) {
		super(context, textViewResourceId, objects);
		c = context;
		id = textViewResourceId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		// A recycled row already holds TextView01 and TextView02, so only their texts are
		// replaced.
		if (v == null)
			v = LayoutInflater.from(c).inflate(id, parent, false);
		OptionLogger o = getItem(position);
		((TextView) v.findViewById(R.id.TextView01)).setText(o.getName());
		((TextView) v.findViewById(R.id.TextView02)).setText(o.getData());
		return v;
	}
}

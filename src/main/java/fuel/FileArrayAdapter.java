/*
 * Adds nothing to FileArrayAdapterLogger; the constructor hands the context, the row layout id and
 * the entries straight to it.
 */
package fuel;

import android.content.Context;

import brt.com.FileArrayAdapterLogger;
import brt.com.OptionLogger;

import java.util.List;

/**
 * File list rows of the map import screens; the same rows as the logger import.
 */
public class FileArrayAdapter extends FileArrayAdapterLogger {
	public FileArrayAdapter(Context context, int textViewResourceId, List<OptionLogger> objects)
	{
		super(context, textViewResourceId, objects);
	}
}

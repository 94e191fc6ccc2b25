/*
 * An immutable entry whose natural order is by name with case ignored, so sorting a list of
 * entries gives an alphabetical picker.
 */
package brt.com;

/** One entry of the logger file picker: its name, a description, and its path. */
public class OptionLogger implements Comparable<OptionLogger> {
	private String name;
	private String data;
	private String path;

	public OptionLogger(String name, String data, String path) {
		this.name = name;
		this.data = data;
		this.path = path;
	}

	public String getName() {
		return name;
	}

	public String getData() {
		return data;
	}

	public String getPath() {
		return path;
	}

	/**
	 * Names that differ only in case compare as 0, even when their paths differ.
	 */
	@Override
	public int compareTo(OptionLogger o) {
		return name.compareToIgnoreCase(o.getName());
	}
}

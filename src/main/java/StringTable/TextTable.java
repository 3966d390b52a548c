/*
 * Stand-in for the program's hidden string table, whose data is not in this repository. It
 * decodes nothing and holds no text: each id gives a stable placeholder made from the id alone
 * (the id in five digits), the same in every method, usable as a file or resource name. Digits
 * alone keep the ids that the code reads as numbers, date patterns or separators working.
 */
package StringTable;

public class TextTable {
	public static final TextTable INSTANCE = new TextTable();

	public static String get(int id) {
		return String.format("%05d", id);
	}

	public static String text(int id) {
		return get(id);
	}

	public static String getString(int id) {
		return get(id);
	}

	public static String lookup(int id) {
		return get(id);
	}

	public static String getText(int id) {
		return get(id);
	}

	public String getS(int id) {
		return get(id);
	}
}

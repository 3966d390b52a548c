/*
 * The same stand-in string table under the name that some classes import.
 */
package text;

public class TextTable extends StringTable.TextTable {
}

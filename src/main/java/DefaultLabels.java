/**
 * Tooltips that old-format components (Node2.decodeOld and its copies) take when their button
 * type asks for one and the file gives none: primary for button type 1, secondary for 4 and 5,
 * tertiary for 6. A new Node2 starts with primary.
 */
public class DefaultLabels {

	/**
	 * These are static and mutable, so a change affects every later component that takes a
	 * default.
	 */
	static String primary = "Ok";
	static String secondary = "Select";
	static String tertiary = "Continue";
}

/*
 * Holds an offset and the original and new text, with no behavior.
 */
package ixraren.util;

class UndoRecord {
	int offset;
	String origText;
	String newText;
}

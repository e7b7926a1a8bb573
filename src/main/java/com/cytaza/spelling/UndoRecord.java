/*
 * Plain record pairing an offset with original and replacement text.
 */
package com.cytaza.spelling;

class UndoRecord {
	int offset;
	String origText;
	String newText;
}

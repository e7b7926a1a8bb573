// Stand-in for the spelling engine's word parser.
package com.wintertree.ssce;

public class StringWordParser {

    protected StringBuilder theString;
    // The current word; its length is 0 until it is found from the cursor.
    protected int cursor;
    protected int subWordLength;
    private boolean hyphenDelim;

    public StringWordParser(String text, boolean hyphenDelim) {
        theString = new StringBuilder(text);
        this.hyphenDelim = hyphenDelim;
    }

    // A letter or digit; in a word, an apostrophe or a joining hyphen before one too.
    private boolean isWordChar(int i) {
        char c = theString.charAt(i);
        return Character.isLetterOrDigit(c) || subWordLength > 0
                && (c == '\'' || c == '-' && !hyphenDelim) && i + 1 < theString.length()
                && Character.isLetterOrDigit(theString.charAt(i + 1));
    }

    public boolean hasMoreElements() {
        while (subWordLength == 0 && cursor < theString.length() && !isWordChar(cursor)) {
            cursor++;
        }
        while (cursor + subWordLength < theString.length() && isWordChar(cursor + subWordLength)) {
            subWordLength++;
        }
        return subWordLength > 0;
    }

    public String getWord() {
        hasMoreElements();
        return theString.substring(cursor, cursor + subWordLength);
    }

    public int getCursor() {
        hasMoreElements();
        return cursor;
    }

    public void nextWord() {
        hasMoreElements();
        cursor += subWordLength;
        subWordLength = 0;
    }

    public void deleteText(int numChars) {
        theString.delete(cursor, cursor + numChars);
        subWordLength = 0;
    }

    // Deletes the current word from the buffer alone.
    public int deleteWord() {
        int length = getWord().length();
        theString.delete(cursor, cursor + length);
        subWordLength = 0;
        return length;
    }

    public void insertText(int pos, String newText) {
        theString.insert(pos, newText);
        cursor += pos < cursor ? newText.length() : 0;
        subWordLength = 0;
    }
}

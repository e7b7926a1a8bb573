package com.cytaza.spelling;

import com.wintertree.ssce.StringWordParser;

import java.util.NoSuchElementException;
import java.util.logging.Logger;

import javax.swing.JTextPane;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyledDocument;

/**
 * Extends StringWordParser to add additional capability to control the cursor position of an
 * underlying JTextPane. Differences from a plain StringWordParser:
 * <ol>
 * <li>The input source text that this class parses comes from a Swing JTextPane, and it keeps a
 * reference to that component for later use.
 * <li>Deletions, insertions and replacements are applied both to the internal buffer and to the
 * document of the text pane, and the current word can be selected in the text pane.
 * </ol>
 */
public class InputTextParser extends StringWordParser {

    private JTextPane textPane;
    private Logger logger;

    /**
     * Initialize a parser with input text from the given JTextPane.
     */
    public InputTextParser(JTextPane textPane, boolean isHyphenDelim) {
        // The parser copies the pane's text once here; later edits to the pane are not seen until
        // updateText() reloads it.
        super(textPane.getText(), isHyphenDelim);
        this.textPane = textPane;
        logger = Logger.getLogger("com.cytaza.messenger.operator.util");
    }

    /**
     * Delete a certain amount of text from the text pane document and the internal buffer,
     * starting at the cursor.
     *
     * @param numChars number of characters to delete.
     */
    @Override
    public void deleteText(int numChars) throws NoSuchElementException {
        try {
            // The document is edited first, at the parser's current cursor. If this fails, it is
            // only logged and the internal buffer below is still changed.
            textPane.getDocument().remove(cursor, numChars);
        } catch (BadLocationException ble) {
            logger.severe("Problem removing text at pos/len: " + cursor + "/" + numChars + "\n\t"
                    + ble);
        }
        super.deleteText(numChars);
    }

    /**
     * Delete the current word, starting at the cursor, from the document.
     *
     * @return the result of the parser's own word deletion.
     */
    public int deleteWord() {
        // The word length is read before super.deleteWord(), which changes the current word.
        String word = getWord();
        try {
            textPane.getDocument().remove(cursor, word.length());
        } catch (BadLocationException ble) {
            logger.severe("Problem deleting word at pos: " + cursor + "\n\t" + ble);
        }
        return super.deleteWord();
    }

    /**
     * Select the current word in the text pane.
     */
    public void highlightWord() {
        // Selects only while a word remains.
        if (hasMoreElements()) {
            String word = getWord();
            textPane.requestFocusInWindow();
            // The start is set again after the end. This is because JTextComponent clamps start
            // and end against each other, and the final selection must run from cursor to cursor +
            // word length whatever was selected before.
            textPane.setSelectionStart(cursor);
            textPane.setSelectionEnd(cursor + word.length());
            textPane.setSelectionStart(cursor);
        }
    }

    @Override
    public void insertText(int pos, String newText) {
        // Null attributes make the inserted text take the style of the character at pos.
        insertText(pos, newText, null);
    }

    /**
     * Update the internal document with a new string of characters at the given position.
     */
    public void insertText(int pos, String newText, AttributeSet as) {
        StyledDocument sd = (StyledDocument) textPane.getDocument();
        // The buffer is updated before the document. A document failure is only logged, so the
        // buffer keeps the insertion.
        super.insertText(pos, newText);
        try {
            // The attributes come from the character run at pos, so the new text matches the text
            // around it.
            AttributeSet realAS = as == null ? sd.getCharacterElement(pos).getAttributes() : as;
            sd.insertString(pos, newText, realAS);
        }
        catch (BadLocationException ble) {
            logger.severe("Problem inserting text at pos: " + pos + "\n\t" + ble);
        }
    }

    /**
     * Replace the current word with the given word, keeping the character attributes found at
     * the cursor.
     *
     * @param newWord word to replace the current word.
     */
    public void replaceWord(String newWord) throws NoSuchElementException {
        String oldWord = getWord();
        StyledDocument sd = (StyledDocument) textPane.getDocument();
        // The attributes are copied before the deletion removes the element at the cursor, so they
        // are still available for the insert.
        AttributeSet as = new SimpleAttributeSet(sd.getCharacterElement(cursor).getAttributes());
        deleteText(oldWord.length());
        insertText(cursor, newWord, as);
    }

    /**
     * Reload the internal string buffer from the text pane. Calling this method will also have
     * the side-effect of restarting the internal word buffer.
     */
    public void updateText() {
        // The buffer is refilled in place. The cursor and subWordLength are reset so parsing
        // restarts at the first word.
        theString.setLength(0);
        theString.append(textPane.getText());
        cursor = 0;
        subWordLength = 0;
    }

}

/*
 * Underlines the misspelled words of a text component and builds a right-click menu for a marked
 * word. The constructor subscribes to the document, so every insert or removal reruns checkText.
 * checkText drops this checker's marks and rechecks the whole text against the session. The
 * painter object also tags those marks: markAt and checkText touch only highlights drawn by it,
 * and leave the selection and other highlights alone. Menu actions change the text or the session
 * and then recheck, so the marks follow the latest words.
 */
package com.cytaza.spelling;

import com.wintertree.ssce.PropSpellingSession;
import com.wintertree.ssce.StringWordParser;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.List;

import javax.swing.JPopupMenu;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Highlighter;
import javax.swing.text.JTextComponent;

/**
 * Underlines the misspelled words of a text component as it changes, and offers a menu for them.
 */
public class BackgroundChecker implements DocumentListener {

    private JTextComponent comp;
    private PropSpellingSession session;
    /**
     * Also identifies this checker's highlights by reference, so two checkers on one component
     * never clear each other's marks.
     */
    private Highlighter.HighlightPainter painter;

    public BackgroundChecker(JTextComponent comp, PropSpellingSession session) {
        this(comp, session, null);
    }

    // A null underlineColor underlines in red.
    public BackgroundChecker(JTextComponent comp, PropSpellingSession session, Color underlineColor) {
        this.comp = comp;
        this.session = session;
        Color color = underlineColor == null ? Color.RED : underlineColor;
        // Draws one line along the last pixel row of the rectangle spanning both ends of the mark.
        painter = (g, p0, p1, bounds, c) -> {
            try {
                Rectangle r = c.modelToView2D(p0).getBounds().union(c.modelToView2D(p1).getBounds());
                g.setColor(color);
                g.drawLine(r.x, r.y + r.height - 1, r.x + r.width, r.y + r.height - 1);
            }
            catch (BadLocationException ble) {
                // Not reached: marks move with the text.
            }
        };
        // Listening before the first check catches later edits, and the first check covers the
        // text that is already there.
        comp.getDocument().addDocumentListener(this);
        checkText();
    }

    private void checkText() {
        Highlighter highlighter = comp.getHighlighter();
        // Each pass adds fresh marks for the whole text, so the old ones must go first or they
        // would pile up.
        for (Highlighter.Highlight h : highlighter.getHighlights()) {
            if (h.getPainter() == painter) {
                highlighter.removeHighlight(h);
            }
        }
        StringWordParser parser = new StringWordParser(comp.getText(), true);
        try {
            // With a null session the loop never runs, so the checker only clears its marks.
            for (; session != null && parser.hasMoreElements(); parser.nextWord()) {
                String word = parser.getWord();
                if (!session.check(word)) {
                    // The cursor is the word's start offset in the text, so "teh" found at 10 gets
                    // a mark from 10 to 13.
                    highlighter.addHighlight(parser.getCursor(), parser.getCursor() + word.length(), painter);
                }
            }
        }
        catch (BadLocationException ble) {
            // Not reached: the offsets are in the text.
        }
    }

    public void insertUpdate(DocumentEvent e) {
        checkText();
    }

    public void removeUpdate(DocumentEvent e) {
        checkText();
    }

    public void changedUpdate(DocumentEvent e) {
    }

    private Highlighter.Highlight markAt(Point point) {
        // Both ends of a mark count below, so a point just after the last letter (offset 13 for a
        // mark from 10 to 13) still finds the word.
        int pos = comp.viewToModel2D(point);
        for (Highlighter.Highlight h : comp.getHighlighter().getHighlights()) {
            if (h.getPainter() == painter && h.getStartOffset() <= pos && pos <= h.getEndOffset()) {
                return h;
            }
        }
        return null;
    }

    public boolean isInMisspelledWord(Point point) {
        return markAt(point) != null;
    }

    // Null when no misspelled word is at x, y.
    public JPopupMenu createPopupMenu(int x, int y, int maxSuggestions, String ignoreAllLabel,
            String addToDictionaryLabel, String noSuggestionsLabel) {
        // session is set only in the constructor, and checkText adds marks only when it is
        // non-null, so a found mark means the session calls below have a session.
        Highlighter.Highlight mark = markAt(new Point(x, y));
        if (mark == null) {
            return null;
        }
        int start = mark.getStartOffset();
        int end = mark.getEndOffset();
        String word = comp.getText().substring(start, end);

        JPopupMenu popup = new JPopupMenu();
        // Menu order is the suggestions (or one disabled label when there are none), a separator,
        // Ignore All, then Add: with 7 suggestions Ignore All is item 8, and with none it is item
        // 2.
        List<String> suggestions = session.suggest(word, maxSuggestions);
        for (String suggestion : suggestions) {
            popup.add(suggestion).addActionListener(e -> {
                comp.select(start, end);
                // Replacing the selection fires document events, which recheck the text without an
                // explicit call.
                comp.replaceSelection(suggestion);
            });
        }
        if (suggestions.isEmpty()) {
            popup.add(noSuggestionsLabel).setEnabled(false);
        }
        popup.addSeparator();
        popup.add(ignoreAllLabel).addActionListener(e -> {
            session.ignoreAll(word);
            // Ignoring changes no text, so no document event fires; this recheck removes the marks
            // on every copy of the word at once.
            checkText();
        });
        popup.add(addToDictionaryLabel).addActionListener(e -> {
            session.addToUserLexicon(word);
            checkText();
        });
        return popup;
    }
}

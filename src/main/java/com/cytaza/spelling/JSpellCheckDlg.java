/*
 * Steps through a text pane's misspelled words, one at a time, in a modal dialog. The parser walks
 * the pane's words and the shared session judges them. findMisspelledWord skips accepted words,
 * shows the current one with up to seven suggestions, sets the buttons and highlights the word in
 * the pane. Each button acts on the parser's current word and then calls findMisspelledWord again,
 * so the parser's position is the only record of progress. A single UndoRecord keeps the last
 * change for one step of undo.
 */
package com.cytaza.spelling;

import com.wintertree.ssce.PropSpellingSession;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextPane;

/**
 * Modal dialog that steps through the misspelled words of a text pane.
 */
public class JSpellCheckDlg extends JDialog implements ActionListener {

    private PropSpellingSession session;
    private InputTextParser parser;
    private JTextPane textPane;
    private UndoRecord lastChange;

    /**
     * Package-private so tests can click the buttons and read the label and combo box.
     */
    JLabel wordLabel = new JLabel();
    JComboBox<String> changeTo = new JComboBox<>();
    JButton changeButton = new JButton("Change");
    JButton ignoreButton = new JButton("Ignore");
    JButton ignoreAllButton = new JButton("Ignore All");
    JButton addButton = new JButton("Add");
    JButton undoButton = new JButton("Undo");
    JButton closeButton = new JButton("Close");

    public JSpellCheckDlg(Frame owner, JTextPane textPane) {
        super(owner, "Check Spelling", true);
        this.textPane = textPane;
        session = SpellingManager.getInstance().getSpellingSession();
        parser = new InputTextParser(textPane, true);

        changeTo.setEditable(true);
        JPanel buttons = new JPanel(new GridLayout(0, 1));
        for (JButton button : new JButton[] {changeButton, ignoreButton, ignoreAllButton, addButton,
                undoButton, closeButton}) {
            button.addActionListener(this);
            buttons.add(button);
        }
        JPanel word = new JPanel();
        word.add(changeTo);
        add(wordLabel, BorderLayout.NORTH);
        add(word);
        add(buttons, BorderLayout.EAST);

        // Runs before pack, so the dialog is sized for the first word's label and suggestions.
        findMisspelledWord();
        pack();
        setLocationRelativeTo(owner);
    }

    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        if (source == closeButton) {
            dispose();
            return;
        }
        if (source == undoButton) {
            // Undo is enabled only while lastChange is set, so lastChange is non-null here; the
            // replacement is selected and the original put back.
            textPane.select(lastChange.offset, lastChange.offset + lastChange.newText.length());
            textPane.replaceSelection(lastChange.origText);
            // Clearing the record limits undo to one step.
            lastChange = null;
            // The pane changed outside the parser, so the parser rereads it.
            parser.updateText();
        }
        else if (source == changeButton) {
            lastChange = new UndoRecord();
            lastChange.offset = parser.getCursor();
            lastChange.origText = parser.getWord();
            // The editor's item is whatever the user typed or picked, not only a listed
            // suggestion.
            lastChange.newText = (String) changeTo.getEditor().getItem();
            // A deletion records an empty newText, so undo selects the empty range at the offset
            // and reinserts the word.
            if (lastChange.newText.isEmpty()) {
                // The word after it is checked next.
                parser.deleteWord();
            }
            else {
                parser.replaceWord(lastChange.newText);
                // Moves past the replacement so it is not checked again.
                parser.nextWord();
            }
        }
        else {
            // Ignore only advances, while Ignore All and Add also change the session, so later
            // copies of the word pass check in the loop below.
            if (source == ignoreAllButton) {
                session.ignoreAll(parser.getWord());
            }
            else if (source == addButton) {
                session.addToUserLexicon(parser.getWord());
            }
            parser.nextWord();
        }
        findMisspelledWord();
    }

    // Shows the next misspelled word, or says that the check is complete.
    private void findMisspelledWord() {
        while (parser.hasMoreElements() && session.check(parser.getWord())) {
            parser.nextWord();
        }
        boolean found = parser.hasMoreElements();
        for (JButton button : new JButton[] {changeButton, ignoreButton, ignoreAllButton, addButton}) {
            button.setEnabled(found);
        }
        undoButton.setEnabled(lastChange != null);
        String word = found ? parser.getWord() : "";
        List<String> suggestions = found ? session.suggest(word, 7) : List.of();
        wordLabel.setText(found ? "Not in dictionary: " + word : "The spelling check is complete.");
        changeTo.setModel(new DefaultComboBoxModel<>(suggestions.toArray(new String[0])));
        // With no suggestions the combo box holds the word itself, so Change keeps it as it is;
        // when the check is complete, both the list and the word are empty.
        changeTo.setSelectedItem(suggestions.isEmpty() ? word : suggestions.get(0));
        parser.highlightWord();
    }
}

/*
 * Drives the spelling plug-in end to end through the stub chat client. start launches the client
 * once with a temporary home folder and waits for the spelling session, and a rule runs every test
 * on the Swing thread. Helpers open rooms with text, read the highlighted words and fake
 * right-clicks that return the menu shown. All tests share one client, chat manager and session,
 * so a word ignored or added in one test stays accepted in later ones.
 */
package com.cytaza.spelling;

import static org.junit.Assert.*;

import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextPane;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.jivesoftware.Spark;
import org.jivesoftware.spark.SparkManager;
import org.jivesoftware.spark.component.RolloverButton;
import org.jivesoftware.spark.ui.ChatRoom;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runners.model.Statement;

public class SpellingPluginTest {

    // Runs each test on the Swing thread.
    @Rule
    public TestRule onEdt = (base, description) -> new Statement() {
        public void evaluate() throws Exception {
            // invokeAndWait rethrows a failure inside the Runnable wrapped in an
            // InvocationTargetException; the AssertionError wrap lets checked throwables leave the
            // lambda.
            SwingUtilities.invokeAndWait(() -> {
                try {
                    base.evaluate();
                }
                catch (Throwable t) {
                    throw new AssertionError(t);
                }
            });
        }
    };

    /**
     * The rule wraps only test methods, so this setup runs on the test thread.
     */
    @BeforeClass
    public static void start() throws Exception {
        // Set before the client starts, so the user dictionary is copied into a fresh folder and
        // added words never reach the real home folder.
        System.setProperty("user.home", Files.createTempDirectory("spelling").toString());
        Spark.main(new String[0]);
        // The session can appear after main returns, so this polls until it exists.
        while (SpellingManager.getInstance().getSpellingSession() == null) {
            Thread.sleep(50);
        }
    }

    private static ChatRoom openRoom(String text) {
        ChatRoom room = SparkManager.getChatManager().openChatRoom();
        // The text is set after the room opens, so the checker attached on opening sees the insert
        // and marks it.
        room.getChatInputEditor().setText(text);
        return room;
    }

    private static RolloverButton button(ChatRoom room) {
        // Expects the plug-in's button to be the first component of the editor bar.
        return (RolloverButton) room.getEditorBar().getComponent(0);
    }

    private static List<String> marks(JTextComponent comp) {
        // Takes every highlight, in the highlighter's order.
        return Arrays.stream(comp.getHighlighter().getHighlights())
                .map(h -> comp.getText().substring(h.getStartOffset(), h.getEndOffset())).toList();
    }

    // Right-clicks the character at offset; returns the menu shown, or null.
    private static JPopupMenu rightClick(JTextComponent comp, int offset) throws Exception {
        // Lays out the frame so that modelToView2D has geometry for the offset.
        comp.getTopLevelAncestor().validate();
        Point p = comp.modelToView2D(offset).getBounds().getLocation();
        // Two pixels below the top of the character keeps the point inside its line; popupTrigger
        // true with button 3 makes the press a right-click.
        MouseEvent e = new MouseEvent(comp, MouseEvent.MOUSE_PRESSED, 0, 0, p.x, p.y + 2, 1, true,
                MouseEvent.BUTTON3);
        comp.dispatchEvent(e);
        // A consumed press is taken to mean a menu opened, and that menu then heads
        // MenuSelectionManager's path.
        return e.isConsumed() ? (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0] : null;
    }

    private static JPopupMenu choose(JTextComponent comp, int offset, int item) throws Exception {
        JPopupMenu popup = rightClick(comp, offset);
        ((JMenuItem) popup.getComponent(item)).doClick();
        return popup;
    }

    @Test
    public void startLoadsEngineAndCopiesUserDictionary() {
        assertTrue(Files.exists(Path.of(Spark.getUserHome(), "userdic.tlx")));
        assertTrue(SpellingManager.getInstance().getSpellingSession().check("receive"));
    }

    @Test
    public void misspelledWordsAreMarkedAndFixedOnesLoseTheirMark() {
        // "teh" spans offsets 10 to 13.
        JTextPane editor = openRoom("I recieve teh mesage").getChatInputEditor();
        assertEquals(List.of("recieve", "teh", "mesage"), marks(editor));
        editor.select(10, 13);
        editor.replaceSelection("the");
        assertEquals(List.of("recieve", "mesage"), marks(editor));
    }

    @Test
    public void rightClickMenuReplacesIgnoresAndAddsWords() throws Exception {
        JTextPane editor = openRoom("I recieve wierd zzxqj").getChatInputEditor();
        // Offset 0 is the correctly spelled "I", so no menu appears.
        assertNull(rightClick(editor, 0));
        // Offset 4 falls in "recieve". The 10 components are 7 suggestions, the separator and the
        // two commands, and item 0 is the first suggestion.
        assertEquals(10, choose(editor, 4, 0).getComponentCount());
        assertEquals("I receive wierd zzxqj", editor.getText());
        // In the new text "wierd" covers 10 to 15, and item 8 is Ignore All after 7 suggestions
        // and the separator.
        choose(editor, 12, 8);
        assertEquals(List.of("zzxqj"), marks(editor));
        // "zzxqj" gets no suggestions, so item 0 is the disabled label and item 3 is Add.
        assertFalse(choose(editor, 18, 3).getComponent(0).isEnabled());
        assertEquals(List.of(), marks(editor));
        assertTrue(Files.readAllLines(Path.of(Spark.getUserHome(), "userdic.tlx")).contains("zzxqj"));
    }

    @Test
    public void roomButtonOpensSpellCheckDialogAtFirstMisspelling() {
        ChatRoom room = openRoom("I recieve teh");
        // Closes the dialog once it shows.
        SwingUtilities.invokeLater(() -> Arrays.stream(SparkManager.getChatManager().getChatContainer()
                .getChatFrame().getOwnedWindows()).filter(w -> w instanceof JSpellCheckDlg).forEach(Window::dispose));
        button(room).doClick();
        // Expects the dialog to have selected its first misspelling in the editor.
        assertEquals("recieve", room.getChatInputEditor().getSelectedText());
    }

    @Test
    public void dialogChangesDeletesIgnoresAddsAndUndoes() {
        JTextPane pane = new JTextPane();
        pane.setText("I recieve thier teh mesages");
        JSpellCheckDlg dialog = new JSpellCheckDlg(null, pane);
        // The dialog starts at "recieve". Change and Undo restore the text, and Change again fixes
        // the word. Ignore All skips "thier", and an empty Change deletes "teh", leaving two
        // spaces. Add then accepts "mesages", which ends the check.
        dialog.changeButton.doClick();
        dialog.undoButton.doClick();
        assertEquals("I recieve thier teh mesages", pane.getText());
        dialog.changeButton.doClick();
        dialog.ignoreAllButton.doClick();
        dialog.changeTo.setSelectedItem("");
        dialog.changeButton.doClick();
        assertEquals("I receive thier  mesages", pane.getText());
        assertEquals("Not in dictionary: mesages", dialog.wordLabel.getText());
        dialog.addButton.doClick();
        assertEquals("The spelling check is complete.", dialog.wordLabel.getText());
    }

    @Test
    public void roomGetsButtonThatClosingUnhooksAndUninstallStopsDecorating() {
        ChatRoom room = openRoom("");
        assertEquals("Check Spelling", button(room).getToolTipText());
        assertNotNull(button(room).getIcon());
        SparkManager.getChatManager().closeChatRoom(room);
        // Closing the room is expected to take the plug-in's listener off its button.
        assertEquals(0, button(room).getActionListeners().length);

        SpellingPlugin second = new SpellingPlugin();
        second.initialize();
        second.uninstall();
        // Only the first plug-in's button remains, so the uninstalled plug-in no longer decorates
        // new rooms.
        assertEquals(1, openRoom("").getEditorBar().getComponentCount());
    }

    @Test
    public void preferenceOffGivesButtonButNoMarks() {
        // The preference stub reads the property at call time, so it is set only while the room
        // opens and is cleared before any assertion can fail.
        System.setProperty("spellchecker", "false");
        ChatRoom room = openRoom("I recieve teh mesage");
        System.clearProperty("spellchecker");
        assertEquals(1, room.getEditorBar().getComponentCount());
        assertEquals(List.of(), marks(room.getChatInputEditor()));
    }
}

/*
 * Hooks spell checking into Spark chat rooms. Initialization touches the shared SpellingManager so
 * its session starts loading, then registers for room events. Each opened room gets a
 * ChatRoomDecorator that adds a Check Spelling button opening JSpellCheckDlg. When the local
 * preference enables it, the decorator also adds a BackgroundChecker and a mouse listener that
 * shows a suggestion popup over a misspelled word. Closing a room unregisters the decorator's
 * listeners.
 */
package com.cytaza.spelling;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;

import org.jivesoftware.spark.SparkManager;
import org.jivesoftware.spark.component.RolloverButton;
import org.jivesoftware.spark.plugin.Plugin;
import org.jivesoftware.spark.ui.ChatFrame;
import org.jivesoftware.spark.ui.ChatInputEditor;
import org.jivesoftware.spark.ui.ChatRoom;
import org.jivesoftware.spark.ui.ChatRoomClosingListener;
import org.jivesoftware.spark.ui.ChatRoomListener;
import org.jivesoftware.spark.util.GraphicUtils;
import org.jivesoftware.sparkimpl.settings.local.LocalPreferences;
import org.jivesoftware.sparkimpl.settings.local.SettingsManager;

/**
 * Manages Integrated Spell Checking.
 */
public class SpellingPlugin implements Plugin, ChatRoomListener {

    public void initialize() {
        // Invoke manager
        SpellingManager.getInstance();

        // Listen for chat rooms so each one gets spell checking
        SparkManager.getChatManager().addChatRoomListener(this);
    }

    public void shutdown() {
    }

    public boolean canShutDown() {
        return true;
    }

    /**
     * Stops decorating rooms opened later; decorators already attached stay until their rooms
     * close.
     */
    public void uninstall() {
        SparkManager.getChatManager().removeChatRoomListener(this);
    }

    /**
     * The decorator registers itself with the room, so no reference needs to be kept here.
     */
    public void chatRoomOpened(ChatRoom room) {
        new ChatRoomDecorator(room);
    }

    public void chatRoomClosed(ChatRoom room) {

    }

    public void chatRoomActivated(ChatRoom room) {

    }

    public void chatRoomLeft(ChatRoom room) {

    }

    public void userHasJoined(ChatRoom room, String userid) {

    }

    public void userHasLeft(ChatRoom room, String userid) {

    }

    public class ChatRoomDecorator implements ActionListener, ChatRoomClosingListener, MouseListener {
        private RolloverButton spellingButton;
        private ChatRoom chatRoom;
        private BackgroundChecker backgroundChecker;

        public ChatRoomDecorator(ChatRoom room) {
            chatRoom = room;
            chatRoom.addClosingListener(this);

            ClassLoader cl = this.getClass().getClassLoader();
            ImageIcon spellingIcon = new ImageIcon(cl.getResource("images/text_ok.png"));

            spellingButton = new RolloverButton(spellingIcon);
            spellingButton.setToolTipText(GraphicUtils.createToolTip("Check Spelling"));
            spellingButton.addActionListener(this);

            LocalPreferences preferences = SettingsManager.getLocalPreferences();
            if (preferences.isSpellCheckerEnabled()) {
                // The mouse listener is added only in this branch, so checkForMisspellings never
                // runs with a null backgroundChecker.
                backgroundChecker = new BackgroundChecker(room.getChatInputEditor(),
                        SpellingManager.getInstance().getSpellingSession(), null);
                room.getChatInputEditor().addMouseListener(this);
            }

            room.getEditorBar().add(spellingButton);
        }

        public void actionPerformed(ActionEvent e) {
            // Show Dialog
            ChatFrame chatFrame = SparkManager.getChatManager().getChatContainer().getChatFrame();
            // The dialog works directly on the room's input editor and is parented to the current
            // chat frame.
            JSpellCheckDlg spellCheckDialog = new JSpellCheckDlg(chatFrame, chatRoom.getChatInputEditor());
            spellCheckDialog.setVisible(true);
        }

        public void closing() {
            chatRoom.removeClosingListener(this);
            spellingButton.removeActionListener(this);
            // Removing a mouse listener that was never added, as when the checker is disabled, has
            // no effect in AWT.
            chatRoom.getChatInputEditor().removeMouseListener(this);
        }

        public void mouseClicked(MouseEvent e) {

        }

        /**
         * Both press and release are forwarded because the popup trigger arrives on press on some
         * platforms and on release on others.
         */
        public void mousePressed(MouseEvent e) {
            checkForMisspellings(backgroundChecker, chatRoom.getChatInputEditor(), e);
        }

        public void mouseReleased(MouseEvent e) {
            checkForMisspellings(backgroundChecker, chatRoom.getChatInputEditor(), e);
        }

        public void mouseEntered(MouseEvent e) {

        }

        public void mouseExited(MouseEvent e) {

        }
    }

    private void checkForMisspellings(BackgroundChecker bkChecker, ChatInputEditor chatInputEditor, MouseEvent e) {
        // Only popup-trigger events, typically a right-click, are handled; all others pass through
        // untouched.
        if (e.isPopupTrigger()) {
            boolean isMisspelled = bkChecker.isInMisspelledWord(e.getPoint());

            if (isMisspelled) {

                // The menu is built for the click point, and the labels for its entries are passed
                // in.
                JPopupMenu popup = bkChecker
                        .createPopupMenu(e.getX(), e.getY(), 7,
                                "Ignore All", "Add To Dictionary", "No Suggestions");

                if (popup != null) {
                    popup.show(chatInputEditor, e.getX(), e.getY());
                    // Marks the trigger as handled so later listeners can skip it; when popup is
                    // null nothing is shown and the event stays unconsumed.
                    e.consume();
                }
            }
        }
    }

}

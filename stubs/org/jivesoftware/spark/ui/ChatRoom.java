// Stand-in for the chat client's chat room.
package org.jivesoftware.spark.ui;

import java.awt.BorderLayout;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JPanel;

public class ChatRoom extends JPanel {

    private ChatInputEditor chatInputEditor = new ChatInputEditor();
    private JPanel editorBar = new JPanel();
    // A listener may remove itself.
    private List<ChatRoomClosingListener> closingListeners = new CopyOnWriteArrayList<>();

    public ChatRoom() {
        super(new BorderLayout());
        add(chatInputEditor);
        add(editorBar, BorderLayout.SOUTH);
    }

    public ChatInputEditor getChatInputEditor() {
        return chatInputEditor;
    }

    public JPanel getEditorBar() {
        return editorBar;
    }

    public void addClosingListener(ChatRoomClosingListener listener) {
        closingListeners.add(listener);
    }

    public void removeClosingListener(ChatRoomClosingListener listener) {
        closingListeners.remove(listener);
    }

    public void closing() {
        closingListeners.forEach(ChatRoomClosingListener::closing);
    }
}

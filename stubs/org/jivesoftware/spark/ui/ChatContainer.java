// Stand-in for the chat client's room tabs.
package org.jivesoftware.spark.ui;

import javax.swing.JTabbedPane;

public class ChatContainer extends JTabbedPane {

    private ChatFrame chatFrame = new ChatFrame();

    public ChatContainer() {
        chatFrame.add(this);
    }

    public ChatFrame getChatFrame() {
        return chatFrame;
    }
}

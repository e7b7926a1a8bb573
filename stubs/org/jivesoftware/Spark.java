// Stand-in for the chat client: shows the chat frame and starts the plug-in.
package org.jivesoftware;

import java.awt.BorderLayout;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JPanel;

import org.jivesoftware.spark.ChatManager;
import org.jivesoftware.spark.SparkManager;
import org.jivesoftware.spark.plugin.Plugin;
import org.jivesoftware.spark.ui.ChatContainer;
import org.jivesoftware.spark.ui.ChatRoom;

public class Spark {

    public static String getUserHome() {
        File home = new File(System.getProperty("user.home"), ".spark");
        home.mkdirs();
        return home.getPath();
    }

    /**
     * Unlike the chat client, which shows a login dialog first, this stub skips login, opens one
     * frame with buttons to open and close rooms, and starts only the plug-in class named in
     * plugin.xml.
     */
    public static void main(String[] args) throws Exception {
        ChatManager chatManager = SparkManager.getChatManager();
        ChatContainer chatContainer = chatManager.getChatContainer();
        JButton open = new JButton("Open Room");
        open.addActionListener(e -> chatManager.openChatRoom());
        JButton close = new JButton("Close Room");
        close.addActionListener(e -> {
            if (chatContainer.getTabCount() > 0) {
                chatManager.closeChatRoom((ChatRoom) chatContainer.getSelectedComponent());
            }
        });
        JPanel buttons = new JPanel();
        buttons.add(open);
        buttons.add(close);
        chatContainer.getChatFrame().add(buttons, BorderLayout.NORTH);
        chatContainer.getChatFrame().setVisible(true);

        String xml = new String(Spark.class.getResourceAsStream("/plugin.xml").readAllBytes());
        Class<?> plugin = Class.forName(xml.replaceAll("(?s).*<class>(.*)</class>.*", "$1"));
        ((Plugin) plugin.getDeclaredConstructor().newInstance()).initialize();
    }
}

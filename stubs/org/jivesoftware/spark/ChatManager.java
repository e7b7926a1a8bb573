// Stand-in for the chat client's chat manager.
package org.jivesoftware.spark;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jivesoftware.spark.ui.ChatContainer;
import org.jivesoftware.spark.ui.ChatRoom;
import org.jivesoftware.spark.ui.ChatRoomListener;

public class ChatManager {

    private List<ChatRoomListener> listeners = new CopyOnWriteArrayList<>();
    private ChatContainer chatContainer = new ChatContainer();

    public void addChatRoomListener(ChatRoomListener listener) {
        listeners.add(listener);
    }

    public void removeChatRoomListener(ChatRoomListener listener) {
        listeners.remove(listener);
    }

    public ChatContainer getChatContainer() {
        return chatContainer;
    }

    public ChatRoom openChatRoom() {
        ChatRoom room = new ChatRoom();
        listeners.forEach(listener -> listener.chatRoomOpened(room));
        chatContainer.addTab("Room " + (chatContainer.getTabCount() + 1), room);
        chatContainer.setSelectedComponent(room);
        return room;
    }

    public void closeChatRoom(ChatRoom room) {
        room.closing();
        chatContainer.remove(room);
        listeners.forEach(listener -> listener.chatRoomClosed(room));
    }
}

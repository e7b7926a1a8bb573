// Stand-in for the chat client's chat room listener.
package org.jivesoftware.spark.ui;

public interface ChatRoomListener {

    void chatRoomOpened(ChatRoom room);

    void chatRoomClosed(ChatRoom room);
}

// Stand-in for the chat client's manager registry.
package org.jivesoftware.spark;

public class SparkManager {

    private static final ChatManager chatManager = new ChatManager();

    public static ChatManager getChatManager() {
        return chatManager;
    }
}

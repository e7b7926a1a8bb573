// Stand-in for the chat client's chat window.
package org.jivesoftware.spark.ui;

import javax.swing.JFrame;

public class ChatFrame extends JFrame {

    public ChatFrame() {
        super("Spark");
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        setSize(500, 350);
    }
}

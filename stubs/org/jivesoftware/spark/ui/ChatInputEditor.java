// Stand-in for the chat client's message input editor.
package org.jivesoftware.spark.ui;

import javax.swing.JTextPane;

public class ChatInputEditor extends JTextPane {
}

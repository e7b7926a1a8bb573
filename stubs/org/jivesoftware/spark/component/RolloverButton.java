// Stand-in for the chat client's toolbar button.
package org.jivesoftware.spark.component;

import javax.swing.Icon;
import javax.swing.JButton;

public class RolloverButton extends JButton {

    public RolloverButton(Icon icon) {
        super(icon);
    }
}

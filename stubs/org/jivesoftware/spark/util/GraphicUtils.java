// Stand-in for the chat client's graphic utilities.
package org.jivesoftware.spark.util;

public class GraphicUtils {

    public static String createToolTip(String text) {
        return text;
    }
}

// Stand-in for the chat client's log.
package org.jivesoftware.spark.util.log;

public class Log {

    public static void error(String message, Throwable e) {
        System.err.println(message);
        e.printStackTrace();
    }
}

// Stand-in for the chat client's plug-in interface.
package org.jivesoftware.spark.plugin;

public interface Plugin {

    void initialize();
}

// Stand-in for the chat client's settings manager.
package org.jivesoftware.sparkimpl.settings.local;

public class SettingsManager {

    public static LocalPreferences getLocalPreferences() {
        return new LocalPreferences();
    }
}

// Stand-in for the chat client's local preferences.
package org.jivesoftware.sparkimpl.settings.local;

public class LocalPreferences {

    public boolean isSpellCheckerEnabled() {
        return !"false".equals(System.getProperty("spellchecker"));
    }
}

/*
 * Lazily creates one shared manager whose constructor starts a thread. That thread loads spelling
 * properties from the classpath, copies the bundled user dictionary into the Spark user home if it
 * is absent, and builds a PropSpellingSession from both. Callers read the session through
 * getSpellingSession or hand it to a new BackgroundChecker, and they get null until the thread has
 * assigned it.
 */
package com.cytaza.spelling;

import com.wintertree.ssce.LicenseKey;
import com.wintertree.ssce.PropSpellingSession;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

import javax.swing.text.JTextComponent;

import org.jivesoftware.Spark;
import org.jivesoftware.spark.util.URLFileSystem;
import org.jivesoftware.spark.util.log.Log;

/**
 * Singleton that maintains the underlying com.wintertree spelling library.
 */
public class SpellingManager {

    /**
     * Written once by the startup thread; volatile so other threads see that assignment once it is
     * made.
     */
    private volatile PropSpellingSession spellingSession;

    private static SpellingManager singleton = null;
    private static final Object LOCK = new Object();

    public static SpellingManager getInstance() {
        // Synchronize on LOCK to ensure that we don't end up creating
        // two singletons.
        synchronized (LOCK) {
            // Check and creation both happen inside the lock, so concurrent first calls build only
            // one manager and start only one loading thread.
            if (null == singleton) {
                singleton = new SpellingManager();
            }
        }
        return singleton;
    }

    /**
     * Starts initialization of the spelling session.
     */
    public SpellingManager() {
        // Initialize the spell check engine in a separate thread.
        Thread spellingThread = new Thread(new Runnable() {
            public void run() {
                initializeSpelling();
            }
        }
        );

        spellingThread.start();
    }

    private void initializeSpelling() {
        String propertiesFileName = "spelling/BackgroundDemo.properties";
        ClassLoader cl = getClass().getClassLoader();
        URL url = cl.getResource(propertiesFileName);
        URL userdicURL = cl.getResource("spelling/userdic.tlx");

        LicenseKey.setKey(-1043508647);

        Properties properties = new Properties();

        // If the properties resource is missing, url is null and the resulting exception is caught
        // here, like a read failure, leaving properties empty.
        try (InputStream in = url.openStream()) {
            properties.load(in);
        }
        catch (Exception e) {
            Log.error("Error in spell checker", e);
        }
        File newFile = new File(Spark.getUserHome(), "userdic.tlx");

        // Make sure userdic.tlx is in the Spark user home directory.
        try {
            // An existing file is never overwritten, so the copy in the user home is kept as it is
            // across restarts.
            if (!newFile.exists()) {
                URLFileSystem.copy(userdicURL, newFile);
            }
        }
        catch (Exception ex) {
            Log.error("Error in spell checker", ex);
        }

        // The session reads its user lexicon from the copied file's path, not from the classpath
        // resource.
        properties.put("UserLexicon1", newFile.toString());

        spellingSession = new PropSpellingSession(properties);
    }

    public void addBackgroundChecking(JTextComponent comp) {
        new BackgroundChecker(comp, spellingSession);
    }

    public PropSpellingSession getSpellingSession() {
        return spellingSession;
    }
}

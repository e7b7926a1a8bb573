// Stand-in for the chat client's file utilities.
package org.jivesoftware.spark.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

public class URLFileSystem {

    public static void copy(URL src, File dest) throws IOException {
        try (InputStream in = src.openStream()) {
            Files.copy(in, dest.toPath());
        }
    }
}

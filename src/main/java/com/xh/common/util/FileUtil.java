/*
 * Makes sure a file is there before it is written to; an existing file is left untouched.
 */
package com.xh.common.util;

import java.io.File;
import java.io.IOException;

/**
 * File helpers.
 */
public class FileUtil {
    /** Creates the file, and its folders, when it does not exist yet. */
    public static void initFile(String path) {
        File file = new File(path);
        if (file.exists()) return;
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try {
            file.createNewFile();
        } catch (IOException e) {
            // A failure to create the file is only printed, so callers are not told that the file
            // is missing.
            e.printStackTrace();
        }
    }
}

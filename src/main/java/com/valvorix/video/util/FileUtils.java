/*
 * Recursively empties a directory while keeping the directory itself.
 */
package com.valvorix.video.util;

import java.io.File;

public final class FileUtils {
    private FileUtils() {}

    /**
     * Deletes everything inside dir, subfolders included, but not dir itself. Returns true only
     * when all of it was deleted.
     */
    public static boolean deleteContents(File dir) {
        File[] files = dir.listFiles();
        boolean success = true;
        // listFiles gives null when dir is not a directory or cannot be read, and the method then
        // reports true.
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    // Contents go first because File.delete fails on a non-empty directory; &=
                    // keeps the loop going after a failure.
                    success &= deleteContents(file);
                }
                success &= file.delete();
            }
        }
        return success;
    }
}

package com.teltavel.minecraft.girlfriend.utils;

import java.io.File;

public class ZipUtils {

    /**
     * Deletes a file, or a folder with all its contents.
     */
    public static boolean deleteTarget(String path) {
        File target = new File(path);
        // listFiles is null for a plain file or an absent path, so those go straight to delete.
        File[] children = target.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTarget(child.getPath());
            }
        }
        return target.delete();
    }
}

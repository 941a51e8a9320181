package com.dalnorex.parking.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies images: the app's bundled image of the same file name to its place on storage, or one
 * file to another.
 */
public class ImageCopier {

    /** Copies the bundled /images/NAME to path, unless it is there already or not bundled. */
    public static void copy(String path) {
        File target = new File(path);
        InputStream in = ImageCopier.class.getResourceAsStream("/images/" + target.getName());
        if (target.exists() || in == null) {
            return;
        }
        write(in, target);
    }

    public static void copy(String src, String dst) {
        try {
            write(new FileInputStream(src), new File(dst));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void write(InputStream in, File target) {
        target.getParentFile().mkdirs();
        try (InputStream input = in; OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}

// Stands in for xuemei utilslib ImageUtils: folder and file helpers.
package com.xuemei.utilslib;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageUtils {
    public static void createFolder(String path) {
        new File(path).mkdirs();
    }

    /** Copies src over dst and returns dst; a failed copy throws. */
    public static File copyFile(String src, String dst) {
        File out = new File(dst);
        out.getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(src); OutputStream os = new FileOutputStream(out)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                os.write(buffer, 0, n);
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return out;
    }
}

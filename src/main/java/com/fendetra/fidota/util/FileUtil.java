package com.fendetra.fidota.util;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Files of the passcode/pattern file modes (10011/10012): one "<hash>.ccia" file per folder. */
public class FileUtil {

    public static boolean writeFile(String dir, String name, String data) {
        File folder = new File(dir);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
            out.write(data.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Content of the first file in dir whose name ends with "." + ext, or null. */
    public static String readFile(String dir, String ext) {
        File[] files = new File(dir).listFiles((d, n) -> n.endsWith("." + ext));
        if (files == null || files.length == 0) {
            return null;
        }
        try {
            return new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean deleteFile(String dir) {
        File[] files = new File(dir).listFiles();
        boolean ok = true;
        if (files != null) {
            for (File f : files) {
                ok &= f.delete();
            }
        }
        return ok;
    }
}

/*
 * Reads a whole file into memory as a byte array and turns any read failure into null.
 */
package lib.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class DataTransUtil {

    /** 读出整个文件；读不到得 null */
    public static byte[] File2byte(String path) {
        try {
            return Files.readAllBytes(new File(path).toPath());
        } catch (IOException e) {
            return null;
        }
    }
}

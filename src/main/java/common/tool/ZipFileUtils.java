/*
 * Holds stateless file and byte helpers. The first empties and recreates a directory, the second
 * creates a file together with its parent folders, and the third packs an int into big-endian
 * bytes. They share no state and can be called in any order.
 */
package common.tool;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.stream.Stream;

/**
 * 文件工具类
 */
public class ZipFileUtils {

    /**
     * 删除已有文件夹并重建，返回其路径
     */
    public static String CreateDirsAndDelete(String dir) throws IOException {
        Path path = Paths.get(dir);
        if (Files.exists(path)) {
            try (Stream<Path> walk = Files.walk(path)) {
                // Reverse path order puts children before their parents, and that matters because
                // File.delete cannot remove a directory that still has entries.
                walk.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
        // Creates any missing parent directories, and does not throw when the directory is already
        // present.
        Files.createDirectories(path);
        return path.toString();
    }

    /**
     * 创建文件及其所在文件夹
     */
    public static File CreateFile(String path) throws IOException {
        File file = new File(path);
        // A bare file name has no parent, so the parent folders are created only when a parent
        // exists.
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        // createNewFile returns false and leaves an existing file as it is, so its content is
        // kept.
        file.createNewFile();
        return file;
    }

    /**
     * int转n个字节，高位在前
     */
    public static byte[] intToBytes(int value, int n) {
        byte[] bytes = new byte[n];
        for (int i = 0; i < n; i++) {
            // Byte i takes bits from position 8*(n-1-i). For example, value 258 with n=2 gives {1,
            // 2}, and with n=1 it gives {2}. Int shift counts use only their low five bits, so n
            // above 4 reuses the same shifts.
            bytes[i] = (byte) (value >>> (8 * (n - 1 - i)));
        }
        return bytes;
    }
}

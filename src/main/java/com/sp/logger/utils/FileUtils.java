/*
 * Returns the last maxLines non-empty lines of a file by reading backwards one byte at a time
 * through RandomAccessFile, so only the tail of the file is read. Each line's bytes arrive in
 * reverse order, so they are flipped and then decoded as UTF-8. Lines are pushed onto the front of
 * a list, which keeps the result in file order, with every line followed by "\n".
 */
package com.sp.logger.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.LinkedList;

/**
 * 文件工具类。
 * 提供读取大文件最后N行的功能。
 * <p>
 * <b>使用方法:</b>
 * <pre>{@code
 * File logFile = new File("/path/to/your/logfile.log");
 * int linesToRead = 100; // 希望读取的行数
 *
 * try {
 *     String lastLines = FileUtils.readLastNLines(logFile, linesToRead);
 *     // 使用读取到的内容
 *     System.out.println(lastLines);
 * } catch (IOException e) {
 *     e.printStackTrace();
 * }
 * }</pre>
 */
public class FileUtils {

    /**
     * 读取大文件的最后N行。
     * <p>
     * 该方法通过使用 {@link RandomAccessFile} 从文件末尾向前读取，避免了将整个文件加载到内存中。
     * 适用于查看日志文件等场景。
     * <p><b>注意:</b> 由于逐字节读取，对于非常大的文件且行非常短时，性能可能不是最优的。
     *
     * @param file     要读取的文件。该文件必须存在且可读。
     * @param maxLines 最多读取的行数。
     * @return 包含文件末尾N行的字符串。如果文件不存在或不可读，则抛出异常。
     * @throws IOException 如果文件无法读取或发生I/O错误。
     */
    public static String readLastNLines(File file, int maxLines) throws IOException {
        // Missing paths, directories and unreadable files all fail here with an IOException,
        // before any file is opened.
        if (!file.exists() || !file.isFile() || !file.canRead()) {
            throw new IOException("无法读取文件");
        }

        try (RandomAccessFile randomAccessFile = new RandomAccessFile(file, "r")) {
            LinkedList<String> lines = new LinkedList<>();
            ByteArrayOutputStream lineBuffer = new ByteArrayOutputStream();
            // The pointer starts at the file length and is decremented before each seek, so the
            // first byte read is the file's last byte; a maxLines of 0 or less never enters the
            // loop and returns "".
            long pointer = randomAccessFile.length();

            // 从文件末尾向前逐字节读取；每行的字节是倒着读到的，翻转后再按 UTF-8 解码。
            while (pointer > 0 && lines.size() < maxLines) {
                pointer--;
                randomAccessFile.seek(pointer);
                byte b = randomAccessFile.readByte();
                // Newlines are never buffered, so a trailing "\n" at end of file produces an empty
                // line, which is then dropped; a '\r' before '\n' stays in the line.
                if (b != '\n') {
                    lineBuffer.write(b);
                }
                // 文件开头的第一行前面没有换行符，读到开头时一并收下。
                if (b == '\n' || pointer == 0) {
                    // The whole line is reversed at once, so the bytes of each multi-byte UTF-8
                    // character return to their original order. For example, reading "ab\n"
                    // backwards buffers 'b' then 'a', and reversal at pointer 0 yields "ab".
                    byte[] reversed = lineBuffer.toByteArray();
                    for (int i = 0, j = reversed.length - 1; i < j; i++, j--) {
                        byte t = reversed[i];
                        reversed[i] = reversed[j];
                        reversed[j] = t;
                    }
                    String line = new String(reversed, StandardCharsets.UTF_8);
                    // Blank lines are skipped and do not count toward maxLines.
                    if (!line.isEmpty()) {
                        lines.addFirst(line);
                    }
                    lineBuffer.reset();
                }
            }

            StringBuilder sb = new StringBuilder();
            for (String line : lines) {
                sb.append(line).append("\n");
            }
            return sb.toString();
        }
    }
}

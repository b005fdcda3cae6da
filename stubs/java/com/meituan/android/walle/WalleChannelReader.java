/*
 * Stand-in for Walle's channel reader, which no registry serves: own code, not Walle's. It reads
 * the channel the way a Walle-packed APK carries it: in the APK signing block (the block before
 * the zip central directory), the entry with id 0x71777777 holds JSON {"channel": "..."}.
 * Without such an entry (an unsigned or unpacked APK) the default is returned.
 */
package com.meituan.android.walle;

import android.content.Context;

import org.json.JSONObject;

import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public class WalleChannelReader {
    private static final int CHANNEL_BLOCK_ID = 0x71777777;

    public static String getChannel(Context context, String defaultValue) {
        try (RandomAccessFile apk = new RandomAccessFile(context.getApplicationInfo().sourceDir, "r")) {
            String json = channelBlock(apk);
            return json == null ? defaultValue : new JSONObject(json).optString("channel", defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    private static String channelBlock(RandomAccessFile apk) throws Exception {
        long length = apk.length();
        // End of central directory: signature 0x06054b50, at most 64 KiB of comment after it.
        long eocd = -1;
        for (long pos = length - 22; pos >= Math.max(0, length - 22 - 65535); pos--) {
            apk.seek(pos);
            if (Integer.reverseBytes(apk.readInt()) == 0x06054b50) {
                eocd = pos;
                break;
            }
        }
        if (eocd < 0) {
            return null;
        }
        apk.seek(eocd + 16);
        long centralDir = Integer.reverseBytes(apk.readInt()) & 0xffffffffL;
        if (centralDir < 24) {
            return null;
        }
        // The signing block ends with its size (8 bytes) and the magic "APK Sig Block 42".
        byte[] footer = new byte[24];
        apk.seek(centralDir - 24);
        apk.readFully(footer);
        ByteBuffer f = ByteBuffer.wrap(footer).order(ByteOrder.LITTLE_ENDIAN);
        long blockSize = f.getLong(0);
        if (!"APK Sig Block 42".equals(new String(footer, 8, 16, StandardCharsets.US_ASCII))) {
            return null;
        }
        byte[] pairs = new byte[(int) (blockSize - 24)];
        apk.seek(centralDir - blockSize);
        apk.readFully(pairs);
        ByteBuffer b = ByteBuffer.wrap(pairs).order(ByteOrder.LITTLE_ENDIAN);
        while (b.remaining() >= 12) {
            long pairLength = b.getLong();
            int id = b.getInt();
            int valueLength = (int) (pairLength - 4);
            if (id == CHANNEL_BLOCK_ID) {
                byte[] value = new byte[valueLength];
                b.get(value);
                return new String(value, StandardCharsets.UTF_8);
            }
            b.position(b.position() + valueLength);
        }
        return null;
    }
}

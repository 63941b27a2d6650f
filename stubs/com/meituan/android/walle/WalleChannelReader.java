// Stand-in for Walle's WalleChannelReader (not served): reads the channel from the APK Signing Block (id 0x71777777); null when there is none.
package com.meituan.android.walle;

import android.content.Context;

import org.json.JSONObject;

import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public final class WalleChannelReader {
    private static final int CHANNEL_BLOCK_ID = 0x71777777;

    public static String getChannel(Context context) {
        String apkPath = context.getApplicationInfo() == null ? null : context.getApplicationInfo().sourceDir;
        if (apkPath == null) return null;
        try (RandomAccessFile apk = new RandomAccessFile(apkPath, "r")) {
            int scan = (int) Math.min(apk.length(), 0xFFFF + 22);
            ByteBuffer tail = read(apk, apk.length() - scan, scan);
            for (int i = scan - 22; i >= 0; i--) {
                if (tail.getInt(i) != 0x06054b50) continue;
                long cdOffset = tail.getInt(i + 16) & 0xffffffffL;
                ByteBuffer footer = read(apk, cdOffset - 24, 24);
                if (!"APK Sig Block 42".equals(new String(footer.array(), 8, 16, StandardCharsets.US_ASCII))) return null;
                long blockSize = footer.getLong(0);
                ByteBuffer pairs = read(apk, cdOffset - blockSize, (int) (blockSize - 24));
                while (pairs.remaining() >= 12) {
                    int length = (int) pairs.getLong();
                    int id = pairs.getInt();
                    if (id == CHANNEL_BLOCK_ID) {
                        byte[] value = new byte[length - 4];
                        pairs.get(value);
                        return new JSONObject(new String(value, StandardCharsets.UTF_8)).optString("channel", null);
                    }
                    pairs.position(pairs.position() + length - 4);
                }
                return null;
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    private static ByteBuffer read(RandomAccessFile file, long offset, int size) throws java.io.IOException {
        byte[] bytes = new byte[size];
        file.seek(offset);
        file.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}

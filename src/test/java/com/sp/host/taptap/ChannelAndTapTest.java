/*
 * Checks SpTapSdkInitializer's result codes and AdSdkManager's channel choice. Initialization
 * refuses a null context or an empty id and then succeeds once. After that, any later call reports
 * that it is already initialized. The channel first comes from the game config's SP_CHANNEL. It
 * changes once the application's sourceDir points at an APK, built here, whose signing block holds
 * a Walle channel entry.
 */
package com.sp.host.taptap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sp.common.manager.AdSdkManager;
import com.sp.common.manager.ConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** J34: TapTap init answers its codes; the ad channel comes from the game config unless the APK carries a Walle channel. */
@RunWith(RobolectricTestRunner.class)
public class ChannelAndTapTest {

    @Test
    public void tapInitRefusesMissingInputThenSucceedsOnce() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(SpTapSdkInitializer.CODE_INVALID_CONFIG, SpTapSdkInitializer.initialize(null, "id", "token", "demo").getCode());
        assertEquals(SpTapSdkInitializer.CODE_INVALID_CONFIG, SpTapSdkInitializer.initialize(app, "", "token", "demo").getCode());
        // Refused calls leave the initializer uninitialized, so the next valid call is the first
        // success.
        assertFalse(SpTapSdkInitializer.isInitialized());

        SpTapSdkInitializer.Result first = SpTapSdkInitializer.initialize(app, "id", "token", null);
        assertTrue(first.isSuccess());
        assertEquals("TapSDK initialized", first.getMessage());
        // Once initialized, the empty id and token no longer give CODE_INVALID_CONFIG; the
        // already-initialized answer comes back instead.
        assertEquals("TapSDK already initialized", SpTapSdkInitializer.initialize(app, "", "", "demo").getMessage());
    }

    /** An APK whose signing block carries Walle's channel entry (id 0x71777777). */
    private static byte[] walleApk(String channel) throws Exception {
        ByteArrayOutputStream zipBytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(zipBytes)) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write(1);
        }
        byte[] zip = zipBytes.toByteArray();
        // The end-of-central-directory record is the last 22 bytes when the zip has no comment,
        // and its field at offset 16 is the start of the central directory.
        int centralDir = ByteBuffer.wrap(zip).order(ByteOrder.LITTLE_ENDIAN).getInt(zip.length - 22 + 16);
        byte[] value = ("{\"channel\":\"" + channel + "\"}").getBytes(StandardCharsets.UTF_8);
        // Layout: an 8-byte size, then an 8-byte pair length, a 4-byte id and the value, then the
        // 8-byte size again and the 16-byte magic. For "store_7" the value is 21 bytes, so size is
        // 57 and the block is 65 bytes.
        ByteBuffer block = ByteBuffer.allocate(8 + 12 + value.length + 24).order(ByteOrder.LITTLE_ENDIAN);
        long size = 12 + value.length + 24;
        block.putLong(size).putLong(4 + value.length).putInt(0x71777777).put(value).putLong(size)
                .put("APK Sig Block 42".getBytes(StandardCharsets.US_ASCII));
        ByteBuffer apk = ByteBuffer.allocate(zip.length + block.capacity()).order(ByteOrder.LITTLE_ENDIAN);
        // The signing block must sit directly before the central directory, so the zip is split at
        // that offset.
        apk.put(zip, 0, centralDir).put(block.array()).put(zip, centralDir, zip.length - centralDir);
        // The central directory moved forward by the block's length, so its recorded offset is
        // rewritten in the final end record.
        apk.putInt(zip.length + block.capacity() - 22 + 16, centralDir + block.capacity());
        return apk.array();
    }

    @Test
    public void theAdChannelIsTheGameConfigsUnlessTheApkCarriesAWalleChannel() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConfigManager.setGameConfigByKey("SP_CHANNEL", "demo");
        assertEquals("demo", AdSdkManager.getInstance().getAdChannel(app));

        File apk = new File(app.getCacheDir(), "walle.apk");
        Files.write(apk.toPath(), walleApk("store_7"));
        // Pointing sourceDir at the built file makes getAdChannel read the Walle entry, which wins
        // over the config's "demo".
        app.getApplicationInfo().sourceDir = apk.getPath();
        assertEquals("store_7", AdSdkManager.getInstance().getAdChannel(app));
    }
}

package app.assets.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.res.AssetManager;
import android.os.Bundle;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// The bundle's key and cipher are hidden strings, so decryption cannot succeed here: these tests go
// the loader's fallback paths (plain asset file, plain asset directory) with assets from src/test/assets.
@RunWith(RobolectricTestRunner.class)
public class EncryptedAssetLoaderTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Bundle meta = new Bundle();
        meta.putString(IdResolver.KEY_APP_ID, "2882303761517000000");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
        addTestAssets(app.getAssets());
    }

    // Robolectric serves assets from the packaged resources only: pack src/test/assets as an extra asset path.
    private static void addTestAssets(AssetManager assets) throws Exception {
        File root = new File("src/test/assets");
        File zip = File.createTempFile("test-assets", ".zip");
        zip.deleteOnExit();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (File f : Files.walk(root.toPath()).map(p -> p.toFile()).filter(File::isFile).toArray(File[]::new)) {
                out.putNextEntry(new ZipEntry("assets/" + root.toPath().relativize(f.toPath()).toString().replace('\\', '/')));
                out.write(Files.readAllBytes(f.toPath()));
                out.closeEntry();
            }
        }
        AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, zip.getAbsolutePath());
    }

    @Test
    public void readsConfigFromThePlainAssetWhenNoBundleWasExtracted() {
        assertEquals("28823", EncryptedAssetLoader.getAssetName(app));
        assertEquals("{\"mode\": 1, \"name\": \"plain\"}", EncryptedAssetLoader.readConfig(app, "cfg/plain.json"));
    }

    @Test
    public void loadsEveryFileOfTheDataDirectoryWhenTheBundleIsMissing() {
        List<String> texts = EncryptedAssetLoader.loadByMode(app, "plugins");
        Collections.sort(texts);
        assertEquals(Arrays.asList("<plugin><class>app.analytics.Other</class></plugin>",
                "<plugin><class>app.analytics.Sample</class></plugin>"), texts);
        assertEquals(3, EncryptedAssetLoader.loadMode);
    }
}

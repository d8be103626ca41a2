// Stand-in for the phone maker's shared-cache service (outside code): a(path) keeps a copy of the
// file, b(path) gives the kept copy back at that path. 0 means done, as CacheManager reads it.
package com.miui.zeus.mimo.sdk.server.cache;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class MsaDiskLruCacheProxyService {
    private final File store;

    public MsaDiskLruCacheProxyService(Context context) {
        store = new File(context.getCacheDir(), "msa-shared-cache");
    }

    public int a(String path) {
        return copy(new File(path), new File(store, new File(path).getName()));
    }

    public int b(String path) {
        return copy(new File(store, new File(path).getName()), new File(path));
    }

    private static int copy(File from, File to) {
        if (!from.isFile()) {
            return 1;
        }
        try {
            to.getAbsoluteFile().getParentFile().mkdirs();
            Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return 0;
        } catch (IOException e) {
            return 2;
        }
    }
}

package app.assets.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.robolectric.RuntimeEnvironment;

import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrefsStoreTest {

    @Test
    public void keepsValuesInItsOwnStore() {
        PrefsStore.init(RuntimeEnvironment.getApplication());

        PrefsStore.putString("channel", "mi");
        PrefsStore.putInt("launches", 3);
        PrefsStore.putLong("first", 1234567890123L);

        assertEquals("mi", PrefsStore.getString("channel", ""));
        assertEquals(3, PrefsStore.getInt("launches", 0));
        assertEquals(1234567890123L, PrefsStore.getLong("first", 0L));
        assertEquals(7, PrefsStore.getInt("missing", 7));
        // kept under the store's own id: the default store does not see it
        assertNull(MMKV.defaultMMKV().getString("channel", null));
    }
}

package app.network.api;

import android.content.Context;

import app.assets.util.PrefsStore;
import app.shared.text.crypto.decoder.StringCipher;
import app.shared.text.crypto.decoder.StringDecoder;

public class SettingsStore {

    public static SettingsStore instance;

    public static SettingsStore getInstance(Context ctx) {

        if (SettingsStore.instance == null) {
            SettingsStore.instance = new SettingsStore();

        }

        return SettingsStore.instance;
    }

    public void setName(String name) {
        PrefsStore.putString(StringCipher.decode(new byte[]{
        },180), "" + name);
    }

    public String getName() {
        return PrefsStore.getString(StringCipher.decode(new byte[]{
        },1), "");
    }

    public String getEmail() {
        return PrefsStore.getString(StringDecoder.decode(new byte[]{
        },23), "");
    }

    public void setEmail(String email) {
        PrefsStore.putString(StringDecoder.decode(new byte[]{
        },179), "" + email);
    }

    public void setCount(int count) {
        PrefsStore.putString(StringDecoder.decode(new byte[]{
        },224), "" + count);
    }
}

package app.network.api;

import android.content.Context;

import app.assets.util.MmkvStore;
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
        MmkvStore.putString(StringCipher.decode(new byte[]{
        },180), "" + name);
    }

    public String getName() {
        return MmkvStore.getString(StringCipher.decode(new byte[]{
        },1), "");
    }

    public String getEmail() {
        return MmkvStore.getString(StringDecoder.decode(new byte[]{
        },23), "");
    }

    public void setEmail(String email) {
        MmkvStore.putString(StringDecoder.decode(new byte[]{
        },179), "" + email);
    }

    public void setCount(int count) {
        MmkvStore.putString(StringDecoder.decode(new byte[]{
        },224), "" + count);
    }
}

/*
 * Writes an AccountInfo's uid and nikename into PrefsStore under two fixed keys, through one
 * shared instance; a null info throws.
 */
package app.core.sdk.account;

import app.assets.util.PrefsStore;

/**
 * 保存最近一次登录的账号。
 */
public class AccountStore {
    private static final AccountStore instance = new AccountStore();

    public static AccountStore getInstance() {
        return instance;
    }

    public void save(AccountInfo info) {
        PrefsStore.putString("account_uid", info.uid);
        PrefsStore.putString("account_nikename", info.nikename);
    }
}

/*
 * Plain holder for the uid and nikename of a channel login, with public fields as well as setters;
 * toString prints both.
 */
package app.core.sdk.account;

/**
 * 渠道登录得到的账号。
 */
public class AccountInfo {
    public String uid;
    public String nikename;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setNikename(String nikename) {
        this.nikename = nikename;
    }

    @Override
    public String toString() {
        return "AccountInfo{uid=" + uid + ", nikename=" + nikename + "}";
    }
}

/*
 * A plain mutable record whose public fields callers fill and read directly, with no checks.
 */
package app.launch;

/**
 * 下载/分享信息（BrowserActivity 下载时填写）
 */
public class ShareData {
    public int level;
    public int flags;
    public int count;
    public int version;
    public String subtitle;
    public String appName;
}

/*
 * Plain holder with public raw Pair fields and no checks; any field may stay null.
 */
package com.xiaomi.gamecenter.channel.st;

/**
 * APK 的各段：内容、签名块、中央目录、EOCD，每段为（数据，偏移）
 */
public class SigningSections {
    public Pair contents;
    public Pair signingBlock;
    public Pair centralDir;
    public Pair eocd;
}

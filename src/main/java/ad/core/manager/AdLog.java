/*
 * ERROR is ordinal 0 and CLOSE is 1; reordering the constants changes the reported values.
 */
package ad.core.manager;

/**
 * 广告事件类型；序号报给游戏侧。
 */
public enum AdLog {
    ERROR,
    CLOSE
}

/*
 * Enumerates the clickable regions of an ad, each with a tag string and a human-readable
 * description.
 */
package com.miui.zeus.mimo.sdk.click;

/**
 * 广告上可点击的区域。tag 写进视图的 tag（ViewUtils.setClickAreaType），点击时再由 typeOf 读回。
 */
public enum ClickAreaType {
    TYPE_PICTURE("picture", "图片"),
    TYPE_VIDEO("video", "视频"),
    TYPE_ICON("icon", "图标"),
    TYPE_ADMARK("admark", "广告标识"),
    TYPE_BRAND("brand", "品牌"),
    TYPE_SUMMARY("summary", "描述"),
    TYPE_BUTTON("button", "按钮"),
    TYPE_FORWARD("forward", "跳转箭头"),
    TYPE_COUNTDOWN("countdown", "倒计时"),
    TYPE_OTHER("other", "其他区域");

    /**
     * Unique per constant; typeOf matches against this value.
     */
    private final String tag;
    private final String describe;

    ClickAreaType(String tag, String describe) {
        this.tag = tag;
        this.describe = describe;
    }

    public String getTag() {
        return tag;
    }

    public String getDescribe() {
        return describe;
    }

    /**
     * Matches tags exactly and case-sensitively. A null or unknown tag, such as "Picture", returns
     * null, so callers must handle a missing area.
     */
    public static ClickAreaType typeOf(String tag) {
        for (ClickAreaType type : values()) {
            if (type.tag.equals(tag)) {
                return type;
            }
        }
        return null;
    }
}

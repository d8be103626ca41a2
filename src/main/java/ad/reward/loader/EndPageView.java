package ad.reward.loader;

/**
 * 激励视频播完后的结束页。横竖屏模板的结束页是 RewardTemplateViews。
 */
public interface EndPageView {
}

// Stand-in for the ad aggregator behind the game's ad API (outside code): its ad kinds.
package celb.work;

public enum ADType {
    Banner, Interstitial, Video, Native
}

package game.ads.core;

/** The game's callback for the outcome of a reward video. */
public interface ActivityTracker {
    void onReward(boolean granted, String message);
}

package game.ads.core;

/** Listener the game may set for alerts. */
public interface Logger {
}

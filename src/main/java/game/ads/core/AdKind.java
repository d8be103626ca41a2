package game.ads.core;

/** Ad kinds the game asks for. */
public enum AdKind {
    Banner, Inter, Native, Video, All
}

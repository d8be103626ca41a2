package game.ads.hooks;

/** Hook the game may set to handle a granted reward itself. */
public interface RewardHook {
    void handle(Integer code);
}

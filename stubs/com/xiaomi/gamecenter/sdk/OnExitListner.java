// Stand-in for the game centre's exit listener (outside code; the name is spelt as its callers spell it).
package com.xiaomi.gamecenter.sdk;

public interface OnExitListner {
    void onExit(int code);
}

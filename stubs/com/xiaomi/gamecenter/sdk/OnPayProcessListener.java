// Stand-in for the game centre's pay listener (billing service, outside code).
package com.xiaomi.gamecenter.sdk;

public interface OnPayProcessListener {
    void finishPayProcess(int code);
}

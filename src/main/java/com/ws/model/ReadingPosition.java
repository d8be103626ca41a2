// Stand-in for the plug-in host framework's channel position (outside code): the pay channel a
// plug-in stands for, and whether a failed payment falls back to the reward channel (1).
package com.ws.model;

public interface ReadingPosition {
    int getPosition();

    int getLastIndex();
}

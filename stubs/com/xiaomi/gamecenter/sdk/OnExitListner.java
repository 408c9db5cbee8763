// Stand-in for the game-centre SDK's exit callback; the SDK itself is not part of this project.
package com.xiaomi.gamecenter.sdk;

public interface OnExitListner {
    void onExit(int code);
}

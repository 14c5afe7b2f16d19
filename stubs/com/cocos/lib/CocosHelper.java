// Stand-in for the Cocos engine's helper (com.cocos.lib.CocosHelper). There is no engine thread
// here: the main looper plays the part of the game thread.
package com.cocos.lib;

import android.os.Handler;
import android.os.Looper;

public class CocosHelper {
    // Queues the task and returns at once, as the engine does; it runs on a later turn of the
    // main looper.
    public static void runOnGameThread(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}

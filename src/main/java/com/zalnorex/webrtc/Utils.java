package com.zalnorex.webrtc;

import android.os.Handler;
import android.os.Looper;

class Utils {

    /**
     * A handler on the main thread, so pushes handled on a worker thread without a Looper can post.
     */
    static Handler createHandler() {
        // Every call makes a new Handler, and all of them share the one main Looper.
        return new Handler(Looper.getMainLooper());
    }
}

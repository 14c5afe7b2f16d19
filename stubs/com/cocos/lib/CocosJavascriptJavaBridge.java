// Stand-in for the Cocos engine's Java-to-JavaScript bridge (com.cocos.lib.CocosJavascriptJavaBridge).
// There is no script engine: each script is written to the log under the tag "CocosJs".
package com.cocos.lib;

import android.util.Log;

public class CocosJavascriptJavaBridge {
    public static final String TAG = "CocosJs";

    public static void evalString(String js) {
        Log.i(TAG, js);
    }
}

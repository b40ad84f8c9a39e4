// Stand-in for the Cocos2d-x engine's bridge to the game's JavaScript, which is not rebuilt here.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    /** Logs the script that the game's JavaScript would evaluate. */
    public static void evalString(String script) {
        Log.d("Cocos2dxJavascriptJavaBridge", script);
    }
}

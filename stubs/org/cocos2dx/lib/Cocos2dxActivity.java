// Stand-in for the Cocos2d-x engine's activity, which is not rebuilt here: no GL view, no engine.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {
    /** The engine runs this on its GL thread; with no engine it runs on the activity's thread. */
    public void runOnGLThread(Runnable runnable) {
        runOnUiThread(runnable);
    }
}

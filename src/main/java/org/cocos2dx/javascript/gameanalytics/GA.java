/*
 * Wraps the GameAnalytics SDK. init configures three custom dimension lists, tags the build with
 * the app version name and starts the SDK on the activity. After that, trackEvent reports design
 * events by id.
 */
package org.cocos2dx.javascript.gameanalytics;

import com.gameanalytics.sdk.GameAnalytics;

import org.cocos2dx.javascript.AppActivity;

public class GA {

    public static final String TAG = "";

    private  static AppActivity mAppActivity;

    public static void init(){
        mAppActivity = AppActivity.getInstance();
        GameAnalytics.configureAvailableCustomDimensions01(new String[]{ ""});
        GameAnalytics.configureAvailableCustomDimensions02(new String[]{ ""});
        GameAnalytics.configureAvailableCustomDimensions03(new String[]{ ""});
        GameAnalytics.configureBuild(AppActivity.getVersionName());
        GameAnalytics.initializeWithGameKey(mAppActivity, "", "");
    }


    public static void setCustomDimension(String param){
        if(param.equals("")){
            GameAnalytics.setCustomDimension01(param);
        }else if(param.equals("")){
            GameAnalytics.setCustomDimension02(param);
        }else {
            GameAnalytics.setCustomDimension03("");
        }
    }


    /**
     * Sends eventId as a design event; init must have started the SDK first.
     */
    public static void trackEvent(String eventId){
        GameAnalytics.addDesignEventWithEventId(eventId);
    }
}

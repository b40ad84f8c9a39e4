/*
 * Sends game events to Firebase Analytics, taking an event name plus parameters given as a flat
 * JSON object string. init must run first. It builds the FirebaseAnalytics instance from
 * AppActivity's context, which every firebaseAnalytics call uses, and requests an instance id
 * whose completion is ignored.
 */
package org.cocos2dx.javascript.firebase;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import java.util.Iterator;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class FireBaseManager {
    private static String TAG = "FireBaseManager";


    private static Context mContext;

    private static FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Each JSON key becomes a string Bundle entry through getString, so numbers and nested values
     * arrive as text. The literal "null" sends the event without parameters, and malformed JSON is
     * logged while the event is dropped.
     */
    public static void firebaseAnalytics(String eventName,String data){

        Bundle bundle = new Bundle();
        Iterator<String> iterator;
        String fieldName;
		try {
			if(data.equals("null")) {
				Log.d(TAG,"data is null");
                mFirebaseAnalytics.logEvent(eventName, null);
				return;
			}
            JSONObject paramsJSONObject = new JSONObject(data);
            iterator = paramsJSONObject.keys();

            while(iterator.hasNext()) {
                fieldName = iterator.next();
                String fieldValue = paramsJSONObject.getString(fieldName);
                bundle.putString(fieldName,fieldValue);
            }
            mFirebaseAnalytics.logEvent(eventName,bundle);
        } catch (JSONException e) {
            Log.e(TAG, "unexpected JSON exception", e);
        }

    }

    public static void init() {
        mContext = AppActivity.getContext();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);

        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(Task<InstanceIdResult> task) {
                    }
                });
    }

}

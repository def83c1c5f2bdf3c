/*
 * Application subclass that keeps the application context in a static field at startup so static
 * helpers such as AppController can reach it; getAppContext returns null until onCreate runs,
 * which also opens its own preferences file and editor.
 */
package jr.app.utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

public class JRApplication extends Application {

	private static Context appContext;
	static SharedPreferences prefs;
	static SharedPreferences.Editor prefsEditor;
	
    @Override
    public void onCreate() {
        super.onCreate();
        prefs = getSharedPreferences("mOnStEr", MODE_PRIVATE);
        prefsEditor = prefs.edit(); 
        
        JRApplication.appContext = getApplicationContext();
    }
    
    public static Context getAppContext(){
        return JRApplication.appContext;
    }
   
}

/*
 * Holds app-wide static settings and configuration that depends on the running package. Each
 * package getter compares JRApplication's package name with one fixed name and returns a value
 * only on a match: a name prefix, a SKU version code, the SKU id list, and a public key picked by
 * that code; otherwise it returns "", -1, null or null. Purchase state is read as booleans stored
 * under SKU ids in the package-named preferences, and the remaining public fields are mutable
 * flags and counters for rating prompts and purchases.
 */
package jr.app.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class AppController {
    
    // For Rate-App
    public static String ratingPrefsName = "STAR_RATING_PREFERENCE", extraInfo = "", extraInfoSecondary = "";
    public static int defaultCode = -1;
    public static boolean ratingDone = false;
    public static String postRatingKey = "Post-Rating";
    
    public static String getMonsterName(){
        // DataManager puts this before the version name to build its extraction key.
        String name = "";
        if(JRApplication.getAppContext().getPackageName().equals("com.horror.monstereffect"))
            name = "Monster";
        return name;
    }
    
    // For Prompt
    public static boolean showRatingPrompt = true;
    public static int launchCount = 1;
    
    // for InApp Purchases
    public static int getSkuVersionCode() {
        int version = -1;
        String packageName = JRApplication.getAppContext().getPackageName();
        if(packageName.equals("com.horror.monstereffect"))
            version = 22;
        return version;
    }
    
    // SKUs
    public static String[] getSkuIds() {
        // These are the same keys isAllSkusPurchased reads as purchase flags.
        String monsterSkus[] = {"monster_sku_all", "monster_sku1", "monster_sku2",
                "monster_sku10", "monster_sku3", "monster_sku4", "monster_sku5", 
                "monster_sku6", "monster_sku7", "monster_sku8", "monster_sku9"};
        
        String name = JRApplication.getAppContext().getPackageName();
        if(name.equals("com.horror.monstereffect")){
            return monsterSkus;
        }
        // Other packages get null, so callers must handle it.
        return null;
    }
    
    public static boolean isAllSkusPurchased(){
        SharedPreferences prefs = getPreferences();
        
        boolean allPurchased = prefs.getBoolean("monster_sku_all", false);
        
        boolean purchased1 = prefs.getBoolean("monster_sku1", false);
        boolean purchased2 = prefs.getBoolean("monster_sku2", false);
        boolean purchased3 = prefs.getBoolean("monster_sku10", false);
        boolean purchased4 = prefs.getBoolean("monster_sku3", false);
        boolean purchased5 = prefs.getBoolean("monster_sku4", false);
        boolean purchased6 = prefs.getBoolean("monster_sku5", false);
        boolean purchased7 = prefs.getBoolean("monster_sku6", false);
        boolean purchased8 = prefs.getBoolean("monster_sku7", false);
        boolean purchased9 = prefs.getBoolean("monster_sku8", false);
        boolean purchased10 = prefs.getBoolean("monster_sku9", false);
        
        // && binds tighter than ||, so this is true when the bundle key is set or all ten single
        // keys are; unset keys read as false.
        return (allPurchased || purchased1 && purchased2 && purchased3 && purchased4 && purchased5 && purchased6
                && purchased7 && purchased8 && purchased9 && purchased10);
    }
    
    public static boolean getPreferenceFlag(String prefName){
        SharedPreferences prefs = getPreferences();
        // Needs JRApplication.onCreate to have run, since getPreferences returns null before the
        // context is set.
        return prefs.getBoolean(prefName, false); 
    }
    
    public static boolean firstRunFlag = false, adsDisabledFlag = false, premiumFlag = false;
    
    public static String getPublicKey(){
        // The key is chosen by SKU version code; any code other than 22 yields null.
        int skuVc = getSkuVersionCode();
        String key = null;
        switch (skuVc) {
            case 22:
                key = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAhmSUY3boYlTrXcjEP7jm5sDpUJ2uv5WKibVXeCI5fWDIfNKijmCXdaW6A8iA5I9F/rX0/yRl9cY9vR+15lt1H1mOu5JtCiZ1RUbF4b+WqTkx0eTT4WhGHJuCiqWVi7v56IVfJ8JmM9le5KsCXfEOUyaZAB78cmLmO7iUQRNGwXJDwvB8JiKrESvXQwbZk640DAOmoYTOwwdc4Q2qLHgp6p3q5EnEJhDQcot9X96OjXlVGf1NIXO0KI8DA14i+GuqEPTO3LA1pSg4zU1neadUSQGGnCmMWkBmvdA1eW1KLhl3qtDff7QPigG5eRXHbo8soa3Ar1BB6HsXd1Ck3y0G1wIDAQAB";
                break;
            default:
                break;
        }
        return key;
    }
    
    /* Save Preferences */
    public static SharedPreferences getPreferences(){
        Context ctx = JRApplication.getAppContext();
        if(ctx == null)
            return null;
        // Uses a file named after the package, separate from the one JRApplication opens.
        SharedPreferences prefs = ctx.getSharedPreferences(ctx.getPackageName(), Context.MODE_PRIVATE);
        return prefs;
    }
}

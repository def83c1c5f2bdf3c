/*
 * Prepares the app's on-disk folders and moves image folders in and out of a scratch directory.
 * initialize must run before any getter: it sets basePath and filesDirPath, and every getter
 * concatenates one of them, so earlier calls yield paths starting with "null". It then extracts a
 * bundled zip into the blazar directory once per version key, marks StorageHelper ready, and
 * creates the images, working-image and DummyDir folders if they are missing.
 */
package jr.app.storagemanager;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;

import jr.app.utils.AppController;

public class DataManager {
	public static String basePath;
	public static String filesDirPath;

	private static String getImagesDir(){
		return basePath + "/images";
	}
	
	public static String getBlazarDir(){
        // Ends with a slash because StorageHelper.unzip joins the directory and zip name without
        // adding one.
        return filesDirPath + "/blazar/";
    }
	
	public static String getMonsterDir(){
        return basePath + "/Monster";
    }
	
	public static String getWorkingImageDir(){
	    return basePath + "/workingImage";
	}
	
	public static void copyIntoWorkingImage(String filePath) {
        File workingDir = new File(getWorkingImageDir());
        // Wipes the scratch directory first so files from an earlier image don't linger; files in
        // nested folders of filePath land flat in it.
        StorageHelper.deleteRecursively(workingDir);
        workingDir.mkdirs();
        StorageHelper.copyRecursively(new File(filePath), workingDir);
	}
	
	public static void copyWorkingImageTo(File file) {
        File workingDir = new File(getWorkingImageDir());
        StorageHelper.deleteRecursively(file);
        file.mkdirs();
        StorageHelper.copyRecursively(workingDir, file);
    }

	public static void initialize(Context ctx) {
		basePath = StorageHelper.getStorageDir(ctx)+"/"+ctx.getPackageName();
		filesDirPath = ctx.getFilesDir().toString();
        String updateKey = "UPDATE";
		try {
            PackageInfo pInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            // The key is the package-dependent name plus versionName, for example "Monster"
            // followed by the version, so each new version extracts again; if the lookup fails it
            // stays "UPDATE".
            updateKey = AppController.getMonsterName()+pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
		
		SharedPreferences prefs = AppController.getPreferences();
		if(!prefs.getBoolean(updateKey, false)){
    		String blazarDir = getBlazarDir();
    		StorageHelper.deleteRecursively(new File(blazarDir));
    		StorageHelper.copyAsset(ctx.getAssets(), "assets.zip", blazarDir);
    		// The flag is written only after delete, copy and a successful unzip, so a failed or
    		// interrupted run repeats them next launch.
    		if(StorageHelper.unzip(blazarDir, "assets.zip")){
    			SharedPreferences.Editor ed = prefs.edit();
    			ed.putBoolean(updateKey, true);
    			ed.apply();
    		}
		}
		
		// Runs whether or not extraction succeeded.
		StorageHelper.markReady();
		
		File imagesDir = new File(getImagesDir());
		if(!imagesDir.exists())
			imagesDir.mkdirs();
		
		File workingDir = new File(getWorkingImageDir());
        if(!workingDir.exists())
            workingDir.mkdirs();
		
		File dummyDir = new File(getImagesDir()+"/DummyDir"); 
		if(!dummyDir.exists()){
			dummyDir.mkdirs();
		}
		
	}
	
}

/*
 * Static file helpers built on java.io and java.util.zip: pick a storage root from
 * external-storage state, delete or copy folder trees, copy an asset out of the APK, and extract a
 * zip in place. unzip and copyAsset share the static counters processedCount and totalEntries,
 * markReady sets the ready flag, and getStorageDir sets the readable and writable flags as a side
 * effect. Errors are printed and swallowed; only deleteRecursively and unzip report success
 * through their return value.
 */
package jr.app.storagemanager;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class StorageHelper{

    private final static String tag = StorageHelper.class.getSimpleName();
    
    private static boolean ready = false, externalReadable = false, externalWritable = false;
    /**
     * totalEntries keeps this starting value until unzip replaces it with the zip's entry count.
     */
    private static int processedCount = 0, totalEntries = 123;
    
    public static void markReady(){
        ready = true;
    }
    
	public static File getStorageDir(Context ctx) {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // We can read and write the media
            externalWritable = externalReadable = true;
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            // We can only read the media
            externalWritable = false;
            externalReadable = true;
        } else {
            // Something else is wrong. It may be one of many other states, but all we need to know is we can neither read nor write
            externalWritable = externalReadable = false;
        }
        File file;
        // External storage is used only when it is both readable and writable; otherwise the
        // internal files directory is returned.
        if (!externalReadable || !externalWritable) {
            file = ctx.getFilesDir();
        }else{
            // DataManager appends the package name, giving a folder under Android/data.
            file = new File(Environment.getExternalStorageDirectory(), "/Android/data");
        }
        return file;
    }
	
	private static void copyFile(File src, File dst){
		try(InputStream in = new FileInputStream(src);
			OutputStream out = new FileOutputStream(dst)){
			
			byte[] buf = new byte[16*1024];
			int len;
			while ((len = in.read(buf)) != -1){
				out.write(buf, 0, len);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Children go before their folder because File.delete fails on a non-empty directory; the
	 * result reflects only f itself, so it is false for null or a missing path.
	 */
	public static boolean deleteRecursively(File f){
	    boolean res = false;
        if(f != null){
            if(f.isDirectory() && f.listFiles()!= null){
                for(File child : f.listFiles()){
                    if(child!=null){
                        deleteRecursively(child);
                    }
                }
            }
            res = f.delete();
        }
        return res;
	}

	/**
	 * Every file under src lands directly in dst without its subfolders: folder a holding b/c.txt
	 * and d.txt copied to x gives x/c.txt and x/d.txt, and same-named files from different folders
	 * overwrite each other.
	 */
	public static void copyRecursively(File src, File dst){
    	if(src != null && dst != null){
    	    if(src.isFile()){
    	        File dstFile = new File(dst.getAbsolutePath()+"/"+src.getName());
                copyFile(src, dstFile);
    	    }else{
    	        if(dst != null && !dst.exists()){
                    dst.mkdirs();
                }
    	        if(src!=null && src.listFiles()!=null){
    	            for(File child: src.listFiles()){
    	                if(child != null && dst != null){
    	                    copyRecursively(child, dst);
    	                }
    	            }
    	        }
    	    }    	    
    	}
    }
	
	/**
	 * directory must end with a separator, since it is joined directly to zipName and to entry
	 * names.
	 */
	public static boolean unzip(String directory, String zipName){
		try(BufferedInputStream stream = new BufferedInputStream(new FileInputStream(directory+zipName));
	        ZipInputStream zis = new ZipInputStream(stream)){
	        ZipEntry ze;
			byte[] buffer = new byte[1024];
			int count;
			
			// A separate ZipFile is opened only to count entries; processedCount then counts every
			// entry, directories included.
			ZipFile zipFile = new ZipFile(directory + zipName);
			totalEntries = zipFile.size();
			zipFile.close();
			processedCount = 0;
	        
	        while( (ze = zis.getNextEntry()) != null ){
	        	String filename = ze.getName();
	        	processedCount++;
	        	if(ze.isDirectory()){			//make sub-directories in the path
	        		File subDir = new File(directory+filename);
	        		subDir.mkdirs();
	        		continue;
	        	}
	        	// Throws if the entry's parent folder was not made by an earlier directory entry,
	        	// which ends extraction and returns false.
	        	try(FileOutputStream fout = new FileOutputStream(directory+filename)){
	        		while( (count = zis.read(buffer)) != -1)
	        			fout.write(buffer, 0, count);
	        	}
	        	zis.closeEntry();
	        }	        
	        return true;
		}catch(IOException e){
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Writes to destinationPath plus the asset's file name, for example "assets.zip" into the
	 * blazar directory; an existing copy is deleted first and a failed copy is only printed.
	 */
	public static void copyAsset(AssetManager manager, String assetPath, String destinationPath){
		File dir = new File(destinationPath);							//make the destination dir
		if(!dir.exists())
			dir.mkdirs();
		
		File destinationFile = new File(destinationPath+"/"+new File(assetPath).getName());
		try {
			if(destinationFile.exists())
				destinationFile.delete();
			try(InputStream in = manager.open(assetPath);
				OutputStream out = new FileOutputStream(destinationFile)){
			
				byte[] buf = new byte[16*1024];
				int len;
				while ((len = in.read(buf)) != -1){
					out.write(buf, 0, len);
				}
				out.flush();
			}
			processedCount ++;
		} catch (Exception e) {
			e.printStackTrace();
			
		}
	}
	
}

/*
 * Finds storage volume paths from environment variables whose names start with EXTERNAL_STORAGE,
 * and reports volume sizes through StatFs. When more than one such variable exists, the primary
 * external-storage directory counts as internal and another listed path as external. Otherwise the
 * primary directory is reported as external, and the internal path is null.
 */
package com.skt.smartbill.terminal;

import android.os.Environment;
import android.os.StatFs;

import java.util.ArrayList;
import java.util.Map;

public class SDCard {
	public boolean isSupportInternalStorage() {
		String[] volumePaths = getStorageVolumePaths();
		
		if(volumePaths != null) {
			// At least two volume paths are needed to count as having separate internal storage.
			if(volumePaths.length > 1) {
				return true;
			}
		}
		
		return false;
	}
	
	public String getInternalStoragePath() {
		if(isSupportInternalStorage()) {
			return Environment.getExternalStorageDirectory().getPath();
		}
		
		return null;
	}
	
	public String getExternalStoragePath() {
		String strPath = null;
		String[] volumePaths = getStorageVolumePaths();
		if(volumePaths == null || volumePaths.length < 2) {
			strPath = Environment.getExternalStorageDirectory().getPath();
			
			return strPath;
		}
		
		String strInternal = getInternalStoragePath();
		// System.getenv gives no defined order, so with three or more paths the one chosen can
		// vary; if every path equals the internal one, null is returned.
		for(String path: volumePaths) {
			if(!path.equals(strInternal)) {
				strPath = path;
				break;
			}
		}
		
		return strPath;
	}
	
	public long getTotalSize(String strPath) {
		StatFs statFs = new StatFs(strPath);
		
		// The cast to long comes before the multiply, so 1,000,000 blocks of 4096 bytes
		// (4,096,000,000) does not overflow int.
		return (long)statFs.getBlockCount() * statFs.getBlockSize();
	}
	
	public long getAvailableSize(String strPath) {
		StatFs statFs = new StatFs(strPath);
		
		return (long)statFs.getAvailableBlocks() * statFs.getBlockSize();
	}
	
	private String[] getStorageVolumePaths() {
	    Map<String, String> mapOfEnv = System.getenv();
	    ArrayList<String> storageVolumePathsList = new ArrayList<String>();
	    
	    for (Map.Entry<String, String> comps : mapOfEnv.entrySet()) {
            // The name match ignores case and only checks the prefix, so any variable whose name
            // begins with EXTERNAL_STORAGE counts.
            if (comps.getKey().toUpperCase().startsWith("EXTERNAL_STORAGE")) {
                storageVolumePathsList.add(comps.getValue());
            }
	    }
	    
	    if (storageVolumePathsList.size() == 0) {
	        // Null instead of an empty array; callers treat it the same as having fewer than two
	        // paths.
	        return null;
	    }
	    
	    String[] storageVolumePathsString = new String[storageVolumePathsList.size()];
	    for (int i = 0; i < storageVolumePathsList.size(); i++) {
	        storageVolumePathsString[i] = storageVolumePathsList.get(i);
        }
	    
	    return storageVolumePathsString;
	}
}

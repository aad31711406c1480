package net.bravozo.ketruyenbenghe.util;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

import net.bravozo.ketruyenbenghe.log.MyLog;

public class Storage {
	/**
	 * Computed once at class load, so later changes in free space are not seen.
	 */
	public static boolean isEnoughSpace = isEnoughStorage(10000000);
	/* 10 Megabytes */
	
	/* Checks if external storage is available for read and write */
	private static boolean isExternalStorageWritable() {
	    String state = Environment.getExternalStorageState();
	    if (Environment.MEDIA_MOUNTED.equals(state)) {
	        return true;
	    }
	    return false;
	}

	// Caculate Available Space
	private static long calcFreeSpaceStorage(){
		long bytesAvailable = 0;
		if (isExternalStorageWritable()) {
			File path = Environment.getExternalStorageDirectory();
			StatFs stats = new StatFs(path.getAbsolutePath());
			// Cast first so the block product cannot overflow int.
			bytesAvailable = (long) stats.getAvailableBlocks() * stats.getBlockSize();
			MyLog.info("DevUser", "Storage available bytes: " + bytesAvailable);
		}
		return bytesAvailable;
	}
	
	
	/* For download enough space
	 * 
	 * @param byteAva int
	 * @return is Enough? boolean
	 */
	private static boolean isEnoughStorage(int byteAva){
		long calc = calcFreeSpaceStorage();
		// Unmounted storage reads as 0, so this returns false.
		if (byteAva < calc) {
			return true;
		}
		return false;
	}
	

	
}

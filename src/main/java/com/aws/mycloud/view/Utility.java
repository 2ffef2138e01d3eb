/*
 * Holds a static flag that MainActivity reads to choose its target activity, plus a helper that
 * lazily builds a file under external storage when no file was given and storage is mounted.
 */
package com.aws.mycloud.view;

import android.os.Environment;

import java.io.File;

public class Utility {
  public static boolean isNewVibe = false;
	public static File initFile(File File, String folder, String file)
	{
		try
		{
	       if((File == null) && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
	       {
	    	   new File(Environment.getExternalStorageDirectory().getAbsolutePath() + folder).mkdirs();
	    	   // The path is plain string concatenation, so folder needs a leading and trailing
	    	   // separator, for example "/a/" plus "b.txt".
	    	   File = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + folder +file);
	       }       
		}
		catch(Exception e)
		{
			
		}
        return File;	  
	}	 
}

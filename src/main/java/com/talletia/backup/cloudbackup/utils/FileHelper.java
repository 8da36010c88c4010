/*
 * Provides file I/O helpers for the backup code: writing a string to a file, creating and deleting
 * files and directory trees, copying a directory tree or a stream to disk, opening a text reader,
 * and asking the media scanner to index a path. Instances hold only two base paths: the external
 * storage root with a trailing slash, and an app path from PathInfo. The static methods share no
 * state. Copy helpers report failure by returning false, and copyDirToDir stops at the first entry
 * that fails.
 */
package com.talletia.backup.cloudbackup.utils;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.text.TextUtils;

import com.talletia.backup.common.CommonFunctionsFile;
import com.talletia.backup.common.PathInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

public class FileHelper {
	
	/**
	 * Returned by the static getDefaultFilepath, so callers need no instance to read it.
	 */
	private static final String DEFAULT_FILEPATH = "/data/data/com.talletia.backup.mmi/";
	
	private String FILESPATH;
	private String SDPATH;
	
	public static String getDefaultFilepath() {
		return DEFAULT_FILEPATH;
	}
	
	public FileHelper()
	{
		// The trailing slash lets callers append a file name directly.
		SDPATH = Environment.getExternalStorageDirectory().getPath()+"/";
		FILESPATH = PathInfo.getFILESPATH();
	}
	
	/**
	 * The context is not read; this constructor differs only in taking the app path from
	 * getDataFullPath instead of getFILESPATH.
	 */
	public FileHelper(Context context)
	{
		SDPATH = Environment.getExternalStorageDirectory().getPath()+"/";
		FILESPATH = PathInfo.getDataFullPath();
	}

	public String getSDPATH() {
		return SDPATH;
	}

	public String getAppPath() {
		return FILESPATH;
	}
	/*
	 * *************************
	 * file 
	 * ************************
	 */
	public boolean writeStrToFile(File file, String str, boolean append)
			throws FileNotFoundException, IOException {
		// Returns false before opening anything; append true adds to the end of the file, false
		// truncates it.
		if(str == null ||  file == null)
			return false;
		FileOutputStream fis = null;
		OutputStreamWriter fwriter = null;

		try {
			// if file doesn't exists, then create it
			
			fis = new FileOutputStream(file, append);
			// Uses the platform default charset, the same one getFileReader reads with.
			fwriter = new OutputStreamWriter(fis,Charset.defaultCharset());
			fwriter.write(str);
			fwriter.flush();
			return true;
			
		} catch (FileNotFoundException e) {
			
			throw e;

		} catch (IOException e) {
			
			throw e;

		} finally {
			// Closing the writer closes the stream under it; closing fis afterwards covers the
			// case where the writer was never built.
			if (fwriter != null)
				fwriter.close();
			if (fis != null)
				fis.close();
		}
	}
	
	/**
	 * create file at path
	 */
	public File creatFile(String stringPath) throws IOException {
		File file = new File(stringPath);
		// createNewFile's result is ignored, so an existing file is returned as is; a missing
		// parent directory makes it throw IOException.
		file.createNewFile();
		return file;
	}

	/**
	 * delete file
	 */
	public static boolean delFile(String filename) {
		if(filename==null){
			return false;
		}
		File file = new File(filename);
		// True means a non-directory existed and delete was called; the delete result itself is
		// not checked.
		if (file != null && file.exists()) {
			if (!file.isDirectory()) {
				file.delete();
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * creat Dir
	 */
	public static File creatDir(String directoryPath) {

		File dir = new File(directoryPath);
		// mkdirs also creates missing parents; if it fails, the returned File still does not
		// exist.
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	/**
	 * del Dir
	 */
	public static boolean delDir(String directoryPath) {
		boolean flag = false;
		File dir = new File(directoryPath);
		try {
			// Any exception during the recursive walk is printed and turned into false.
			flag = delDir(dir);
		} catch (Exception e) {
			flag = false;
			e.printStackTrace();
		}
		return flag;
		
	}
	
	private static boolean delDir(File file){
		boolean flag = false;
		if(file != null && file.exists() && file.isDirectory()){
			
			// Children go first because File.delete fails on a directory that is not empty; flag
			// is true even if some child deletes failed.
			for(File item : file.listFiles()){
				if(item.isFile()){
					item.delete();
				}
				else if(item.isDirectory()){
					delDir(item);
				}
			}
			file.delete();
			flag = true;
		}
		
		return flag;
		
	}
	
	public static BufferedReader getFileReader(String FilePath) {
		BufferedReader reader = null;
		File vsfFile = new File(FilePath);
		// A missing file gives null, so callers must null-check and later close the reader.
		if (vsfFile.exists()) {
			try {
				FileInputStream input = new FileInputStream(vsfFile);
				reader = new BufferedReader(new InputStreamReader(input,Charset.defaultCharset()));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return reader;
	}
	
	public static boolean copyDirToDir(String pathSrc,String pathDes){
		boolean result = false;
		File folder = new File(pathSrc);
		// Each entry maps to pathDes + separator + name, so src /a holding b/c.txt with pathDes /x
		// makes /x/b and writes /x/b/c.txt. pathDes itself is not created here. An empty source
		// directory gives true.
		if (folder.exists() && folder.isDirectory()) {
		   for (File fileEntry : folder.listFiles()) {
			  String desFileName = pathDes + File.separator + fileEntry.getName();
		      if (fileEntry.isDirectory()){
		    	  result = CommonFunctionsFile.mkSdDir(desFileName) ;
		    	  if(!result) return result;
		    	  result = copyDirToDir(fileEntry.getAbsolutePath(), desFileName);
		    	  if(!result) return result;
		      }else if(fileEntry.isFile()){
		    	  result = copyFileToFile(fileEntry.getAbsolutePath(), desFileName) ;
		    	  if(!result) return result;
		      }		      
		   }   
		   result = true;
		}
		return result;
	}
	
	public static boolean copyFileToFile(String pathSrc,String pathDes) {
		FileInputStream in = null;
		FileOutputStream out = null;
		boolean flag = false;
		try {
			File fileSrc = new File(pathSrc);
			File fileDes = new File(pathDes);
			// A missing source or a directory returns false without creating the destination.
			if (fileSrc.exists() && fileSrc.isFile()) {
				in = new FileInputStream(fileSrc);
				out = new FileOutputStream(fileDes);
				byte buf[] = new byte[1024];
				int n = 0;
				while(true){
					n = in.read(buf);
					if(n == -1){
						break;
					}else{
						// Only n bytes are written because the last read may be partial; a
						// 2500-byte file reads 1024, 1024, then 452.
						out.write(buf, 0, n);	
					}
				}
				out.flush();
				flag = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			flag = false;
		} finally{
			// Each close has its own try, so a failure closing out does not skip closing in.
			if(out != null){
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}				
			}
			if(in != null){
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}				
			}		
		}
		return flag;		
	}
	
	/**
	 * The caller's stream is read to end but never closed here; the destination is truncated
	 * first.
	 */
	public static boolean writeInputStreamToFile(InputStream in, String pathDes){
	    FileOutputStream out = null;
	    boolean flag = false;
		try {
		    File fileNew = new File(pathDes);
		    out = new FileOutputStream(fileNew);
		    byte buf[] = new byte[1024];
		    int n = 0;
		    while(true){
		    	n = in.read(buf);
		    	if(n == -1){
		    		break;
		    	}else{
		    		out.write(buf, 0, n);	
		    	}
		    }
		    out.flush();
		    flag = true;
		} catch (Exception e) {
			e.printStackTrace();
			flag = false;
		} finally{
			if(out != null){
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} 	
		}
		
		return flag;
	}
	
	public  void scanPathforMediaStore(String filePath,Context context )
	{
		// A null context or empty path does nothing; the scan runs without a callback.
		if(null != context && !TextUtils.isEmpty(filePath))
		{
			MediaScannerConnection.scanFile(context, new String[]{filePath},null,null);
		}
	}
}

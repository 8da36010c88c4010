/*
 * Chooses and decodes a drawable icon for a list entry. Folders get the folder icon, and files get
 * an icon picked by the MIME category that FileUtil derives from the name's extension.
 */
package zte.com.wilink.cloud.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import zte.com.wilink.R;

public class IconLoader {
	
	
	/**
	 * Content URI of the media store's audio album-art table.
	 */
	public static final Uri ALBUM_ART_URI =
        Uri.parse("content://media/external/audio/albumart");
	 public static Bitmap getFileIcon(Context context, int itemType, String name , BitmapFactory.Options options)
	 {
		 Bitmap icon = null;
		 // When the caller passes no options, default decode options are built here; options the
		 // caller does supply are used unchanged.
		 if(options == null)
		 {
			 options = new BitmapFactory.Options();
			 options.inSampleSize = CloudUtil.calculateInSampleSize
				(options,-1,16384);
			 // inJustDecodeBounds must be false, or decodeResource returns no bitmap.
			 options.inJustDecodeBounds = false;
		 }
		 // Any itemType other than 0 or 1 leaves the icon null.
		 switch(itemType)
		 {
		 	case 0: // folder
		 	{
		 		
		 		icon = BitmapFactory.decodeResource(context.getResources(),R.drawable.ico_folder,options);
		 		break;
		 	}
		 	case 1: // file
		 	{
		 		String mime = getFileMimeType(name );
		 		if(mime.equals(FileUtil.MIME_AUDIO))
		 		{
		 			icon = BitmapFactory.decodeResource(context.getResources(),R.drawable.ico_mp3,options);
		 			
		 		}
		 		else if(mime.equals(FileUtil.MIME_VIDEO))
		 		{
		 		 icon = BitmapFactory.decodeResource(context.getResources(),R.drawable.ico_video,options);
		 		 
		 		}
		 		else if(mime.equals(FileUtil.MIME_IMAGE))
		 		{
		 		 icon = BitmapFactory.decodeResource(context.getResources(),R.drawable.ico_img,options);
		 		 	 		 
		 		}
		 		else if(mime.equals(FileUtil.MIME_PDF))
		 		{
		 		 icon = BitmapFactory.decodeResource(context.getResources(),R.drawable.ico_pdf,options);
		 		 
		 		}
		 		else if(mime.equals(FileUtil.MIME_EPUB))
		 		{
		 			// MIME_EPUB also covers text files, so txt and log files get the text icon.
		 			icon = BitmapFactory.decodeResource(context.getResources(),R.drawable.ico_txt,options);
		 		}
		 		else if(mime.equals(FileUtil.MIME_APK))
		 		{
		 			icon = BitmapFactory.decodeResource(context.getResources(),R.drawable.ico_apk,options);
		 		}
		 		else if(mime.equals(FileUtil.MIME_DOC))
		 		{
		 			icon = BitmapFactory.decodeResource(context.getResources(),R.drawable.ico_doc,options);
		 		}
		 		else if(mime.equals(FileUtil.MIME_XLS))
		 		{
		 			icon = BitmapFactory.decodeResource(context.getResources(),R.drawable.ico_xls,options);
		 		}
		 		else if(mime.equals(FileUtil.MIME_PPT))
		 		{
		 			icon = BitmapFactory.decodeResource(context.getResources(),R.drawable.ico_ppt,options);
		 		}
		 		else
		 		{
		 			icon = BitmapFactory.decodeResource(context.getResources(),R.drawable.ico_unknown,options);
		 		}
		 		
		 		break;
		 	}	
		 }
		 return icon;
	 }
	 
	 public static String getFileMimeType(String path)
	 {
		 String mime = "";
		 String extension = FileUtil.getFileExtension(path);
		 if (extension != null) {
         	// The leading dot is dropped because getMimeType expects a bare extension; for
         	// example, .mp3 becomes mp3.
         	mime = FileUtil.getMimeType(extension.substring(1));
         }
		 return mime;
	 }
	

}

/*
 * Plain record for one row of a file list, with a comparison that separates files from folders and
 * then orders by name, ignoring case.
 */
package zte.com.wilink.cloud.util;

import java.io.File;

public class FileItem implements Comparable {
	
	
	public String  name;
	public String  path;
	public int fileType;
	public boolean isFolder;
	public String size;
	public String modifyTime;
	public File file = null;
	public boolean isSelected = false;
	public int iconType = 6;
	public boolean isChecked = false;
	

	// Folders sort before files; within each group by name, ignoring case.
	@Override
	public int compareTo(Object another) {
		int result;
		FileItem item = (FileItem) another;
		if(this.isFolder && item.isFolder)
		{
			result = this.name.toLowerCase().compareTo(item.name.toLowerCase());
		}
		else
		{
			// When exactly one side is a folder, the 100000 offset outweighs any character
			// difference, so in ascending order files come first; for example, file b against
			// folder a gives 1 - 100000, which is negative.
			if(item.isFolder)
				result = this.name.toLowerCase().compareTo(item.name.toLowerCase()) - 100000;
			else
				result = this.isFolder? 
					this.name.toLowerCase().compareTo(item.name.toLowerCase()) + 100000 : 
						this.name.toLowerCase().compareTo(item.name.toLowerCase());
		}
		
		return result;
	}

}

package zte.com.wilink.cloud.util;

/**
 * One row of a friend's folder listing (a DIDL item or a FileInfoList Node). Type 0 is a folder,
 * 1 a file; checked and selected are one flag, the file chosen for download.
 */
public class BrowseItem implements Comparable {
	private String name;
	private String title;
	private int type = 1;
	private String path = "";
	private String size = "";
	private String width;
	private String height;
	private String thumbnail = "";
	private String modifyTime;
	private boolean selected;

	public void finishParsing() {
		if (name == null) {
			name = title;
		}
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getFileType() {
		return type;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public void setModifyTime(String modifyTime) {
		this.modifyTime = modifyTime;
	}

	/** The thumbnail (else the file itself) as a path under the friend's server root, without the leading "/". */
	public String getRelativePath() {
		String p = thumbnail.length() > 0 ? thumbnail : path;
		return p.startsWith("/") ? p.substring(1) : p;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isChecked() {
		return selected;
	}

	public void setChecked(boolean checked) {
		this.selected = checked;
	}

	/** Folders first, then by name ignoring case. */
	public int compareTo(Object another) {
		BrowseItem other = (BrowseItem) another;
		if (type != other.type) {
			return type - other.type;
		}
		return String.valueOf(name).compareToIgnoreCase(String.valueOf(other.name));
	}
}

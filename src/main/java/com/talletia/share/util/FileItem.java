package com.talletia.share.util;

/**
 * One history row as HistoryRecordProvider loads it. The provider keeps the table's columns in
 * these generic fields (see HistoryRecordProvider.loadHistory for the mapping).
 */
public class FileItem {
	private String title;
	private String extension;
	private int selectedState;
	private int fileType;
	private String fileName;
	private int count;
	private long fileSize;
	private long size;
	private String category;
	private String filePath;
	private String parentPath;
	private int position;
	private long modifiedTime;
	private long addedTime;
	private String thumbnailPath;
	private boolean selected;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getExtension() {
		return extension;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}

	public int getSelectedState() {
		return selectedState;
	}

	public void setSelectedState(int selectedState) {
		this.selectedState = selectedState;
	}

	public int getFileType() {
		return fileType;
	}

	public void setFileType(int fileType) {
		this.fileType = fileType;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public long getFileSize() {
		return fileSize;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getParentPath() {
		return parentPath;
	}

	public void setParentPath(String parentPath) {
		this.parentPath = parentPath;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setModifiedTime(long modifiedTime) {
		this.modifiedTime = modifiedTime;
	}

	/**
	 * The bytes transferred so far: the provider stores the current_bytes column with
	 * setModifiedTime.
	 */
	public long getTransferredSize() {
		return modifiedTime;
	}

	public long getAddedTime() {
		return addedTime;
	}

	public void setAddedTime(long addedTime) {
		this.addedTime = addedTime;
	}

	/** The peer's ip: the provider stores the ip column with setThumbnailPath. */
	public String getThumbnailPath() {
		return thumbnailPath;
	}

	public void setThumbnailPath(String thumbnailPath) {
		this.thumbnailPath = thumbnailPath;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}

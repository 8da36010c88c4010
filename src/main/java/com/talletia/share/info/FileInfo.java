/*
 * Describes one file as mutable fields with plain getters and setters and no validation. Strings
 * start as non-null values, type as "file" and shareable as "yes", while size, time, state and
 * progress start at zero. The copy constructor duplicates every field, so a caller can change the
 * copy without touching the source.
 */
package com.talletia.share.info;

public class FileInfo {
    private long size = 0;
    private long time = 0;
    private int state = 0;
    private String name = "";
    private String type = "file";
    private String path = "";
    private String thumbnail = "";
    private String md5 = "";
    private String ext = "";
    /**
     * Held as a String, not a boolean, and read back through isShareable, which returns that
     * String.
     */
    private String shareable = "yes";
    private int progress = 0;

    public FileInfo() {
    }

    /**
     * Copies all eleven fields, with thumbnail last; a field added later must also be copied here,
     * or the copy will keep its default value.
     */
    public FileInfo(FileInfo fileInfo) {
        this.size = fileInfo.size;
        this.time = fileInfo.time;
        this.state = fileInfo.state;
        this.name = fileInfo.name;
        this.type = fileInfo.type;
        this.path = fileInfo.path;
        this.md5 = fileInfo.md5;
        this.ext = fileInfo.ext;
        this.shareable = fileInfo.shareable;
        this.progress = fileInfo.progress;
        this.thumbnail = fileInfo.thumbnail;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String isShareable() {
        return shareable;
    }

    public void setShareable(String shareable) {
        this.shareable = shareable;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Stores any int given; no range is enforced here.
     */
    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }
}

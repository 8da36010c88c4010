/*
 * Holds one media item's type, title, artist, album and duration as plain mutable fields with
 * getters and setters. Nothing is initialised, so the strings start null and type starts at zero;
 * duration is kept as a String and is never parsed here.
 */
package com.talletia.share.info;

public class MediaInfo {
    private int type;
    private String title;
    private String artist;
    private String album;
    private String duration;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }
}

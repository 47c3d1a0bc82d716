package com.lorveto.videoplayer.socialvideodownloader.videodownloader.model;

/**
 * One downloaded file: its absolute path and its name.
 */
public class DataModel {

    private final String path;
    private final String name;

    public DataModel(String path, String name) {
        this.path = path;
        this.name = name;
    }

    public String getName() {
        return name;
    }
}

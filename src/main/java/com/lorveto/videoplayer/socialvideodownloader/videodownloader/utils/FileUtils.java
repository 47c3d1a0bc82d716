package com.lorveto.videoplayer.socialvideodownloader.videodownloader.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import androidx.core.content.ContextCompat;

import java.io.File;

/**
 * The download folders, one per platform under the app's folder in the public Downloads folder,
 * and the storage permission that reading them needs from API 33 on.
 */
public class FileUtils {

    private static final File appDirectory = new File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
            "SocialVideoDownloader");
    public static final File whatsAppDirectory = new File(appDirectory, "WhatsApp");
    public static final File waBusinessDirectory = new File(appDirectory, "WA Business");
    public static final File pinterestDirectory = new File(appDirectory, "Pinterest");
    public static final File trillerDirectory = new File(appDirectory, "Triller");
    public static final File vimeoDirectory = new File(appDirectory, "Vimeo");

    public static final String storagePermission = Manifest.permission.READ_MEDIA_VIDEO;

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}

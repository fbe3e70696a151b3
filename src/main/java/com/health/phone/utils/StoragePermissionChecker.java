package com.health.phone.utils;

import android.Manifest;

/**
 * Storage permission sets.
 */
public class StoragePermissionChecker {

    /**
     * Permissions for accessing media files (reading images, videos, and audio).
     */
    private static final String[] MEDIA_PERMISSIONS = {
            Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_VIDEO,
            Manifest.permission.READ_MEDIA_AUDIO
    };

    /**
     * Legacy permissions for accessing external storage.
     * - READ_EXTERNAL_STORAGE: Grants read access to external storage.
     * - WRITE_EXTERNAL_STORAGE: Grants write access to external storage.
     */
    private static final String[] LEGACY_STORAGE_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Permissions for managing all files.
     *
     * <p>
     * - MANAGE_EXTERNAL_STORAGE: Allows apps to manage all files on the device.
     * - READ_EXTERNAL_STORAGE: Grants read access to external storage.
     */
    private static final String[] MANAGE_STORAGE_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.MANAGE_EXTERNAL_STORAGE
    };
}

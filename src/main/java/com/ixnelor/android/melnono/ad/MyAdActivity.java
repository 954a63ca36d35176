package com.ixnelor.android.melnono.ad;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import app.task.TaskHost;

/**
 * Base of the app's secondary screens: a host for gated tasks, and the storage-permission request
 * whose grant reloads the screen's content.
 */
public class MyAdActivity extends Activity implements TaskHost {

    /**
     * Matched in onRequestPermissionsResult to tell this request from others.
     */
    public static final int STORAGE_PERMISSION_REQUEST = 3059;

    /**
     * Called once storage permission is granted; a screen with content to load overrides it.
     */
    public void reloadIfEmpty() {
    }

    /**
     * Explains the request with the given title and message, then asks for storage permission.
     */
    public void requestStoragePermission(String title, String message) {
        // When already granted, no dialog is shown and reloadIfEmpty is not called.
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // The dialog has only an OK button; dismissing it any other way asks for nothing.
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_PERMISSION_REQUEST);
                    }
                })
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // grantResults is empty when the request is interrupted, so the length is checked first;
        // only the first result counts.
        if (requestCode == STORAGE_PERMISSION_REQUEST && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            reloadIfEmpty();
        }
    }
}

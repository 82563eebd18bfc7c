package com.evnonex.instashapes;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

/**
 * Tells the gallery that a file is gone, with the same SDK 18 split as ShapeSecondActivity.
 */
public class ScanFile {

    public void refreshGallery(Context context, String path, int apiVersion) {
        // Above SDK 18 only that one file is scanned again. At 18 and below a media-mounted
        // broadcast for the whole external storage triggers the rescan.
        if (apiVersion > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            MediaScannerConnection.scanFile(context, new String[] { path },
                    null, null);
        } else {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri
                    .parse("file://" + Environment.getExternalStorageDirectory())));
        }
    }
}

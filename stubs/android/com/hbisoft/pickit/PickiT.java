/*
 * Stand-in for the PickiT library: gives the file path of a picked Uri. A file Uri is used as it
 * is; a content Uri is copied into the app's cache folder and that copy's path is returned.
 */
package com.hbisoft.pickit;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class PickiT {
    private final Context context;
    private final PickiTCallbacks callbacks;
    private File temporaryFile;

    public PickiT(Context context, PickiTCallbacks callbacks, Activity activity) {
        this.context = context;
        this.callbacks = callbacks;
    }

    public void getPath(Uri uri, int apiLevel) {
        if ("file".equals(uri.getScheme())) {
            callbacks.PickiTonCompleteListener(uri.getPath(), false, false, true, "");
            return;
        }
        callbacks.PickiTonUriReturned();
        callbacks.PickiTonStartListener();
        File out = new File(context.getCacheDir(), "Temp/" + displayName(uri));
        out.getParentFile().mkdirs();
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(out)) {
            if (in == null) {
                throw new java.io.FileNotFoundException(uri.toString());
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                os.write(buffer, 0, n);
            }
        } catch (Exception e) {
            callbacks.PickiTonCompleteListener(null, false, false, false, e.toString());
            return;
        }
        // Called once the copy is closed, so an exception in the app's callback is not taken for a failed copy.
        callbacks.PickiTonProgressUpdate(100);
        temporaryFile = out;
        callbacks.PickiTonCompleteListener(out.getPath(), false, false, true, "");
    }

    public void deleteTemporaryFile() {
        if (temporaryFile != null) {
            temporaryFile.delete();
            temporaryFile = null;
        }
    }

    private String displayName(Uri uri) {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                return cursor.getString(0);
            }
        } catch (Exception ignored) {
            // Providers without the column fall back to the Uri's last segment.
        }
        String last = uri.getLastPathSegment();
        return last == null ? "picked-file" : last.replace('/', '_');
    }
}

package com.ixnelor.android.melnono;

import android.content.Context;
import android.net.Uri;

import app.melnono.editor.MelnonoApplication;
import gif.GifEncoder;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Export of a recording: writes the frames a GifEncoder captured into one animated GIF, and
 * removes the frame files afterwards.
 */
public final class ActivityPlay {

    /**
     * exportData is the GifEncoder that recorded. The GIF goes to the app's video folder; the
     * result is its file Uri, or null when no frame was recorded. Each frame file is deleted as it
     * is read.
     */
    public static Uri exportImage(Context context, Object exportData, int exportType, Object exportOption) throws Exception {
        // exportData must be the GifEncoder that recorded; any other object fails this cast.
        GifEncoder encoder = (GifEncoder) exportData;
        // Frames are encoded in the iteration order of frameSizes' key set.
        ArrayList<String> paths = new ArrayList<String>(GifEncoder.frameSizes.keySet());
        // Checked before any file is opened, so an empty recording creates no GIF.
        if (paths.isEmpty()) {
            return null;
        }
        File file = new File(MelnonoApplication.getMelnonoDir() + "video/", "melnono_" + System.currentTimeMillis() + ".gif");
        encoder.output = new BufferedOutputStream(new FileOutputStream(file));
        try {
            // The header must come first; the screen descriptor and palette follow with the first
            // frame.
            encoder.output.write("GIF89a".getBytes("US-ASCII"));
            encoder.firstFrame = true;
            for (int i = 0; i < paths.size(); i++) {
                encoder.frameBitmap = encoder.loadFrame(i, paths).bitmap;
                encoder.convertToRgb();
                // The bitmap is recycled right after conversion, so later steps must not touch
                // frameBitmap.
                encoder.frameBitmap.recycle();
                encoder.quantize();
                // The first frame's palette is the global table; later frames carry their own.
                if (encoder.firstFrame) {
                    encoder.writeLogicalScreen();
                    encoder.output.write(encoder.colorTable);
                    encoder.writeNetscapeExtension();
                }
                encoder.writeGraphicControl();
                // True only for the first frame, and set before its image descriptor is written.
                encoder.useGlobalTable = encoder.firstFrame;
                encoder.writeImageDescriptor();
                if (!encoder.firstFrame) {
                    encoder.output.write(encoder.colorTable);
                }
                encoder.encodeLzw();
                // Cleared only after the whole first frame is written, including its global
                // palette.
                encoder.firstFrame = false;
            }
            encoder.output.write(0x3b); // trailer
        } finally {
            // Closed even when a frame fails; a partly written file then stays in the video
            // folder.
            encoder.output.close();
        }
        return Uri.fromFile(file);
    }

    /**
     * Deletes the recorded frame files (the GIF itself stays) and forgets them. all is set for
     * export type 4.
     */
    public static void cleanExportDirectory(boolean all) {
        for (String path : GifEncoder.frameSizes.keySet()) {
            new File(path).delete();
        }
        // Cleared after deleting, so a later export with no new frames returns null.
        GifEncoder.frameSizes.clear();
    }
}

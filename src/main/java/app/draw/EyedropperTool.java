/*
 * A BufferedShape whose drawing and touch hooks do nothing and whose label is empty. Its only
 * working behavior is collecting tags and joining them into one string.
 */
package app.draw;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.ixnelor.android.melnono.paint.ViewPaint;

import java.util.ArrayList;

public final class EyedropperTool extends BufferedShape {
    /**
     * A raw list that joinTags reads back as Strings, so a non-String element makes it throw
     * ClassCastException.
     */
    public ArrayList tags = new ArrayList();

    // Joins the tags with ";" as separator.
    public final String joinTags() {
        String joined = "";
        for (String tag : (ArrayList<String>) this.tags) {
            joined = joined + ";" + tag;
        }
        // The loop puts ';' before every tag, so the first character is dropped: tags a and b
        // build ';a;b', which becomes 'a;b'. With no tags the result is empty.
        return !joined.isEmpty() ? joined.substring(1) : "";
    }

    @Override
    public final Bitmap drawOn(Bitmap bitmap, Canvas canvas) {
        return null;
    }

    @Override
    public final void drawStroke(Bitmap dest, Bitmap src, ViewPaint viewPaint, int destIndex, float f1, float f2, Canvas... canvases) {

    }

    @Override
    public final String getLabel() {
        return "";
    }

    @Override
    public final boolean onTouchDown(Bitmap bitmap, float f1, float f2, float f3, float f4, Canvas... canvases) {
        return false;
    }
}

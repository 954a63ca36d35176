/*
 * Switches the main activity into mesh-warp mode on click. It clears the selection and turns off
 * the select and move tools, then builds a fresh grid of mesh points over a downscaled copy of the
 * drawing in MeshWarpFilter's static fields. The copy with grid lines drawn on it is shown as the
 * view's preview. releaseMesh has to run before the new source is assigned, because it recycles
 * whatever source it finds.
 */
package app.draw;

import android.graphics.Bitmap;
import android.view.View;

import com.ixnelor.android.melnono.MainToolsPopup;
import com.ixnelor.android.melnono.paint.ViewPaint;

public final class MeshResetListener implements View.OnClickListener {
    public final PaintToolsPopup dialog;

    public MeshResetListener(PaintToolsPopup d) {
        this.dialog = d;
    }

    @Override
    public final void onClick(View v) {
        PaintToolsPopup d = this.dialog;
        d.dismiss();

        // The popup is also a MainToolsPopup; the cast fails with ClassCastException for any
        // other PaintToolsPopup.
        MainToolsPopup paintHolder = (MainToolsPopup) this.dialog;
        paintHolder.owner.main.resetSelection();
        paintHolder.owner.main.updateToolbar(false, true);
        paintHolder.owner.main.selectTool.active = false;
        paintHolder.owner.main.moveTool.enabled = false;
        paintHolder.owner.main.meshWarpMode = true;
        paintHolder.owner.main.meshToolbar.setVisibility(View.VISIBLE);

        ViewPaint viewPaint = paintHolder.owner.main.paintView;
        // Recycles the old preview to free its pixels. The field keeps pointing at it until the
        // new preview is set at the end.
        if (viewPaint.melnonoPreview != null && !viewPaint.melnonoPreview.isRecycled()) {
            viewPaint.melnonoPreview.recycle();
        }
        Bitmap mainBitmap = viewPaint.mainDrawingCache;

        // Drops the previous arrays and control points and recycles the old source, which is why
        // this call comes before the new source is stored.
        MeshWarpFilter.releaseMesh();
        MeshWarpFilter.selectedPoint = null;

        Bitmap baseSourceBitmap = BufferedShape.downscale(mainBitmap);
        MeshWarpFilter.sourceBitmap = baseSourceBitmap;
        // Maps full-drawing coordinates into source coordinates: a 2000 px drawing downscaled to
        // 1000 px gives 0.5.
        MeshWarpFilter.scale = (float) baseSourceBitmap.getWidth() / mainBitmap.getWidth();

        // Grid size follows the image size: odd count between 3 and 21
        MeshWarpFilter.gridCols = (MeshWarpFilter.sourceBitmap.getWidth() / 50);
        // For example, a 640 px wide source gives 12 columns, which becomes 13 to be odd. A width
        // of 1000 px or more caps at 20 and becomes 21, and a width under 100 px floors at 2 and
        // becomes 3.
        if (MeshWarpFilter.gridCols > 20) MeshWarpFilter.gridCols = 20;
        if (MeshWarpFilter.gridCols < 2) MeshWarpFilter.gridCols = 2;
        if (MeshWarpFilter.gridCols % 2 != 1) MeshWarpFilter.gridCols++;

        MeshWarpFilter.gridRows = (MeshWarpFilter.sourceBitmap.getHeight() / 50);
        if (MeshWarpFilter.gridRows > 20) MeshWarpFilter.gridRows = 20;
        if (MeshWarpFilter.gridRows < 2) MeshWarpFilter.gridRows = 2;
        if (MeshWarpFilter.gridRows % 2 != 1) MeshWarpFilter.gridRows++;

        int stepX = MeshWarpFilter.sourceBitmap.getWidth() / MeshWarpFilter.gridCols;
        int stepY = MeshWarpFilter.sourceBitmap.getHeight() / MeshWarpFilter.gridRows;

        // There is one more point than cells in each direction, so 13 by 9 cells give 14*10 = 140
        // points, each stored as an x,y pair below.
        MeshWarpFilter.pointCount = (MeshWarpFilter.gridRows + 1) * (MeshWarpFilter.gridCols + 1);

        int imgWidth = MeshWarpFilter.sourceBitmap.getWidth();
        int imgHeight = MeshWarpFilter.sourceBitmap.getHeight();

        MeshWarpFilter.meshCoords = new float[MeshWarpFilter.pointCount * 2];
        MeshWarpFilter.targetCoords = new float[MeshWarpFilter.pointCount * 2];
        MeshWarpFilter.originalCoords = new float[MeshWarpFilter.pointCount * 2];

        // Points are laid out row by row with x changing fastest, so point (x, y) sits at index
        // y*(gridCols+1)+x. All three arrays start out identical.
        int idx = 0;
        for (int y = 0; y <= MeshWarpFilter.gridRows; y++) {
            // The product is computed in int before dividing, so coordinates are whole pixels; the
            // last row and column land exactly on the image edge.
            float normY = imgHeight * y / MeshWarpFilter.gridRows;
            for (int x = 0; x <= MeshWarpFilter.gridCols; x++) {
                float normX = imgWidth * x / MeshWarpFilter.gridCols;
                MeshWarpFilter.meshCoords[(idx * 2) + 0] = normX;
                MeshWarpFilter.originalCoords[(idx * 2) + 0] = normX;
                MeshWarpFilter.targetCoords[(idx * 2) + 0] = normX;
                MeshWarpFilter.meshCoords[(idx * 2) + 1] = normY;
                MeshWarpFilter.originalCoords[(idx * 2) + 1] = normY;
                MeshWarpFilter.targetCoords[(idx * 2) + 1] = normY;
                idx++;
            }
        }

        // The grid is drawn on a mutable copy so sourceBitmap stays free of lines.
        Bitmap previewBitmap = MeshWarpFilter.sourceBitmap.copy(MeshWarpFilter.sourceBitmap.getConfig(), true);
        MeshWarpFilter.drawMeshGrid(previewBitmap);
        viewPaint.melnonoPreview = previewBitmap;
        viewPaint.invalidate();
    }
}

/*
 * Lists gradient styles by numeric code and applies them to a Paint. getType maps a stored code
 * back to a constant. updateShader builds the matching Android shader for the box between two
 * points. getImage renders a 200-pixel black-to-white preview of a style and caches one plain and
 * one selected bitmap for each constant.
 */
package com.ixnelor.android.melnono.paint;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;

/**
 * 渐变
 */
public enum ShaderType {
    /**
     * The codes run 0 to 8 in declaration order, and wu is the style with no gradient.
     */
    wu(0),zuoyou(1),shangxia(2), neiwai(3) ,xuanzhuan(4), zuoyoujingxiang(5),shangxiajingxiang(6),zuoxia(7),zuoxiajing(8);
    private int mType;
    /**
     * Preview caches that getImage fills on first request; after that, each one is reused.
     */
    private Bitmap mBitmap,mSelectedBitmap;
    ShaderType(int t) {
        mType = t;
    }
    public int type(){
        return mType;
    }
    /**
     * Any code outside 0 to 8 falls back to wu.
     */
    public static ShaderType getType(int v){
        if(v == 0){
            return wu;
        }else if(v == 1){
            return zuoyou;
        }else if(v == 2){
            return shangxia;
        }else if(v == 3){
            return neiwai;
        }else if(v == 4){
            return xuanzhuan;
        }else if(v == 5){
            return zuoyoujingxiang;
        }else if(v == 6){
            return shangxiajingxiang;
        }else if(v == 7){
            return zuoxia;
        } else if(v == 8){
            return zuoxiajing;
        }
        return wu;
    }
    /**
     * 更新渐变
     */
    public static void updateShader(Paint paint, boolean use, ShaderType type, int[] shader_color,
                                    float x1, float y1, float x2, float y2){
        // Clears the shader when use is false, the type is wu, or fewer than two colors are given.
        // Otherwise it sets a new shader for the box from (x1, y1) to (x2, y2). Positions are
        // null, so the colors are spread evenly.
        int xx = (int) Math.abs(x2-x1);
        int yy = (int) Math.abs(y2-y1);
        if(!use||type==wu||shader_color==null||shader_color.length<2){
            paint.setShader(null);
            return;
        }
        // The horizontal and vertical styles keep y1 or x1 fixed, so the gradient runs along one
        // axis only. CLAMP holds the end colors beyond the box.
        if (type == zuoyou) {// 左右渐变
            Shader mShader = new LinearGradient(x1, y1, x2, y1, shader_color, null, Shader.TileMode.CLAMP);
            paint.setShader(mShader);
        } else if(type==shangxia){
            Shader mShader = new LinearGradient(x1, y1, x1, y2, shader_color, null,
                    Shader.TileMode.CLAMP);
            paint.setShader(mShader);
        }else if(type==neiwai){
            // The radius is half the shorter side, truncated by the int casts and integer
            // division, so a 101 by 50 box gives min(50, 25) = 25. A box with zero width or height
            // gets radius 1, since RadialGradient rejects a radius that is not positive.
            float r = Math.min(xx/2, yy/2);
            if(r<=0){
                r = 1;
            }
            Shader mShader = new RadialGradient((x1+x2)/2, (y1+y2)/2, r, shader_color, null,
                    Shader.TileMode.CLAMP);
            paint.setShader(mShader);
        }else if(type == xuanzhuan){
            // SweepGradient turns the colors around the centre of the box.
            Shader mShader = new SweepGradient((x1+x2)/2, (y1+y2)/2, shader_color, null);
            paint.setShader(mShader);
        }else if(type == zuoyoujingxiang){
            Shader mShader = new LinearGradient(x1, y1, (x1+x2)/2, y1, shader_color, null,
                    Shader.TileMode.MIRROR);
            paint.setShader(mShader);
        }else if(type == shangxiajingxiang){
            Shader mShader = new LinearGradient(x1, y1, x1, (y1+y2)/2, shader_color, null,
                    Shader.TileMode.MIRROR);
            paint.setShader(mShader);
        }else if(type == zuoxia){
            Shader mShader = new LinearGradient(x1, y1, x2, y2, shader_color, null,
                    Shader.TileMode.CLAMP);
            paint.setShader(mShader);
        }else if(type == zuoxiajing){
            Shader mShader = new LinearGradient(x1, y1, (x1+x2)/2, (y1+y2)/2, shader_color, null,
                    Shader.TileMode.MIRROR);
            paint.setShader(mShader);
        }
    }
    /**
     * Returns the cached bitmap for the requested state if there is one. Otherwise it fills a 200
     * by 200 square with this style from black to white; for wu no shader is set, so the fill is
     * plain black. It then draws a border with the shader cleared, red when selected and black
     * otherwise, and caches the result.
     */
    public Bitmap getImage(boolean selected){
        if(selected&&mSelectedBitmap!=null){
            return mSelectedBitmap;
        }
        if(!selected&&mBitmap!=null){
            return mBitmap;
        }
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(10);
        paint.setColor(Color.BLACK);
        Canvas canvas = new Canvas();
        Bitmap bitmap =Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bitmap);
        updateShader(paint, true, this, new int[]{
                        Color.BLACK,
                        Color.WHITE},
                0,0,200,200);
        canvas.drawRect(0,0,200,200,paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setShader(null);
        if(selected){
            paint.setColor(Color.RED);
            canvas.drawRect(0,0,200,200,paint);
            mSelectedBitmap = bitmap;
        }else{
            paint.setColor(Color.BLACK);
            canvas.drawRect(0,0,200,200,paint);
            mBitmap = bitmap;
        }
        return bitmap;
    }
    public Bitmap getImage(){
        return getImage(false);
    }
    public Bitmap getSelectedImage(){
        return getImage(true);
    }
}

package com.obvizo.v2.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;

import com.obvizo.v2.data.SettingsConstants;

import java.util.Locale;

/**
 * Colour, bitmap, dimension and list helpers shared by the views.
 */
public final class UiUtils {

    /**
     * Thickness of the list separators, in dp.
     */
    private static final int SEPARATOR_DP = 1;

    private UiUtils() {
    }

    /**
     * Replaces the alpha of argb by opacity (0..1, clamped).
     */
    public static int addOpacity(int argb, float opacity) {
        float clamped = Math.max(0f, Math.min(1f, opacity));
        // An opacity of 0.5 gives round(127.5) = 128, which is 0x80.
        int alpha = Math.round(clamped * 255);
        // Any alpha already in argb is discarded: addOpacity(0xFF336699, 0.5f) gives 0x80336699.
        return (alpha << 24) | (argb & 0x00FFFFFF);
    }

    /**
     * CSS colour keeping the alpha: "rgba(r,g,b,a)" with a in 0..1 (two decimals).
     */
    public static String colorForCss(int argb) {
        // Alpha 128 gives "0.50". Locale.US keeps the decimal point a dot, which CSS needs, where
        // a comma locale would write "0,50".
        return String.format(Locale.US, "rgba(%d,%d,%d,%.2f)", Color.red(argb), Color.green(argb),
                Color.blue(argb), Color.alpha(argb) / 255f);
    }

    /**
     * CSS border-style of a separator type: solid, dashed or dotted.
     */
    public static String borderTypeForCss(SettingsConstants.SeparatorType type) {
        if (type == SettingsConstants.SeparatorType.DASHED) {
            return SettingsConstants.SEPARATOR_TYPE_DASHED;
        } else if (type == SettingsConstants.SeparatorType.POINT) {
            return SettingsConstants.SEPARATOR_TYPE_DOTTED;
        }
        // Every other type, null included, is drawn solid.
        return SettingsConstants.SEPARATOR_TYPE_SOLID;
    }

    /**
     * Horizontal separator drawn across the drawable's width: a plain line, dashes or dots.
     * Path effects need a software layer, which the caller sets.
     */
    public static Drawable getListSeparator(Context c, SettingsConstants.SeparatorType type, int color) {
        // Never thinner than 1 px, whatever the screen density.
        final float thickness = Math.max(1, convertDpToPixel(SEPARATOR_DP, c));
        ShapeDrawable drawable = new ShapeDrawable(new Shape() {
            @Override
            public void draw(Canvas canvas, Paint paint) {
                // The line runs through the vertical middle, so the stroke is centred in the
                // bounds.
                canvas.drawLine(0, getHeight() / 2f, getWidth(), getHeight() / 2f, paint);
            }
        });
        Paint paint = drawable.getPaint();
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(thickness);
        if (type == SettingsConstants.SeparatorType.DASHED) {
            // Dashes are 4 strokes long with 3-stroke gaps, so a 2 px stroke gives 8 px dashes and
            // 6 px gaps.
            paint.setPathEffect(new DashPathEffect(new float[] {4 * thickness, 3 * thickness}, 0));
        } else if (type == SettingsConstants.SeparatorType.POINT) {
            // Dots are one stroke long with two-stroke gaps, so a 2 px stroke gives 2 px dots and
            // 4 px gaps.
            paint.setPathEffect(new DashPathEffect(new float[] {thickness, 2 * thickness}, 0));
        }
        // The intrinsic height equals the stroke, so the line fills the drawable.
        drawable.setIntrinsicHeight((int) thickness);
        return drawable;
    }

    /**
     * Nine-patch painted in color (opaque pixels take the colour). Keeps the nine-patch chunk; a
     * bitmap without one gives a plain BitmapDrawable.
     */
    public static Drawable getNinePatchColored(Bitmap ninePatch, int color) {
        if (ninePatch == null) {
            // With no bitmap the result is a plain block of the colour.
            return new ColorDrawable(color);
        }
        Bitmap colored = createColoredBitmap(ninePatch, color);
        byte[] chunk = ninePatch.getNinePatchChunk();
        // A bitmap without a valid chunk falls back to a BitmapDrawable, which stretches the whole
        // image.
        if (chunk != null && NinePatch.isNinePatchChunk(chunk)) {
            // The empty Rect gives the drawable zero padding.
            return new NinePatchDrawable(null, colored, chunk, new Rect(), null);
        }
        return new BitmapDrawable(null, colored);
    }

    /**
     * Copy of src whose pixels are painted in color, keeping src's alpha as a mask.
     */
    public static Bitmap createColoredBitmap(Bitmap src, int color) {
        if (src == null) {
            return null;
        }
        // ARGB_8888 keeps a full alpha channel, whatever config src has.
        Bitmap result = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        // SRC_IN keeps src's alpha as a mask and takes the colour's RGB. The colour's own alpha
        // multiplies into the result.
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        new Canvas(result).drawBitmap(src, 0, 0, paint);
        return result;
    }

    /**
     * The mask filled with texture (stretched over it), or with color when texture is null.
     */
    public static Bitmap createTexturedOrColoredBitmap(Bitmap mask, Bitmap texture, int color) {
        // A null texture falls back to the plain colour; a null mask gives null.
        if (mask == null || texture == null) {
            return createColoredBitmap(mask, color);
        }
        Bitmap result = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // The mask has to be drawn first: SRC_IN then keeps the texture only where the mask has
        // alpha.
        canvas.drawBitmap(mask, 0, 0, null);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // The texture is stretched to the mask's size, whatever its aspect ratio.
        canvas.drawBitmap(texture, null, new Rect(0, 0, mask.getWidth(), mask.getHeight()), paint);
        return result;
    }

    public static int convertDpToPixel(int dp, Context c) {
        // 1 dp at density 1.5 gives round(1.5) = 2 px.
        return Math.round(dp * c.getResources().getDisplayMetrics().density);
    }

    public static float convertPixelsToDp(int px, Context c) {
        return px / c.getResources().getDisplayMetrics().density;
    }

    /**
     * Screen size in pixels (x = width, y = height).
     */
    public static Point getScreenDimensions(Context c) {
        Point size = new Point();
        WindowManager wm = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
        // Without a window manager the size comes from the display metrics.
        if (wm != null) {
            Display display = wm.getDefaultDisplay();
            display.getSize(size);
        } else {
            DisplayMetrics metrics = c.getResources().getDisplayMetrics();
            size.set(metrics.widthPixels, metrics.heightPixels);
        }
        return size;
    }

    /**
     * Removes the default list chrome: divider, selector, cache colour hint, fading edges and
     * over-scroll glow (the cells draw their own borders and states).
     */
    public static void reinitListView(ListView l) {
        l.setDivider(null);
        // The height is set to 0 as well, so no blank gap remains between rows.
        l.setDividerHeight(0);
        reinitAbsListView(l);
    }

    /**
     * Same as reinitListView for a grid.
     */
    public static void reinitGridView(GridView g) {
        reinitAbsListView(g);
    }

    private static void reinitAbsListView(AbsListView l) {
        // A transparent cache hint stops the list painting a solid colour behind its cells while
        // scrolling.
        l.setCacheColorHint(Color.TRANSPARENT);
        l.setSelector(new ColorDrawable(Color.TRANSPARENT));
        l.setVerticalFadingEdgeEnabled(false);
        l.setHorizontalFadingEdgeEnabled(false);
        l.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }
}

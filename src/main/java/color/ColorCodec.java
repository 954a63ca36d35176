package color;

import android.graphics.Color;

/**
 * Colour text as the option files and the colour fields hold it: "#AARRGGBB", colour lists
 * separated by ";", and plain numbers.
 */
public final class ColorCodec {

    public static String toColorString(int color) {
        // %08X keeps all four bytes, so 0x0000FF00 prints as "#0000FF00". A negative int prints as
        // its unsigned hex.
        return String.format("#%08X", color);
    }

    /**
     * Entries that Color.parseColor rejects are left out.
     */
    public static int[] parseColors(String text) {
        String[] parts = text.split(";");
        int[] colors = new int[parts.length];
        int count = 0;
        for (String part : parts) {
            try {
                colors[count] = Color.parseColor(part.trim());
                count++;
            } catch (IllegalArgumentException ignored) {
            }
        }
        // Only the entries that parsed are copied: "#FF0000;bad" yields a single colour.
        int[] result = new int[count];
        System.arraycopy(colors, 0, result, 0, count);
        return result;
    }

    /**
     * Returns 0 when the text is not a whole number.
     */
    public static int parseNumber(String text) {
        try {
            // Spaces around the number are allowed. "12.5" and "" give 0.
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

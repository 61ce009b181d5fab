/*
 * Formats a byte count by dividing it by 1000 or 1024 until it falls below one step, then printing
 * one decimal and the unit letter.
 */
package best.app.tool.videoplayer.other;

import java.util.Locale;

/**
 * Turns a byte count into a readable size such as "1.5 MB".
 */
public class SizeFormatter {

    /**
     * @param si true for steps of 1000, false for steps of 1024
     */
    public static String format(long bytes, boolean si) {
        int step = si ? 1000 : 1024;
        if (bytes < step) {
            return bytes + " B";
        }
        double value = bytes;
        int unit = -1;
        // For example, 1,572,864 with si false: 1536.0 K after one step, then 1.5 M, so the result
        // is 1.5 MB.
        while (value >= step && unit < 5) {
            value /= step;
            unit++;
        }
        return String.format(Locale.US, "%.1f %cB", value, "KMGTPE".charAt(unit));
    }
}

/*
 * Reads saved drawing options from small text files in the app folder, one value per line. Each
 * loader falls back to fixed defaults when its file is missing, too short or not parsable. Every
 * loader is static and independent, and none of them writes files.
 */
package app.draw;

import android.graphics.Color;

import app.melnono.editor.MelnonoApplication;
import app.io.SAFInputStream;
import app.ui.FileUtils;
import com.ixnelor.android.melnono.paint.ShaderType;
import com.ixnelor.android.melnono.tools.file.SAFFile;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class SettingsLoader {
    /**
     * Directory prefix read once when the class loads. File names are appended directly to it, so
     * it has to end with a separator.
     */
    public static String folder = MelnonoApplication.getMelnonoDir();

    /**
     * Only builds the file handle; nothing is read here.
     */
    public static SAFFile loadBackgroundFile() {
        return new SAFFile(folder + "huabanbg.opt");
    }

    /**
     * Returns the first line as an integer, or 50 when the file cannot be opened, is empty or does
     * not hold a number.
     */
    public static int loadLineSize() {
        int size = 50;
        try {
            SAFFile sd = new SAFFile(folder + "linesize.opt");
            InputStream input = null;
            try {
                input = new SAFInputStream(sd);
                BufferedReader reader = new BufferedReader(new InputStreamReader(input));
                String line = reader.readLine();
                try {
                    reader.close();
                } catch (Exception e) {

                }
                if (line != null) {
                    size = Integer.valueOf(line);
                }
            } catch (Exception e) {

            }
            try {
                // Closes the stream even when reading failed; if input is still null, the
                // resulting exception is swallowed.
                input.close();
            } catch (Exception e) {

            }
        } catch (Exception e) {

        }
        return size;
    }

    /**
     * The first two lines are integers and every later line is a color string, so "1", "2",
     * "#FF0000" gives {1, 2, red}. Fewer than two lines or any bad value gives {0, zuoyou type,
     * red, blue}.
     */
    public static int[] loadShaderOptions() {
        try {
            String[] settings = FileUtils.readAllLines(new SAFFile(folder + "shader.opt"), null);
            int[] loaded = new int[settings.length];
            if (settings.length > 1) {
                loaded[0] = Integer.valueOf(settings[0]);
                loaded[1] = Integer.valueOf(settings[1]);
            } else {
                throw new Exception();
            }
            for (int i = 2; i < settings.length; i++) {
                loaded[i] = Color.parseColor(settings[i]);
            }
            return loaded;
        } catch (Exception e) {

        }
        return new int[]{0, ShaderType.zuoyou.type(), Color.RED,
                Color.BLUE};
    }

    public static int[] loadShadowOptions() {
        try {
            // Needs at least five lines: an integer, a color, then three integers. Anything
            // shorter or not parsable gives {0, black, 5, 5, 2}, and extra lines are ignored.
            String[] settings = FileUtils.readAllLines(new SAFFile(folder + "shadow.opt"), null);
            return new int[]{Integer.valueOf(settings[0]), Color.parseColor(settings[1]), Integer.valueOf(settings[2]), Integer.valueOf(settings[3]), Integer.valueOf(settings[4])};
        } catch (Exception e) {

        }
        return new int[]{0, Color.BLACK, 5, 5, 2};
    }

    public static int[] loadBlurOptions() {
        try {
            String[] setting = FileUtils.readAllLines(new SAFFile(folder + "mohu.opt"), null);
            // Exactly three integer lines are required; any other count or a bad number gives the
            // default {0, 1, 10}.
            if (setting.length == 3) {
                return new int[]{Integer.valueOf(setting[0]), Integer.valueOf(setting[1]), Integer.valueOf(setting[2])};
            }
            throw new Exception();
        } catch (Exception e) {

        }
        return new int[]{0, 1, 10};
    }

    public static int[] loadCanvasSize() {
        try {
            String[] setting = FileUtils.readAllLines(new SAFFile(folder + "huabanfenbianlv.opt"), null);
            if (setting.length == 2) {
                int width = Integer.valueOf(setting[0]);
                int height = Integer.valueOf(setting[1]);
                // A saved 0 in either dimension is replaced by 1080 on its own, so "0", "720"
                // gives {1080, 720}. A wrong line count or a bad number gives {1080, 1080}.
                if (width == 0) {
                    width = 1080;
                }
                if (height == 0) {
                    height = 1080;
                }
                return new int[]{width, height};
            }
            throw new Exception();
        } catch (Exception e) {

        }
        return new int[]{1080, 1080};
    }

    public static boolean[] loadRoundedOptions() {
        try {
            // Each of the two lines counts as true only if it equals "1". Unlike the other
            // loaders, this one passes {"1","1"} to readAllLines, and any line count other than
            // two yields {true, true}.
            String[] setting = FileUtils.readAllLines(new SAFFile(folder + "roundpinghua.opt"), new String[]{"1", "1"});
            if (setting.length == 2) {
                return new boolean[]{setting[0].equals("1"), setting[1].equals("1")};
            }
            throw new Exception();
        } catch (Exception e) {
        }
        return new boolean[]{true, true};
    }
}

/*
 * Holds app-wide static state and does startup work. onCreate publishes the instance, builds the
 * storage directories, registers a lifecycle registry, clears the temp directory and runs the user
 * agreement check. The static path helpers read instance, so they need onCreate to have run first.
 * Acceptance of the agreement is recorded by a marker file, and onXieyiAccepted runs at most once
 * per instance, guarded by initDone. isPass gates use before a fixed cutoff on network access and
 * on a background channel check whose result arrives in channelAllowed.
 */
package app.melnono.editor;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.ixnelor.android.melnono.tools.file.SAFFile;

import app.task.CompletionCallback;
import app.task.TaskHost;
import app.ui.FileUtils;
import app.ui.LifecycleRegistry;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class MelnonoApplication extends Application {
    public static MelnonoApplication instance;
    public static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;
    /** When set, FontListAdapter takes the navigation bar off the screen size. */
    public static boolean debugFlag;
    public static boolean initFlag = false;
    public static String melnonoDir = null;
    public static String rootDir = null;
    public static boolean channelAllowed;
    public static boolean checkFlag;
    /** Set when the user declines the re-shown privacy dialog: the screens that check it close. */
    public static boolean channelChecked;

    static {
        new SimpleDateFormat("yyyyMMdd-HHmmss");
        channelAllowed = false;
        checkFlag = false;
    }

    /**
     * Set once onXieyiAccepted has run, so later initXieyi calls do not run it again.
     */
    public boolean initDone = false;
    public long timestamp = 0L;
    public boolean stateFlag = false;

    /**
     * Only the existence of this marker file records acceptance; its content is not read here.
     */
    public final File getXieyiFile() {
        return new File(getFilesDir() + "/xieyi.opt");
    }

    public static boolean isChinese() {
        // Compares the language only, so any Chinese region counts.
        return Locale.getDefault().getLanguage().equalsIgnoreCase(Locale.CHINESE.getLanguage());
    }

    @Override
    public final void onCreate() {
        instance = this;
        getMelnonoDir(); //先获取App文件存放根目录

        LifecycleRegistry localObject = new LifecycleRegistry();
        localObject.callback = new LifecycleHook(this);
        // Only the registry's lifecycleCallbacks object is registered; the hook is reached through
        // the registry's callback field.
        registerActivityLifecycleCallbacks(localObject.lifecycleCallbacks);

        // Temp files left from a previous run are cleared at each start.
        FileUtils.deleteContents(getTempDir(), null, false);
        // With false, acceptance runs only when the marker file already exists, and nothing is
        // created.
        initXieyi(false);

        super.onCreate();
    }

    public final boolean isChannelAllowed() {
        boolean bRet = false;

        try {
            // 128 is PackageManager.GET_META_DATA, which is needed for metaData to be filled. The
            // result is true when the lowercased channel value contains the tested substring, or
            // when the language is not Chinese.
            if (getPackageManager().getApplicationInfo(getPackageName(), 128)
                    .metaData.getString("UMENG_CHANNEL").toLowerCase().contains("google") || !isChinese()) {
                bRet = true;
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }

        return bRet;
    }

    public abstract String getVersionTag();

    public abstract String getAppTag();

    public static SAFFile getItimeFile() {
        return new SAFFile(instance.getFilesDir().getAbsolutePath() + "/itime.opt");
    }

    public static SAFFile getVtimeFile() {
        return new SAFFile(instance.getFilesDir().getAbsolutePath() + "/vtime.opt");
    }

    public final boolean initXieyi(final boolean paramBoolean) {
        if (getXieyiFile().exists()) {
            if (!initDone) {
                onXieyiAccepted();
                initDone = true;
            }
            return true;
        }
        // Passing true records acceptance by creating the marker; a failed create is only printed
        // and still counts as accepted for this run. The method returns false only when no marker
        // exists and false was passed.
        if (paramBoolean) {
            try {
                getXieyiFile().createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (!initDone) {
                onXieyiAccepted();
                initDone = true;
            }

            return true;
        }

        return false;
    }

    /**
     * 获取App文件存放根目录
     */
    public static String getMelnonoDir() {
        // Built once: later calls find rootDir set and return at once, which also stops the nested
        // getMelnonoDir and getTempDir calls below from repeating this block.
        if (rootDir == null) {
            boolean bSDCard = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
            if (bSDCard) {
                // Uses the external app files directory when media is mounted, otherwise the
                // internal files directory; either way a trailing slash is added.
                rootDir = instance.getExternalFilesDir(null).getAbsolutePath();
            } else {
                rootDir = instance.getFilesDir().getAbsolutePath();
            }
            rootDir += "/";

            melnonoDir = rootDir + "melnono/";
            new SAFFile(melnonoDir).mkdirs();
            new SAFFile(getMelnonoDir() + "video/").mkdir();
            new SAFFile(getMelnonoDir() + "source/").mkdir();
            new SAFFile(getMelnonoDir() + "minimage/").mkdir();
            new SAFFile(getTempDir()).mkdir();
        }
        // Same value as melnonoDir.
        return rootDir + "melnono/";
    }

    public static String getCameraDir() {
        // Returns the camera folder under external storage when it is mounted, otherwise under the
        // system root directory.
        boolean bSDCard = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        String absolutePath;
        if (bSDCard) {
            absolutePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera/";
        } else {
            absolutePath = Environment.getRootDirectory().getAbsolutePath() + "/DCIM/Camera/";
        }
        return absolutePath;
    }

    public static String getTempDir() {
        return getMelnonoDir() + "temp/";
    }

    public final boolean isPass(Context context) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        Date date = new Date(0L);
        try {
            // initTimers runs on every call before the cutoff is parsed; if parsing fails, the
            // date stays at the epoch, the current time is after it, and the method returns true.
            initTimers();
            date = dateFormat.parse("20240709_180000");
        } catch (ParseException ignored) {
        }

        // 截止时间之前需要联网，并通过渠道检查
        if (new Date().before(date)) {
            NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
            int conType = 0;
            if (networkInfo != null) {
                if (networkInfo.getType() == 0) {//移动网络
                    // A mobile network counts as connected only when its extra info is non-blank;
                    // any other network type leaves conType at 0 and fails the check.
                    conType = (networkInfo.getExtraInfo().trim().length() != 0) ? 2 : 0;
                } else if (networkInfo.getType() == 1)//wifi
                {
                    conType = 1;
                }
            }

            if (conType == 0) {
                return false;
            }
            if (!channelAllowed) {
                try {
                    String str = context.getPackageManager().getApplicationInfo(context.getPackageName(), 128)
                            .metaData.getString("UMENG_CHANNEL");
                    // The check runs in the background, so this call returns the old value, false;
                    // a later call can pass once the thread has set channelAllowed.
                    new ChannelCheckThread(str).start();
                } catch (PackageManager.NameNotFoundException ignored) {
                }
                return channelAllowed;
            }
        }
        return true;
    }

    public static void recordVisitTime() {
        try {
            SAFFile file = getVtimeFile();
            file.createNewFile();
            // Stores the current time in milliseconds as text, and any failure is dropped
            // silently.
            FileUtils.writeText(file, Long.toString(new Date().getTime()));
        } catch (Exception e) {
        }
    }

    public boolean isSimplifiedChinese() {
        // Compares the country only, so any locale with the CN region matches, whatever its
        // language.
        return Locale.getDefault().getCountry().equals(Locale.SIMPLIFIED_CHINESE.getCountry());
    }

    public abstract void showDialog(TaskHost taskHost, final CompletionCallback _callback);

    public abstract void onInit();

    public void onPostInit() {
    }

    public abstract void onXieyiAccepted();

    public abstract void onAppStart();

    public abstract void initTimers();
}

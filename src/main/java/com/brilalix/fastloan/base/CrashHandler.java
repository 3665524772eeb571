/*
 * Installs itself as the process-wide default uncaught exception handler and keeps the handler it
 * replaced. On a crash it asks the listener to show a toast on a separate looper thread, then
 * writes device info and the stack trace to a timestamped text file in the folder chosen by init.
 * After that it waits two seconds, passes the exception to the previous handler and kills the
 * process. init must run before any crash is caught. The singleton keeps the listener and folder
 * from the first init for the life of the process.
 */
package com.brilalix.fastloan.base;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Created lazily by getInstance and shared by every caller.
     */
    private static CrashHandler instance;
    private static final String TAG = CrashHandler.class.getSimpleName();

    /**
     * Makes init a one-time call: later calls with another context or listener change nothing.
     */
    private boolean initialized = false;
    private DeviceInfoListener listener;
    /**
     * Hyphens in the time part keep colons out of the file name; used only in saveCrashLog.
     */
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss",
            Locale.CHINA);
    /**
     * The handler in place before init; when it is null, uncaughtException neither logs nor ends
     * the process.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;
    /**
     * Absolute path fixed once in init and reused for every crash file; null before init.
     */
    private String crashDir;

    /**
     * Double-checked creation under the class lock, so concurrent first calls get one instance.
     */
    public static CrashHandler getInstance() {
        if (instance == null) {
            synchronized (CrashHandler.class) {
                if (instance == null) {
                    instance = new CrashHandler();
                }
            }
        }
        return instance;
    }

    public void init(Context context, DeviceInfoListener listener) {
        if (!initialized) {
            initialized = true;
            this.listener = listener;
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            // The old handler must be read before this one is installed, or defaultHandler would
            // point back to this object and uncaughtException would call itself.
            Thread.setDefaultUncaughtExceptionHandler(this);
            // Prefers a package-named folder at the external storage root and falls back to the
            // internal files dir when that folder can't be had.
            File packageDir = getPackageDir(context.getPackageName());
            if (packageDir != null) {
                crashDir = packageDir.getAbsolutePath();
            } else {
                crashDir = context.getFilesDir().getAbsolutePath();
            }
            File crashDirFile = new File(crashDir);
            if (!crashDirFile.exists() || crashDirFile.isDirectory()) {
                crashDirFile.mkdirs();
            }
        }
    }

    /**
     * when app crashed, exit
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        if (defaultHandler != null) {
            handleException(ex);
            try {
                // Gives the toast thread time to show its message before the process ends; an
                // interruption only cuts the wait short.
                Thread.sleep(2 * 1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // The previous handler runs first, and killProcess ends the process if that handler
            // returns.
            defaultHandler.uncaughtException(thread, ex);
            Process.killProcess(Process.myPid());
        }
    }

    private File getPackageDir(String packageName) {
        File sd = getExternalDir();
        if (sd != null) {
            File dir = new File(sd.getAbsolutePath() + File.separator
                    + packageName);
            // Reuses an existing folder or creates it; returns null when neither works, which
            // makes init fall back to internal storage.
            if (dir.exists() || dir.mkdirs()) {
                return dir;
            }
        }
        return null;
    }

    private File getExternalDir() {
        if (isExternalStorageMounted()) {
            return Environment.getExternalStorageDirectory();
        }
        return null;
    }

    private boolean isExternalStorageMounted() {
        // Only the exact MEDIA_MOUNTED state counts, so a read-only mount is treated as not
        // mounted.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }

        if (listener != null) {
            // Looper.prepare gives this new thread a message queue so the toast can show while the
            // crashing thread is blocked. Looper.loop does not return, so the thread lives until
            // the process is killed.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Looper.prepare();
                    listener.showCrashToast();
                    Looper.loop();
                }
            }).start();

            // Device info is gathered on the crashing thread before the file is written.
            Map<String, String> deviceInfo = listener.getDeviceInfo();
            saveCrashLog(ex, deviceInfo);
        } else {
            saveCrashLog(ex, null);
        }

        return true;
    }

    /**
     * Package-private. Records the version from the PackageManager, using the text "null" when
     * versionName is absent, then every field of Build, arrays with their contents. Fields that are
     * null or unreadable throw and are skipped.
     */
    Map<String, String> collectDeviceInfo(Context ctx) {
        Map<String, String> infos = new HashMap<String, String>();

        PackageManager pm = ctx.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(),
                    PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                String versionName = pi.versionName == null ? "null"
                        : pi.versionName;
                String versionCode = pi.versionCode + "";
                infos.put("versionName", versionName);
                infos.put("versionCode", versionCode);
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }

        // Reads every static field of Build by reflection, including private ones made accessible
        // here.
        Field[] declaredFields = Build.class.getDeclaredFields();
        for (Field field : declaredFields) {
            try {
                field.setAccessible(true);
                Object value = field.get(null);
                // Arrays are joined by Arrays.toString, so a two-entry array becomes "[a, b]"
                // rather than an identity string.
                infos.put(field.getName(), value instanceof Object[] ? Arrays.toString((Object[]) value) : value.toString());
            } catch (Exception ignored) {
            }
        }

        return infos;
    }

    private void saveCrashLog(Throwable ex, Map<String, String> device) {
        StringBuilder sb = new StringBuilder();

        // Writes one key=value line per entry, for example versionCode=12 becomes
        // "versionCode=12". HashMap order is not fixed, so line order can differ between crashes.
        if (device != null && !device.isEmpty()) {
            for (Map.Entry<String, String> entry : device.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                sb.append(key).append("=").append(value).append("\n");
            }
        }
        StringWriter writer = new StringWriter();

        PrintWriter pw = new PrintWriter(writer);
        // The trace is printed first, then each cause in the chain is appended in turn; pw.close
        // flushes the writer before toString reads it.
        ex.printStackTrace(pw);
        Throwable cause = ex.getCause();

        while (cause != null) {
            cause.printStackTrace(pw);
            cause = cause.getCause();
        }

        pw.close();
        String result = writer.toString();
        sb.append(result);

        try {
            String time = dateFormat.format(new Date());
            // The name is "crash-" plus the date pattern plus ".txt". Two crashes in the same
            // second give the same name, and the second write replaces the first file.
            String fileName = "crash-" + time + ".txt";

            // Saves in SD while it is mounted, and in the internal dir whenever init fell back to it
            String sdFlag = Environment.getExternalStorageState();
            if (sdFlag.equals(Environment.MEDIA_MOUNTED)
                    || !crashDir.startsWith(Environment.getExternalStorageDirectory().getAbsolutePath())) {
                File sd = new File(crashDir);
                if (sd.exists() || sd.mkdirs()) {
                    FileOutputStream fos = new FileOutputStream(crashDir
                            + File.separator + fileName);
                    try {
                        // getBytes uses the platform default charset.
                        fos.write(sb.toString().getBytes());
                    } finally {
                        fos.close();
                    }
                }
            }

        } catch (Exception ignored) {
        }
    }

    /**
     * getDeviceInfo supplies the lines written above the stack trace. showCrashToast is called on
     * a fresh looper thread, not on the main thread.
     */
    public interface DeviceInfoListener {
        Map<String, String> getDeviceInfo();

        void showCrashToast();
    }

}

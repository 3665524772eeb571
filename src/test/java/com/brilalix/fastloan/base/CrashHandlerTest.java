/*
 * Tests CrashHandler, which gets registered when the first screen is launched. The handler becomes
 * the default uncaught exception handler. It writes one crash file with the stack trace and the
 * version and device fields, shows a tip toast, and passes the exception to the handler that was
 * there before. Before each test, the singleton is cleared and a recording handler is installed;
 * after each test, the handler from before the test is put back. When external storage cannot hold
 * the package folder, the log goes to the app's internal files directory.
 */
package com.brilalix.fastloan.base;

import android.app.Application;
import android.os.Environment;

import com.brilalix.fastloan.Host;
import com.brilalix.fastloan.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FilenameFilter;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
    /**
     * A one-slot array lets the anonymous handler record the exception it was given.
     */
    private final Throwable[] forwarded = new Throwable[1];

    @After
    public void restoreHandler() {
        Thread.setDefaultUncaughtExceptionHandler(original);
    }

    @Before
    public void newProcess() throws Exception {
        // A new process: no handler registered yet, storage mounted, a previous handler in place.
        Field instance = CrashHandler.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                forwarded[0] = e;
            }
        });
    }

    private String crashAndReadLog(File dir) throws Exception {
        // The installed default handler must be the singleton itself.
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        RuntimeException crash = new RuntimeException("boom");
        // The handler is called directly rather than by throwing, so the test thread keeps
        // running.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

        // The very same exception object must reach the handler that was in place before.
        assertSame(crash, forwarded[0]);
        File[] logs = dir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File folder, String name) {
                return name.startsWith("crash-");
            }
        });
        assertNotNull(logs);
        assertEquals(1, logs.length);
        // The name must be crash-, then date digits with dashes, a space, time digits with dashes,
        // and .txt.
        assertTrue(logs[0].getName().matches("crash-\\d{4}-\\d\\d-\\d\\d \\d\\d-\\d\\d-\\d\\d\\.txt"));
        String log = new String(Files.readAllBytes(logs[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(log, log.contains("java.lang.RuntimeException: boom"));
        return log;
    }

    @Test
    public void theFirstScreenRegistersTheHandlerThatLogsACrashAndShowsATip() throws Exception {
        Host.launch();
        String log = crashAndReadLog(new File(Environment.getExternalStorageDirectory(), app.getPackageName()));
        // The log holds the version name on its own line and the device MODEL field.
        assertTrue(log, log.contains("versionName=1.0.6\n"));
        assertTrue(log, log.contains("MODEL="));
        assertEquals(app.getString(R.string.crash_tips), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutAPackageFolderOnExternalStorageTheAppStartsAndLogsToInternalFiles() throws Exception {
        // A plain temporary file stands in for the external storage root, so no package folder can
        // be made under it.
        File notAFolder = File.createTempFile("storage", null);
        notAFolder.deleteOnExit();
        ShadowEnvironment.setExternalStorageDirectory(notAFolder.toPath());

        Host.launch();
        crashAndReadLog(app.getFilesDir());
    }
}

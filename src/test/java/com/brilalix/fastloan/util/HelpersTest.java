package com.brilalix.fastloan.util;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void internalFilesReadBackWhatWasWrittenEvenWhenEmpty() throws Exception {
        FileUtils.writeInternalFile(app, "share.txt", "text");
        assertEquals("text", FileUtils.readInternalFile(app, "share.txt"));
        FileUtils.writeInternalFile(app, "empty.txt", "");
        assertEquals("", FileUtils.readInternalFile(app, "empty.txt"));
    }
}

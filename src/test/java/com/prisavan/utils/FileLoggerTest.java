/*
 * Tests of FileLogger's two outputs: what each log level sends to logcat, and what it appends to a
 * per-day text file. The tests also check that the log folder is pruned to the newest 15 day
 * files. Both tests write into the "ytklog" folder under the app's external files directory and
 * read it back. The static debugEnabled switch is set to false again before any assertion.
 */
package com.prisavan.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.prisavan.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class FileLoggerTest extends AppTest {
    private final File dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(""), "ytklog");

    @Test
    public void debugGoesToLogcatOnlyWhenEnabledWarnAndErrorAlsoToTheDayFile() throws Exception {
        // With debug off, neither the debug nor the warn call reaches logcat, but the warn still
        // goes to the day file checked below.
        FileLogger.debugEnabled = false;
        FileLogger.logDebug("T", "quiet");
        FileLogger.logWarn("T", "w1");
        assertTrue(ShadowLog.getLogsForTag("T").isEmpty());
        FileLogger.debugEnabled = true;
        FileLogger.logInfo("T", "loud");
        // An empty message is logged as "msg is null", both in logcat and in the file.
        FileLogger.logError("T", "");
        FileLogger.debugEnabled = false;
        assertEquals(Arrays.asList("loud", "msg is null"), ShadowLog.getLogsForTag("T").stream().map(l -> l.msg).collect(java.util.stream.Collectors.toList()));

        // The day file is named yyyyMMdd.txt after today's date. Only warn and error were written
        // to it: the info line went to logcat alone.
        File day = new File(dir, new SimpleDateFormat("yyyyMMdd").format(new Date()) + ".txt");
        List<String> lines = Files.readAllLines(day.toPath());
        assertEquals(2, lines.size());
        assertTrue(lines.get(0).endsWith(" warn的日志 T w1"));
        assertTrue(lines.get(1).endsWith(" error的日志 T msg is null"));
    }

    @Test
    public void keepsTheNewest15Files() throws Exception {
        dir.mkdirs();
        // Creates 16 day files, 20000110 to 20000125, plus one non-.txt file. The warn below adds
        // today's file, giving 17 day files.
        for (int day = 10; day <= 25; day++) {
            new File(dir, "200001" + day + ".txt").createNewFile();
        }
        new File(dir, "notes.log").createNewFile();
        FileLogger.logWarn("T", "prune");
        String[] names = dir.list();
        Arrays.sort(names);
        // Pruning drops the two oldest day files, 20000110 and 20000111, leaving 15 .txt files
        // plus notes.log. The non-.txt file is neither counted nor removed. Name order matches
        // date order, so index 0 is the oldest survivor.
        assertEquals(16, names.length);
        assertEquals("20000112.txt", names[0]);
        assertArrayEquals(new String[]{"20000125.txt", new SimpleDateFormat("yyyyMMdd").format(new Date()) + ".txt", "notes.log"},
                Arrays.copyOfRange(names, 13, 16));
    }
}

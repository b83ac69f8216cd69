/*
 * Sends log messages to Android Logcat when debugEnabled is set, and also appends every warning
 * and error, whatever the flag, as a timestamped line to a text file for the current day. logWarn
 * and logError pass their message to writeToFile. It picks a subdirectory, appends one line to the
 * day's file, then calls deleteOldLogs to prune that directory to its fifteen newest .txt files.
 * writeToFile is synchronized, so the shared formatters and the logSubDir field are used by one
 * writer at a time.
 */
package com.prisavan.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 日志打印，warn和error日志同时写入本地文件夹下面
 */

public class FileLogger {

    /**
     * Used both to name each day's file and to pick which files deleteOldLogs counts and may
     * delete.
     */
    private static String fileExtension = ".txt" ; // 文本文件扩展名
    /**
     * Assigned on every write and then read by deleteOldLogs, so it must be set before any pruning
     * runs.
     */
    private static String logSubDir ; // 日志文件目录

    @SuppressLint({"SdCardPath", "SimpleDateFormat"})
    private static SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * A yyyyMMdd name gives one file per calendar day, and such names sort in date order as plain
     * strings.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
    /** debug日志开关 */
    public static boolean debugEnabled;
    /**
     * Verbose, debug and info messages only reach Logcat, and only while debugEnabled is true;
     * they are never written to a file.
     */
    public static void logVerbose(final String TAG, String str) {
        if (debugEnabled)
            Log.v(TAG, TextUtils.isEmpty(str) ? "msg is null" : str);
    }

    public static void logDebug(final String TAG, String str) {
        if (debugEnabled)
            Log.d(TAG, TextUtils.isEmpty(str) ? "msg is null" : str);
    }

    public static void logInfo(final String TAG, String str) {
        if (debugEnabled)
            Log.i(TAG, TextUtils.isEmpty(str) ? "msg is null" : str);
    }

    /**
     * The file write happens even when debugEnabled is false. In that case an empty or null
     * message is not replaced, and a null one is written as the text null.
     */
    public static void logWarn(final String TAG, String str) {
        if (debugEnabled) {
            if (TextUtils.isEmpty(str)) str = "msg is null";
            Log.w(TAG, str);
        }
        writeToFile("warn的日志",TAG,str);
    }

    public static void logError(final String TAG, String str) {
        if (debugEnabled) {
            if (TextUtils.isEmpty(str)) str = "msg is null";
            Log.e(TAG, str);
        }
        writeToFile("error的日志",TAG,str);
    }
    // 写入文件的最大数量
    private static int maxLogFiles =5;


    /**
     * Runs under the class lock. SimpleDateFormat keeps internal state, and logSubDir is
     * overwritten and then read during the prune.
     */
    private static synchronized void writeToFile(String kind,final String TAG, String str) {
        Date now = new Date();

        // 日期作为文件名，时间作为每行日志的开头
        String fileName = dateFormat.format(now);
        // Each line is the time, the kind label, the tag and the message, separated by single
        // spaces.
        String line = timeFormat.format(now)+" "+kind+" "+TAG+" "+str;

        // 按应用包名选择日志目录
        switch ("com.cloudquestionbank_bank") {
            case "com.prisavan_bank":
                logSubDir = "/banklog/";
                break;
            case "com.prisavan_teacher":
                logSubDir = "/teacherlog/";
                break;
            case "com.prisavan_junioraccountant":
                logSubDir = "/junioraccountantlog/";
                break;
            case "com.bkquestionbank_abuilding":
                logSubDir = "/bktkabuilding/";
                break;
            case "cn.bkw_cpa":
                logSubDir = "/bktkcpa/";
                break;
            case "com.prisavan_fire":
                logSubDir = "/firelog/";
                break;
            case "com.prisavan_erjian":
                logSubDir = "/erjianlog/";
                break;
            case "com.prisavan_security":
                logSubDir = "/securitylog/";
                break;
            case "com.prisavan_abuilding":
                logSubDir = "/abuildinglog/";
                break;//一级建造师
            case "com.cqwgquestionbank_firetfw":
                logSubDir = "/firetfw/";
                break;//一级消防
            case "com.prisavan_abuildingtfw":
                logSubDir = "/abuildingtfw/";
                break;//一级建造师特训
            case "com.prisavan_registaccountanttfw":
                logSubDir = "/registaccountanttfw/";
                break;//注会特训
            case "com.prisavan_maccounting":
                logSubDir = "/maccountinglog/";
                break;
            case "com.prisavan_meconomist":
                logSubDir = "/meconomistlog/";
                break;//中级经济师
            case "com.prisavan_registaccountant":
                logSubDir = "/registaccountantlog/";
                break;//注册会计师
            case "com.prisavan_institute":
                logSubDir = "/institutelog/";
                break;
            case "com.prisavan_futures":
                logSubDir = "/futureslog/";
                break;//期货从业
            case "com.prisavan_bankrecruit":
                logSubDir = "/bankrecruitlog/";
                break;//银行招聘
            case "bcom.prisavan_health":
                logSubDir = "/healthlog/";
                break;
            case "cn.manufacturing_cost":
                logSubDir = "/costlog/";
                break;//成本
            case "bkw_fire_control":
                logSubDir = "/controllog/";
                break;
            case "cn.bkw_fire_control":
                logSubDir = "/bkcontrol/";
                break;
            default:
                logSubDir = "/ytklog/";
                break;
        }
        // 应用外部存储目录下的日志文件夹
        File dir = new File(org.xutils.x.app().getExternalFilesDir("") + logSubDir);
        // 若不存在则创建
        if (!dir.exists()) {
            // The result of mkdirs is not checked. If the folder is still missing, the FileWriter
            // below throws an IOException, which the catch below handles.
            dir.mkdirs();
        }

        // 在上面文件夹的基础上，加上当日日志文件的名字，就是这条日志的目的地。
        File file = new File(dir, fileName + fileExtension);

        // Append mode, so every call on the same day adds a line to that day's file. Both writers
        // are closed even when a write throws.
        try (FileWriter writer = new FileWriter(file, true);
             BufferedWriter bufWriter = new BufferedWriter(writer)) {
            bufWriter.write(line);
            bufWriter.newLine();
        } catch (IOException e) {
            // The failure is only printed, so the caller never learns that the line was lost.
            e.printStackTrace();
        }
        // Pruning runs after every write, even one that failed.
        deleteOldLogs();
    }

    // 只保留最新的15个.txt日志文件，文件名按字典排序即按日期排序，删除较旧的

    private static void deleteOldLogs() {
        // Rebuilds the same path as writeToFile from the logSubDir value it just set.
        String path = org.xutils.x.app().getExternalFilesDir("") + logSubDir;
        File dir = new File(path);
        if (dir.isDirectory()) {
            File[] items = dir.listFiles();
            List<String> list = new ArrayList<String>();
            String name = "";
            if ((items != null) && (items.length > 0)) {
                for (int i = 0; i < items.length; i++) {
                    name = items[i].getName();
                    // Only names ending in .txt count, so other files in the folder are neither
                    // kept nor removed.
                    if ((name != null) && (name.length() > 0) && name.endsWith(fileExtension)) {
                        list.add(name);
                    }
                }
            }
            if (list.size() > 0) {
                // The sort is lexical, which for yyyyMMdd names puts the oldest day first.
                Collections.sort(list);
                // With 17 files, the loop runs for i equal to 0 and 1 and deletes the two oldest.
                // With 15 or fewer, the bound is zero or negative and nothing is deleted.
                for (int i = 0; i < list.size() - 15; i++) {
                    name = list.get(i);
                    File deleteFile = new File(dir, name);
                    deleteFile.delete();
                }
            }
        }
    }

}

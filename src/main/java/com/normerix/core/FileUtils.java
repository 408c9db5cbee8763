/*
 * Loads game files by a relative path from either of two places. open tries the file under the
 * app's files directory first and falls back to the asset of the same path. Every reader goes
 * through it, so both places follow the same rule. init must supply the AssetManager before a path
 * that has no local file is read.
 */
package com.normerix.core;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads the game's files. A path is relative to them: a file under the app's files directory wins
 * over the APK's assets. A missing file gives null, or false.
 */
public class FileUtils {
    private static AssetManager assetManager;

    public static void init(AssetManager assets) {
        assetManager = assets;
    }

    private static InputStream open(String filePath, Context context) throws IOException {
        // The path is taken relative to the files directory, so "game/config.txt" means
        // filesDir/game/config.txt.
        File file = new File(context.getFilesDir(), filePath);
        // isFile is false for a directory, so a directory of that name falls back to the asset.
        return file.isFile() ? new FileInputStream(file) : assetManager.open(filePath);
    }

    public static String getFileText(String filePath, Context context) {
        byte[] content = getFileContent(filePath, context);
        // Bytes are decoded as UTF-8 whatever the file holds.
        return content == null ? null : new String(content, StandardCharsets.UTF_8);
    }

    public static byte[] getFileContent(String filePath, Context context) {
        try (InputStream in = open(filePath, context)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            // A missing file and a failed read both give null.
            return null;
        }
    }

    public static boolean isFileExists(String filePath, Context context) {
        try (InputStream in = open(filePath, context)) {
            // Opening is enough to prove the file exists; try-with-resources closes the stream
            // again.
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}

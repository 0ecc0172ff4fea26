// Stand-in for Tencent MMKV (com.tencent.mmkv), whose native library does not load on the JVM:
// key-value pairs kept in a properties file under the root dir, saved on every write.
package com.tencent.mmkv;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class MMKV {
    private static String rootDir;
    private static MMKV defaultInstance;
    private final File file;
    private final Properties values = new Properties();

    private MMKV(File file) {
        this.file = file;
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                values.load(in);
            } catch (IOException e) {
                throw new IllegalStateException("MMKV: cannot read " + file, e);
            }
        }
    }

    /** rootDir null means context.getFilesDir()/mmkv. Returns the root dir used. */
    public static synchronized String initialize(Context context, String rootDir) {
        if (rootDir == null) rootDir = new File(context.getFilesDir(), "mmkv").getAbsolutePath();
        new File(rootDir).mkdirs();
        if (!rootDir.equals(MMKV.rootDir)) defaultInstance = null;
        MMKV.rootDir = rootDir;
        return rootDir;
    }

    public static synchronized MMKV defaultMMKV() {
        if (rootDir == null) throw new IllegalStateException("You should Call MMKV.initialize() first.");
        if (defaultInstance == null) defaultInstance = new MMKV(new File(rootDir, "mmkv.default"));
        return defaultInstance;
    }

    private synchronized MMKV put(String key, String value) {
        // Each put rewrites the whole file, and a null value throws because Properties refuses
        // nulls. MMKV itself appends to a memory-mapped file and removes the key when given a null
        // string.
        values.setProperty(key, value);
        try (OutputStream out = new FileOutputStream(file)) {
            values.store(out, null);
        } catch (IOException e) {
            throw new IllegalStateException("MMKV: cannot write " + file, e);
        }
        return this;
    }

    public MMKV putString(String key, String value) {
        return put(key, value);
    }

    public MMKV putInt(String key, int value) {
        return put(key, Integer.toString(value));
    }

    public MMKV putLong(String key, long value) {
        return put(key, Long.toString(value));
    }

    public synchronized String getString(String key, String defValue) {
        return values.getProperty(key, defValue);
    }

    public synchronized int getInt(String key, int defValue) {
        String v = values.getProperty(key);
        return v == null ? defValue : Integer.parseInt(v);
    }

    public synchronized long getLong(String key, long defValue) {
        String v = values.getProperty(key);
        return v == null ? defValue : Long.parseLong(v);
    }
}

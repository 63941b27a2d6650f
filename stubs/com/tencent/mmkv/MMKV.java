// Stand-in for MMKV (served as com.tencent:mmkv, but its store is native code that can't load on the JVM): same calls over one SharedPreferences file per mmapID.
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class MMKV {
    private static Context sContext;
    private static final Map<String, MMKV> sInstances = new HashMap<>();
    private final SharedPreferences mPrefs;

    private MMKV(SharedPreferences prefs) {
        mPrefs = prefs;
    }

    public static String initialize(Context context) {
        Context app = context.getApplicationContext();
        sContext = app != null ? app : context;
        sInstances.clear();
        return sContext.getFilesDir().getAbsolutePath() + "/mmkv";
    }

    public static synchronized MMKV mmkvWithID(String mmapID) {
        if (sContext == null) throw new IllegalStateException("You should Call MMKV.initialize() first.");
        MMKV kv = sInstances.get(mmapID);
        if (kv == null) {
            // Each mmapID is a private SharedPreferences file named "mmkv." plus the ID, not
            // MMKV's own file under the returned root directory, so data written by the real
            // library is not read here.
            kv = new MMKV(sContext.getSharedPreferences("mmkv." + mmapID, Context.MODE_PRIVATE));
            sInstances.put(mmapID, kv);
        }
        return kv;
    }

    private boolean put(String key, Object value) {
        SharedPreferences.Editor editor = mPrefs.edit();
        // Values are kept as String.valueOf text, so encode(k, 5) reads back as 5 through
        // decodeLong or as "5" through decodeString.
        if (value == null) editor.remove(key);
        else editor.putString(key, String.valueOf(value));
        editor.apply();
        return true;
    }

    public boolean encode(String key, String value) { return put(key, value); }

    public boolean encode(String key, int value) { return put(key, value); }

    public boolean encode(String key, long value) { return put(key, value); }

    public boolean encode(String key, boolean value) { return put(key, value); }

    public boolean encode(String key, float value) { return put(key, value); }

    public boolean encode(String key, double value) { return put(key, value); }

    public String decodeString(String key, String defaultValue) {
        return mPrefs.getString(key, defaultValue);
    }

    public int decodeInt(String key, int defaultValue) {
        String v = mPrefs.getString(key, null);
        try { return v == null ? defaultValue : Integer.parseInt(v); } catch (NumberFormatException e) { return defaultValue; }
    }

    public long decodeLong(String key, long defaultValue) {
        String v = mPrefs.getString(key, null);
        try { return v == null ? defaultValue : Long.parseLong(v); } catch (NumberFormatException e) { return defaultValue; }
    }

    public boolean decodeBool(String key, boolean defaultValue) {
        String v = mPrefs.getString(key, null);
        return v == null ? defaultValue : Boolean.parseBoolean(v);
    }

    public float decodeFloat(String key, float defaultValue) {
        String v = mPrefs.getString(key, null);
        try { return v == null ? defaultValue : Float.parseFloat(v); } catch (NumberFormatException e) { return defaultValue; }
    }

    public double decodeDouble(String key, double defaultValue) {
        String v = mPrefs.getString(key, null);
        try { return v == null ? defaultValue : Double.parseDouble(v); } catch (NumberFormatException e) { return defaultValue; }
    }
}

/*
 * Wraps one private SharedPreferences file named "database" as a process-wide singleton for string
 * values. init must run before getInstance, which otherwise returns null.
 */
package com.evvara.player.videos.database;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's small key-value store on the device, kept across restarts.
 */
public class DatabaseClient {

    private static DatabaseClient sInstance;

    private final SharedPreferences mPreferences;

    private DatabaseClient(Context context) {
        // The application context keeps a short-lived context from being held by the static
        // instance.
        mPreferences = context.getApplicationContext().getSharedPreferences("database", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        sInstance = new DatabaseClient(context);
    }

    public static DatabaseClient getInstance() {
        return sInstance;
    }

    public String getString(String key) {
        return mPreferences.getString(key, null);
    }

    public void putString(String key, String value) {
        // apply writes to disk in the background; the new value is readable in this process at
        // once.
        mPreferences.edit().putString(key, value).apply();
    }
}

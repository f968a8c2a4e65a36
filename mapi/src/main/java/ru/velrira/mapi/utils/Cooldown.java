package ru.velrira.mapi.utils;

import com.google.common.collect.HashBasedTable;
import com.google.common.collect.Table;

/**
 * Per player name and key, the time in milliseconds until which the cooldown runs.
 */
public class Cooldown {
    private static Table<String, String, Long> until = HashBasedTable.create();

    public static boolean has(String name, String key) {
        Long time = until.get(name, key);
        return time != null && time > System.currentTimeMillis();
    }

    public static void set(String name, String key, long millis) {
        until.put(name, key, System.currentTimeMillis() + millis);
    }
}

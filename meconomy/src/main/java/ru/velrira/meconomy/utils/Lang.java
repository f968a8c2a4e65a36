package ru.velrira.meconomy.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.PropertyResourceBundle;

import ru.velrira.meconomy.Main;

public class Lang {

    private static PropertyResourceBundle messages;

    /**
     * The false flag keeps an existing messages.properties in the data folder, so edits there
     * survive restarts; on failure the error is printed and messages keeps its previous value.
     */
    public static void init() {
        try {
            Main.plugin.saveResource("messages.properties", false);
            File file = new File(Main.plugin.getDataFolder(), "messages.properties");
            try (Reader reader = new InputStreamReader(new FileInputStream(file))) {
                messages = new PropertyResourceBundle (reader);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Missing keys come back unchanged, so an absent entry shows its key text; so do all keys
     * while no messages file has been read.
     */
    public static String getString(String key) {
        if (messages == null || !messages.containsKey(key)) {
            return key;
        }
        return messages.getString(key);
    }

}

// Stand-in for mGui: its menus by name (the console's "menu <name>" adds one).
package ru.velrira.mgui.internal;

import java.util.HashMap;
import java.util.Map;

public class GuiManager {
    private static final Map<String, Object> menus = new HashMap<>();

    public static Map<String, Object> getMenus() {
        return menus;
    }
}

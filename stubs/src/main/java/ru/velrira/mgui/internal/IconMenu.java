// Stand-in for mGui: a menu of icons; opening it shows it to the stand-in player.
package ru.velrira.mgui.internal;

import org.bukkit.entity.Player;

import console.StandInPlayer;

public class IconMenu {
    private final String name;

    public IconMenu(String name) {
        this.name = name;
    }

    public void open(Player player) {
        ((StandInPlayer) player).receive("menu " + name + " opened");
    }
}

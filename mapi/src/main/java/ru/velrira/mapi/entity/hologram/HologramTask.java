/*
 * Refreshes the text rows of every registered hologram whose placeholder-filled text no longer
 * matches the shown name; other line types are ignored.
 */
package ru.velrira.mapi.entity.hologram;

public class HologramTask implements Runnable {

    @Override
    public void run() {
        for (Hologram hologram : HologramManager.getInstance().getHolograms()) {
            for (HologramLine line : hologram.getLines()) {
                if (line instanceof TextLine) {
                    TextLine textline = (TextLine) line;
                    if (textline.needsUpdate())
                        textline.update();
                }
            }
        }
    }
}

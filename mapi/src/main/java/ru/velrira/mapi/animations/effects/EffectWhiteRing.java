/*
 * Draws two opposite firework-spark points circling at 20° per tick. A finite ring stops after 18
 * frames, one full turn, while an infinite one runs until end is called from outside.
 */
package ru.velrira.mapi.animations.effects;

import org.bukkit.Location;

import ru.velrira.mapi.animations.Animation;
import ru.velrira.mapi.utils.MathUtils;
import ru.velrira.mapi.utils.particles.ParticleEffect;

public class EffectWhiteRing extends Animation {
    private double delta = 0;
    private boolean infinity = false;

    public EffectWhiteRing(boolean infinity) {
        this.infinity = infinity;
    }

    public void run(Location location) {
        for (int i = 0; i < 2; i++) {
            double normalized = 180 * i + delta * 20;
            normalized %= 360.0;
            Location loc = MathUtils.relativePoint(location, normalized, 0.75);
            loc.add(0, 0.5, 0);
            ParticleEffect.FIREWORKS_SPARK.display(0, 0, 0, 0, 1, loc, 32);
        }
        delta++;
        if (!infinity) {
            // delta is incremented before this check, so the 18th frame, with its points at 340°
            // and 160°, is the last one drawn.
            if (delta == 18) {
                end();
            }
        }
    }
}

/*
 * Draws five flame points around a ring that turns 30° and sinks 0.2 per tick, ending after its
 * eleventh frame.
 */
package ru.velrira.mapi.animations.effects;

import org.bukkit.Location;

import ru.velrira.mapi.animations.Animation;
import ru.velrira.mapi.utils.MathUtils;
import ru.velrira.mapi.utils.particles.ParticleEffect;

public class EffectFlameRing extends Animation {
    private double pDelta = 0, rDelta = 0;

    public void run(Location location) {
        for (int i = 0; i < 5; i++) {
            // Example: on the third frame (rDelta 2), point 1 sits at 72 + 60 = 132° and at height
            // 0.5 - 0.4 = 0.1.
            double normalized = 72 * i + pDelta * 20 + rDelta * 30;
            normalized %= 360;
            Location loc = MathUtils.relativePoint(location, normalized, 0.75);
            loc.add(0, 0.5 - rDelta * 0.2, 0);
            ParticleEffect.FLAME.display(0, 0, 0, 0, 1, loc, 32);
        }

        if (rDelta >= 10) {
            end();
        }
        else {
            rDelta++;
        }
    }
}

// Part of the particle-system stand-in (package b.h.a): gives each particle a constant
// acceleration, its size in px per s² picked between minAcceleration and maxAcceleration, its direction in degrees
// (0 = right, 90 = down) between minAngle and maxAngle.
package b.h.a.g;

import java.util.Random;

import b.h.a.Particle;

public class AccelerationInitializer implements ParticleInitializer {

    private final int minAcceleration;
    private final int maxAcceleration;
    private final int minAngle;
    private final int maxAngle;

    public AccelerationInitializer(int minAcceleration, int maxAcceleration, int minAngle, int maxAngle) {
        this.minAcceleration = minAcceleration;
        this.maxAcceleration = maxAcceleration;
        this.minAngle = minAngle;
        this.maxAngle = maxAngle;
    }

    @Override
    public void initParticle(Particle particle, Random random) {
        float perSecond2 = minAcceleration + random.nextFloat() * (maxAcceleration - minAcceleration);
        double angle = Math.toRadians(minAngle + random.nextFloat() * (maxAngle - minAngle));
        // px/s² to px/ms²
        particle.accelerationX = (float) (perSecond2 * Math.cos(angle) / 1e6);
        particle.accelerationY = (float) (perSecond2 * Math.sin(angle) / 1e6);
    }
}

// Part of the particle-system stand-in (package b.h.a): gives each particle a rotation speed,
// in degrees per second, picked between min and max.
package b.h.a.g;

import java.util.Random;

import b.h.a.Particle;

public class RotationSpeedInitializer implements ParticleInitializer {

    private final int min;
    private final int max;

    public RotationSpeedInitializer(int min, int max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public void initParticle(Particle particle, Random random) {
        particle.rotationSpeed = min + random.nextFloat() * (max - min);
    }
}

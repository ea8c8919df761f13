// Part of the particle-system stand-in (obfuscated name kept from the code): gives each particle a rotation speed,
// in degrees per second, picked between min and max.
package b.h.a.g;

import java.util.Random;

import b.h.a.Particle;

public class c_2 implements ParticleInitializer {

    private final int min;
    private final int max;

    public c_2(int min, int max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public void initParticle(Particle particle, Random random) {
        particle.rotationSpeed = min + random.nextFloat() * (max - min);
    }
}

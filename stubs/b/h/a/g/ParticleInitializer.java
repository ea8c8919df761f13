// Part of the particle-system stand-in (the sparkle library under the package name b.h.a, not served here):
// an initializer sets part of each new particle's start state.
package b.h.a.g;

import java.util.Random;

import b.h.a.Particle;

public interface ParticleInitializer {
    void initParticle(Particle particle, Random random);
}

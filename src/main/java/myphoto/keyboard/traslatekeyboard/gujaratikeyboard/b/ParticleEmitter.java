package myphoto.keyboard.traslatekeyboard.gujaratikeyboard.b;

import android.content.Context;
import android.graphics.Canvas;

/**
 * Runs one burst of particles, all starting at the same point, and reports finished once no
 * particle needs updating.
 */
public class ParticleEmitter {
    // 0 = live, 1 = dead
    private int state;
    private Particle[] particles;

    public ParticleEmitter(int count, int x, int y, Context context) {
        state = 0;
        particles = new Particle[count];
        for (int i = 0; i < particles.length; i++)
            particles[i] = new Particle(x, y, 50, 30, 4, context);
    }

    /**
     * Particle.isAlive() returns true while a particle is live, so this loop updates and draws the
     * live ones only.
     */
    public void drawFrame(Canvas canvas) {

        if (state != 1) {
            boolean allDone = true;
            for (int i = 0; i < particles.length; i++) {
                if (particles[i].isAlive()) {
                    particles[i].update();
                    allDone = false; // not done if any are alive
                }
            }
            // Once state becomes 1, later frames skip updating and only draw.
            if (allDone)
                state = 1;
        }
        drawParticles(canvas);
    }

    public boolean isFinished() {
        return (state == 1);
    }

    public void drawParticles(Canvas canvas) {
        for (int i = 0; i < particles.length; i++) {
            if (particles[i].isAlive())
                particles[i].draw(canvas);
        }
    }

}

/*
 * A single fading sprite. The constructor picks and randomly scales a bitmap and draws a random
 * velocity. Each update() moves the sprite and lowers its alpha until it is dead, and draw()
 * paints it.
 */
package myphoto.keyboard.traslatekeyboard.gujaratikeyboard.b;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati.KeyboardPrefs;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati.StickerPaths;

public class Particle {
    // 0 = live, 1 = dead
    private int state;

    private Paint paint;
    private float posX, posY, lifetime, age;
    private double velX, velY;
    private static Bitmap sprite;
    private Bitmap scaledBitmap;
    private int alpha;

    public Particle(int x, int y, int lifetime, int radius, int size, Context context) {
        posX = x;
        posY = y;
        state = 0;
        sprite = BitmapFactory.decodeResource(context.getResources(), StickerPaths.particleIcons[new KeyboardPrefs(context).getEffectPos()]);
        // Width and height use separate random factors in [1.01, size), so the aspect ratio can
        // change.
        scaledBitmap = Bitmap.createScaledBitmap(sprite, (int) ((double) sprite.getWidth() * randomRange(1.01, size)), (int) ((double) sprite.getHeight() * randomRange(1.01, size)), true);
        this.lifetime = lifetime;
        age = 0;
        alpha = 255;

        velX = randomRange(0, 2 * radius) - radius;
        velY = randomRange(0, 2 * radius) - radius;

        paint = new Paint();

        // Each component lies in [-radius, radius). Corner vectors longer than radius are scaled
        // by 0.7, which brings them inside because 0.7 times root two is under one. Example: with
        // radius 30, (25, 25) is 35.4 long and becomes (17.5, 17.5).
        if (((velX * velX) + (velY * velY)) > (radius * radius)) {
            velX *= 0.7;
            velY *= 0.7;
        }
    }

    private double randomRange(double min, double max) {
        return (min + ((max - min) * Math.random()));
    }

    public void draw(Canvas canvas) {
        canvas.drawBitmap(scaledBitmap, posX, posY, paint);
    }

    /**
     * Returns true while the particle is live (state 0).
     */
    public boolean isAlive() {
        return (state == 0);
    }

    public void update() {
        if (state != 1) {
            posX += velX;
            posY += velY;

            if (alpha <= 0)
                state = 1;
            else {
                age++;
                // With lifetime 50, age 25 gives 255 - 2*127.5 = 0, so alpha reaches zero at half
                // the lifetime and the next update marks the particle dead.
                alpha = (int) (255 - 2 * ((age / lifetime) * 255));
                paint.setAlpha(alpha);
            }
            if (age >= lifetime)
                state = 1;

        }
    }
}

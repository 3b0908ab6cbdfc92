/*
 * Draws a custom keyboard view. Each key gets a background drawable named in KeyboardPrefs, chosen
 * by its pressed and modifier state, then its label in the preference font or its tinted icon, and
 * keys with certain letter labels get small digit hints. Long presses on those letter keys, and on
 * some number-layout and cancel keys, are turned into other key codes or text sent to the action
 * listener. A particle effect started by startEffect runs through the shared handler: onDraw draws
 * one frame and schedules redrawTask, which invalidates the view so onDraw runs again until the
 * emitter reports it is finished.
 */
package myphoto.keyboard.traslatekeyboard.keyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati.LayoutHolder;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati.KeyboardPrefs;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.R;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.b.ParticleEmitter;

public class LatinGujaratiView extends KeyboardView {

    /**
     * Font loaded once in init from the asset path that KeyboardPrefs.getKeyFont returns; onDraw
     * switches to the default font for digit hints and sets this one again before each label.
     */
    Typeface typeface;
    private Context context;
    private KeyboardPrefs config;
    /**
     * Shared by startEffect, onDraw and redrawTask; each removes pending redrawTask callbacks
     * before posting, so at most one redraw is queued.
     */
    public Handler handler;
    /**
     * Milliseconds between particle frames, used with postDelayed in onDraw.
     */
    public final int animationDelay = 12;
    public final int particleCount = 12;
    /**
     * Replaced on every startEffect call; once finished it stays assigned, and onDraw simply stops
     * drawing it.
     */
    public ParticleEmitter effect;


    public LatinGujaratiView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    public LatinGujaratiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    /**
     * Upper-cases only short labels whose first character is lowercase while the keyboard is
     * shifted, e.g. "ab" becomes "AB" but "abc" and "1" are returned unchanged.
     */
    private CharSequence applyShiftCase(CharSequence label) {
        if (getKeyboard().isShifted() && label != null && label.length() < 3
                && Character.isLowerCase(label.charAt(0))) {
            return label.toString().toUpperCase();
        }
        return label;
    }

    /**
     * Called by both constructors after the context is stored; config has to exist before the
     * typeface because the font path comes from it.
     */
    private void init() {
        this.config = new KeyboardPrefs(context);
        this.typeface = Typeface.createFromAsset(getContext().getAssets(),
                this.config.getKeyFont());
        handler = new Handler();
    }

    /**
     * Does nothing when the effect preference is off; otherwise a running emitter is replaced by a
     * new one at (x, y) and the redraw loop restarts at once instead of waiting for a pending
     * delayed post.
     */
    public void startEffect(int x, int y) {
        if (config.getEffect()) {
            effect = new ParticleEmitter(particleCount, x, y, context);
            handler.removeCallbacks(redrawTask);
            handler.post(redrawTask);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        String keyForeground = this.config.getForegroundColor();
        String specForeground = this.config.getSpecialForegroundColor();
        String keyBackground;
        String specBackground;
        int drawable;

        // Orientation is read by comparing display width and height; in landscape the digit-hint
        // offset below the key top is reduced by the dp11 dimension.
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        int number_x = 0;
        if (metrics.widthPixels > metrics.heightPixels) {
            number_x = getResources()
                    .getDimensionPixelSize(R.dimen.canvasKeyY) - getResources().getDimensionPixelSize(R.dimen.dp11);
        } else {
            number_x = getResources().getDimensionPixelSize(R.dimen.canvasKeyY);
        }

        int bigTextSize = getResources()
                .getDimensionPixelSize(R.dimen.special_text_size);

        int smallTextSize = getResources()
                .getDimensionPixelSize(R.dimen.normal_text_size);

        // One Paint is reused for every key; color, text size, typeface and shadow are set again
        // for each key below.
        Paint paint = new Paint();
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setAntiAlias(true);
        paint.setTypeface(this.typeface);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeJoin(Paint.Join.ROUND);

        for (Keyboard.Key k : getKeyboard().getKeys()) {
            // Pressed state picks the pressed or normal drawable name; a modifier key then
            // overrides it with the special drawable and the special foreground color. Names are
            // resolved to drawable ids on every draw through getIdentifier.
            if (k.pressed) {
                keyBackground = config.getPressedKeyColor();
                drawable = getResources().getIdentifier(keyBackground,
                        "drawable", getContext().getPackageName());

                if (!k.modifier) {
                    paint.setColor(Color.parseColor(keyForeground));
                } else {
                    specBackground = config.getSpecialPressedKeyColor();
                    drawable = getResources().getIdentifier(specBackground, "drawable", getContext().getPackageName());
                    paint.setColor(Color.parseColor(specForeground));
                }
            } else {
                keyBackground = config.getNormalKeyColor();
                drawable = getResources().getIdentifier(keyBackground,
                        "drawable", getContext().getPackageName());
                if (!k.modifier) {
                    paint.setColor(Color.parseColor(keyForeground));
                } else {
                    specBackground = config.getSpecialNormalKeyColor();
                    drawable = getResources().getIdentifier(specBackground, "drawable", getContext().getPackageName());
                    paint.setColor(Color.parseColor(specForeground));
                }
            }

            Drawable d = null;

            // The background is stretched over the key's whole rectangle first so the label or
            // icon paints over it.
            d = ContextCompat.getDrawable(context, drawable);
            d.setBounds(k.x, k.y, k.x + k.width, k.y + k.height);
            d.draw(canvas);

            int textSize;
            // Shift casing affects only what is drawn; k.label itself is not changed.
            String keyLabel = k.label == null ? null : applyShiftCase(k.label)
                    .toString();

            if (k.label != null) {
                // A multi-character label on a key with one code, such as a word label, uses the
                // special size; single characters and keys with several codes use the normal size.
                if (keyLabel.length() > 1 && k.codes.length < 2) {
                    textSize = bigTextSize;
                } else {
                    textSize = smallTextSize;
                }

                paint.setTextSize(textSize);
                paint.setTypeface(typeface);

                // A light shadow surrounds only the main label and is cleared right after, so the
                // digit hints are drawn without it.
                paint.setShadowLayer(1, 0, 0,
                        Color.parseColor("#d0d0d0"));
                // Paint.Align.CENTER centers the text horizontally on this x; the baseline sits
                // 10px below the key's vertical middle.
                canvas.drawText(keyLabel, k.x + (k.width / 2),
                        (k.y + k.height / 2) + 10, paint);
                paint.setShadowLayer(0, 0, 0, 0);

            } else {
                // Unlabelled keys draw their icon centered at its intrinsic size, e.g. a 40x40
                // icon in a 120x100 key at (0,0) gets bounds (40,30,80,70).
                k.icon
                        .setBounds(
                                k.x
                                        + (k.width - k.icon.getIntrinsicWidth())
                                        / 2,
                                k.y
                                        + (k.height - k.icon
                                        .getIntrinsicHeight())
                                        / 2,
                                (k.x + (k.width - k.icon
                                        .getIntrinsicWidth()) / 2)
                                        + k.icon.getIntrinsicWidth(),
                                (k.y + (k.height - k.icon
                                        .getIntrinsicHeight()) / 2)
                                        + k.icon.getIntrinsicHeight());

                // A key whose first code is 32 replaces the centered bounds: its icon spans the
                // key minus 25px on each side and 10px at the bottom.
                if (k.codes[0] == 32) {
                    k.icon.setBounds(k.x + 25, k.y, k.x + k.width - 25, k.y + k.height - 10);
                }

                // Every icon is tinted with the special foreground color, whether or not the key
                // is a modifier.
                k.icon
                        .setColorFilter(
                                Color.parseColor(specForeground),
                                PorterDuff.Mode.SRC_ATOP);
                k.icon.draw(canvas);
            }
            // Small digit hints on the top letter row
            if (k.label != null) {
                // Hints use the default font at the dp11 size and sit 10px right of the key center
                // at k.y + number_x; all branches match the label in either case except the
                // second, which matches the key code.
                paint.setTypeface(Typeface.DEFAULT);
                paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.dp11));
                if (k.label.toString().equals("q") || k.label.toString().equals("Q")) {
                    int number_q = 1;
                    canvas.drawText(String.valueOf(number_q), k.x + (k.width / 2) + 10, k.y + number_x, paint);
                } else if (k.codes[0] == 119 || k.codes[0] == 87) {
                    int number_w = 2;
                    canvas.drawText(String.valueOf(number_w), k.x + (k.width / 2) + 10, k.y + number_x, paint);
                } else if (k.label.toString().equals("e") || k.label.toString().equals("E")) {
                    int number_e = 3;
                    canvas.drawText(String.valueOf(number_e), k.x + (k.width / 2) + 10, k.y + number_x, paint);
                } else if (k.label.toString().equals("r") || k.label.toString().equals("R")) {
                    int number_r = 4;
                    canvas.drawText(String.valueOf(number_r), k.x + (k.width / 2) + 10, k.y + number_x, paint);
                } else if (k.label.toString().equals("t") || k.label.toString().equals("T")) {
                    int number_t = 5;
                    canvas.drawText(String.valueOf(number_t), k.x + (k.width / 2) + 10, k.y + number_x, paint);
                } else if (k.label.toString().equals("y") || k.label.toString().equals("Y")) {
                    int number_y = 6;
                    canvas.drawText(String.valueOf(number_y), k.x + (k.width / 2) + 10, k.y + number_x, paint);
                } else if (k.label.toString().equals("u") || k.label.toString().equals("U")) {
                    int number_u = 7;
                    canvas.drawText(String.valueOf(number_u), k.x + (k.width / 2) + 10, k.y + number_x, paint);
                } else if (k.label.toString().equals("i") || k.label.toString().equals("I")) {
                    int number_i = 8;
                    canvas.drawText(String.valueOf(number_i), k.x + (k.width / 2) + 10, k.y + number_x, paint);
                } else if (k.label.toString().equals("o") || k.label.toString().equals("O")) {
                    int number_o = 9;
                    canvas.drawText(String.valueOf(number_o), k.x + (k.width / 2) + 10, k.y + number_x, paint);
                } else if (k.label.toString().equals("p") || k.label.toString().equals("P")) {
                    int number_p = 0;
                    canvas.drawText(String.valueOf(number_p), k.x + (k.width / 2) + 10, k.y + number_x, paint);
                }
            }
        }
        // While the emitter is unfinished, each draw renders one frame and schedules the next
        // invalidate after animationDelay, forming the animation loop; any exception from the
        // emitter is caught here and does not leave onDraw.
        try {
            if (effect != null && !effect.isFinished()) {
                effect.drawFrame(canvas);
                handler.removeCallbacks(redrawTask);
                handler.postDelayed(redrawTask, animationDelay);
            }
        } catch (Exception e) {
        }

    }

    /**
     * Drops any other queued copy of itself, then invalidates, which makes the framework call
     * onDraw again.
     */
    public Runnable redrawTask = new Runnable() {
        public void run() {
            handler.removeCallbacks(redrawTask);
            invalidate();
        }
    };

    @Override
    protected boolean onLongPress(Keyboard.Key key) {
        if (key.codes[0] == Keyboard.KEYCODE_CANCEL) {
            getOnKeyboardActionListener()
                    .onKey(SoftGujarati.KEYCODE_PICKER, null);
            return true;
        } else if (key.codes[0] == 48 && getKeyboard() ==
                LayoutHolder.numberKeyboard) {
            getOnKeyboardActionListener().onText("+");
            return true;
        } else if (key.codes[0] == 42 && getKeyboard() ==
                LayoutHolder.numberKeyboard) {
            getOnKeyboardActionListener().onText("#");
            return true;
        } else if (key.codes[0] == Keyboard.KEYCODE_CANCEL) {
            getOnKeyboardActionListener()
                    .onKey(SoftGujarati.KEYCODE_PICKER, null);
            return true;
        } else if (key.codes[0] == 113 || key.codes[0] == 81 || key.codes[0] == 1777) {
            getOnKeyboardActionListener().onKey(49, null);
            return true;
        } else if (key.codes[0] == 119 || key.codes[0] == 87 || key.codes[0] == 1778) {
            getOnKeyboardActionListener().onKey(50, null);
            return true;
        } else if (key.codes[0] == 101 || key.codes[0] == 69 || key.codes[0] == 1779) {
            getOnKeyboardActionListener().onKey(51, null);
            return true;
        } else if (key.codes[0] == 114 || key.codes[0] == 82 || key.codes[0] == 1780) {
            getOnKeyboardActionListener().onKey(52, null);
            return true;
        } else if (key.codes[0] == 116 || key.codes[0] == 84 || key.codes[0] == 1781) {
            getOnKeyboardActionListener().onKey(53, null);
            return true;
        } else if (key.codes[0] == 121 || key.codes[0] == 89 || key.codes[0] == 1782) {
            getOnKeyboardActionListener().onKey(54, null);
            return true;
        } else if (key.codes[0] == 117 || key.codes[0] == 85 || key.codes[0] == 1783) {
            getOnKeyboardActionListener().onKey(55, null);
            return true;
        } else if (key.codes[0] == 105 || key.codes[0] == 73 || key.codes[0] == 1784) {
            getOnKeyboardActionListener().onKey(56, null);
            return true;
        } else if (key.codes[0] == 111 || key.codes[0] == 79 || key.codes[0] == 1785) {
            getOnKeyboardActionListener().onKey(57, null);
            return true;
        } else if (key.codes[0] == 112 || key.codes[0] == 80 || key.codes[0] == 1776) {
            getOnKeyboardActionListener().onKey(48, null);
            return true;
        }
        return super.onLongPress(key);
    }


    @Override
    public void setPreviewEnabled(boolean previewEnabled) {
        super.setPreviewEnabled(previewEnabled);
    }

    @Override
    public boolean setShifted(boolean shifted) {
        Keyboard keyboard = getKeyboard();
        if (!(keyboard instanceof SizedKeyboard)) {
            return false;
        }
        keyboard.setShifted(shifted);
        invalidateAllKeys();
        return true;
    }
}

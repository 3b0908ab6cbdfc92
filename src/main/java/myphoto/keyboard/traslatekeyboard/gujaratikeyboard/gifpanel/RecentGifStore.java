/*
 * Single shared list of recently chosen GIF URLs, newest first, saved in private SharedPreferences
 * as one '~'-joined string. getInstance creates it lazily and loads the saved list. addToFront
 * moves an existing URL instead of adding a second copy. The popup calls save on each dismissal.
 * The same preferences file also holds the last selected pager page.
 */
package myphoto.keyboard.traslatekeyboard.gujaratikeyboard.gifpanel;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class RecentGifStore extends ArrayList {
    private static final Object lock = new Object();
    private static RecentGifStore instance;
    private Context appContext;

    private RecentGifStore(Context ctx) {
        // Only the application context is held, not the caller's context.
        this.appContext = ctx.getApplicationContext();
        this.load();

    }

    /**
     * Only the first call's context is used; later calls return the existing instance and ignore
     * their argument.
     */
    public static RecentGifStore getInstance(Context ctx) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new RecentGifStore(ctx);
                }

            }
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return this.appContext.getSharedPreferences("emojgif",
                Context.MODE_PRIVATE);

    }

    private void load() {
        SharedPreferences p = this.prefs();

        String data = p.getString("recent_gif", "");

        // StringTokenizer skips empty tokens, so "" loads as no entries and "a~~b" loads as two.
        StringTokenizer st = new StringTokenizer(data, "~");
        while (st.hasMoreTokens()) {
            try {
                this.appendItem(new String(st.nextToken()));
            } catch (NumberFormatException e) {
                continue;
            }
        }

    }

    public int getPage() {
        return this.prefs().getInt("recent_pagegif", 0);

    }

    public void setPage(int page) {
        // commit writes synchronously, and this runs on every page change.
        this.prefs().edit().putInt("recent_pagegif", page).commit();

    }

    public void insert(int location, String object) {

        super.add(location, object);

    }

    /**
     * With [a, b, c], adding b gives [b, a, c] and adding d gives [d, a, b, c]. Nothing here
     * limits the size.
     */
    public void addToFront(String gifUrl) {
        if (this.contains(gifUrl)) {
            super.remove(gifUrl);

        }
        this.insert(0, gifUrl);

    }

    @Override
    public void add(int location, Object object) {
        // Both add forms are routed through insert and appendItem. The cast means a non-String
        // argument throws ClassCastException.
        this.insert(location, (String) object);

    }

    @Override
    public boolean add(Object object) {
        return this.appendItem((String) object);

    }

    public void save() {
        // Joins entries with '~' and no trailing separator, so [a, b] is saved as "a~b". A URL
        // containing '~' would load back as two entries.
        StringBuilder s = new StringBuilder();
        int l = size();
        for (int i = 0; i < l; i++) {
            s.append((String) get(i));
            if (i < l - 1) {
                s.append('~');
            }
        }
        this.prefs().edit().putString("recent_gif", s.toString()).commit();

    }

    public boolean appendItem(String object) {
        return super.add(object);

    }

    @Override
    public boolean remove(Object object) {

        return super.remove(object);

    }

}

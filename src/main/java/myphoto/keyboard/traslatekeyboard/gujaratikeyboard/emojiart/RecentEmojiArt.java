/*
 * Keeps one process-wide list of recently used emoji-art strings, newest first, persisted in the
 * "emojarts" preferences file. getInstance creates the list lazily under a lock, and the
 * constructor fills it from the saved "~"-joined string. promote moves an entry to the front, and
 * save writes the whole list back. Changes live only in memory until save is called.
 */
package myphoto.keyboard.traslatekeyboard.gujaratikeyboard.emojiart;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class RecentEmojiArt extends ArrayList {
    private static RecentEmojiArt instance;
    private static final Object lock = new Object();

    private Context context;

    private RecentEmojiArt(Context context) {
        // Keeping the application context stops the singleton from holding on to whichever
        // Activity first asked for it.
        this.context = context.getApplicationContext();
        load();
    }

    public static RecentEmojiArt getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new RecentEmojiArt(context);
                }
            }
        }
        return instance;
    }

    private SharedPreferences getPreferences() {
        return context.getSharedPreferences("emojarts", Context.MODE_PRIVATE);
    }


    private void load() {
        SharedPreferences pref = getPreferences();
        String emojiartstring = pref.getString("recent_emojiart", "");
        // StringTokenizer skips empty tokens, so a missing or empty value gives an empty list. An
        // entry that itself contained "~" reloads as several entries.
        StringTokenizer tokens = new StringTokenizer(emojiartstring, "~");
        while (tokens.hasMoreTokens())
            try {
                appendArt(new String(tokens.nextToken()));
            } catch (NumberFormatException e) {
            }
    }

    public int getPageArt() {
        return getPreferences().getInt("recent_pageart", 0);
    }

    public void setPageArt(int v) {
        getPreferences().edit().putInt("recent_pageart", v).commit();
    }

    public void insertArt(int location, String pemojiart) {
        super.add(location, pemojiart);
    }

    public void promote(String emojiart) {
        // if already exist delete it
        if (contains(emojiart)) {
            // remove drops only the first equal entry. For example, promoting b in [a, b, c] gives
            // [b, a, c], and promoting a new d in [a, b, c] gives [d, a, b, c].
            super.remove(emojiart);
        }
        insertArt(0, emojiart);
    }

    @Override
    public void add(int location, Object emojiart) {
        insertArt(location, (String) emojiart);
    }

    @Override
    public boolean add(Object emojiart) {
        return appendArt((String) emojiart);
    }

    public void save() {
        StringBuilder emojiartstring = new StringBuilder();

        int size = size();
        for (int i = 0; i < size; i++) {
            emojiartstring.append(get(i));
            // The separator goes only between entries, so [a, b] is saved as "a~b" and an empty
            // list as "".
            if (i < size - 1)
                emojiartstring.append('~');
        }
        getPreferences().edit().putString("recent_emojiart", emojiartstring.toString()).commit();
    }

    public boolean appendArt(String emojiart) {
        return super.add(emojiart);
    }

    @Override
    public boolean remove(Object emojiart) {
        return super.remove(emojiart);
    }

}

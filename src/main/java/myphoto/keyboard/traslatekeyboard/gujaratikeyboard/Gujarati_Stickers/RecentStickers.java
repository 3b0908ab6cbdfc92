/*
 * Holds recently used sticker paths as one process-wide list, loaded once from shared preferences,
 * where they are stored joined by '~'. addRecent moves a sticker to the front, and saveRecent
 * writes the list back. The last tab page is stored next to it under its own key.
 */
package myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati_Stickers;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class RecentStickers extends ArrayList {

    private static RecentStickers instance;
    private static final Object lock = new Object();

    private Context context;

    private RecentStickers(Context context) {
        // Keeps only the application context, so the long-lived singleton holds no activity
        // context.
        this.context = context.getApplicationContext();
        loadRecent();
    }

    /**
     * Uses a double-checked creation under the lock. Once the instance exists, the context passed
     * on later calls is not used.
     */
    public static RecentStickers getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null)
                    instance = new RecentStickers(context);
            }
        }
        return instance;
    }

    private SharedPreferences getPrefs() {
        return context.getSharedPreferences("emojstk", Context.MODE_PRIVATE);
    }

    private void loadRecent() {
        String saved = getPrefs().getString("recent_stk", "");
        // StringTokenizer skips empty tokens, so an empty saved string gives an empty list and
        // a~~b gives two entries.
        StringTokenizer tok = new StringTokenizer(saved, "~");
        while (tok.hasMoreTokens()) {
            try {
                String s = new String(tok.nextToken());
                appendItem(s);
            } catch (NumberFormatException e) {
            }
        }
    }

    public int getSavedPage() {
        return getPrefs().getInt("recent_pagestk", 0);
    }

    public void savePage(int page) {
        getPrefs().edit().putInt("recent_pagestk", page).commit();
    }

    public void insertAt(int position, String object) {
        super.add(position, object);
    }

    public void addRecent(String object) {
        // Removing first means a repeated pick moves rather than duplicates: re-adding b to [a, b,
        // c] gives [b, a, c].
        if (this.contains(object)) {
            this.remove(object);
        }
        insertAt(0, object);
    }

    @Override
    public void add(int position, Object object) {
        insertAt(position, (String) object);
    }

    @Override
    public boolean add(Object object) {

        return appendItem((String) object);
    }

    public void saveRecent() {
        // Joins the entries with '~' and no trailing separator, the format loadRecent splits. A
        // path that contains '~' would load back as two entries.
        StringBuilder builder = new StringBuilder();
        for (int i = 0, c = this.size(); i < c; i++) {
            builder.append((String) this.get(i));
            if (i < c - 1)
                builder.append('~');
        }
        getPrefs().edit().putString("recent_stk", builder.toString()).commit();
    }

    public boolean appendItem(String object) {
        return super.add(object);
    }

    @Override
    public boolean remove(Object object) {
        return super.remove(object);
    }


}

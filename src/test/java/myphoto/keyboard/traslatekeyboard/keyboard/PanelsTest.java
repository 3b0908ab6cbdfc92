/*
 * Tests of the keyboard's panels (emoji art, stickers, GIFs and speech), using BoundKeyboard,
 * which binds SoftGujarati to a real EditText in an activity. freshProcessState clears every
 * static cache, including FileProvider's path cache, the StickerPaths fields and the three
 * recent-list singletons, so each test starts as a new process would. copyBundledPacks has
 * Gujarati_CopyData put the bundled packs on disk for tests that need files. Helpers find grids by
 * adapter class and tap cells through views the adapter itself makes. Assertions read the field's
 * text and spans, the content URI the field received, or intents that were started.
 */
package myphoto.keyboard.traslatekeyboard.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.InputType;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.core.view.inputmethod.EditorInfoCompat;
import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati.KeyboardPrefs;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati.StickerPaths;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati_Keyboard.Gujarati_CopyData;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati_Keyboard.Gujarati_Setting;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati_Stickers.RecentStickers;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati_Stickers.StickerGridAdapter;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.R;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.emojiart.EmojiArtAdapter;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.emojiart.EmojiCategories;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.emojiart.RecentEmojiArt;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.gifpanel.GifGridAdapter;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.gifpanel.RecentGifStore;

@RunWith(RobolectricTestRunner.class)
public class PanelsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** A field whose app accepts PNG and GIF images as rich content. */
    static class ImageField extends EditText {
        /**
         * Stays null until the keyboard commits content to this field.
         */
        Uri received;
        String mimeType;

        ImageField(Context context) {
            super(context);
        }

        /**
         * Advertises PNG and GIF in the EditorInfo and wraps the connection, so a commitContent
         * call reaches the lambda. Returning true reports the content as accepted.
         */
        @Override
        public InputConnection onCreateInputConnection(EditorInfo info) {
            // The base connection is created and the EditorInfo filled first; the MIME types are
            // added to that same EditorInfo afterwards.
            InputConnection ic = super.onCreateInputConnection(info);
            EditorInfoCompat.setContentMimeTypes(info, new String[]{"image/png", "image/gif"});
            return InputConnectionCompat.createWrapper(ic, info, (content, flags, opts) -> {
                received = content.getContentUri();
                mimeType = content.getDescription().getMimeType(0);
                return true;
            });
        }
    }

    @Before
    public void freshProcessState() throws Exception {
        // FileProvider keeps its per-authority path setup in the static sCache. Clearing it makes
        // content URIs be built again for this test's directories.
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
        // With these null, the panels find no packs until initPaths or loadFolder sets them again.
        StickerPaths.stickersPath = null;
        StickerPaths.stickerMap = null;
        StickerPaths.gifMap = null;
        StickerPaths.emojiArtIds = null;
        // Each recent store keeps a static "instance". Nulling it makes the next getInstance build
        // a new store from what was saved, which the reload test relies on.
        for (Class<?> store : new Class<?>[]{RecentStickers.class, RecentGifStore.class, RecentEmojiArt.class}) {
            java.lang.reflect.Field instance = store.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /** The bundled packs, copied and unzipped by the app's own first-run screen. */
    private void copyBundledPacks() throws Exception {
        // Sets the pack directories from the storage state and the theme prefs before the copy
        // screen runs.
        StickerPaths.initPaths(app, Environment.getExternalStorageState(),
                app.getSharedPreferences(StickerPaths.themePrefsName, 0));
        Robolectric.buildActivity(Gujarati_CopyData.class).setup();
        File kitty = new File(StickerPaths.gifPath, "Kitty");
        // Polls up to 200 times, idling the main looper and sleeping 20 ms each round, until both
        // the Kitty GIF folder and the CherrySprey sticker folder exist; afterwards only Kitty is
        // asserted.
        for (int i = 0; i < 200 && !(kitty.isDirectory() && new File(StickerPaths.stickersPath, "CherrySprey").isDirectory()); i++) {
            BoundKeyboard.idle();
            Thread.sleep(20);
        }
        assertTrue(kitty.isDirectory());
    }

    /** The first grid in the panel showing items through the given adapter class. */
    private static GridView grid(View view, Class<?> adapter) {
        // Depth-first search that matches a grid by the class of its adapter, so a panel's layout
        // nesting does not matter.
        if (view instanceof GridView && adapter.isInstance(((GridView) view).getAdapter())) return (GridView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                GridView found = grid(((ViewGroup) view).getChildAt(i), adapter);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The grid of the pager's page whose first item is the given art. */
    private static GridView page(ViewPager pager, String first) {
        // The pager's children are its created pages, and a page is identified by its first item.
        for (int i = 0; i < pager.getChildCount(); i++) {
            GridView grid = grid(pager.getChildAt(i), EmojiArtAdapter.class);
            if (grid.getAdapter().getCount() > 0 && first.equals(grid.getAdapter().getItem(0))) return grid;
        }
        throw new AssertionError("no page starting with " + first);
    }

    /** Taps cell i of a grid, as the user taps the cell the adapter made. */
    private static Object tapCell(GridView grid, int i) {
        // Makes a fresh cell with the adapter's getView and clicks it, so the adapter's own
        // listener runs without any layout. Returns item i for comparison.
        ListAdapter adapter = grid.getAdapter();
        adapter.getView(i, null, grid).performClick();
        BoundKeyboard.idle();
        return adapter.getItem(i);
    }

    /** Taps a top-bar icon and returns the tab titles of the panel it shows. */
    private static List<String> tabs(BoundKeyboard kb, int icon, int tabBar) {
        // Clicks the top-bar icon and reads the titles of the tab bar's children in order.
        kb.click(icon);
        ViewGroup bar = kb.ime.panelView.findViewById(tabBar);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < bar.getChildCount(); i++) titles.add(((TextView) bar.getChildAt(i)).getText().toString());
        return titles;
    }

    /** A panel takes the keys' place at the keys' height, whatever its content. */
    private static void assertKeysHeight(BoundKeyboard kb, View panel) {
        // The input view is measured at screen width before the heights are compared, since both
        // are zero until layout.
        kb.laidOut();
        assertEquals(kb.ime.keyboardView.getHeight(), panel.getHeight());
    }

    @Test
    public void emojiArtTapTypesTheArtAndLeadsRecent() throws Exception {
        BoundKeyboard kb = BoundKeyboard.field(InputType.TYPE_CLASS_TEXT, 0);
        kb.click(R.id.kb_art);
        assertEquals(View.VISIBLE, kb.ime.panelView.getVisibility());
        assertKeysHeight(kb, kb.ime.panelView);
        ViewPager pager = kb.inputView.findViewById(R.id.emojiarts_pager);
        // The art pager opens on page 1, not page 0.
        assertEquals(1, pager.getCurrentItem());
        // Picks christmas[1] from the page that starts with christmas[0]. The tap types it into
        // the field and puts it at the head of RecentEmojiArt.
        String art = (String) tapCell(page(pager, EmojiCategories.christmas[0]), 1);
        assertEquals(EmojiCategories.christmas[1], art);
        assertEquals(art, kb.text());
        assertEquals(art, RecentEmojiArt.getInstance(app).get(0));
        // After the move, some page starts with the picked art, which matches the head of the
        // recent list.
        pager.setCurrentItem(0);
        BoundKeyboard.idle();
        assertEquals(art, page(pager, art).getAdapter().getItem(0));
        // Close brings the keys back, and the menu icon starts the settings screen.
        kb.click(R.id.kb_close);
        assertEquals(View.VISIBLE, kb.ime.keyboardView.getVisibility());
        kb.click(R.id.kb_menu);
        assertEquals(Gujarati_Setting.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void stickerAndGifGoToTheFieldAsContent() throws Exception {
        copyBundledPacks();
        ImageField field = new ImageField(BoundKeyboard.host());
        // This field accepts images, so a sticker is committed as content with a PNG type. The URI
        // has the content scheme and ends in the file's name, and the sticker leads the recent
        // list.
        BoundKeyboard kb = new BoundKeyboard(field);
        kb.click(R.id.kb_sticker);
        String sticker = (String) tapCell(grid(kb.ime.panelView, StickerGridAdapter.class), 0);
        assertEquals("image/png", field.mimeType);
        assertEquals("content", field.received.getScheme());
        assertEquals(new File(Uri.parse(sticker).getPath()).getName(), field.received.getLastPathSegment());
        assertEquals(sticker, RecentStickers.getInstance(app).get(0));

        // A GIF takes the same route with the GIF type and becomes the head of RecentGifStore.
        kb.click(R.id.kb_gif);
        String gif = (String) tapCell(grid(kb.ime.panelView, GifGridAdapter.class), 0);
        assertEquals("image/gif", field.mimeType);
        assertEquals(new File(Uri.parse(gif).getPath()).getName(), field.received.getLastPathSegment());
        assertEquals(gif, RecentGifStore.getInstance(app).get(0));
    }

    @Test
    public void fieldWithoutImagesGetsTheSpannableOrAShareToItsMessenger() throws Exception {
        copyBundledPacks();
        // A plain field declares no image types, so the sticker is inserted into the text as one
        // ImageSpan.
        BoundKeyboard kb = BoundKeyboard.field(InputType.TYPE_CLASS_TEXT, 0);
        kb.click(R.id.kb_sticker);
        tapCell(grid(kb.ime.panelView, StickerGridAdapter.class), 0);
        assertEquals(1, kb.field.getText().getSpans(0, kb.text().length(), ImageSpan.class).length);

        // Giving the EditorInfo a host package and restarting input lets the keyboard see which
        // app it is typing into. The GIF then goes out as an ACTION_SEND to that package, and the
        // field still holds just the one earlier span.
        kb.info.packageName = "com.whatsapp";
        kb.start();
        kb.click(R.id.kb_gif);
        tapCell(grid(kb.ime.panelView, GifGridAdapter.class), 0);
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.whatsapp", share.getPackage());
        assertEquals("image/gif", share.getType());
        assertEquals(1, kb.field.getText().getSpans(0, kb.text().length(), ImageSpan.class).length);
    }

    @Test
    public void panelsWithoutPacksOpenOnRecentAndTakeADownloadedPackOnce() throws Exception {
        // Because the statics start null, each panel offers only its Recent tab.
        BoundKeyboard kb = BoundKeyboard.field(InputType.TYPE_CLASS_TEXT, 0);
        assertEquals(Arrays.asList("Recent"), tabs(kb, R.id.kb_sticker, R.id.stk_tab));
        assertEquals(Arrays.asList("Recent"), tabs(kb, R.id.kb_gif, R.id.gif_tab));
        // A pack of each kind downloaded, as the store leaves it for the panels.
        for (String kind : new String[]{"sticker", "gif"}) {
            // Each kind gets a Hearts folder holding one file, and loadFolder registers it. When
            // the panels reopen, Hearts appears once, after Recent.
            File dir = new File(kind.equals("gif") ? StickerPaths.gifPath : StickerPaths.stickersPath, "Hearts");
            dir.mkdirs();
            Files.write(new File(dir, "1.png").toPath(), new byte[]{1});
            StickerPaths.loadFolder("Hearts", kind);
        }
        assertEquals(Arrays.asList("Recent", "Hearts"), tabs(kb, R.id.kb_sticker, R.id.stk_tab));
        assertEquals(Arrays.asList("Recent", "Hearts"), tabs(kb, R.id.kb_gif, R.id.gif_tab));
    }

    @Test
    public void recognisedPhraseIsTypedAndAnErrorResetsThePanel() {
        // Both preferences are written before the keyboard is built, which is when it reads them.
        new KeyboardPrefs(app).setSpeechToText(true);
        app.getSharedPreferences(StickerPaths.themePrefsName, 0).edit().putString("curkb", "sub").commit();
        BoundKeyboard kb = BoundKeyboard.field(InputType.TYPE_CLASS_TEXT, 0);
        kb.click(R.id.kb_mic);
        assertEquals(View.VISIBLE, kb.ime.speechView.getVisibility());
        assertKeysHeight(kb, kb.ime.speechView);
        // The toggle starts the recognizer, whose intent carries the language extra checked below.
        kb.ime.speechView.findViewById(R.id.toggleButton).performClick();
        Intent listening = shadowOf(kb.ime.speechView.recognizer).getLastRecognizerIntent();
        assertEquals("gu-IN", listening.getStringExtra("android.speech.extra.LANGUAGE"));
        Bundle results = new Bundle();
        results.putStringArrayList("results_recognition", new ArrayList<>(Arrays.asList("kem cho")));
        // The recognised phrase is typed with a leading space, so the field holds one space
        // followed by the phrase.
        shadowOf(kb.ime.speechView.recognizer).triggerOnResults(results);
        assertEquals(" kem cho", kb.text());

        kb.ime.speechView.findViewById(R.id.toggleButton).performClick();
        // After a second toggle, an error puts the status label back to its initial prompt.
        shadowOf(kb.ime.speechView.recognizer).triggerOnError(7);
        assertEquals("Tap to speak", ((TextView) kb.ime.speechView.findViewById(R.id.textView1)).getText().toString());
    }

    @Test
    public void recentListsMoveARepeatedPickToTheFrontAndSurviveAReload() throws Exception {
        // Adding a, then b, then a again moves a to the front without a duplicate, giving [a, b];
        // the other two stores behave the same way.
        RecentStickers.getInstance(app).addRecent("a");
        RecentStickers.getInstance(app).addRecent("b");
        RecentStickers.getInstance(app).addRecent("a");
        RecentStickers.getInstance(app).saveRecent();
        RecentGifStore.getInstance(app).addToFront("x");
        RecentGifStore.getInstance(app).addToFront("y");
        RecentGifStore.getInstance(app).addToFront("x");
        RecentGifStore.getInstance(app).save();
        RecentEmojiArt.getInstance(app).promote("1");
        RecentEmojiArt.getInstance(app).promote("2");
        RecentEmojiArt.getInstance(app).promote("1");
        RecentEmojiArt.getInstance(app).save();
        // Nulling the singletons makes getInstance reload what was saved, so these lists prove the
        // order survives the reload.
        freshProcessState();
        assertEquals(Arrays.asList("a", "b"), RecentStickers.getInstance(app));
        assertEquals(Arrays.asList("x", "y"), RecentGifStore.getInstance(app));
        assertEquals(Arrays.asList("1", "2"), RecentEmojiArt.getInstance(app));
    }
}

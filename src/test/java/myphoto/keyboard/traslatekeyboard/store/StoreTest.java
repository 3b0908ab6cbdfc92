/*
 * Exercises the sticker store, the GIF store and the live theme store in Gujarati_Custom and in
 * Gujarati_StickerActivity, and the keyboard's sticker and GIF panels, against a StoreServer on a
 * local port. setUp places one pack named Kitty in both the sticker and GIF folders, records it in
 * stknm and gifnm, and reloads the folder caches. It then starts the server from
 * stubs/server/data. serve points the two URL system properties at the server, and tearDown clears
 * them. Network results are reached through await, which runs the main looper until a condition
 * holds. Tests then check grid items, toasts, files written and the saved pack-name lists. Some
 * tests serve a temporary data folder, a closed port or a reply cut short, to check failures.
 */
package myphoto.keyboard.traslatekeyboard.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati.KeyboardPrefs;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati.StickerPaths;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati_Keyboard.Gujarati_Custom;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati_Stickers.Gujarati_StickerActivity;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.R;
import myphoto.keyboard.traslatekeyboard.keyboard.SoftGujarati;
import myphoto.keyboard.traslatekeyboard.model.StickerItem;
import myphoto.keyboard.traslatekeyboard.model.ThemeItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StoreServer;

/**
 * The sticker store, GIF store and live themes (with the keyboard's sticker and GIF panels),
 * run against the content servers' stand-in on a local port.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {
    /**
     * Holds the sticker, gif and LiveTheme files that setUp serves. The path is relative, so it
     * resolves against the working directory of the test run.
     */
    private static final File DATA = new File("stubs/server/data");

    /**
     * A fresh folder for each test, deleted afterwards; used by the tests that build their own
     * server data.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Application app;
    private SharedPreferences prefs;
    /**
     * Set by serve, which closes the previous server first; tearDown closes the last one.
     */
    private StoreServer server;

    @Before
    public void setUp() throws IOException {
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences(StickerPaths.themePrefsName, 0);
        // As after the first run: Gujarati_Splash set the paths, Gujarati_CopyData left one bundled
        // pack of each kind and its name, MainActivity loaded the packs.
        StickerPaths.initPaths(app, Environment.getExternalStorageState(), prefs);
        // Each kind gets Kitty/1.png, copied from Hearts.png, laid out like a downloaded pack (see
        // assertDownloaded).
        for (String dir : new String[]{StickerPaths.stickersPath, StickerPaths.gifPath}) {
            new File(dir, "Kitty").mkdirs();
            Files.copy(new File(DATA, "sticker/Hearts.png").toPath(), new File(dir, "Kitty/1.png").toPath());
        }
        // The names are stored as JSON arrays. A download appends to them, so assertDownloaded
        // expects ["Kitty","<pack>"].
        prefs.edit().putString("stknm", "[\"Kitty\"]").putString("gifnm", "[\"Kitty\"]").commit();
        // The caches are static fields, so they are emptied before the folders made above are
        // loaded into them.
        StickerPaths.stickerCache.clear();
        StickerPaths.gifCache.clear();
        StickerPaths.loadStickerFolders();
        StickerPaths.loadGifFolders();
        serve(DATA);
    }

    @After
    public void tearDown() {
        server.close();
        // Clearing both properties keeps one test's URLs, such as a closed port, out of the next
        // test.
        System.clearProperty("gujarati.store.url");
        System.clearProperty("gujarati.themes.url");
    }

    private void serve(File data) throws IOException {
        // Only one server runs at a time: a test that serves its own data closes the one setUp
        // started.
        if (server != null) server.close();
        server = StoreServer.start(data);
        // Screens opened after this use these properties as their store and theme base URLs, so
        // serve must run before the screens are opened.
        System.setProperty("gujarati.store.url", server.storeUrl());
        System.setProperty("gujarati.themes.url", server.themesUrl());
    }

    /** Runs the main looper (and its clock, for the screens' 2 s ad delay) until the state holds. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Waits up to 20 s of wall time, checking every 20 ms. Each pass also moves the looper
        // clock 100 ms, so a 2 s delayed post fires after about 20 passes.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (done.getAsBoolean()) return;
        }
        // fail throws AssertionError, which ends the test when the state never holds.
        fail("timed out");
    }

    private static GridView grid(View screen) {
        return screen.findViewById(R.id.gvonlinestk);
    }

    /** The pack names a store grid offers, as its cells title them. */
    private static List<String> listed(GridView grid) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            String url = ((StickerItem) grid.getAdapter().getItem(i)).url;
            // The name is the URL's last path segment without its extension: a URL ending in
            // /Hearts.png gives Hearts. There must be a dot after the last slash, otherwise
            // substring throws.
            names.add(url.substring(url.lastIndexOf('/') + 1, url.lastIndexOf('.')));
        }
        return names;
    }

    /** Waits for the list, taps the pack's cell and waits for the screen's "Download Completed". */
    private static void download(GridView grid, String pack) throws InterruptedException {
        await(() -> listed(grid).contains(pack));
        // The index is read again after the wait, because the list may have changed while loading.
        int position = listed(grid).indexOf(pack);
        // Counting toasts before the tap lets the wait below see this download's toast rather than
        // an earlier one.
        int toasts = ShadowToast.shownToastCount();
        // getView builds a fresh cell to pass as the clicked view; the position also serves as the
        // item id.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        await(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("Download Completed", ShadowToast.getTextOfLatestToast());
        assertDownloadProgressEnded();
    }

    /** The download's progress dialog reached 100 % (the server sends each file's length) and closed. */
    private static void assertDownloadProgressEnded() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        ProgressDialog progress = null;
        // Of all dialogs shown so far, the last ProgressDialog is the one checked.
        for (Dialog dialog : dialogs) if (dialog instanceof ProgressDialog) progress = (ProgressDialog) dialog;
        assertEquals(100, progress.getProgress());
        assertFalse(progress.isShowing());
    }

    private static Gujarati_Custom openCustom() {
        return Robolectric.buildActivity(Gujarati_Custom.class).setup().get();
    }

    /** The keyboard bound to a text field, as Android binds it; returns its input view. */
    private static View keyboard() {
        // The service is only created, not bound; onCreateInputView builds the panel views before
        // any input starts.
        SoftGujarati ime = Robolectric.buildService(SoftGujarati.class).create().get();
        View input = ime.onCreateInputView();
        // The host activity gives the EditText a window, so it can take focus and create an
        // InputConnection.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        EditText field = new EditText(host);
        host.setContentView(field);
        field.requestFocus();
        EditorInfo info = new EditorInfo();
        ((InputMethod) ime.onCreateInputMethodInterface()).startInput(field.onCreateInputConnection(info), info);
        // startInput hands over the field's connection before onStartInputView, so the view starts
        // with a live editor.
        ime.onStartInputView(info, false);
        return input;
    }

    /** Taps a top-bar icon and returns the tab titles of the panel it shows. */
    private static List<String> panelTabs(View input, int icon, int tabBar) {
        // The panel under kb_panel shows its tab bar only after the icon is clicked.
        input.findViewById(icon).performClick();
        ViewGroup tabs = input.findViewById(R.id.kb_panel).findViewById(tabBar);
        List<String> titles = new ArrayList<>();
        // Every tab is read as a TextView; a child of any other type throws ClassCastException.
        for (int i = 0; i < tabs.getChildCount(); i++) titles.add(((TextView) tabs.getChildAt(i)).getText().toString());
        return titles;
    }

    private void assertDownloaded(String dir, String thumbDir, String pref, String pack) {
        // GIF packs are checked for 1.gif, sticker packs for 1.png. The zip must be gone after
        // extraction, and a thumbnail named after the pack must sit in thumbDir.
        assertTrue(new File(dir, pack + "/1." + (pref.equals("gifnm") ? "gif" : "png")).isFile());
        assertFalse(new File(dir, pack + ".zip").exists());
        assertTrue(new File(thumbDir, pack + ".png").isFile());
        assertEquals("[\"Kitty\",\"" + pack + "\"]", prefs.getString(pref, ""));
    }

    @Test
    public void stickerTabDownloadsPackThatKeyboardPanelThenShows() throws Exception {
        Gujarati_Custom custom = openCustom();
        custom.findViewById(R.id.ivstk).performClick();
        GridView grid = grid(custom.findViewById(R.id.rlstk));
        // Waiting for two items means the whole served list has loaded, not only its first cell.
        await(() -> listed(grid).size() == 2);
        assertEquals(Arrays.asList("Hearts", "Stars"), listed(grid));

        download(grid, "Hearts");
        // A downloaded pack leaves the grid.
        assertEquals(Arrays.asList("Stars"), listed(grid));
        assertDownloaded(StickerPaths.stickersPath, StickerPaths.stickerThumbPath, "stknm", "Hearts");
        // A keyboard created after the download shows the new pack as a panel tab.
        assertTrue(panelTabs(keyboard(), R.id.kb_sticker, R.id.stk_tab).contains("Hearts"));
    }

    @Test
    public void gifTabDownloadsPackThatKeyboardPanelThenShows() throws Exception {
        Gujarati_Custom custom = openCustom();
        custom.findViewById(R.id.ivgif).performClick();
        GridView grid = grid(custom.findViewById(R.id.rlgif));
        download(grid, "Puppy");
        assertEquals(Arrays.asList("Bunny"), listed(grid));
        assertDownloaded(StickerPaths.gifPath, StickerPaths.gifThumbPath, "gifnm", "Puppy");
        View input = keyboard();
        assertTrue(panelTabs(input, R.id.kb_gif, R.id.gif_tab).contains("Puppy"));

        // The panel's "+" opens the store in GIF mode, which no longer offers the pack on disk.
        input.findViewById(R.id.kb_panel).findViewById(R.id.ivaddGif).performClick();
        // The intent is taken from the application's shadow and replayed into a new
        // Gujarati_StickerActivity; its header shows that the store opened in GIF mode.
        Intent store = shadowOf(app).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(Gujarati_StickerActivity.class, store).setup().get();
        assertEquals("Gif Store", ((TextView) activity.findViewById(R.id.textHeader)).getText().toString());
        // textView1 going GONE marks the list as loaded.
        await(() -> activity.findViewById(R.id.textView1).getVisibility() == View.GONE);
        assertEquals(Arrays.asList("Bunny"), listed(grid(activity.getWindow().getDecorView())));
    }

    @Test
    public void keyboardPlusOpensStickerStoreWhosePackJoinsThePanel() throws Exception {
        View input = keyboard();
        // Before any download the panel has a Recent tab followed by one tab per saved pack.
        assertEquals(Arrays.asList("Recent", "Kitty"), panelTabs(input, R.id.kb_sticker, R.id.stk_tab));
        input.findViewById(R.id.kb_panel).findViewById(R.id.ivaddStk).performClick();
        Intent store = shadowOf(app).getNextStartedActivity();
        // The "+" starts the store by an explicit component, not an implicit action.
        assertEquals(Gujarati_StickerActivity.class.getName(), store.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(Gujarati_StickerActivity.class, store).setup().get();
        assertEquals("Sticker Store", ((TextView) activity.findViewById(R.id.textHeader)).getText().toString());

        GridView grid = grid(activity.getWindow().getDecorView());
        download(grid, "Stars");
        // In this store Stars leaves the grid and Hearts is still offered.
        assertEquals(Arrays.asList("Hearts"), listed(grid));
        assertDownloaded(StickerPaths.stickersPath, StickerPaths.stickerThumbPath, "stknm", "Stars");
        // The same input view, created before the download, lists Stars once the icon is tapped
        // again.
        assertEquals(Arrays.asList("Recent", "Kitty", "Stars"), panelTabs(input, R.id.kb_sticker, R.id.stk_tab));
    }

    @Test
    public void packsAndThemesOnDiskAreNotOfferedAgain() throws Exception {
        // An empty folder named like a server pack is enough for that pack to count as on disk.
        new File(StickerPaths.stickersPath, "Hearts").mkdirs();
        new File(StickerPaths.gifPath, "Bunny").mkdirs();
        new File(StickerPaths.livePath).mkdirs();
        File live1 = new File(StickerPaths.livePath, "live1.gif");
        // With live1.gif in livePath, only live2 should stay remote.
        Files.copy(new File(DATA, "LiveTheme/live1.gif").toPath(), live1.toPath());

        Gujarati_Custom custom = openCustom();
        View stickers = custom.findViewById(R.id.rlstk), gifs = custom.findViewById(R.id.rlgif);
        GridView live = custom.findViewById(R.id.rllive).findViewById(R.id.gvimg);
        // Each list is in once its message is hidden, the live one once a server theme follows the local one.
        await(() -> stickers.findViewById(R.id.textView1).getVisibility() == View.GONE
                && gifs.findViewById(R.id.textView1).getVisibility() == View.GONE
                && live.getAdapter().getCount() > 1 && ((ThemeItem) live.getAdapter().getItem(1)).isRemote);
        // Exactly one local theme and one remote theme.
        assertEquals(2, live.getAdapter().getCount());
        assertEquals(Arrays.asList("Stars"), listed(grid(stickers)));
        assertEquals(Arrays.asList("Puppy"), listed(grid(gifs)));
        // The GIFs on disk come first, then the server's missing ones.
        ThemeItem local = (ThemeItem) live.getAdapter().getItem(0), remote = (ThemeItem) live.getAdapter().getItem(1);
        assertEquals(live1.getAbsolutePath(), local.path);
        assertFalse(local.isRemote);
        assertEquals(server.themesUrl() + "LiveTheme/live2.gif", remote.url);
        assertTrue(remote.isRemote);
    }

    /** A pack zip holding its folder and one image, then an entry naming the folder's parent. */
    private static void evilPack(File data, String kind, String pack) throws IOException {
        // A thumbnail PNG named after the pack sits beside each zip, as in the served data.
        new File(data, kind).mkdirs();
        Files.copy(new File(DATA, "sticker/Hearts.png").toPath(), new File(data, kind + "/" + pack + ".png").toPath());
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(data, kind + "/" + pack + ".zip")))) {
            // The first two entries extract into the pack folder; the last one has no pack prefix
            // and climbs one level up.
            for (String entry : new String[]{pack + "/", pack + "/1.png", "../evil.png"}) {
                zip.putNextEntry(new ZipEntry(entry));
                // Folder entries, which end in /, get no bytes. The others get three bytes, which
                // are not an image but are enough for the isFile checks.
                if (!entry.endsWith("/")) zip.write(new byte[]{1, 2, 3});
                zip.closeEntry();
            }
        }
    }

    @Test
    public void zipEntryOutsideThePackFolderIsNotWrittenByAnyStore() throws Exception {
        File data = tmp.newFolder("data");
        // Two sticker packs, so the Custom tab and the keyboard's store each download one they
        // have not seen.
        evilPack(data, "sticker", "TabPack");
        evilPack(data, "sticker", "KeyboardPack");
        evilPack(data, "gif", "GifPack");
        serve(data);
        // "../evil.png" from either pack folder lands here.
        File outside = new File(new File(StickerPaths.stickersPath).getParentFile(), "evil.png");

        Gujarati_Custom custom = openCustom();
        download(grid(custom.findViewById(R.id.rlstk)), "TabPack");
        download(grid(custom.findViewById(R.id.rlgif)), "GifPack");
        // With rootPath set to sticker, a Gujarati_StickerActivity built without an intent
        // downloads into stickersPath, as the check on KeyboardPack below shows.
        StickerPaths.rootPath = "sticker";
        download(grid(Robolectric.buildActivity(Gujarati_StickerActivity.class).setup().get().getWindow().getDecorView()), "KeyboardPack");

        assertTrue(new File(StickerPaths.stickersPath, "TabPack/1.png").isFile());
        // A GIF pack keeps the entry name from its zip, here 1.png.
        assertTrue(new File(StickerPaths.gifPath, "GifPack/1.png").isFile());
        assertTrue(new File(StickerPaths.stickersPath, "KeyboardPack/1.png").isFile());
        // All three downloads succeeded, and none of them wrote the file outside.
        assertFalse(outside.exists());
    }

    @Test
    public void serverThatDoesNotAnswerLeavesListsEmptyAndScreensOpen() throws Exception {
        int closed;
        // Once the socket is closed nothing listens on that port, so connections to it are
        // refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        System.setProperty("gujarati.store.url", "http://127.0.0.1:" + closed + "/store/");
        System.setProperty("gujarati.themes.url", "http://127.0.0.1:" + closed + "/files/");
        Gujarati_Custom custom = openCustom();
        StickerPaths.rootPath = "sticker";
        Activity store = Robolectric.buildActivity(Gujarati_StickerActivity.class).setup().get();
        // There is no event to wait for here, so await just runs the looper for 3 s of wall time
        // while the requests fail.
        long end = System.currentTimeMillis() + 3000;
        await(() -> System.currentTimeMillis() > end);

        for (View screen : new View[]{custom.findViewById(R.id.rlstk), custom.findViewById(R.id.rlgif), store.getWindow().getDecorView()}) {
            assertEquals(0, grid(screen).getAdapter().getCount());
            // The message stays visible when the list never loads.
            assertEquals(View.VISIBLE, screen.findViewById(R.id.textView1).getVisibility());
        }
        assertEquals(0, ((GridView) custom.findViewById(R.id.rllive).findViewById(R.id.gvimg)).getAdapter().getCount());
        // A failed list load does not close either screen.
        assertFalse(custom.isFinishing());
        assertFalse(store.isFinishing());
    }

    /** Taps the pack's cell and waits for the screen to say the download failed; the pack stays offered. */
    private static void failedDownload(GridView grid, String pack) throws InterruptedException {
        // Unlike download, this does not wait for the list; the caller has already waited for all
        // four packs.
        int position = listed(grid).indexOf(pack), toasts = ShadowToast.shownToastCount();
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        await(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("Download Failed", ShadowToast.getTextOfLatestToast());
        // The latest dialog is taken to be the download's progress dialog, which must be closed
        // after the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(listed(grid).contains(pack));
    }

    @Test
    public void failedDownloadsAreToldAndNotSavedThenFirstGoodPackIsSaved() throws Exception {
        File data = tmp.newFolder("data");
        // Seeded random bytes do not compress, so the image entry stays near 100000 bytes, and
        // cutting the zip at 50000 ends it partway through that data.
        byte[] noise = new byte[100000];
        new Random(1).nextBytes(noise);
        for (String kind : new String[]{"sticker", "gif"}) {
            File dir = new File(data, kind);
            dir.mkdirs();
            // Copies every served file of the kind, so the good packs are offered next to Gone and
            // Broken.
            for (String f : new File(DATA, kind).list()) Files.copy(new File(DATA, kind + "/" + f).toPath(), new File(dir, f).toPath());
            // Each failing pack gets a thumbnail so the store lists it like the others.
            for (String pack : new String[]{"Gone", "Broken"}) Files.copy(new File(DATA, "sticker/Hearts.png").toPath(), new File(dir, pack + ".png").toPath());
            // Gone's zip is a folder, which the server does not send (404); Broken's zip is cut short.
            new File(dir, "Gone.zip").mkdir();
            ByteArrayOutputStream zip = new ByteArrayOutputStream();
            try (ZipOutputStream out = new ZipOutputStream(zip)) {
                out.putNextEntry(new ZipEntry("Broken/"));
                out.putNextEntry(new ZipEntry("Broken/1.png"));
                out.write(noise);
            }
            // Closing the stream wrote the zip's central directory at the end; the cut drops that
            // directory together with half of the entry data.
            Files.write(new File(dir, "Broken.zip").toPath(), Arrays.copyOf(zip.toByteArray(), 50000));
        }
        serve(data);
        // No pack names saved yet.
        prefs.edit().remove("stknm").remove("gifnm").commit();
        Gujarati_Custom custom = openCustom();
        StickerPaths.rootPath = "sticker";
        View store = Robolectric.buildActivity(Gujarati_StickerActivity.class).setup().get().getWindow().getDecorView();
        View[] screens = {custom.findViewById(R.id.rlstk), custom.findViewById(R.id.rlgif), store};
        // Four packs on each screen: the two from DATA plus Gone and Broken.
        await(() -> Arrays.stream(screens).allMatch(screen -> listed(grid(screen)).size() == 4));
        // Sticker tab, GIF tab and keyboard store, each taking a different good pack, so no screen
        // downloads a pack already on disk.
        String[][] prefAndPack = {{"stknm", "Hearts"}, {"gifnm", "Puppy"}, {"stknm", "Stars"}};
        for (int i = 0; i < screens.length; i++) {
            failedDownload(grid(screens[i]), "Gone");
            failedDownload(grid(screens[i]), "Broken");
            // A failed download leaves no pack folder.
            assertFalse(new File(i == 1 ? StickerPaths.gifPath : StickerPaths.stickersPath, "Broken").exists());
            // It also saves no name list.
            assertFalse(prefs.contains(prefAndPack[i][0]));
            download(grid(screens[i]), prefAndPack[i][1]);
            // The first good pack starts a one-name list. Removing that list lets the next screen
            // also start from none.
            assertEquals("[\"" + prefAndPack[i][1] + "\"]", prefs.getString(prefAndPack[i][0], ""));
            prefs.edit().remove(prefAndPack[i][0]).commit();
        }
    }

    @Test
    public void storeTabsListPacksAfterRotation() throws Exception {
        // recreate destroys and rebuilds the activity, as a rotation does; the new instance must
        // still load both store lists.
        Gujarati_Custom custom = Robolectric.buildActivity(Gujarati_Custom.class).setup().recreate().get();
        await(() -> listed(grid(custom.findViewById(R.id.rlstk))).size() == 2 && listed(grid(custom.findViewById(R.id.rlgif))).size() == 2);
    }

    @Test
    public void liveThemeDownloadsThenBecomesTheKeyboardBackground() throws Exception {
        Gujarati_Custom custom = openCustom();
        custom.findViewById(R.id.ivlive).performClick();
        GridView live = custom.findViewById(R.id.rllive).findViewById(R.id.gvimg);
        // livePath holds no GIF yet, so both server themes are listed as remote.
        await(() -> live.getAdapter().getCount() == 2);
        ThemeItem theme = (ThemeItem) live.getAdapter().getItem(0);
        assertTrue(theme.isRemote);

        // The first tap downloads. When it finishes, the same item object turns local, which is
        // what the wait below checks.
        live.performItemClick(live.getAdapter().getView(0, null, live), 0, 0);
        File file = new File(StickerPaths.livePath, "live1.gif");
        await(() -> !theme.isRemote);
        assertDownloadProgressEnded();
        // The saved file has the served length, so it was written in full.
        assertEquals(new File(DATA, "LiveTheme/live1.gif").length(), file.length());

        // A second tap on the now local theme applies it as the background.
        live.performItemClick(live.getAdapter().getView(0, null, live), 0, 0);
        assertEquals("live", prefs.getString("from", ""));
        assertEquals(file.getAbsolutePath(), new KeyboardPrefs(app).getIsbg());
        View input = keyboard();
        ImageView background = input.findViewById(R.id.kb_background);
        // Drawn as the keyboard's window draws it: Ion loads an image view's picture once it is drawn.
        input.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        input.layout(0, 0, 720, 480);
        Canvas canvas = new Canvas(Bitmap.createBitmap(720, 480, Bitmap.Config.ARGB_8888));
        // live1.gif is 180 x 120.
        await(() -> {
            input.draw(canvas);
            return background.getDrawable() != null && background.getDrawable().getIntrinsicWidth() == 180;
        });
        assertEquals(120, background.getDrawable().getIntrinsicHeight());
    }

    @Test
    public void liveThemeDownloadCutOffMidwayIsReportedAndLeavesNoTheme() throws Exception {
        // A theme server whose one GIF stops after 6 of its 100000 bytes.
        com.sun.net.httpserver.HttpServer cut = com.sun.net.httpserver.HttpServer.create(
                new java.net.InetSocketAddress(java.net.InetAddress.getLoopbackAddress(), 0), 0);
        // Requests ending in gif_theme.json get the one-theme list with its true length. Every
        // other request declares 100000 bytes, sends only a six-byte string, and close ends the
        // exchange early.
        cut.createContext("/", ex -> {
            boolean list = ex.getRequestURI().getPath().endsWith("gif_theme.json");
            byte[] body = (list ? "{\"Gif_Theme\":[{\"id\":\"cut\",\"url\":\"cut.gif\"}]}" : "GIF89a").getBytes();
            ex.sendResponseHeaders(200, list ? body.length : 100000);
            ex.getResponseBody().write(body);
            ex.getResponseBody().flush();
            ex.close();
        });
        cut.start();
        try {
            // Only the theme URL moves to this server; the store URL still points at setUp's
            // server.
            System.setProperty("gujarati.themes.url", "http://127.0.0.1:" + cut.getAddress().getPort() + "/");
            GridView live = openCustom().findViewById(R.id.rllive).findViewById(R.id.gvimg);
            await(() -> live.getAdapter().getCount() == 1);
            int toasts = ShadowToast.shownToastCount();
            live.performItemClick(live.getAdapter().getView(0, null, live), 0, 0);
            await(() -> ShadowToast.shownToastCount() > toasts);
            assertEquals("Download Failed", ShadowToast.getTextOfLatestToast());
            // The partial file is not kept, and the item still counts as remote.
            assertFalse(new File(StickerPaths.livePath, "cut.gif").exists());
            assertTrue(((ThemeItem) live.getAdapter().getItem(0)).isRemote);
        } finally {
            // Runs even when an assertion fails; stop(0) closes the server without waiting.
            cut.stop(0);
        }
    }
}

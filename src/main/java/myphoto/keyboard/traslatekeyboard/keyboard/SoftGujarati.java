/*
 * onCreate sets the static instance and preferences, the sound pool and the dictionary.
 * onCreateInputView builds the view and drops any panel controllers. Each new field goes through
 * onStartInputView. There the view is rebuilt if the font changed, the theme and sound are
 * reapplied, a layout is picked from the input class, and built panels get the new connection.
 * Every key goes through onKey in order: feedback, transliteration on space or enter, the key's
 * own action, then a suggestion refresh. Panels open lazily from top-bar clicks and share the
 * space of the keys.
 */
package myphoto.keyboard.traslatekeyboard.keyboard;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Environment;
import android.os.Vibrator;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.koushikdutta.ion.Ion;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati.KeyboardPrefs;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati.LayoutHolder;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati.SpeechResultListener;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati.SpeechToTextView;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati.StickerPaths;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati_Keyboard.Gujarati_Setting;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati_Stickers.StickerCommitter;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati_Stickers.StickerKeyboardController;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.R;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.b.DictionaryDatabase;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.c.WordSuggestions;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.emojiart.EmojiArtController;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.gifpanel.GifPanelController;

/**
 * The input method service: English ("main") and Gujarati ("sub") layouts, symbols and the number
 * pad, drawn by LatinGujaratiView with the theme in KeyboardPrefs, and the sticker, GIF, emoji-art
 * and voice panels shown in place of the keys.
 */
public class SoftGujarati extends InputMethodService implements KeyboardView.OnKeyboardActionListener,
        View.OnClickListener {

    /**
     * Switches between the English and the Gujarati layout; -100 is the long press of the close
     * key, which opens the input-method picker.
     */
    public static final int KEYCODE_LANGUAGE = -101;
    public static final int KEYCODE_PICKER = -100;
    /**
     * Anchored at the end, so only the last run of ASCII letters matches. "hello wor" gives "wor",
     * and "abc1" gives no match.
     */
    private static final Pattern LATIN_WORD = Pattern.compile("[A-Za-z]+$");

    /**
     * Set in onCreate and read by StickerCommitter, so it is null until the service has been
     * created.
     */
    public static SoftGujarati instance;
    /**
     * The theme preferences, which also hold "curkb": "main" for English, "sub" for Gujarati.
     */
    public static SharedPreferences preferences;
    public static KeyboardPrefs keyboardPrefs;

    View inputView;
    LatinGujaratiView keyboardView;
    ImageView backgroundView, menuIcon, artIcon, stickerIcon, gifIcon, micIcon, translitIcon, closeIcon;
    View topBar;
    LinearLayout suggestionStrip;
    FrameLayout panelView;
    SpeechToTextView speechView;
    /**
     * Kept so a mode-change key can tell by identity that symbols are showing.
     */
    SizedKeyboard symbolsKeyboard;
    EditorInfo editorInfo;
    /**
     * The key font the current view was built with; a different stored font forces a rebuild.
     */
    String viewFont;
    SoundPool soundPool;
    /**
     * Name of the sound now loaded into soundPool, so that a reload happens only when the chosen
     * sound changes.
     */
    String loadedSound;
    int soundId;
    DictionaryDatabase dictionary;
    /**
     * Opened on the first suggestion lookup, never before.
     */
    WordSuggestions wordSuggestions;

    /**
     * Each controller stays null until its panel is first opened.
     */
    EmojiArtController emojiArtController;
    StickerKeyboardController stickerController;
    GifPanelController gifController;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        preferences = getSharedPreferences(StickerPaths.themePrefsName, Context.MODE_PRIVATE);
        keyboardPrefs = new KeyboardPrefs(this);
        // At most two key-click streams play at once.
        soundPool = new SoundPool.Builder().setMaxStreams(2).build();
        // Opened once for the service's life. Transliteration reads it and picked suggestions add
        // to it.
        dictionary = new DictionaryDatabase(this).open();
    }

    @Override
    public View onCreateInputView() {
        inputView = getLayoutInflater().inflate(R.layout.keyboard_input, null);
        keyboardView = inputView.findViewById(R.id.kb_view);
        keyboardView.setOnKeyboardActionListener(this);
        // LatinGujaratiView reads its font once, so the view is rebuilt when the font changes.
        viewFont = keyboardPrefs.getKeyFont();
        backgroundView = inputView.findViewById(R.id.kb_background);
        topBar = inputView.findViewById(R.id.kb_top_bar);
        suggestionStrip = inputView.findViewById(R.id.kb_suggestions);
        panelView = inputView.findViewById(R.id.kb_panel);
        speechView = inputView.findViewById(R.id.kb_speech);
        menuIcon = topIcon(R.id.kb_menu);
        artIcon = topIcon(R.id.kb_art);
        stickerIcon = topIcon(R.id.kb_sticker);
        gifIcon = topIcon(R.id.kb_gif);
        micIcon = topIcon(R.id.kb_mic);
        translitIcon = topIcon(R.id.kb_translit);
        closeIcon = topIcon(R.id.kb_close);
        // Recognised speech goes straight into whatever field is focused at that moment.
        speechView.setSpeechToTextListner(new SpeechResultListener() {
            @Override
            public void onSpeechResult(String txt) {
                getCurrentInputConnection().commitText(txt, 1);
            }
        });
        // Panels hold views of the old input view, so they are built again for a new one.
        emojiArtController = null;
        stickerController = null;
        gifController = null;
        return inputView;
    }

    /**
     * Every top icon sends its clicks to onClick(View), which tells them apart by id.
     */
    private ImageView topIcon(int id) {
        ImageView icon = inputView.findViewById(id);
        icon.setOnClickListener(this);
        return icon;
    }

    @Override
    public void onStartInputView(EditorInfo info, boolean restarting) {
        super.onStartInputView(info, restarting);
        editorInfo = info;
        if (!keyboardPrefs.getKeyFont().equals(viewFont)) {
            // The new view also nulls the panel controllers, so panels are rebuilt against it on
            // next open.
            setInputView(onCreateInputView());
        }
        // Reapplied on every field because settings may have changed while the keyboard was
        // hidden.
        applyTheme();
        loadSound();
        SizedKeyboard keyboard;
        // Only the class bits count. Example: NUMBER with the decimal flag masks to NUMBER and
        // gets the number pad, while text and unknown classes get letters.
        switch (info.inputType & InputType.TYPE_MASK_CLASS) {
            case InputType.TYPE_CLASS_NUMBER:
            case InputType.TYPE_CLASS_PHONE:
            case InputType.TYPE_CLASS_DATETIME:
                keyboard = buildKeyboard(R.xml.kb_number, 4);
                // LayoutHolder is overwritten each time a number pad is built, so it always holds
                // the latest one.
                LayoutHolder.numberKeyboard = keyboard;
                break;
            default:
                keyboard = letterKeyboard();
        }
        setKeyboard(keyboard);
        keyboardView.setPreviewEnabled(keyboardPrefs.getPopup());
        InputConnection ic = getCurrentInputConnection();
        // Controllers already built get the new field's connection; null ones receive it when
        // first opened.
        if (emojiArtController != null) emojiArtController.setInputConnection(ic);
        if (stickerController != null) stickerController.setInputConnection(ic);
        if (gifController != null) gifController.setInputConnection(ic);
        // Each new field starts on the keys with any panel or speech view closed.
        showKeys();
        updateSuggestions();
    }

    /**
     * The height is the stored portrait or landscape height, a third of the screen height while
     * unset; the height mode follows the layout's row count (4 rows is mode 0).
     */
    private SizedKeyboard buildKeyboard(int xmlLayoutResId, int rows) {
        // Landscape means width greater than height. Example: on a 1080x2340 portrait screen with
        // the height unset (-1), the keyboard is 780 px tall.
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        int height = metrics.widthPixels > metrics.heightPixels
                ? keyboardPrefs.getKbHeightLand() : keyboardPrefs.getKbHeight();
        if (height == -1) {
            height = metrics.heightPixels / 3;
        }
        // The last argument is rows minus 4, so 4 rows give 0 and the 6-row Gujarati layout gives
        // 2.
        return new SizedKeyboard(this, xmlLayoutResId, height, 0, rows - 4);
    }

    private SizedKeyboard letterKeyboard() {
        // Only "sub" selects the 6-row Gujarati layout; "main" or an unset value gives QWERTY.
        if (preferences.getString("curkb", "main").equals("sub")) {
            return buildKeyboard(R.xml.kb_gujarati, 6);
        }
        return buildKeyboard(R.xml.kb_qwerty, 4);
    }

    private void setKeyboard(SizedKeyboard keyboard) {
        // The field's imeOptions go to the keyboard before the view shows it.
        keyboard.applyActionLabel(getResources(), editorInfo.imeOptions);
        keyboardView.setKeyboard(keyboard);
        // Shift is re-evaluated for every new layout, since the view's shift state follows the
        // keyboard it shows.
        updateShift();
    }

    /**
     * Shifts when auto-capitalize is on and the field asks for capitals at the cursor.
     */
    private void updateShift() {
        InputConnection ic = getCurrentInputConnection();
        // A null connection or a zero caps mode means no shift.
        boolean caps = ic != null && ic.getCursorCapsMode(editorInfo.inputType) != 0;
        keyboardView.setShifted(keyboardPrefs.getAutoCapitalize() && caps);
    }

    /**
     * Returns 0 when no drawable has that name.
     */
    private int drawable(String name) {
        return getResources().getIdentifier(name, "drawable", getPackageName());
    }

    /**
     * The background follows its source, the "from" value: a picked gallery image, a preset custom
     * background or a live GIF (both in isbg), else the theme's own drawable.
     */
    private void applyTheme() {
        // An unset source falls to the theme branch.
        String from = preferences.getString("from", "theme");
        if (from.equals("gallery")) {
            // The gallery image is read from a folder named after the app on external storage.
            File image = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
                    + getResources().getString(R.string.app_name), "custom_image.png");
            backgroundView.setImageBitmap(BitmapFactory.decodeFile(image.getAbsolutePath()));
        } else if (from.equals("live")) {
            Ion.with(backgroundView).load(Uri.fromFile(new File(keyboardPrefs.getIsbg())).toString());
        } else if (from.equals("custombg")) {
            backgroundView.setImageResource(drawable(keyboardPrefs.getIsbg()));
        } else {
            backgroundView.setImageResource(drawable(keyboardPrefs.getBackgroundColor()));
        }
        topBar.setBackgroundResource(drawable(keyboardPrefs.getTopbackground()));
        menuIcon.setImageResource(drawable(keyboardPrefs.getIconMenu()));
        artIcon.setImageResource(drawable(keyboardPrefs.getIconArt()));
        stickerIcon.setImageResource(drawable(keyboardPrefs.getIconStk()));
        gifIcon.setImageResource(drawable(keyboardPrefs.getIconGif()));
        micIcon.setImageResource(drawable(keyboardPrefs.getIconMic()));
        // The mic icon is removed from the bar entirely while speech-to-text is off.
        micIcon.setVisibility(keyboardPrefs.getSpeechToText() ? View.VISIBLE : View.GONE);
        closeIcon.setImageResource(drawable(keyboardPrefs.getIconClose()));
        // The transliteration icon shows the current state; clicking it flips the state and calls
        // applyTheme again.
        translitIcon.setImageResource(drawable(keyboardPrefs.getTransliteration()
                ? keyboardPrefs.getIconEnable() : keyboardPrefs.getIconDisable()));
    }

    private void loadSound() {
        String name = keyboardPrefs.getSoundName();
        // The first call always loads, since loadedSound starts null.
        if (!name.equals(loadedSound)) {
            soundId = soundPool.load(this, getResources().getIdentifier(name, "raw", getPackageName()), 1);
            loadedSound = name;
        }
    }

    /**
     * Sound, vibration and the particle effect at the key, each only while its setting is on
     * (startEffect checks the effect setting itself).
     */
    private void keyFeedback(int primaryCode) {
        if (keyboardPrefs.getSound()) {
            // Plays at full volume on both sides, priority 1, with no loop and normal rate.
            soundPool.play(soundId, 1, 1, 1, 0, 1);
        }
        if (keyboardPrefs.getVibration()) {
            ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(40);
        }
        // The effect starts at the centre of the first key whose primary code matches. Example: x
        // 100, width 80, y 40, height 60 gives (140, 70). A code with no key on the layout gets no
        // effect.
        for (Keyboard.Key key : keyboardView.getKeyboard().getKeys()) {
            if (key.codes[0] == primaryCode) {
                keyboardView.startEffect(key.x + key.width / 2, key.y + key.height / 2);
                break;
            }
        }
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        InputConnection ic = getCurrentInputConnection();
        keyFeedback(primaryCode);
        // With transliteration on, a word ends (space or enter) replaced by its stored transliteration.
        if ((primaryCode == 32 || primaryCode == 10) && keyboardPrefs.getTransliteration()) {
            String word = typedWord();
            // A result equal to the word means nothing is replaced.
            String translated = dictionary.translate(word);
            if (!translated.equals(word)) {
                // The typed word is removed and its transliteration committed. The space or
                // newline itself is still handled by the switch below.
                ic.deleteSurroundingText(word.length(), 0);
                ic.commitText(translated, 1);
            }
        }
        switch (primaryCode) {
            case Keyboard.KEYCODE_DELETE:
                // Committing "" over a selection deletes the whole selection; with none, one
                // character before the cursor goes.
                CharSequence selected = ic.getSelectedText(0);
                if (selected != null && selected.length() > 0) {
                    ic.commitText("", 1);
                } else {
                    ic.deleteSurroundingText(1, 0);
                }
                updateShift();
                break;
            case Keyboard.KEYCODE_SHIFT:
                // A manual toggle; updateShift after the next letter may turn it off again.
                keyboardView.setShifted(!keyboardView.isShifted());
                break;
            case Keyboard.KEYCODE_MODE_CHANGE:
                // Symbols are rebuilt on every entry, so their height follows the current
                // orientation and stored height.
                if (keyboardView.getKeyboard() == symbolsKeyboard) {
                    setKeyboard(letterKeyboard());
                } else {
                    symbolsKeyboard = buildKeyboard(R.xml.kb_symbols, 4);
                    setKeyboard(symbolsKeyboard);
                }
                break;
            case Keyboard.KEYCODE_CANCEL:
                requestHideSelf(0);
                break;
            case KEYCODE_PICKER:
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showInputMethodPicker();
                break;
            case KEYCODE_LANGUAGE:
                // apply() writes asynchronously, but the in-memory value changes at once, so
                // letterKeyboard already sees the new layout.
                String next = preferences.getString("curkb", "main").equals("sub") ? "main" : "sub";
                preferences.edit().putString("curkb", next).apply();
                setKeyboard(letterKeyboard());
                break;
            case 10:
                // Example: a search field with IME_ACTION_SEARCH runs the search. A field with
                // NO_ENTER_ACTION, NONE or UNSPECIFIED gets a newline.
                int action = editorInfo.imeOptions & EditorInfo.IME_MASK_ACTION;
                if ((editorInfo.imeOptions & EditorInfo.IME_FLAG_NO_ENTER_ACTION) == 0
                        && action != EditorInfo.IME_ACTION_NONE && action != EditorInfo.IME_ACTION_UNSPECIFIED) {
                    ic.performEditorAction(action);
                } else {
                    ic.commitText("\n", 1);
                }
                break;
            default:
                // Gujarati characters have no upper case, so shifting changes only Latin letters.
                String text = String.valueOf((char) primaryCode);
                ic.commitText(keyboardView.isShifted() ? text.toUpperCase() : text, 1);
                updateShift();
        }
        // Suggestions follow every key, including delete and layout switches.
        updateSuggestions();
    }

    /**
     * The run of Latin letters just before the cursor: the word being typed.
     */
    private String typedWord() {
        // Only the last 48 characters are seen, so a longer word yields just its tail. A null
        // result counts as no word.
        CharSequence before = getCurrentInputConnection().getTextBeforeCursor(48, 0);
        Matcher matcher = LATIN_WORD.matcher(before == null ? "" : before);
        return matcher.find() ? matcher.group() : "";
    }

    /**
     * With suggestions on, the strip (in place of the top bar) offers the word list's entries for
     * the typed word: their Gujarati spelling while transliteration is on.
     */
    private void updateSuggestions() {
        // The strip is rebuilt from scratch on each call.
        suggestionStrip.removeAllViews();
        final String word = typedWord();
        // An empty word or suggestions turned off leave the strip empty, which puts the top bar
        // back.
        if (keyboardPrefs.getSuggestion() && !word.isEmpty()) {
            if (wordSuggestions == null) {
                wordSuggestions = new WordSuggestions(this);
            }
            // Up to three entries, shortest first.
            for (String[] entry : wordSuggestions.lookup(word, 3)) {
                // Column 1 holds the Gujarati spelling and column 0 the English word.
                final String pick = keyboardPrefs.getTransliteration() ? entry[1] : entry[0];
                TextView view = new TextView(this);
                view.setText(pick);
                view.setGravity(Gravity.CENTER);
                view.setTextColor(Color.parseColor(keyboardPrefs.getColorHint()));
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // word is captured at build time, so the tap replaces exactly that many
                        // characters.
                        pickSuggestion(word, pick);
                    }
                });
                // Zero width with weight 1 gives each suggestion an equal share of the strip.
                suggestionStrip.addView(view, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
        }
        // The strip replaces the top bar only when it holds at least one suggestion.
        boolean shown = suggestionStrip.getChildCount() > 0;
        suggestionStrip.setVisibility(shown ? View.VISIBLE : View.GONE);
        topBar.setVisibility(shown ? View.GONE : View.VISIBLE);
    }

    /**
     * Replaces the typed word with the pick; a Gujarati pick is remembered for that word.
     */
    private void pickSuggestion(String word, String pick) {
        InputConnection ic = getCurrentInputConnection();
        // This assumes the cursor still sits right after the word. A space follows the pick so the
        // next word starts fresh.
        ic.deleteSurroundingText(word.length(), 0);
        ic.commitText(pick + " ", 1);
        if (keyboardPrefs.getTransliteration()) {
            // Picks are added to the dictionary only in transliteration mode, where the pick is a
            // Gujarati spelling.
            dictionary.insert(word, pick);
        }
        updateSuggestions();
    }

    @Override
    public void onText(CharSequence text) {
        // Keys with text output commit it whole without going through onKey.
        getCurrentInputConnection().commitText(text, 1);
    }

    /**
     * These callbacks are required by OnKeyboardActionListener and do nothing here.
     */
    @Override
    public void onPress(int primaryCode) {
    }

    @Override
    public void onRelease(int primaryCode) {
    }

    @Override
    public void swipeLeft() {
    }

    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeDown() {
    }

    @Override
    public void swipeUp() {
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.kb_menu) {
            // Started from a service, so the settings activity needs a new task.
            startActivity(new Intent(this, Gujarati_Setting.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else if (id == R.id.kb_close) {
            // The close icon first leaves a panel; on the keys it hides the keyboard.
            if (keyboardView.getVisibility() == View.VISIBLE) {
                requestHideSelf(0);
            } else {
                showKeys();
            }
        } else if (id == R.id.kb_translit) {
            keyboardPrefs.setTransliteration(!keyboardPrefs.getTransliteration());
            // applyTheme is called again so the transliteration icon shows the new state.
            applyTheme();
        } else if (id == R.id.kb_mic) {
            // Gives 1 when transliteration is on or the Gujarati layout is active, else 0.
            SpeechToTextView.setLanguage(keyboardPrefs.getTransliteration()
                    || preferences.getString("curkb", "main").equals("sub") ? 1 : 0);
            // showPanel hides the speech view, so that view is made visible only after this call.
            showPanel(null);
            speechView.setVisibility(View.VISIBLE);
        } else {
            // Pack and art data must be loaded before any panel is built or shown.
            loadPanelData();
            InputConnection ic = getCurrentInputConnection();
            if (id == R.id.kb_art) {
                // Built once per input view, and its listeners are attached only at that time.
                if (emojiArtController == null) {
                    emojiArtController = new EmojiArtController(this, inputView);
                    emojiArtController.attachListeners();
                }
                // The connection is set again on each open because the field may have changed.
                emojiArtController.setInputConnection(ic);
                emojiArtController.setEnabled(true);
                showPanel(emojiArtController.getView());
            } else if (id == R.id.kb_sticker) {
                if (stickerController == null) {
                    stickerController = new StickerKeyboardController(this, inputView);
                    stickerController.registerListeners();
                }
                stickerController.setInputConnection(ic);
                stickerController.setActive(true);
                // Merges the packs downloaded since the panel was built.
                stickerController.mergeNewStickers();
                showPanel(stickerController.getView());
            } else if (id == R.id.kb_gif) {
                if (gifController == null) {
                    gifController = new GifPanelController(this, inputView);
                    gifController.setListeners();
                }
                gifController.setInputConnection(ic);
                gifController.setVisible(true);
                gifController.updateRecent();
                showPanel(gifController.getRoot());
            }
        }
    }

    /**
     * Loads the pack and emoji-art data as MainActivity does, when the app has not loaded it yet.
     */
    private void loadPanelData() {
        // Paths are set up once, when stickersPath is still null.
        if (StickerPaths.stickersPath == null) {
            StickerPaths.initPaths(getApplicationContext(), Environment.getExternalStorageState(), preferences);
        }
        // A null or empty map is loaded again, so an empty folder is rescanned on every panel
        // open.
        if (StickerPaths.stickerMap == null || StickerPaths.stickerMap.size() == 0) {
            StickerPaths.loadStickerFolders();
        }
        if (StickerPaths.gifMap == null || StickerPaths.gifMap.size() == 0) {
            StickerPaths.loadGifFolders();
        }
        if (StickerPaths.emojiArtIds == null || StickerPaths.emojiArtIds.size() == 0) {
            StickerPaths.loadEmojiArts(getApplicationContext());
        }
    }

    /**
     * Shows a panel in place of the keys; the keys stay laid out (invisible) so the height holds.
     */
    private void showPanel(View panel) {
        // With a null panel the slot is only emptied, while the keys and speech view are still
        // hidden.
        panelView.removeAllViews();
        if (panel != null) {
            // A view can have only one parent, so it is detached from its old one before adding it
            // here.
            if (panel.getParent() != null) {
                ((ViewGroup) panel.getParent()).removeView(panel);
            }
            panelView.addView(panel);
            panelView.setVisibility(View.VISIBLE);
        }
        speechView.setVisibility(View.GONE);
        keyboardView.setVisibility(View.INVISIBLE);
    }

    private void showKeys() {
        panelView.setVisibility(View.GONE);
        speechView.setVisibility(View.GONE);
        keyboardView.setVisibility(View.VISIBLE);
    }

    private SpannableString stickerSpan(String path) {
        // A single space carries an image span over its one character. That string is the fallback
        // a field receives when it takes neither rich content nor a share.
        SpannableString spannable = new SpannableString(" ");
        spannable.setSpan(new ImageSpan(this, Uri.fromFile(new File(path))), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * Hands the sticker tapped in the panel (StickerPaths.selectedImage, a file:// address) to the
     * sticker popup's listener, which commits it through StickerCommitter.
     */
    public void sendSelectedSticker() {
        String path = Uri.parse(StickerPaths.selectedImage).getPath();
        // stickerController must already exist, which only happens after the sticker panel has
        // been opened in this input view.
        stickerController.stickerHelper.panelListener.onImageSelected(StickerPaths.selectedImage,
                getPackageName() + ".fileprovider", stickerSpan(path), path);
    }

    /**
     * Sends the GIF tapped in the GIF panel (image/gif) the same way as a sticker.
     */
    public void onGifSelected() {
        String path = Uri.parse(StickerPaths.selectedImage).getPath();
        // The authority is the package name plus ".fileprovider", the same as for stickers. The
        // ".gif" extension makes commitSticker send image/gif.
        StickerCommitter.commitSticker(StickerPaths.selectedImage, getPackageName() + ".fileprovider",
                stickerSpan(path), path, getCurrentInputConnection());
    }
}

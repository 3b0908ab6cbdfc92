/*
 * Stores and reads the keyboard's look and behaviour settings in a private SharedPreferences file,
 * one key per setting. Each setter writes its key through the single editor made in the
 * constructor and then flushes it at once. Most setters flush with apply(), which returns before
 * the disk write finishes; the height and seek-progress setters use commit(), which writes before
 * returning. Each getter reads the same key string as its setter, with a fixed default, so a key
 * that was never set yields that default.
 */
package myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati;

import android.content.Context;
import android.content.SharedPreferences;

public class KeyboardPrefs {
    private String keyboardName;
    /**
     * Every setter reuses this one editor, and each put is flushed straight away, so no change
     * stays pending between calls.
     */
    private SharedPreferences.Editor editor;
    public boolean initialized;
    private SharedPreferences prefs;

    public KeyboardPrefs(Context context) {
        this.keyboardName = "KEYBOARD";
        this.initialized = false;
        // MODE_PRIVATE keeps the file readable only by this app; every instance opens the same
        // file, so they all see the same values.
        this.prefs = context.getSharedPreferences("keyboard_prefs", Context.MODE_PRIVATE);
        // Made once here and shared by all setters, rather than creating an editor for each write.
        this.editor = this.prefs.edit();
    }

    public String getIconArt() {
        // The icon getters return a stored name string and fall back to the simple_*0 name shown
        // when the key is unset.
        return this.prefs.getString("icon_art", "simple_art0");
    }

    public String getIconStk() {
        return this.prefs.getString("icon_stk", "simple_stk0");
    }

    public String getIconGif() {
        return this.prefs.getString("icon_gif", "simple_gif0");
    }

    public String getIconMic() {
        return this.prefs.getString("icon_mic", "simple_mic0");
    }

    public String getIconClose() {
        return this.prefs.getString("icon_close", "simple_close0");
    }

    public String getIconEnable() {
        return this.prefs.getString("icon_enable", "simple_enable0");
    }

    public String getIconDisable() {
        return this.prefs.getString("icon_disable", "simple_disable0");
    }

    public String getColorHint() {
        // Colors are kept as hex strings such as "#FFFFFF", and callers parse them.
        return this.prefs.getString("color_hint", "#FFFFFF");
    }

    public int getOpenCount() {
        // Starts at 0 on a fresh store; setOpenCount only overwrites, so counting needs a read, an
        // add and a write back.
        return this.prefs.getInt("open_count", 0);
    }

      public void setEffect(Boolean sEffect) {
        // The Boolean is unboxed for putBoolean, so a null argument throws NullPointerException;
        // the same holds for every Boolean and Integer setter here.
        this.editor.putBoolean("effect", sEffect);
        // apply() updates the in-memory values at once, so getEffect sees the new value straight
        // away even before it reaches disk.
        this.editor.apply();
    }
    public int getEffectPos() {
        return this.prefs.getInt("effect_pos", 0);
    }

    public void setEffectPos(int effectPos) {
        this.editor.putInt("effect_pos", effectPos);
        this.editor.apply();
    }

    public void setKbHeight(Integer someValue) {
        this.editor.putInt("kb_height", someValue);
        // commit() blocks until the value is on disk, unlike the apply() used by most setters.
        this.editor.commit();
    }

    public void setSoundName(String someValue) {
        this.editor.putString("sound_name", someValue);
        this.editor.apply();
    }

    public Boolean getEffect() {
        // Effect, auto-capitalize and suggestion default to true; sound, vibration, popup,
        // transliteration and speech-to-text default to false.
        return this.prefs.getBoolean("effect", true);
    }

    public void setOpenCount(int openCount) {
        this.editor.putInt("open_count", openCount);
        this.editor.apply();
    }

    public void setAutoCapitalize(Boolean auto) {
        this.editor.putBoolean("auto_capitalize", auto);
        this.editor.apply();
    }

    public void setSeekProgress(Integer someValue) {
        this.editor.putInt("seek_progress", someValue);
        this.editor.commit();
    }

    public void setKeyFont(String someValue) {
        this.editor.putString("key_font", someValue);
        this.editor.apply();
    }

    public Boolean getAutoCapitalize() {
        return this.prefs.getBoolean("auto_capitalize", true);
    }

    public void setSuggestion(Boolean auto) {
        this.editor.putBoolean("suggestion", auto);
        this.editor.apply();
    }

    public void setKbHeightLand(Integer someValue) {
        this.editor.putInt("kb_height_land", someValue);
        this.editor.commit();
    }

    public void setBackgroundColor(String someValue) {
        this.editor.putString("background_color", someValue);
        this.editor.apply();
    }

    public Boolean getSuggestion() {
        return this.prefs.getBoolean("suggestion", true);
    }

    public void setSpeechToText(Boolean auto) {
        this.editor.putBoolean("speech_to_text", auto);
        this.editor.apply();
    }

    public void setSeekProgressLand(Integer someValue) {
        this.editor.putInt("seek_progress_land", someValue);
        this.editor.commit();
    }

    public void setIsbg(String someValue) {
        this.editor.putString("isbg", someValue);
        this.editor.apply();
    }

    public int getKbHeight() {
        // -1 means no height was ever saved; for example, a fresh install returns -1 here and from
        // getKbHeightLand, so a caller can tell an unset value from a real height.
        return this.prefs.getInt("kb_height", -1);
    }

    public void setSound(Boolean auto) {
        this.editor.putBoolean("sound", auto);
        this.editor.apply();
    }

    public void setTopbackground(String someValue) {
        this.editor.putString("topbackground", someValue);
        this.editor.apply();
    }

    public int getSeekProgress() {
        // Defaults differ by orientation: 25 here for portrait, 50 in getSeekProgressLand.
        return this.prefs.getInt("seek_progress", 25);
    }

    public void setTransliteration(Boolean auto) {
        this.editor.putBoolean("transliteration", auto);
        this.editor.apply();
    }

    public void setForegroundColor(String someValue) {
        this.editor.putString("foreground_color", someValue);
        this.editor.apply();
    }

    public int getKbHeightLand() {
        return this.prefs.getInt("kb_height_land", -1);
    }

    public void setVibration(Boolean auto) {
        this.editor.putBoolean("vibration", auto);
        this.editor.apply();
    }

    public void setSpecialForegroundColor(String someValue) {
        this.editor.putString("special_foreground_color", someValue);
        this.editor.apply();
    }

    public int getSeekProgressLand() {
        return this.prefs.getInt("seek_progress_land", 50);
    }

    public void setPopup(Boolean auto) {
        this.editor.putBoolean("popup", auto);
        this.editor.apply();
    }

    public void setNormalKeyColor(String someValue) {
        this.editor.putString("normal_key_color", someValue);
        this.editor.apply();
    }

    public Boolean getSpeechToText() {
        return this.prefs.getBoolean("speech_to_text", false);
    }

    public void setEnable(Boolean auto) {
        this.editor.putBoolean("enable", auto);
        this.editor.apply();
    }

    public void setPressedKeyColor(String someValue) {
        this.editor.putString("pressed_key_color", someValue);
        this.editor.apply();
    }

    public Boolean getSound() {
        return this.prefs.getBoolean("sound", false);
    }

    public void setSpecialNormalKeyColor(String someValue) {
        this.editor.putString("special_normal_key_color", someValue);
        this.editor.apply();
    }

    public String getSoundName() {
        // Unset returns the name "default_sound".
        return this.prefs.getString("sound_name", "default_sound");
    }

    public void setSpecialPressedKeyColor(String someValue) {
        this.editor.putString("special_pressed_key_color", someValue);
        this.editor.apply();
    }

    public Boolean getTransliteration() {
        return this.prefs.getBoolean("transliteration", false);
    }

    public void setIconMenu(String someValue) {
        this.editor.putString("icon_menu", someValue);
        this.editor.apply();
    }

    public Boolean getVibration() {
        return this.prefs.getBoolean("vibration", false);
    }

    public void setIconEmoji(String someValue) {
        this.editor.putString("icon_emoji", someValue);
        this.editor.apply();
    }

    public Boolean getPopup() {
        return this.prefs.getBoolean("popup", false);
    }

    public void setIconArt(String someValue) {
        this.editor.putString("icon_art", someValue);
        this.editor.apply();
    }

    public String getKeyFont() {
        // The default font is the relative path "fonts/default.ttf", not a bare name.
        return this.prefs.getString("key_font", "fonts/default.ttf");
    }

    public void setIconStk(String someValue) {
        this.editor.putString("icon_stk", someValue);
        this.editor.apply();
    }

    public String getBackgroundColor() {
        // Despite the key, the default is the name simple_theme0, not a hex string as the
        // foreground colors use.
        return this.prefs.getString("background_color", "simple_theme0");
    }

    public void setIconGif(String someValue) {
        this.editor.putString("icon_gif", someValue);
        this.editor.apply();
    }

    public String getIsbg() {
        // Stored as the strings "yes"/"no" style text rather than a boolean; unset reads as "no".
        return this.prefs.getString("isbg", "no");
    }

    public void setIconMic(String someValue) {
        this.editor.putString("icon_mic", someValue);
        this.editor.apply();
    }

    public String getTopbackground() {
        return this.prefs.getString("topbackground", "simple_top_bg0");
    }

    public void setIconClose(String someValue) {
        this.editor.putString("icon_close", someValue);
        this.editor.apply();
    }

    public String getForegroundColor() {
        return this.prefs.getString("foreground_color", "#FFFFFF");
    }

    public void setIconEnable(String someValue) {
        this.editor.putString("icon_enable", someValue);
        this.editor.apply();
    }

    public String getSpecialForegroundColor() {
        return this.prefs.getString("special_foreground_color", "#FFFFFF");
    }

    public void setIconDisable(String someValue) {
        this.editor.putString("icon_disable", someValue);
        this.editor.apply();
    }

    public String getNormalKeyColor() {
        // The four key-color defaults share the simple_theme0 prefix with the background default,
        // so an unset store gives one matching theme.
        return this.prefs.getString("normal_key_color", "simple_theme0_key_normal");
    }

    public void setColorHint(String someValue) {
        this.editor.putString("color_hint", someValue);
        this.editor.apply();
    }

    public String getPressedKeyColor() {
        return this.prefs.getString("pressed_key_color", "simple_theme0_key_pressed");
    }

    public String getSpecialNormalKeyColor() {
        return this.prefs.getString("special_normal_key_color", "simple_theme0_special_key_normal");
    }

    public String getSpecialPressedKeyColor() {
        return this.prefs.getString("special_pressed_key_color", "simple_theme0_special_key_pressed");
    }

    public String getIconMenu() {
        return this.prefs.getString("icon_menu", "simple_menu0");
    }

    public String getIconEmoji() {
        return this.prefs.getString("icon_emoji", "simple_emoji0");
    }
}

/*
 * Callback through which recognized speech text is handed to its user.
 */
package myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati;

public interface SpeechResultListener {
    void onSpeechResult(String txt);

}

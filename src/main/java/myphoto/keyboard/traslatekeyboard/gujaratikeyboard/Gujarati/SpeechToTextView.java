/*
 * Shows a speech-input panel and drives the platform SpeechRecognizer, receiving its callbacks
 * itself as the RecognitionListener. Turning the toggle on starts listening with a shared static
 * intent, and turning it off stops listening. Recognizer callbacks move the progress bar and
 * status text, and untick the toggle when speech ends or fails. The first final or partial
 * hypothesis goes to the registered SpeechResultListener with a leading space. The recognition
 * language is set in the constructor from the keyboard's settings, and setLanguage can change it
 * later on the same static intent.
 */
package myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.ArrayList;
import java.util.Locale;

import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.R;
import myphoto.keyboard.traslatekeyboard.keyboard.SoftGujarati;

public class SpeechToTextView extends RelativeLayout implements RecognitionListener {
    /**
     * Language code read from the speech_to_text_code string resource, used when recognition is
     * not in the device locale.
     */
    public static String speechCode = "";
    /**
     * Static and overwritten by each constructor, so setLanguage resolves resources through the
     * last view built.
     */
    public static Context context;
    /**
     * Shared by all instances; stays null until the first constructor runs, so setLanguage called
     * before then throws NullPointerException.
     */
    private static Intent recognizerIntent;
    private SpeechResultListener listener;
    private ProgressBar progressBar;
    public View rootView;
    public RelativeLayout speechLayout;
    public SpeechRecognizer recognizer = null;
    private String tag = "VoiceRecognitionActivity";
    private String tapToWriteText = "Tap to write";
    private String tapToSpeakText = "Tap to speak";
    private TextView statusText;
    private ToggleButton toggleButton;
    
    public SpeechToTextView(Context context, AttributeSet attrs) {
    	
        super(context, attrs);
        SpeechToTextView.context = context;
        speechCode = getResources().getString(R.string.speech_to_text_code);
        final LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = layoutInflater.inflate(R.layout.speech_to_text_layout, this);
        this.speechLayout = ((RelativeLayout) this.rootView.findViewById(R.id.speech_bglayout));
        statusText = ((TextView) this.rootView.findViewById(R.id.textView1));
        this.progressBar = ((ProgressBar) this.rootView.findViewById(R.id.progressBar1));
        this.toggleButton = ((ToggleButton) this.rootView.findViewById(R.id.toggleButton));
        this.rootView.setBackgroundColor(getResources().getColor(R.color.speech_bg_color));
        // The bar stays hidden until the toggle is switched on.
        this.progressBar.setVisibility(View.INVISIBLE);
        this.recognizer = SpeechRecognizer.createSpeechRecognizer(context);
        // Routes every recognizer callback to this view's onXxx methods.
        this.recognizer.setRecognitionListener(this);
        this.statusText.setText(this.tapToSpeakText);
        recognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
       	// Only the exact stored value "sub" counts; a missing key reads as "main".
       	boolean sub = SoftGujarati.preferences.getString("curkb", "main").equals("sub");
        // Example: with transliteration off and curkb "main", setLanguage(0) uses the device
        // locale; turning transliteration on, or curkb "sub", selects the resource code instead.
        // This must come after the intent is created just above.
        if (!SoftGujarati.keyboardPrefs.getTransliteration() && !sub) {
            setLanguage(0);
        } else {
            setLanguage(1);
        }
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, context.getPackageName());
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_WEB_SEARCH);
        // Asking for partial results makes the recognizer also call onPartialResults during
        // recognition.
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);
        this.toggleButton.setOnCheckedChangeListener(new ToggleListener());
    }

    /**
     * 0 picks the device locale's language tag; any other value picks speechCode. It overwrites
     * EXTRA_LANGUAGE, so it takes effect on the next startListening.
     */
    public static void setLanguage(final int n) {
        if (n == 0) {
            recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag());
        } else {
            if (SpeechToTextView.speechCode == null) {
                SpeechToTextView.speechCode = SpeechToTextView.context.getResources().getString(R.string.speech_to_text_code);
            }
            recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, SpeechToTextView.speechCode);
        }
    }

    /**
     * Turns a SpeechRecognizer error constant into a short message; any code not listed falls to
     * the default text.
     */
    public static String getErrorMessage(final int errorCode) {
        switch (errorCode) {
            default: {
                return "Didn't understand, please try again.";
            }
            case SpeechRecognizer.ERROR_NETWORK_TIMEOUT: {
                return "Network timeout";
            }
            case SpeechRecognizer.ERROR_NETWORK: {
                return "Network error";
            }
            case SpeechRecognizer.ERROR_AUDIO: {
                return "Audio recording error";
            }
            case SpeechRecognizer.ERROR_SERVER: {
                return "error from server";
            }
            case SpeechRecognizer.ERROR_CLIENT: {
                return "Client side error";
            }
            case SpeechRecognizer.ERROR_SPEECH_TIMEOUT: {
                return "No speech input";
            }
            case SpeechRecognizer.ERROR_NO_MATCH: {
                return "No match";
            }
            case SpeechRecognizer.ERROR_RECOGNIZER_BUSY: {
                return "RecognitionService busy";
            }
            case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS: {
                return "Insufficient permissions";
            }
        }
    }

    public void onBeginningOfSpeech() {
        Log.i(this.tag, "onBeginningOfSpeech");
        // Switches the bar from the spinning state set on toggle-on to a 0..10 level meter fed by
        // onRmsChanged.
        this.progressBar.setIndeterminate(false);
        this.progressBar.setMax(10);
    }

    public void onBufferReceived(byte[] array) {
        Log.i(this.tag, "onBufferReceived: " + array);
    }

    public void onEndOfSpeech() {
        Log.i(this.tag, "onEndOfSpeech");
        this.progressBar.setIndeterminate(true);
        // Unticking fires ToggleListener's off branch, which calls stopListening and hides the
        // bar.
        this.toggleButton.setChecked(false);
    }

    public void onError(int error) {
        String errorMessage;
        errorMessage = getErrorMessage(error);
        Log.d(this.tag, "FAILED " + errorMessage);
        this.statusText.setText(errorMessage);
        // Resets the toggle so the next tap starts a fresh session; as in onEndOfSpeech, this runs
        // the off branch.
        this.toggleButton.setChecked(false);
        this.statusText.setText(this.tapToSpeakText);
    }

    public void onEvent(int n, Bundle bundle) {
        Log.i(this.tag, "onEvent");
    }

    public void onPartialResults(Bundle bundle) {
        Log.i(this.tag, "onPartialResults");
        // Partial hypotheses are read under this separate bundle key; a null list means none were
        // sent, and nothing is forwarded.
        final ArrayList<String> results = bundle.getStringArrayList("com.google.android.voicesearch.UNSUPPORTED_PARTIAL_RESULTS");
        if (results != null) {
            // Only the first hypothesis is used; the leading space keeps it apart from text
            // already written. The listener must be set first, or this throws.
            this.listener.onSpeechResult(" " + results.get(0));
        }
        this.statusText.setText(this.tapToSpeakText);
    }

    public void onReadyForSpeech(Bundle bundle) {
        Log.i(this.tag, "onReadyForSpeech");
    }

    public void onResults(final Bundle bundle) {
        Log.i(this.tag, "onResults");
        // The platform orders RESULTS_RECOGNITION best first, so index 0 is the top hypothesis.
        final ArrayList<String> results = bundle.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        if (results != null) {
            this.listener.onSpeechResult(" " + results.get(0));
        }
        this.statusText.setText(this.tapToSpeakText);
    }

    public void onRmsChanged(float rmsdB) {
        // The level is cut to an int and clamped by the bar to 0..max; for example, 6.7 shows as
        // 6, and negative values show as 0.
        this.progressBar.setProgress((int) rmsdB);
    }

    /**
     * Must be called before any result arrives, since both result callbacks call the listener
     * without a null check.
     */
    public void setSpeechToTextListner(final SpeechResultListener listener) {
        this.listener = listener;
    }

    /**
     * On: shows a spinning bar until onBeginningOfSpeech, starts listening and shows the writing
     * prompt. Off: restores the speak prompt, hides the bar and stops listening.
     */
    class ToggleListener implements CompoundButton.OnCheckedChangeListener {
        public void onCheckedChanged(final CompoundButton compoundButton, final boolean isChecked) {
            if (isChecked) {
                SpeechToTextView.this.progressBar.setVisibility(View.VISIBLE);
                SpeechToTextView.this.progressBar.setIndeterminate(true);
                SpeechToTextView.this.recognizer.startListening(SpeechToTextView.recognizerIntent);
                SpeechToTextView.this.statusText.setText(SpeechToTextView.this.tapToWriteText);
            } else {
                SpeechToTextView.this.statusText.setText(SpeechToTextView.this.tapToSpeakText);
                SpeechToTextView.this.progressBar.setIndeterminate(false);
                SpeechToTextView.this.progressBar.setVisibility(View.INVISIBLE);
                SpeechToTextView.this.recognizer.stopListening();
            }
        }
    }
}

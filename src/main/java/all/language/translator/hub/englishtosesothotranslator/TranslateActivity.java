/*
 * Provides the base for both translate screens. onCreate inflates one shared layout, stores its
 * views in public fields for the listeners and requests elsewhere, shows the current language
 * names and binds each button to the subclass's listener for that button's action code. Requests
 * run on their own threads and report back through the two main-looper handlers. A Google failure
 * starts a mode-0 request, whose MyMemory handler then ends the attempt with either output or a
 * message. Subclasses supply only the two factory methods.
 */
package all.language.translator.hub.englishtosesothotranslator;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.translate.EditTextUtils;
import app.translate.TranslationState;

import com.google.android.material.snackbar.Snackbar;

/**
 * What the image and voice screens share: the views their click listeners use, the speech engine,
 * and the handlers their translation requests report to (message 0 success, 1 failure).
 */
public abstract class TranslateActivity extends Activity {
    /**
     * These fields are public so the click listeners and requests in other packages can read and
     * update them; they are null until onCreate has run.
     */
    public EditText inputEditText;
    public TextView outputTextView;
    public View progressView;
    public View swapIcon;
    public TextView sourceLanguageTextView;
    public TextView targetLanguageTextView;
    /**
     * Never assigned in this class; TtsInitListener uses it when the engine's init finishes, so
     * the engine must be stored here before that callback fires.
     */
    public TextToSpeech textToSpeech;

    // Google's answer shows; when Google fails, MyMemory is asked with the trimmed input.
    public final Handler googleTranslateHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            // Only success hides the progress view; on failure it stays visible while MyMemory is
            // tried, so the attempt looks like one continuous wait.
            if (message.what == 0) {
                progressView.setVisibility(View.GONE);
                outputTextView.setText(TranslationState.translatedText);
            } else {
                // The input is read again at this moment rather than reusing the text sent to
                // Google. An edit made while Google was pending is therefore what MyMemory
                // receives.
                new Thread(translateRequest(EditTextUtils.getTrimmedText(inputEditText), 0)).start();
            }
        }
    };

    // MyMemory's answer shows; when it fails too, the attempt ends with a message.
    public final Handler myMemoryHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            // Hidden on both outcomes, because this handler is always the last step of an attempt.
            progressView.setVisibility(View.GONE);
            if (message.what == 0) {
                outputTextView.setText(TranslationState.translatedText);
            } else {
                // On failure the output keeps whatever it showed before.
                Snackbar.make(outputTextView, getString(R.string.check_internet), Snackbar.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the lookups below, which return null until the layout is set.
        setContentView(R.layout.activity_translate);
        inputEditText = findViewById(R.id.inputEditText);
        outputTextView = findViewById(R.id.outputTextView);
        progressView = findViewById(R.id.progressView);
        swapIcon = findViewById(R.id.swapIcon);
        sourceLanguageTextView = findViewById(R.id.sourceLanguageTextView);
        targetLanguageTextView = findViewById(R.id.targetLanguageTextView);
        // The names are read once here; after that, changes to the shared state reach these views
        // only through code that sets them again.
        sourceLanguageTextView.setText(TranslationState.sourceLanguageName);
        targetLanguageTextView.setText(TranslationState.targetLanguageName);
        // Each button's index is its action code
        int[] buttons = {R.id.translateButton, R.id.clearButton, R.id.speakButton, R.id.copyButton,
                R.id.shareButton, R.id.swapIcon, R.id.inputButton};
        // The action code is the array index, for example translate 0, clear 1, speak 2, copy 3,
        // share 4, swap 5 and input 6. Reordering the array changes what every listener receives.
        for (int action = 0; action < buttons.length; action++) {
            findViewById(buttons[action]).setOnClickListener(clickListener(action));
        }
    }

    /** This screen's click listener for one action code. */
    protected abstract View.OnClickListener clickListener(int action);

    /** This screen's translation request; mode 0 asks MyMemory, any other mode Google. */
    protected abstract Runnable translateRequest(String query, int mode);
}

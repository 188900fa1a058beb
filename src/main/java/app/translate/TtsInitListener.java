/*
 * Serves as the init callback for a screen's TextToSpeech engine. Once the engine is ready, it
 * sets the engine's locale from the shared target speech code. If that locale is usable, it speaks
 * the output text as it stands at that moment; otherwise it shows a message anchored to the view
 * that was clicked.
 */
package app.translate;

import all.language.translator.hub.englishtosesothotranslator.R;
import all.language.translator.hub.englishtosesothotranslator.TranslateActivity;

import android.speech.tts.TextToSpeech;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import java.util.Locale;

/**
 * Speaks a screen's output once its TextToSpeech engine is ready, in the target speech language.
 * A failed init or a language the engine lacks is reported against the clicked view.
 */
public final class TtsInitListener implements TextToSpeech.OnInitListener {
    /**
     * The activity's textToSpeech field must already point at the engine this listener was given
     * to.
     */
    public final TranslateActivity activity;
    public final View view;

    public TtsInitListener(TranslateActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            // With the default target "st", this builds a language-only Locale("st"). setLanguage
            // returns an availability code rather than throwing.
            int result = activity.textToSpeech.setLanguage(new Locale(TranslationState.targetSpeechLanguage));
            // Every other result, such as LANG_AVAILABLE or LANG_COUNTRY_AVAILABLE, counts as
            // usable.
            if (result != TextToSpeech.LANG_MISSING_DATA && result != TextToSpeech.LANG_NOT_SUPPORTED) {
                // The text is read at init time, so any change to the output between the click and
                // init is what gets spoken. QUEUE_FLUSH drops any speech still queued.
                activity.textToSpeech.speak(activity.outputTextView.getText().toString(),
                        TextToSpeech.QUEUE_FLUSH, null, "output");
                return;
            }
        }
        // This is reached both for a failed init status and for a language the engine cannot
        // speak.
        Snackbar.make(view, activity.getString(R.string.speech_not_supported), Snackbar.LENGTH_SHORT).show();
    }
}

/*
 * Adds voice input to the shared translate screen. It relabels the input button and supplies
 * voice-specific click listeners and requests. When the speech recognizer returns successfully, it
 * puts the recognized text into the input. The views, handlers and fallback come from the base
 * class.
 */
package all.language.translator.hub.englishtosesothotranslator;

import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.Button;

import app.translate.VoiceTranslateClickListener;
import app.translate.VoiceTranslateRequest;

/** Translates text typed in or spoken. */
public class VoiceTranslateActivity extends TranslateActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super must run first, because it sets the layout that contains the button.
        super.onCreate(savedInstanceState);
        ((Button) findViewById(R.id.inputButton)).setText(R.string.voice_input);
    }

    @Override
    protected View.OnClickListener clickListener(int action) {
        // The base onCreate calls this once per button, so each button gets its own listener fixed
        // to one action code.
        return new VoiceTranslateClickListener(this, action);
    }

    @Override
    protected Runnable translateRequest(String query, int mode) {
        return new VoiceTranslateRequest(this, query, mode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or unrelated results leave the input as it was.
        super.onActivityResult(requestCode, resultCode, data);
        // The recognizer's first (best) result becomes the input.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            inputEditText.setText(data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS).get(0));
        }
    }
}

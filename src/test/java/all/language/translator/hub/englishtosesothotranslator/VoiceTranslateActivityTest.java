/*
 * Runs every shared screen test against the voice screen and adds two tests of speech input. One
 * checks the recognizer request and that the best candidate fills the input. The other checks the
 * message shown when no recognizer is installed.
 */
package all.language.translator.hub.englishtosesothotranslator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VoiceTranslateActivityTest extends TranslateScreenTest {
    @Override
    protected Class<? extends TranslateActivity> screen() {
        return VoiceTranslateActivity.class;
    }

    @Test
    public void speechInputFillsTheInput() {
        click(R.id.inputButton);
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, request.getAction());
        // The request asks for speech in the source speech code, which is "en" after the reset in
        // the base class.
        assertEquals("en", request.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        // Two candidates are returned in ranked order, and only the first should reach the input.
        Intent result = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList("hello friend", "hello fiend")));
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, result);
        assertEquals("hello friend", activity.inputEditText.getText().toString());
    }

    @Test
    public void noRecognizerSaysSpeechIsNotSupported() {
        // With activity checking on, starting an intent that no installed activity handles throws,
        // as on a device without a recognizer. The screen is expected to catch that and say speech
        // is unsupported.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(R.id.inputButton);
        assertEquals(activity.getString(R.string.speech_not_supported), snackbar());
    }
}

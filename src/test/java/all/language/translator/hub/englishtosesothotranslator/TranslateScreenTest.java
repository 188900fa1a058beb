package all.language.translator.hub.englishtosesothotranslator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.TextView;

import app.translate.TranslationState;

import com.sun.net.httpserver.HttpServer;

import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowTextToSpeech;

import standin.TranslationServer;

/** The actions both screens share, run through each screen as the app starts it. */
public abstract class TranslateScreenTest {
    /**
     * A fresh screen is created for every test, but TranslationState is static and is therefore
     * reset separately below.
     */
    protected TranslateActivity activity;
    private HttpServer server;
    private String address;

    protected abstract Class<? extends TranslateActivity> screen();

    @Before
    public void startScreenAndStandIn() throws Exception {
        // Port 0 lets the system choose a free port, which is read back on the next line.
        server = TranslationServer.start(0);
        address = "http://127.0.0.1:" + server.getAddress().getPort();
        TranslationState.googleTranslateUrl = address + "/translate_a/t";
        TranslationState.myMemoryUrl = address + "/api/get";
        // The swap tests change these static fields, so without the reset a later test could start
        // with the direction reversed.
        TranslationState.sourceLanguageName = "English";
        TranslationState.targetLanguageName = "Sesotho";
        TranslationState.sourceLanguageCode = TranslationState.sourceSpeechLanguage = "en";
        TranslationState.targetLanguageCode = TranslationState.targetSpeechLanguage = "st";
        // setupActivity runs create, start and resume, so the listeners are bound before any test
        // clicks.
        activity = Robolectric.setupActivity(screen());
    }

    @After
    public void stopStandIn() {
        server.stop(0);
    }

    protected void click(int id) {
        activity.findViewById(id).performClick();
    }

    protected String snackbar() {
        // Running the queued main-thread work first lets a posted snackbar appear. The result is
        // null when no snackbar has been shown.
        shadowOf(Looper.getMainLooper()).idle();
        TextView text = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    /**
     * Progress is asserted visible right after the click, before any background work. The loop
     * then polls for at most 500 × 20 ms = 10 s, idling the main looper each time so the handlers
     * process their messages. Across a Google-to-MyMemory fallback progress stays visible, so the
     * wait covers both requests.
     */
    private void translate(String input, int button) throws InterruptedException {
        activity.inputEditText.setText(input);
        click(button);
        assertEquals(View.VISIBLE, activity.progressView.getVisibility());
        for (int i = 0; i < 500 && activity.progressView.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.GONE, activity.progressView.getVisibility());
    }

    @Test
    public void startsWithTheLanguageNames() {
        assertEquals("English", activity.sourceLanguageTextView.getText().toString());
        assertEquals("Sesotho", activity.targetLanguageTextView.getText().toString());
    }

    @Test
    public void translateShowsTheStandInsWords() throws Exception {
        translate("Hello friend", R.id.translateButton);
        assertEquals("dumela motswalle", activity.outputTextView.getText().toString());
    }

    @Test
    public void googleFailingAsksMyMemoryWithTheTrimmedInput() throws Exception {
        TranslationState.googleTranslateUrl = address + "/nothing";
        translate("  rain  ", R.id.translateButton);
        assertEquals("pula", activity.outputTextView.getText().toString());
    }

    @Test
    public void bothServicesFailingShowsTheMessage() throws Exception {
        TranslationState.googleTranslateUrl = address + "/nothing";
        TranslationState.myMemoryUrl = address + "/nothing";
        translate("rain", R.id.translateButton);
        // Neither service succeeded, so the output keeps its initial empty text.
        assertEquals("", activity.outputTextView.getText().toString());
        assertEquals(activity.getString(R.string.check_internet), snackbar());
    }

    @Test
    public void blankInputAsksForText() {
        // Whitespace alone counts as blank. No request starts, so progress never appears.
        activity.inputEditText.setText("   ");
        click(R.id.translateButton);
        assertEquals(activity.getString(R.string.enter_text), snackbar());
        assertEquals(View.GONE, activity.progressView.getVisibility());
    }

    @Test
    public void offlineAsksToCheckTheInternet() {
        // A null active network makes the connectivity check report offline.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        activity.inputEditText.setText("rain");
        click(R.id.translateButton);
        assertEquals(activity.getString(R.string.check_internet), snackbar());
    }

    @Test
    public void clearEmptiesInputAndOutput() {
        activity.inputEditText.setText("rain");
        activity.outputTextView.setText("pula");
        click(R.id.clearButton);
        assertEquals("", activity.inputEditText.getText().toString());
        assertEquals("", activity.outputTextView.getText().toString());
    }

    @Test
    public void speakSaysTheOutputInTheTargetLanguage() {
        // The shadow engine reports a locale as available only after it is added here. The next
        // test leaves it out to reach the unsupported branch.
        ShadowTextToSpeech.addLanguageAvailability(new Locale("st"));
        activity.outputTextView.setText("pula");
        click(R.id.speakButton);
        // The test calls the captured init listener itself with SUCCESS to start the speak path.
        shadowOf(activity.textToSpeech).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("pula", shadowOf(activity.textToSpeech).getLastSpokenText());
        assertEquals(new Locale("st"), shadowOf(activity.textToSpeech).getCurrentLanguage());
    }

    @Test
    public void speakInALanguageTheEngineLacksSaysSo() {
        activity.outputTextView.setText("pula");
        click(R.id.speakButton);
        shadowOf(activity.textToSpeech).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // Nothing was spoken, so the shadow's last spoken text is still null.
        assertNull(shadowOf(activity.textToSpeech).getLastSpokenText());
        assertEquals(activity.getString(R.string.speech_not_supported), snackbar());
    }

    @Test
    public void copyPutsTheOutputOnTheClipboard() {
        activity.outputTextView.setText("pula");
        click(R.id.copyButton);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("pula", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(activity.getString(R.string.text_copied), snackbar());
    }

    @Test
    public void copyWithNoOutputSaysSo() {
        click(R.id.copyButton);
        assertEquals("No text to be copied", snackbar());
    }

    @Test
    public void shareOffersTheOutput() {
        activity.outputTextView.setText("pula");
        click(R.id.shareButton);
        // The share action starts a chooser, which wraps the ACTION_SEND intent in EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("pula", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void swapWithNoInputSwapsTheLanguagesAndAsksForText() {
        // With an empty input the swap still exchanges every name and code and animates the icon,
        // then asks for text instead of translating.
        click(R.id.swapIcon);
        assertEquals("Sesotho", activity.sourceLanguageTextView.getText().toString());
        assertEquals("English", activity.targetLanguageTextView.getText().toString());
        assertEquals("st", TranslationState.sourceLanguageCode);
        assertEquals("en", TranslationState.targetLanguageCode);
        assertEquals("en", TranslationState.targetSpeechLanguage);
        assertNotNull(activity.swapIcon.getAnimation());
        assertEquals(activity.getString(R.string.enter_text), snackbar());
    }

    @Test
    public void swapWithInputTranslatesInTheNewDirection() throws Exception {
        translate("dumela motswalle", R.id.swapIcon);
        assertEquals("hello friend", activity.outputTextView.getText().toString());
    }

    @Test
    public void swapOfflineAsksToCheckTheInternet() {
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        activity.inputEditText.setText("pula");
        click(R.id.swapIcon);
        assertEquals(activity.getString(R.string.check_internet), snackbar());
    }
}

/*
 * Tests how Google answers are parsed. ImageTranslateRequest runs directly in mode 1 against a
 * local server that returns whatever body the test has set. Each request runs synchronously on the
 * test thread; idling the main looper then lets googleTranslateHandler write the parsed text to
 * the output. A last test checks the input-trimming helper.
 */
package app.translate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import all.language.translator.hub.englishtosesothotranslator.ImageTranslateActivity;

import android.os.Looper;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Google answer's parsing branches, each served as a fixed body. */
@RunWith(RobolectricTestRunner.class)
public class ImageTranslateRequestTest {
    private HttpServer server;
    private String body;
    private ImageTranslateActivity activity;

    @Before
    public void serveBody() throws Exception {
        // Port 0 takes any free port. Every path is answered by the one context below, so the
        // request's exact path does not matter.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The body is read at request time, so each test only has to set it before calling
            // run.
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        TranslationState.googleTranslateUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/t";
        activity = Robolectric.setupActivity(ImageTranslateActivity.class);
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private String translate(String answer) {
        body = answer;
        // Calling run directly rather than on a thread means its success message is already queued
        // when the looper is idled.
        new ImageTranslateRequest(activity, "word", 1).run();
        shadowOf(Looper.getMainLooper()).idle();
        return activity.outputTextView.getText().toString();
    }

    @Test
    public void dictionaryTermsFollowTheSentences() {
        // In this example the sentence translations are joined unchanged, giving "A " + "B" = "A
        // B". A blank line follows, then every dictionary term on its own line with a trailing
        // newline: "b\n", "c\n", "d\n".
        assertEquals("A B\n\nb\nc\nd\n", translate("{\"sentences\":[{\"trans\":\"A \"},{\"trans\":\"B\"}],"
                + "\"dict\":[{\"terms\":[\"b\"]},{\"terms\":[\"c\",\"d\"]}]}"));
    }

    @Test
    public void aLastSentenceWithoutTranslationIsLeftOut() {
        // The final entry carries only orig and no trans, so just "A" is shown.
        assertEquals("A", translate("{\"sentences\":[{\"trans\":\"A\"},{\"orig\":\"word\"}]}"));
    }

    @Test
    public void trimmedTextDropsSurroundingBlanks() {
        EditText editText = new EditText(activity);
        editText.setText(" \n hello friend \t");
        // Leading and trailing spaces, newlines and tabs are all removed.
        assertEquals("hello friend", EditTextUtils.getTrimmedText(editText));
    }
}

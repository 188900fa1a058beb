/*
 * Adds image input to the shared translate screen. It relabels the input button and supplies
 * image-specific click listeners and translation requests for each action code. When a pick comes
 * back successfully, it runs Tesseract OCR on the chosen file and puts the recognized text,
 * trimmed, into the input. Everything else, such as the views, the handlers and the
 * Google-then-MyMemory fallback, comes from the base class.
 */
package all.language.translator.hub.englishtosesothotranslator;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import app.translate.ImageTranslateClickListener;
import app.translate.ImageTranslateRequest;

import java.io.File;

import net.sourceforge.tess4j.Tesseract;
import net.sourceforge.tess4j.TesseractException;
import net.sourceforge.tess4j.util.LoadLibs;

/** Translates text typed in or read from a picked image. */
public class ImageTranslateActivity extends TranslateActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((Button) findViewById(R.id.inputButton)).setText(R.string.pick_image);
    }

    @Override
    protected View.OnClickListener clickListener(int action) {
        return new ImageTranslateClickListener(this, action);
    }

    @Override
    protected Runnable translateRequest(String query, int mode) {
        return new ImageTranslateRequest(this, query, mode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for any other request code, or a cancelled pick, fall through untouched, so the
        // input keeps whatever text it had.
        super.onActivityResult(requestCode, resultCode, data);
        // The picker hands back the tapped image's file; its printed text becomes the input.
        if (requestCode == 553 && resultCode == RESULT_OK) {
            Tesseract tesseract = new Tesseract();
            // Tesseract needs its language data on disk; tess4j copies the bundled tessdata
            // resources to a file location and the engine is pointed at that folder.
            tesseract.setDatapath(LoadLibs.extractTessResources("tessdata").getPath());
            try {
                // The result's data Uri is read as a plain file path. When OCR fails, only the
                // stack trace is printed and the input keeps its previous text.
                inputEditText.setText(tesseract.doOCR(new File(data.getData().getPath())).trim());
            } catch (TesseractException e) {
                e.printStackTrace();
            }
        }
    }
}

package app.translate;

import android.widget.EditText;

public final class EditTextUtils {
    /*
     * Returns the text of an EditText with surrounding whitespace trimmed
     */
    public static String getTrimmedText(EditText editTextObject) {
        // Leading and trailing whitespace is stripped, so input that is only blanks returns an
        // empty string.
        return editTextObject.getText().toString().trim();
    }
}

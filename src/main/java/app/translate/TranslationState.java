/*
 * Holds global mutable state in static fields rather than per screen. Each screen copies the
 * direction into its views when it is created. translatedText carries a request's result to
 * whichever handler reports success. Because the fields are static, changes outlive a screen and
 * last for the whole process.
 */
package app.translate;

/**
 * The translation direction and the last result, shared by both screens, their click listeners and
 * their requests. The swap action exchanges each source value with its target value.
 */
public final class TranslationState {
    /**
     * The defaults give the English-to-Sesotho direction with codes en and st; the speech codes
     * are kept apart from the translation codes so each pair can be swapped along with the other.
     */
    public static String sourceLanguageName = "English";
    public static String targetLanguageName = "Sesotho";
    public static String sourceLanguageCode = "en";
    public static String targetLanguageCode = "st";
    public static String sourceSpeechLanguage = "en";
    public static String targetSpeechLanguage = "st";
    /**
     * Both handlers read this when a request reports message 0; it stays empty until the first
     * success.
     */
    public static String translatedText = "";

    // Addresses of the two translation services; a run may point them at another server.
    public static String googleTranslateUrl = "https://translate.google.com/translate_a/t";
    public static String myMemoryUrl = "http://mymemory.translated.net/api/get";
}

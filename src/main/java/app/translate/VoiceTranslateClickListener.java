/*
 * Handles every button on the voice-translation screen. The action number given at construction
 * picks the branch: translate, clear, speak, copy, share, swap languages or start speech input.
 * Translations run on a new thread through a VoiceTranslateRequest while the progress view is
 * visible. The swap branch rotates the name, code and speech-language pairs in the shared
 * TranslationState. The speech prompt uses the current source speech language, so it follows any
 * earlier swap.
 */
package app.translate;

import all.language.translator.hub.englishtosesothotranslator.R;
import all.language.translator.hub.englishtosesothotranslator.VoiceTranslateActivity;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.google.android.material.snackbar.Snackbar;

import network.NetworkUtils;

public final class VoiceTranslateClickListener implements View.OnClickListener {
    /**
     * Selects the onClick branch: 0 translates, 1 clears, 2 speaks, 3 copies, 4 shares and 5
     * swaps; any other value starts speech recognition.
     */
    public final int action;
    public final VoiceTranslateActivity activity;

    public VoiceTranslateClickListener(VoiceTranslateActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }


    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                // The input is trimmed before the length test, so input made only of spaces shows
                // enter_text instead of starting a request.
                if (activity.inputEditText.getText().toString().trim().length() > 0) {
                    if (NetworkUtils.isNetworkAvailable(activity.getApplicationContext())) {
                        String inputText = activity.inputEditText.getText().toString().trim();
                        activity.progressView.setVisibility(View.VISIBLE);
                        // Mode 1 sends the request down its Google branch. The reply comes back
                        // through the activity's googleTranslateHandler, not through this
                        // listener.
                        final Thread thread = new Thread(new VoiceTranslateRequest(activity, inputText, 1));
                        thread.start();
                    } else {
                        Snackbar.make(view, activity.getString(R.string.check_internet),
                                Snackbar.LENGTH_SHORT).show();
                    }

                } else {
                    Snackbar.make(view, activity.getString(R.string.enter_text),
                            Snackbar.LENGTH_SHORT).show();
                }
                break;
            }
            case 1: {
                // Both fields are emptied; no network or shared state is touched.
                activity.inputEditText.setText("");
                activity.outputTextView.setText("");
                break;
            }

            case 2: {
                // A new TextToSpeech engine is created on every click, once the former one is shut
                // down. The init listener gets the clicked view, so it can report against that view.
                if (activity.textToSpeech != null) {
                    activity.textToSpeech.shutdown();
                }
                activity.textToSpeech = new TextToSpeech(activity, new TtsInitListener(activity, view));
                break;
            }
            case 3: {
                // This placeholder is shown when the output is empty. Otherwise the output goes on
                // the clipboard and text_copied is shown.
                String textForCopy = "No text to be copied";
                if (!activity.outputTextView.getText().toString().isEmpty()) {
                    ClipboardManager clipboardManager =
                            (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clipData = ClipData.newPlainText("key", activity.outputTextView.getText().toString());
                    clipboardManager.setPrimaryClip(clipData);
                    textForCopy = activity.getString(R.string.text_copied);

                }
                Snackbar.make(view, textForCopy, Snackbar.LENGTH_SHORT).show();
                break;
            }
            case 4: {
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(
                        Intent.EXTRA_SUBJECT,
                        activity.getResources().getString(R.string.share_transllate));
                // The output is shared as it stands, even when it is empty, through a chooser
                // titled with the app name.
                sendIntent.putExtra(Intent.EXTRA_TEXT, activity.outputTextView.getText().toString());
                activity.startActivity(Intent.createChooser(sendIntent, activity.getResources()
                        .getString(R.string.app_name)));
                break;
            }
            case 5: {
                // It starts as enter_text and becomes check_internet when the device is offline.
                // It is never shown when a request starts, because that path returns.
                int messageId = R.string.enter_text;

                Animation anim = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.rotate);
                activity.swapIcon.startAnimation(anim);

                //swap the language preference
                TranslationState.sourceLanguageName = TranslationState.sourceLanguageName + TranslationState.targetLanguageName;
                // The two strings are swapped by joining them and cutting them apart again. With
                // "English" and "Sesotho", the joined "EnglishSesotho" gives a target of
                // substring(0, 7) and a source of substring(7).
                TranslationState.targetLanguageName = TranslationState.sourceLanguageName.substring(0,
                        TranslationState.sourceLanguageName.length() - TranslationState.targetLanguageName.length());
                TranslationState.sourceLanguageName = TranslationState.sourceLanguageName.substring(TranslationState.targetLanguageName.length());
                activity.sourceLanguageTextView.setText(TranslationState.sourceLanguageName);
                activity.targetLanguageTextView.setText(TranslationState.targetLanguageName);

                // Codes and speech languages are swapped the same way, so requests and recognition
                // follow the new direction.
                TranslationState.sourceLanguageCode = TranslationState.sourceLanguageCode + TranslationState.targetLanguageCode;
                TranslationState.targetLanguageCode = TranslationState.sourceLanguageCode.substring(0,
                        TranslationState.sourceLanguageCode.length() - TranslationState.targetLanguageCode.length());
                TranslationState.sourceLanguageCode = TranslationState.sourceLanguageCode.substring(TranslationState.targetLanguageCode.length());
                TranslationState.sourceSpeechLanguage = TranslationState.sourceSpeechLanguage + TranslationState.targetSpeechLanguage;
                TranslationState.targetSpeechLanguage = TranslationState.sourceSpeechLanguage.substring(0,
                        TranslationState.sourceSpeechLanguage.length() - TranslationState.targetSpeechLanguage.length());
                TranslationState.sourceSpeechLanguage = TranslationState.sourceSpeechLanguage.substring(TranslationState.targetSpeechLanguage.length());

                // The untrimmed input is tested for length and then trimmed. Any non-empty input
                // is translated again right away in the swapped direction.
                if (activity.inputEditText.getText().toString().length() > 0) {
                    if (NetworkUtils.isNetworkAvailable(activity.getApplicationContext())) {
                        String inputText = activity.inputEditText.getText().toString().trim();
                        activity.progressView.setVisibility(View.VISIBLE);
                        final Thread thread = new Thread(new VoiceTranslateRequest(activity, inputText, 1));
                        thread.start();
                        // The return skips the snackbar, so a request that has started shows only
                        // the progress view.
                        return;
                    } else {
                        messageId = R.string.check_internet;
                    }
                }
                Snackbar.make(view, activity.getString(messageId), Snackbar.LENGTH_SHORT).show();

                break;
            }
            default: {
                activity.inputEditText.setText("");
                Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                        RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                // The recognizer gets the current source speech language, which case 5 swaps.
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, TranslationState.sourceSpeechLanguage);
                intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
                        activity.getString(R.string.speech_prompt));
                try {
                    // The result returns to the activity's onActivityResult with request code 100.
                    // If no app can handle speech recognition, the call throws
                    // ActivityNotFoundException and the user sees speech_not_supported.
                    activity.startActivityForResult(intent, 100);
                } catch (ActivityNotFoundException e) {
                    Snackbar.make(view, activity.getString(R.string.speech_not_supported),
                            Snackbar.LENGTH_SHORT).show();
                }
                break;

            }
        }
    }
}

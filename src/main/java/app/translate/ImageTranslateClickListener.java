/*
 * Handles every button on the image-translation screen. The action number passed in at
 * construction picks one task for each click: translate, clear, speak, copy, share, swap languages
 * or pick an image. Translation never runs on the UI thread. A new thread runs an
 * ImageTranslateRequest, and the progress view stays visible while it works. The swap branch
 * rotates the three source and target pairs held in the shared TranslationState fields, so every
 * later request and speech prompt uses the new direction.
 */
package app.translate;

import all.language.translator.hub.englishtosesothotranslator.ImageTranslateActivity;
import all.language.translator.hub.englishtosesothotranslator.R;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.esafirm.imagepicker.features.ImagePickerActivity;
import com.google.android.material.snackbar.Snackbar;

import holder.ImagePickerHolder;
import imagepicker.ImagePickerConfig;
import imagepicker.ImagePickerMode;
import network.NetworkUtils;

import java.util.ArrayList;

public final class ImageTranslateClickListener implements View.OnClickListener {
    /**
     * Selects the onClick branch: 0 translates, 1 clears, 2 speaks, 3 copies, 4 shares and 5 swaps
     * languages; any other value opens the image picker.
     */
    public final int action;
    public final ImageTranslateActivity activity;

    public ImageTranslateClickListener(ImageTranslateActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }


    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                // The input is trimmed before the length test, so input made only of whitespace
                // counts as empty and shows the enter_text message.
                if (activity.inputEditText.getText().toString().trim().length() > 0) {
                    if (NetworkUtils.isNetworkAvailable(activity.getApplicationContext())) {
                        String inputText = activity.inputEditText.getText().toString().trim();
                        activity.progressView.setVisibility(View.VISIBLE);
                        // Mode 1 is not 0, so the request takes its Google branch. The progress
                        // view is shown before the thread starts, and the result comes back later
                        // through the activity's googleTranslateHandler.
                        final Thread thread = new Thread(new ImageTranslateRequest(activity, inputText, 1));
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
                // Clearing only empties both fields; no request or shared state is touched.
                activity.inputEditText.setText("");
                activity.outputTextView.setText("");
                break;
            }

            case 2: {
                // A new TextToSpeech engine is created on every click, once the former one is shut
                // down; the init listener gets the clicked view.
                if (activity.textToSpeech != null) {
                    activity.textToSpeech.shutdown();
                }
                activity.textToSpeech = new TextToSpeech(activity, new TtsInitListener(activity, view));
                break;
            }
            case 3: {
                // This default message stays when the output is empty. Otherwise the clip is set
                // first and the message becomes text_copied.
                String textForCopy = "No text to be copied";
                if (!activity.outputTextView.getText().toString().isEmpty()) {
                    ClipboardManager clipboardManager =
                            (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    // The string "key" is only the clip's label; the output text is the data that
                    // gets copied.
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
                // The output is shared as it stands, even when it is empty. The chooser's title is
                // the app name.
                sendIntent.putExtra(Intent.EXTRA_TEXT, activity.outputTextView.getText().toString());
                activity.startActivity(Intent.createChooser(sendIntent, activity.getResources()
                        .getString(R.string.app_name)));
                break;
            }
            case 5: {
                // The message starts as enter_text and becomes check_internet when the device is
                // offline. It is never shown when a request starts, because that path returns
                // early.
                int messageId = R.string.enter_text;

                Animation anim = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.rotate);
                activity.swapIcon.startAnimation(anim);

                //swap the language preference
                TranslationState.sourceLanguageName = TranslationState.sourceLanguageName + TranslationState.targetLanguageName;
                // The pair is swapped without a temporary variable. With source "English" and
                // target "Sesotho", the joined string is "EnglishSesotho" (14 chars). The target
                // becomes substring(0, 14-7) = "English", and the source becomes substring(7) =
                // "Sesotho".
                TranslationState.targetLanguageName = TranslationState.sourceLanguageName.substring(0,
                        TranslationState.sourceLanguageName.length() - TranslationState.targetLanguageName.length());
                TranslationState.sourceLanguageName = TranslationState.sourceLanguageName.substring(TranslationState.targetLanguageName.length());
                activity.sourceLanguageTextView.setText(TranslationState.sourceLanguageName);
                activity.targetLanguageTextView.setText(TranslationState.targetLanguageName);

                // The same joining trick swaps the codes and the speech languages, so all three
                // pairs stay in step with the names shown.
                TranslationState.sourceLanguageCode = TranslationState.sourceLanguageCode + TranslationState.targetLanguageCode;
                TranslationState.targetLanguageCode = TranslationState.sourceLanguageCode.substring(0,
                        TranslationState.sourceLanguageCode.length() - TranslationState.targetLanguageCode.length());
                TranslationState.sourceLanguageCode = TranslationState.sourceLanguageCode.substring(TranslationState.targetLanguageCode.length());
                TranslationState.sourceSpeechLanguage = TranslationState.sourceSpeechLanguage + TranslationState.targetSpeechLanguage;
                TranslationState.targetSpeechLanguage = TranslationState.sourceSpeechLanguage.substring(0,
                        TranslationState.sourceSpeechLanguage.length() - TranslationState.targetSpeechLanguage.length());
                TranslationState.sourceSpeechLanguage = TranslationState.sourceSpeechLanguage.substring(TranslationState.targetSpeechLanguage.length());

                // The length is tested on the untrimmed text and the text is trimmed afterwards.
                // Any non-empty input is translated again at once with the swapped codes.
                if (activity.inputEditText.getText().toString().length() > 0) {
                    if (NetworkUtils.isNetworkAvailable(activity.getApplicationContext())) {
                        String inputText = activity.inputEditText.getText().toString().trim();
                        activity.progressView.setVisibility(View.VISIBLE);
                        final Thread thread = new Thread(new ImageTranslateRequest(activity, inputText, 1));
                        thread.start();
                        // The return skips the snackbar below, so a request that has started shows
                        // only the progress view.
                        return;
                    } else {
                        messageId = R.string.check_internet;
                    }
                }
                Snackbar.make(view, activity.getString(messageId), Snackbar.LENGTH_SHORT).show();

                break;
            }
            default: {
                // The input is emptied before the picker opens.
                activity.inputEditText.setText("");

                // Picker defaults first, then this screen's own settings
                ImagePickerConfig config = new ImagePickerConfig();
                // Several fields are assigned twice and the later assignment wins. The picker
                // therefore gets mode 1, returnMode 4, folderMode true, showCamera false, limit
                // 999 and an empty selection list.
                config.mode = 2;
                config.limit = 999;
                config.showCamera = true;
                config.folderMode = false;
                config.selectedImages = new ArrayList<>();
                config.imagePickerMode = ImagePickerMode.DEFAULT;
                config.returnMode = 1;
                config.returnMode = 4;
                config.folderMode = true;
                config.theme = R.style.AppTheme_NoActionBar;
                config.showCamera = false;
                config.folderTitle = activity.getString(R.string.selectimage);
                config.imageTitle = activity.getString(R.string.text_tap_to_select);
                config.mode = 1;
                ImagePickerHolder.cache = null;
                Intent intent = new Intent(activity, ImagePickerActivity.class);
                // The config travels under its simple class name as the extra key. The picked
                // images come back to the activity's onActivityResult with request code 553.
                intent.putExtra(ImagePickerConfig.class.getSimpleName(), config);
                activity.startActivityForResult(intent, 553);

            }
        }
    }
}

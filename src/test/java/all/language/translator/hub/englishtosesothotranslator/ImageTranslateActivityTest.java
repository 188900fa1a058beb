package all.language.translator.hub.englishtosesothotranslator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.esafirm.imagepicker.features.ImagePickerActivity;

import imagepicker.ImagePickerConfig;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ImageTranslateActivityTest extends TranslateScreenTest {
    @Override
    protected Class<? extends TranslateActivity> screen() {
        return ImageTranslateActivity.class;
    }

    /**
     * Starts a pick and checks its side effects. The input is set to "rain" first, so the
     * assertion that it becomes empty shows the click clears it before the picker opens.
     */
    private Intent pick() {
        activity.inputEditText.setText("rain");
        click(R.id.inputButton);
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ImagePickerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("", activity.inputEditText.getText().toString());
        return intent;
    }

    @Test
    public void pickedImagesTextFillsTheInput() throws Exception {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        try (InputStream png = getClass().getResourceAsStream("/hello_friend.png")) {
            Files.copy(png, new File(pictures, "hello_friend.png").toPath());
        }
        Intent intent = pick();
        ImagePickerConfig config = (ImagePickerConfig) intent.getSerializableExtra("ImagePickerConfig");
        assertEquals(activity.getString(R.string.selectimage), config.folderTitle);

        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, intent).setup().get();
        // The content view's first child is the picker's vertical layout, with the title at index
        // 0 and the list at index 1.
        ViewGroup layout = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(config.folderTitle, ((TextView) layout.getChildAt(0)).getText().toString());
        ListView list = (ListView) layout.getChildAt(1);
        // Taps the first listed file. The picker lists files in sorted order, and the only image
        // copied here is hello_friend.png.
        list.performItemClick(null, 0, 0);
        ShadowActivity shadowPicker = shadowOf(picker);
        assertEquals(Activity.RESULT_OK, shadowPicker.getResultCode());

        // Delivers the picker's result intent to the screen as the answer to its own request, so
        // onActivityResult runs OCR on the copied file.
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, shadowPicker.getResultIntent());
        assertEquals("hello friend", activity.inputEditText.getText().toString());
    }

    @Test
    public void cancelledPickLeavesTheInput() {
        Intent intent = pick();
        // The text is set again after the pick has cleared it, so the assertion below shows that a
        // cancelled result leaves the input as it is.
        activity.inputEditText.setText("rain");
        shadowOf(activity).receiveResult(intent, Activity.RESULT_CANCELED, null);
        assertEquals("rain", activity.inputEditText.getText().toString());
    }
}

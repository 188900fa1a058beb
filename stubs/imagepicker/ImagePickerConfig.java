/*
 * Stand-in for the image picker library's config (not served here): only the fields that the
 * image screen sets. Serializable, so it rides as an intent extra.
 */
package imagepicker;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

public class ImagePickerConfig implements Serializable {
    public int mode;
    public int limit;
    public boolean showCamera;
    public boolean folderMode;
    public ArrayList<File> selectedImages;
    public ImagePickerMode imagePickerMode;
    public int returnMode;
    public int theme;
    public String folderTitle;
    public String imageTitle;
}

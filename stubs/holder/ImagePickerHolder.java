/* Stand-in for the image picker library's holder (not served here). */
package holder;

import java.io.File;
import java.util.ArrayList;

public class ImagePickerHolder {
    // The image files the picker found; null makes the next picker scan again.
    public static ArrayList<File> cache;
}

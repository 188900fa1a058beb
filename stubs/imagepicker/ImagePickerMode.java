/* Stand-in for the image picker library's mode (not served here): the one mode the screen uses. */
package imagepicker;

public enum ImagePickerMode {
    DEFAULT
}

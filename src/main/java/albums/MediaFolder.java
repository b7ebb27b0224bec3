package albums;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A predefined tab of the media picker (for example all media, or videos only): its title and the
 * MIME types it shows; an empty list shows every kind the picker allows.
 */
public class MediaFolder {
    public String title;
    public List<String> mimeTypes;

    public MediaFolder(String title, String... mimeTypes) {
        this.title = title;
        this.mimeTypes = new ArrayList<>(Arrays.asList(mimeTypes));
    }
}

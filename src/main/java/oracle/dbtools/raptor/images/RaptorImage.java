package oracle.dbtools.raptor.images;

import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * The icon named in an XML definition (of a report or an action): an image resource path, or else
 * a key of the image bundle (RaptorImagesArb).
 */
public class RaptorImage {
    private RaptorImage() {
    }

    public static Icon getIcon(String name) {
        // Null or empty names have no icon.
        if (name == null || name.length() == 0) {
            return null;
        }
        // A slash, or a dot after the first character, marks a resource path; anything else is a
        // bundle key.
        if (name.indexOf('/') >= 0 || name.indexOf('.') > 0) {
            // ClassLoader.getResource takes no leading slash: "/images/a.png" is looked up as
            // "images/a.png".
            String path = name.startsWith("/") ? name.substring(1) : name; //$NON-NLS-1$
            URL url = RaptorImage.class.getClassLoader().getResource(path);
            if (url != null) {
                return new ImageIcon(url);
            }
        }
        // A path that is not found is tried as a bundle key as well.
        return RaptorImagesArb.getIcon(name);
    }
}

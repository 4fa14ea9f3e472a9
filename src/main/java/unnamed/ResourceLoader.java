/*
 * Caches each image under its path relative to /res/, so every call for that path shares one
 * object until releaseImage drops it.
 */
package unnamed;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/**
 * Loads images from /res/ and keeps each one until it is released.
 */
public final class ResourceLoader {

    private static Hashtable cache = new Hashtable();

    public static Image loadImage(String path) {
        Image image = (Image) cache.get(path);
        if (image == null) {
            try {
                image = Image.createImage("/res/" + path);
                cache.put(path, image);
            } catch (IOException e) {
                // On failure nothing is cached and null is returned, so the next call tries again.
                e.printStackTrace();
            }
        }
        return image;
    }

    public static void releaseImage(String path) {
        cache.remove(path);
    }
}

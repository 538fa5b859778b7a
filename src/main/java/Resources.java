import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Base for the platform-specific drawing helpers; the concrete subclass is picked at run time by
 * getInstance.
 */
public abstract class Resources {
    // Singleton instance
    private static Resources instance = null;
    // Names of all possible tools classes
    private static String[] toolClassNames = {
        "MIDP20Tools",
        "NokiaTools",
        "GenericTools"
    };
    // Image cache
    private static Hashtable imageCache = new Hashtable();
    private static Hashtable spriteCache = new Hashtable();
    // Shared random number generator
    private static Random random = new Random();

    // Returns the shared instance, creating it on first use
    public static Resources getInstance() {
        if (instance == null) {
            // Tries each name in order and keeps the first that loads; instance stays null if none
            // can, and the lookup is retried on the next call.
            instance = ((Resources)createFirstAvailable(toolClassNames));
        }
        return instance;
    }

    // Draw an image rotated or flipped by the transform bits
    public abstract void drawImage(Graphics g, Image image,
            int x, int y, int anchor, int transform);

    // Reads up to count bytes into buf, stopping early at the end of the stream
    public static void readFully(DataInputStream dis, byte[] buf, int count) 
           throws IOException {
        int read;
        int pos = 0;
        do {
            // Asks for the remaining count at offset pos each pass, so a short read continues
            // where the last one stopped.
            read = dis.read(buf, pos, count);
        
            if (read != -1) {
                pos += read;
                count -= read;
            }
        } while ((count > 0) && (read != -1));
    }

    // Load and image from a path
    public static Image loadImage(String path) {
        Image image = null;

        // If image has already been loaded, return it from the cache
        image = (Image)imageCache.get(path);

        // Otherwise load the image; it is not added to the cache
        if (image == null) {
            try {
                image = Image.createImage(path);
            } catch (IOException e) {
                // Image could not be loaded
            }
        }

        // Return the resulting image
        return image;
    }

    public static void cacheImage(String path, Image image) {
        imageCache.put(path, image);
    }

    public static Image getCachedImage(String path) {
        return (Image)imageCache.get(path);
    }

    // Load a set of images from a file.  Each image is stored as a name,
    // a byte count and the image data; the header gives the image count and
    // the largest byte count.
    public static void loadImageSet(String path, SceneManager loader) {
        // The resource is looked up relative to the loader's class, so path resolution follows
        // that class.
        DataInputStream dis = new DataInputStream(loader.getClass().getResourceAsStream(path));
        
        try {
            int count = dis.readShort();
            int maxByteSize = dis.readShort();
            // One buffer sized to the largest entry is reused for every image, so each entry's
            // size must not exceed maxByteSize.
            byte buf[] = new byte[maxByteSize];
            for (int i = 0; i < count; i++) {
                String name = dis.readUTF();
                int size = dis.readShort();
                Resources.readFully(dis, buf, size);
                cacheImage(name, Image.createImage(buf, 0, size));
                // Reaches at most (count-1)*100/count, e.g. 3 images report 0, 33, 66; a count of
                // zero skips the loop, so there is no division by zero.
                loader.setLoadPercent(i*100 / count);
            }
        } catch (Exception e) {
            
        } finally {
            close(dis);
        }
    }

    // Closes a resource stream, including one opened on a missing resource
    public static void close(DataInputStream dis) {
        try {
            dis.close();
        } catch (Exception e) {
        }
    }

    public static void preload() {
    }

    // Convenience method for generating random numbers
    public static int randomInt(int min, int max) {
        // Result lies in min..max inclusive, e.g. min 2, max 5 gives a modulus of 4 and values 2
        // to 5.
        return (Math.abs(random.nextInt()) % ((max - min) + 1)) + min;
    }

    // Instantiates the first class in the list that can be loaded,
    // or returns null if none can.
    static Object createFirstAvailable(String[] names) {
        Object result = null;
        for (int i = 0; (i < names.length) && (result == null); i++) {
            try {
                // Any failure, including a missing class or a failed constructor, moves on to the
                // next name.
                result = Class.forName(names[i]).newInstance();
            } catch (Exception classEx) {
                // Class could not be loaded and instantiated
            }
        }
        return result;
    }

    public static void cacheSprite(String paletteFilename, Sprite sprite) {
        spriteCache.put(paletteFilename, sprite);
    }

    public static Sprite getCachedSprite(String paletteFilename) {
        return (Sprite)spriteCache.get(paletteFilename);
    }

    public static void release() {
    }
}

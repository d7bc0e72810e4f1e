package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Pairs an image with an int value in two public, mutable fields.
 */
final class ImageEntry
{
    public Image image;
    public int   value;

    public ImageEntry(Image image, int value)
    {
        this.image = image;
        this.value = value;
    }
}

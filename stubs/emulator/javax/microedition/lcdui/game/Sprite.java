/*
 * Replacement for MicroEmulator 2.0.4's Sprite, which README's start command and the tests put
 * before the emulator's jar; it is not part of the game's jar. The emulator's pixel-level
 * collidesWith finds a frame by dividing the frame number by the picture's rows where the columns
 * are meant, so for the game's pictures, whose frames stand side by side, it reads below the
 * picture and throws for every frame past the first. This class does what the game calls of a
 * Sprite: frames side by side, the reference pixel at the top left, paint, and collision by the
 * frames' boxes or by their opaque pixels.
 */
package javax.microedition.lcdui.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Sprite extends Layer {

    private Image image;
    private int columns;
    private int frameCount;
    private int frame;

    /**
     * Unlike MIDP's Sprite, which throws IllegalArgumentException when the image is not a whole
     * number of frames, this stub does not check and ignores leftover pixels.
     */
    public Sprite(Image image, int frameWidth, int frameHeight) {
        super(0, 0, frameWidth, frameHeight, true);
        this.image = image;
        columns = image.getWidth() / frameWidth;
        frameCount = columns * (image.getHeight() / frameHeight);
    }

    public void setFrame(int frame) {
        if (frame < 0 || frame >= frameCount) {
            throw new IndexOutOfBoundsException();
        }
        this.frame = frame;
    }

    public final int getFrame() {
        return frame;
    }

    public void setRefPixelPosition(int x, int y) {
        setPosition(x, y);
    }

    public final void paint(Graphics g) {
        if (isVisible()) {
            g.drawRegion(image, frameX(), frameY(), getWidth(), getHeight(), 0, getX(), getY(),
                    Graphics.TOP | Graphics.LEFT);
        }
    }

    public final boolean collidesWith(Sprite other, boolean pixelLevel) {
        int left = Math.max(getX(), other.getX());
        int top = Math.max(getY(), other.getY());
        int width = Math.min(getX() + getWidth(), other.getX() + other.getWidth()) - left;
        int height = Math.min(getY() + getHeight(), other.getY() + other.getHeight()) - top;
        if (!isVisible() || !other.isVisible() || width <= 0 || height <= 0) {
            return false;
        }
        if (!pixelLevel) {
            return true;
        }
        int[] mine = pixels(left, top, width, height);
        int[] theirs = other.pixels(left, top, width, height);
        for (int i = 0; i < mine.length; i++) {
            if ((mine[i] >>> 24) != 0 && (theirs[i] >>> 24) != 0) {
                return true;
            }
        }
        return false;
    }

    // the pixels of the current frame under a rectangle of the screen
    private int[] pixels(int left, int top, int width, int height) {
        int[] rgb = new int[width * height];
        image.getRGB(rgb, 0, width, frameX() + left - getX(), frameY() + top - getY(), width, height);
        return rgb;
    }

    private int frameX() {
        return frame % columns * getWidth();
    }

    private int frameY() {
        return frame / columns * getHeight();
    }
}

/*
 * Loads one of three background pictures by index and stretches it once to the game canvas's size,
 * so that draw only has to copy it at the top-left corner.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One of three background pictures, scaled to the screen and drawn behind everything.
 */
public final class Background
{
    private Image image;
    private String paths[] = {"/res/game/background1.png", "/res/game/background2.png", "/res/game/background3.png"};

    public Background(int index)
    {
        try
        {
            // An index other than 0, 1 or 2 throws here and is caught below, like a missing file.
            this.image = Image.createImage(this.paths[index]);
            // GameCanvas.instance must already exist with its final size.
            this.image = Rocket.scaleImage(
                this.image,
                GameCanvas.instance.getWidth(),
                GameCanvas.instance.getHeight());
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public final void draw(Graphics gc)
    {
        gc.drawImage(this.image, 0, 0, Graphics.TOP | Graphics.LEFT);
    }
}

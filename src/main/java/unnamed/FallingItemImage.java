package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A falling picture chosen by index from a fixed list; it starts just above the top edge and drops
 * two pixels per draw.
 */
public final class FallingItemImage
{
    private int   x, y;
    private Image images[];
    private int   imageIndex;
    private String imagePaths[] = {"/res/game/pot.png", "/res/game/ball.png", "/res/game/object.png", "/res/game/stall.png", "/res/game/toy-truk.png", "/res/game/house.png"};

    public FallingItemImage(int imageIndex, int x, int startY)
    {
        this.images = new Image[imagePaths.length];

        this.y = startY;
        this.x = x;

        try
        {
            // If any image fails to load, the rest of the array stays null and draw throws for
            // those indexes.
            for (int i = 0; i < this.images.length; i++)
                this.images[i] = Image.createImage(imagePaths[i]);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        
        this.imageIndex = imageIndex;
    }

    public final void draw(Graphics gc)
    {
        gc.drawImage(this.images[imageIndex], this.x, this.y, 0);
        // Movement happens inside draw, so the fall speed is tied to the repaint rate.
        this.y += 2;
    }
    
    public final int getY()
    {
        return this.y;
    }
}

/*
 * Plays a seven-frame strip once while it drifts down two pixels per draw. Callers poll getFrame
 * to learn when the last frame is reached.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class EffectSprite
{
    private int frame;
    private int x, y;
    
    private Image  image;
    private Sprite sprite;
    
    private int tick;
    
    public EffectSprite(int x, int y, int unused, int unused2)
    {
        this.x = x;
        this.y = y;
        
        try
        {
            this.image  = Image.createImage("/res/game/12.png");
            this.sprite = new Sprite(
                this.image,
                this.image.getWidth() / 7,
                this.image.getHeight());
        } catch (Exception ex)
        {
        	return ; 
        }
    }

    public final void draw(Graphics gc)
    {
        this.sprite.setRefPixelPosition(this.x, this.y);
        this.sprite.setFrame(this.frame);
        this.sprite.paint(gc);
        
        tick++;
        // The frame advances on every fifth draw and stops at 6. It reaches 6 after 30 draws and
        // then holds there.
        if (tick == 5)
        {
            tick = 0;
            if (this.frame < 6)
                this.frame++;
        }

        this.y += 2; 
    }
    
    public final int getFrame()
    {
        return this.frame;
    }
}

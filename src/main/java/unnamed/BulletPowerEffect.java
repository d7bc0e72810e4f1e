/*
 * Loads three sprite sheets (the same path three times here) and, on each draw, paints the sheet
 * picked by spriteIndex at the stored reference position. Each draw also toggles between two
 * frames and moves the effect down by speed. Callers use getY and getSprite to check bounds and
 * collisions. The chosen sheet is fixed at construction, and the effect has no end of its own.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class BulletPowerEffect
{
    private int x, y;
    
    private Image  images[];
    private Sprite sprites[];
    
    private int   frame;
    private int   spriteIndex;
    private int   speed;
    private String[] bulletPaths = {"/res/game/bullet-power.png", "/res/game/bullet-power.png", "/res/game/bullet-power.png"};
    
    public BulletPowerEffect(int x, int y, int spriteIndex, int speed)
    {
        this.x           = x;
        this.y           = y;
        this.spriteIndex = spriteIndex;
        
        this.speed       = speed;

        try
        {
        	this.images = new Image[this.bulletPaths.length];
        	this.sprites = new Sprite[this.bulletPaths.length];
        	for (byte i = 0; i < this.images.length; i++)
        	{
        		this.images[i] = Image.createImage(bulletPaths[i]);
        		// Each frame is half the image wide, so every sheet holds exactly frames 0 and 1,
        		// which is all the toggle in draw ever selects.
        		sprites[i] = new Sprite(
                        this.images[i],
                        this.images[i].getWidth() / 2,
                        this.images[i].getHeight());
        	}
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    public final void draw(Graphics gc)
    {
        this.sprites[spriteIndex].setRefPixelPosition(this.x, this.y);
        this.sprites[spriteIndex].setFrame(this.frame);
        this.sprites[spriteIndex].paint(gc);
        
        // Frame 0 becomes 1 and anything above becomes 0, so a new frame shows on every draw: 0,
        // 1, 0, 1.
        if (this.frame <= 0)
            this.frame++;
        else
            this.frame = 0;

        // Movement happens after painting, so the first draw shows the constructor's y unchanged.
        this.y += this.speed; 
    }
    
    public final int getY()
    {
        return this.y;
    }
    
    public final Sprite getSprite()
    {
        return this.sprites[spriteIndex];
    }
    
    public final int getSpriteIndex()
    {
        return this.spriteIndex;
    }
}

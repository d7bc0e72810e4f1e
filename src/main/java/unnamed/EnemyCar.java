/*
 * An enemy car that weaves down the screen and fires rockets. Each draw paints the car, advances
 * the animation, and moves it in a zigzag around its starting x. Every 20 draws it puts a new
 * Rocket into a ten-slot pool. It then paints the rockets and discards those that leave the
 * screen. A rocket that hits GameCanvas.player is also removed, and 5 is subtracted from
 * GameCanvas.energy. Because spriteIndex and frame are static, all cars share one chosen sheet and
 * one animation frame.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class EnemyCar
{
    private int x, y;
    private int screenWidth, screenHeight;
    
    private int direction;
    private int baseX;
    
    private byte counter;
    
    /**
     * Shared by every car and set by other code; it must index the twelve paths, 0 to 11.
     */
    public  static byte spriteIndex;

    /**
     * Each car counts its own tick but advances this one shared frame, so with several cars the
     * frame changes more often than every ten draws.
     */
    private static byte  frame;
    
    private Image  images[];
    private Sprite sprites[];

    private Rocket bullets[];
    /**
     * Counts non-null slots in bullets and is adjusted at every add and removal below.
     */
    public  int	   activeBullets;
    private int    bulletCapacity = 10;
    
    private int tick;
    private boolean reversing;
    /**
     * Twelve sheet paths with repeats, one per possible spriteIndex.
     */
    private String paths[] = {"/res/game/animi_1.png", "/res/game/animi_2.png",
    		"/res/game/animi_3.png", "/res/game/animi_4.png", "/res/game/animi_5.png",
    		"/res/game/animi_1.png", "/res/game/animi_1.png", "/res/game/animi_2.png",
    		"/res/game/animi_3.png", "/res/game/animi_4.png", "/res/game/animi_5.png",
    		"/res/game/animi_1.png"};
    
    public EnemyCar(int screenWidth, int screenHeight, int startX, int startY, int direction)
    {
    	this.screenWidth  = screenWidth;
        this.screenHeight = screenHeight;

        try
        {
        	this.images = new Image[this.paths.length];
        	this.sprites = new Sprite[this.paths.length];
        	for (byte i = 0; i < this.images.length; i++)
        	{
                this.images[i] = Image.createImage(this.paths[i]);
                // As in Player2, the sheet is scaled to three frames each percentOf(screenWidth,
                // 25) wide, and the Sprite below cuts it into thirds.
                this.images[i] = Rocket.scaleImage(
                        this.images[i], 
                        Rocket.percentOf(this.screenWidth, 25) * 3, 
                        Rocket.percentOf(this.screenHeight, 25));
                this.sprites[i] = new Sprite(
                        this.images[i],
                        this.images[i].getWidth() / 3,
                        this.images[i].getHeight());
        	}
        } catch (Exception ex) {}
        

        this.x = startX;
        this.baseX = startX;
        this.y = startY;
        
        this.direction = direction;
        // Fixed pool: a null slot is free, so at most ten rockets per car exist at once.
        this.bullets   = new Rocket[this.bulletCapacity];
    }

    public final void draw(Graphics gc)
    {
        this.sprites[spriteIndex].setRefPixelPosition(this.x, this.y);
        this.sprites[spriteIndex].setFrame(frame);
        this.sprites[spriteIndex].paint(gc);
        
        tick++;
        // Every tenth draw moves the frame through 0, 1, 2 and back to 0.
        if (tick == 10)
        {
            tick = 0;
            if (frame < 2)
                frame++;
            else
            	frame = 0;
        }
        
        // Direction 1 sweeps right to baseX + screenWidth/4, then left to baseX - screenWidth/4.
        // Any other value sweeps left first, with a fixed half-width of 50 pixels. Each step also
        // adds 2 to y. Example: width 240 and baseX 100 go right to 160, left to 40, then right
        // again.
        if (this.direction == 1)
        {
            if (!this.reversing)
            {
                if (this.x < this.baseX + this.screenWidth / 4)
                {
                    this.x++;
                    this.y += 2;
                }
                else 
                	this.reversing = true;
            }

            // This is tested again in the same draw, so the draw that sets reversing also takes
            // the first step back.
            if (this.reversing)
            {
                if (this.x > this.baseX - this.screenWidth / 4)
                {
                    this.y += 2;
                    this.x--;
                }
                else  
                    this.reversing = false;
            }
        }
        else
        {
            if (!this.reversing)
            {
                if (this.x > this.baseX - 50)
                {
                    this.x--;
                    this.y += 2;
                }
                else
                	this.reversing = true;
            }

            if (this.reversing)
            {
                if (this.x < this.baseX + 50)
                {
                    this.y += 2;
                    this.x++;
                }
                else 
                    this.reversing = false;
            }
        }
        
        counter++;   
        // Every 20th draw fills the first free slot with a rocket at the car's current position.
        // If all ten slots are taken, that turn fires nothing.
        if (this.counter == 20)
        {
        	counter = 0;
        	for (int i = 0; i < this.bulletCapacity; i++)
        	{
        		if (this.bullets[i] == null)
        		{
        			bullets[i] = new Rocket(
        					this.x, 
        					this.y, 
        					Rocket.randomBetween(1, 8), 
        					2);
        			this.activeBullets++;
        			break;
        		}
        	}
        }
        
        for (int i = 0; i < this.bulletCapacity; i++)
        {
        	if (this.bullets[i] != null)
        	{
        		this.bullets[i].paint(gc);
        		// A rocket is painted once more and then dropped when its bottom passes
        		// screenHeight or its position leaves the 0 to width and 0 to height range.
        		if ((this.bullets[i].getY() + this.bullets[i].getHeight()) > this.screenHeight
        				|| this.bullets[i].getY() < 0
        				|| this.bullets[i].getX() < 0
        				|| this.bullets[i].getX() > this.screenWidth)
        		{
        			this.bullets[i] = null;
        			this.activeBullets--;
        		}
        	}
        }
        
        // A bullet that hits the player is removed and drains energy
        for (int i = 0; i < this.bulletCapacity; i++)
        {
        	if (this.bullets[i] != null)
        	{
        		// The player may be null, for example before one exists. Passing true to
        		// collidesWith makes the test compare opaque pixels rather than just bounding
        		// boxes.
        		if (GameCanvas.player != null &&
        			this.bullets[i].getSprite().collidesWith(GameCanvas.player.getSprite(), true))
        		{
        			this.bullets[i] = null;
        			this.activeBullets--;
        			GameCanvas.energy -= 5;
        		}
        	}
        }
        
    }
    public final Sprite getSprite()
    {
        return this.sprites[spriteIndex];
    }
    
    public final int getY()
    {
        return this.y;
    }
    
    public final int getX()
    {
    	return this.x;
    }

    /**
     * Only y changes; baseX stays put, so the zigzag keeps its original horizontal centre.
     */
    public final void setY(int y)
    {
        this.y = y;
    }
}

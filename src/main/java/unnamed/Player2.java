/*
 * The player's car, scaled from the canvas size into a three-frame sheet and first placed centred,
 * resting above hudHeight at the bottom of the screen. Each draw moves it 2 pixels according to
 * direction (1 left, 2 right, 3 up, 4 down) within limits, paints it, and toggles frames 0 and 1
 * every fifth draw. setX and setY take a centre x and a bottom y and convert them to the stored
 * top-left position.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Player2
{
    public  Image  image;
    private Sprite sprite;
    private int    screenWidth, screenHeight;
    private int    x, y;
    /**
     * Package-visible and set by other code; any value other than 1 to 4 leaves the car still.
     */
    int            direction;
    private int    tick;
    /**
     * Starts on frame 1; after that the toggle alternates 0 and 1.
     */
    private int    frame = 1;

    public Player2(GameCanvas canvas, int hudHeight)
    {
        this.screenWidth  = canvas.getWidth();
        this.screenHeight = canvas.getHeight();

        try
        {
            this.image = Image.createImage("/res/game/player.png");
            // The image is scaled to three times 25% of the width, giving three frames, as the
            // right-edge check, setX and getWidth take them.
            this.image = Rocket.scaleImage(
                this.image, 
                Rocket.percentOf(this.screenWidth, 25) * 3,
                Rocket.percentOf(this.screenHeight, 25));
            this.sprite = new Sprite(
                this.image,
                this.image.getWidth() / 3,
                this.image.getHeight());
            // The initial x subtracts half of one frame.
            this.x = (this.screenWidth / 2) - (this.image.getWidth() / 3 / 2);
            // Puts the image's bottom edge hudHeight pixels above the screen bottom.
            this.y = this.screenHeight - hudHeight - this.image.getHeight();
        } catch (Exception ex)
        {
        	return ; 
        }
    }

    public final void draw(Graphics gc)
    {
        if (this.direction == 1)
        {
            if (this.x > 0) this.x -= 2;
        }
        else if (this.direction == 2)
        {
            // The right limit is the screen width minus one frame's width, so the whole frame
            // stays visible.
            if (this.x < this.screenWidth - this.image.getWidth() / 3)
                this.x += 2;
        }
        
        if (this.direction == 3)
        {
            // Vertical limits come from GameCanvas.instance.hud's y and height, not from the
            // hudHeight given to the constructor.
            if (this.y > GameCanvas.instance.hud.getY()) this.y -= 2;
        } 
        else if (this.direction == 4)
        {
            if (this.y < this.screenHeight - GameCanvas.instance.hud.getHeight()) this.y += 2;
        }
        
        this.sprite.setFrame(this.frame);
        // A Sprite's reference pixel defaults to its frame's top-left corner, so x and y here are
        // the frame's top-left.
        this.sprite.setRefPixelPosition(this.x, this.y);
        this.sprite.paint(gc);
        
        tick++;
        if (tick == 5)
        {
            tick = 0;
            // Every fifth draw, frame 0 becomes 1 and frame 1 becomes 0.
            if (frame <= 0) 
            	frame++;
            else 
            	frame = 0;
        }
        	
    }
    
    public final int getX()
    {
        return this.x;
    }
    
    public final int getY()
    {
        return this.y;
    }
    
    public final Sprite getSprite()
    {
        return this.sprite;
    }
    
    public final int getWidth()
    {
        return this.image.getWidth() / 3;
    }

    public final void setX(int centerX)
    {
        // Converts a centre x to the left edge using half a frame: centre 120 with 60-pixel frames
        // gives x = 90.
        this.x = centerX - this.image.getWidth() / 3 / 2;
    }
    
    public final void setY(int bottomY)
    {
        // Subtracting the image height turns the given bottom edge into the top y that draw uses.
        this.y = bottomY - this.image.getHeight(); 
    }
}

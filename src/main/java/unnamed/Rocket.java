/*
 * Moving projectiles, drawn and advanced one step per frame, plus static helpers for resizing
 * images, wrapping text, percentages and random ranges. The constructor sets position, speed and
 * type, and loads both images. It resizes them by the GameCanvas width. For type 2 it fixes a
 * diagonal direction from where GameCanvas.player sits, so GameCanvas.instance and, for bullets,
 * GameCanvas.player must exist before a Rocket is built. Each paint call draws at the current
 * position and only then moves, so the caller's frame loop sets the speed.
 */
package unnamed;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class Rocket {
    
    //Values
    private int y;
    /**
     * Passed to setRefPixelPosition with no reference pixel defined, so with the default reference
     * pixel this is the sprite's top-left corner.
     */
    private int x;
    /**
     * Diagonal types add speed to both axes, so they cover more distance per frame than straight
     * ones.
     */
    private int speed; // Speed in pixels per frame
    /**
     * Types 1 to 5 move in paint; any other value draws the rocket but never moves it.
     */
    private int type; // Different behavior based on ships type.
    
    //Models
    private Sprite rocketSprite;
    private Sprite bulletSprite;
    
    //Images
    private Image rocketImage;
    private Image bulletImage;

    //Direction of a type 2 bullet, chosen once from the player's position
    private int direction = 0;
    
    //Functional Methods
    public final void paint(Graphics g){
        // Drawing comes before the move, so the first frame shows the position given to the
        // constructor.
        if(type!=2){ // Type 2 draws the bullet sprite instead of the rocket
            rocketSprite.setRefPixelPosition(x, y);
            rocketSprite.paint(g);
        }
        // Screen y grows downward, so subtracting speed moves the rocket up.
        if(type==1){ // Straight up
            y-=speed;
        } else if(type==2){ // Diagonal bullet
            bulletSprite.setRefPixelPosition(x, y);
            bulletSprite.paint(g);
            // Direction 1 is down-left, 2 down-right, 3 up-left and 4 up-right; direction 0 draws
            // the bullet without moving it.
            if(direction==1){
                y+=speed;
                x-=speed;
            } else if(direction==2){
                y+=speed;
                x+=speed;
            } else if(direction==3){
                y-=speed;
                x-=speed;
            } else if(direction==4){
                y-=speed;
                x+=speed;
            }
        } else if(type==3){ // Up and to the left
            x-=speed;
            y-=speed;
        } else if(type==4){ // Up and to the right
            x+=speed;
            y-=speed;
        } else if(type==5){ // Straight up
            y-=speed;
        }
    }
    
    ///Get || Set Methods
    public final int getY(){
        return y;
    }
    
    /**
     * Always the rocket sprite's height, even for type 2, which draws the bullet sprite.
     */
    public final int getHeight(){
        return rocketSprite.getHeight();
    }
    
    public final int getX(){
        return x;
    }
    
    /**
     * The returned sprite holds the position set by the last paint, which is before that frame's
     * move.
     */
    public final Sprite getSprite(){
        if(type!=2){ // Type 2 uses the bullet sprite
            return rocketSprite;
        }
        return bulletSprite;
    }
    
    public Rocket (int x, int y, int speed, int type){
        //Assigning Values
        this.y = y;
        this.x = x;
        this.speed = speed;
        this.type = type;
        try{
            //Loading Images
            rocketImage = Image.createImage("/res/game/rockets.png");
            bulletImage = Image.createImage("/res/game/animi-bullet.png");
            
            // Width strictly between 128 and 240 resizes the rocket image to 6 by 10 pixels, and
            // width exactly 128 resizes the bullet to 3 by 6; other widths keep native sizes. For
            // example, width 176 takes the first branch.
            if((GameCanvas.instance.getWidth()<240) && (GameCanvas.instance.getWidth()>128)){
                rocketImage = scaleImage(rocketImage,6,10);
            } else if(GameCanvas.instance.getWidth()==128){
                bulletImage = scaleImage(bulletImage,3,6);
            }
            
            //Loading Sprites
            rocketSprite = new Sprite(rocketImage,rocketImage.getWidth(),rocketImage.getHeight());
            bulletSprite = new Sprite(bulletImage,bulletImage.getWidth(),bulletImage.getHeight());

        } catch(Exception e){
        }
        if(type==2){ // If bullet, choose dir based on Players position & set direction once.
            //Setting Movement Behaviour of Bullet
            if((GameCanvas.player.getX()+(GameCanvas.player.getWidth()/2)<=x)&&(GameCanvas.player.getY()>=y)){
                direction = 1;
            } else if((GameCanvas.player.getX()+(GameCanvas.player.getWidth()/2)>x)&&(GameCanvas.player.getY()>=y)){
                direction = 2;
            } else if((GameCanvas.player.getX()+(GameCanvas.player.getWidth()/2)<=x)&&(GameCanvas.player.getY()<y)){
                direction = 3;
            } else if((GameCanvas.player.getX()+(GameCanvas.player.getWidth()/2)>x)&&(GameCanvas.player.getY()<y)){
                direction = 4;
            }
        }
    }
    
    public Rocket(){
        
    }
    
    /**
     * Area-averaging resize in fixed point with 1/16-pixel units: each target pixel covers a
     * source span, and every source pixel in it counts by its x overlap times its y overlap.
     */
    public static Image scaleImage(Image src, int dstWidth,  
            int dstHeight) {  
        int srcWidth = src.getWidth();  
        int srcHeight = src.getHeight();  
   
        int[] srcBuffer = new int[srcWidth * srcHeight];  
        int[] dstBuffer = new int[dstWidth * dstHeight];  
   
        src.getRGB(srcBuffer, 0, srcWidth, 0, 0, srcWidth, srcHeight);  
   
        int[] xSrcStarts = new int[dstWidth + 1];  
        int[] ySrcStarts = new int[dstHeight + 1];  
   
        for (int i = 0; i <= dstWidth; i++) {  
            // Multiplication binds tighter than the shift, so this is (i*srcWidth)*16/dstWidth.
            // With srcWidth 10 and dstWidth 4 the starts are 0, 40, 80, 120, 160, so target pixel
            // 0 covers source 0 to 2.5.
            xSrcStarts[i] = (i * srcWidth << 4) / dstWidth;  
        }  
   
        int[] xSrcHeadFactors = new int[dstWidth];  
        int[] xSrcTailFactors = new int[dstWidth];  
   
        for (int i = 0; i < dstWidth; i++) {  
            // In that example target 0 gets head weight 16 and tail weight 8: source pixels 0 and
            // 1 count fully and pixel 2 counts half.
            xSrcHeadFactors[i] = 16 - xSrcStarts[i] % 16;  
            xSrcTailFactors[i] = xSrcStarts[i + 1] % 16;  
        }  
   
        for (int i = 0; i <= dstHeight; i++) {  
            ySrcStarts[i] = (i * srcHeight << 4) / dstHeight;  
        }  
        for (int dstY = 0; dstY < dstHeight; dstY++) {  
            int ySrcStart = ySrcStarts[dstY];  
            int ySrcEnd = ySrcStarts[dstY + 1];  
            int ySrcStep = ySrcEnd - ySrcStart;  
            // Shifting right by 4 drops the fraction, giving whole source row indices.
            int ySrcFirstStep = ySrcStart >>> 4;  
            int ySrcLastStep = ySrcEnd >>> 4;  
            int yTopWeight = 16 - ySrcStart % 16;  
            int yBottomWeight = ySrcEnd % 16;  
            for (int dstX = 0; dstX < dstWidth; dstX++) {  
                int totalWeight = 0;  
                int xSrcStart = xSrcStarts[dstX];  
                int xSrcEnd = xSrcStarts[dstX + 1];  
                int xSrcStep = xSrcEnd - xSrcStart;  
                int xSrcFirstStep = xSrcStart >>> 4;  
                int xSrcLastStep = xSrcEnd >>> 4;  
                int p = 0;  
                int a = 0, r = 0, g = 0, b = 0;  
                int point, blue, green, red, alpha;  
                for (int ny = ySrcFirstStep; ny <= ySrcLastStep; ny++) {  
                    int yPointWeight = 16;  
                    // A span inside one source pixel weighs its whole length.
                    if (ySrcFirstStep == ySrcLastStep)  
                        yPointWeight = ySrcStep;  
                    else if (ny == ySrcFirstStep)  
                        yPointWeight = yTopWeight;  
                    else if (ny == ySrcLastStep)  
                        yPointWeight = yBottomWeight;  
                    // An end exactly on a pixel boundary gives zero weight, so that pixel, which
                    // belongs to the next span, is skipped; this also stops the last row from
                    // reading index srcHeight.
                    if (yPointWeight == 0) continue;  
                    for (int nx = xSrcFirstStep; nx <= xSrcLastStep; nx++) {  
                        int xPointWeight = 16;  
                        if (xSrcFirstStep == xSrcLastStep)  
                            xPointWeight = xSrcStep;  
                        else if (nx == xSrcFirstStep)  
                            xPointWeight = xSrcHeadFactors[dstX];  
                        else if (nx == xSrcLastStep)  
                            xPointWeight = xSrcTailFactors[dstX];  
                        if (xPointWeight == 0) continue;  
                        int factor = xPointWeight * yPointWeight;  
                        totalWeight += factor;  
                        point = srcBuffer[nx + ny * srcWidth];  
                        alpha = point >>> 24;  
                        // Transparent pixels add to totalWeight but not to a, which lowers output
                        // alpha without tinting the colour.
                        if (alpha != 0) {  
                            alpha *= factor;  
                            a += alpha;  
                            red = point >>> 16 & 0xff;  
                            green = point >>> 8 & 0xff;  
                            blue = point & 0xff;  
                            // Colour sums are weighted by alpha and divided by a, not totalWeight.
                            // Half opaque red and half transparent gives alpha 127 and red 255.
                            r += alpha * red;  
                            g += alpha * green;  
                            b += alpha * blue;  
                        }  
                    }  
                }  
                // If every covered pixel is transparent, p stays 0.
                if (a > 0) {  
                    alpha = a / totalWeight;  
                    red = r / a;  
                    green = g / a;  
                    blue = b / a;  
                    p = alpha << 24  
                            | red << 16  
                            | green << 8  
                            | blue;  
                }  
                dstBuffer[dstX + dstY * dstWidth] = p;  
            }  
        }  
           
        // true keeps the alpha channel of the buffer.
        return Image.createRGBImage(dstBuffer,  
                dstWidth, dstHeight, true);  
    }
    
    /**
     * Greedy word wrap on single spaces, returning one string per line. A "#" directly after a
     * space forces a break and is dropped: "Hello #World" gives "Hello" and "World".
     */
    public static String[] wrapText(String content, Font font,
        int lineWidth) {

        String nextChar = "";
        int wordEnd = 0, lineStart = 0, lineTest = 0;
        StringBuffer line = new StringBuffer();
        Vector lines = new Vector();

        String newLineS = "#";
        char space = ' ';
        // Keeps a 5-pixel margin inside the requested width.
        lineWidth-=5;

        // Content with no space is treated as one word.
        if ((wordEnd = content.indexOf(space)) == -1) {
            wordEnd = content.length();
        }

        int spaceLength = font.stringWidth(" ");

        while (wordEnd != -1) {
            String nextWord = content.substring(lineStart, wordEnd);
            // The character after the space; a "#" there forces a line break
            if (wordEnd < content.length()-1){
                // The bound check keeps substring's end within content.
                nextChar = content.substring(wordEnd+1, wordEnd+2);
            } else {
                nextChar = "";
            }
            nextChar.trim();
            int wl = font.stringWidth(nextWord);

            // lineTest is the running line width: word widths plus one space width between words.
            lineTest += wl;
            if (line.length() > 0)
                lineTest += spaceLength;

            // The line length check means a word wider than lineWidth still gets a line of its
            // own. Example: limit 95, words 40 wide, space 5: two words make 85, the third makes
            // 130 and starts a new line with lineTest 40.
            if (line.length() > 0 && lineTest > lineWidth || newLineS.equalsIgnoreCase(nextChar)) {
                //new line
                if (newLineS.equalsIgnoreCase(nextChar)) {
                    if (line.length() > 0)
                        line.append(space);
                    line.append(nextWord);
                }
                lines.addElement(line.toString());
                line.setLength(0);
                if (!newLineS.equalsIgnoreCase(nextChar))
                    line.append(nextWord);
                // After a "#" the word went on the line just ended, so the new line starts empty.
                lineTest = newLineS.equalsIgnoreCase(nextChar) ? 0 : wl;
            } else {
                if (line.length() > 0)
                    line.append(space);

                line.append(nextWord);
            }

            // wordEnd equals the length only for the last word.
            if (wordEnd == content.length())
                break;

            lineStart = wordEnd +1; //start index is inclusive.
            if (newLineS.equalsIgnoreCase(nextChar)){
                // Skips the "#" itself so it never appears in a word.
                lineStart+=1;
            }

            if ((wordEnd = content.indexOf(space, lineStart)) == -1)
                wordEnd = content.length();

        }

        // Flushes the last partly filled line.
        if (line.length() > 0) {
            lines.addElement(line.toString());
        }

        String[] t = new String[lines.size()];
        lines.copyInto(t);

        return t;

    }

    /**
     * Integer percent, truncated: percentOf(37, 50) = 18. value*percent can overflow for large
     * inputs.
     */
    public static int percentOf(int value, int percent){
        return value*percent/100;
    }
    
    // One generator for all calls: fresh ones made in the same millisecond share a seed.
    private static final Random rand = new Random();

    /**
     * Math.abs(...) % bound adds 0 to bound-1 to min, so max is excluded: randomBetween(3, 7)
     * gives 3 to 6.
     */
    public static int randomBetween(int min, int max) {
        int bound = max-min;
        return min + Math.abs(rand.nextInt())%bound;
    }
    
}

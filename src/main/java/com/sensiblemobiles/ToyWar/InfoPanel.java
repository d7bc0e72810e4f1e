package com.sensiblemobiles.ToyWar;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import unnamed.Rocket;

/**
 * A text panel that wraps its content to its width and scrolls a line at a time.
 */
public final class InfoPanel {

    /**
     * Wrapping, line height and the scroll limit all use this one font.
     */
    private Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    private int x, y, width, height;
    private String[] lines = new String[0];
    private int firstLine;

    public final void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public final void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Wraps to the current width, so call setSize first; a later setSize does not rewrap.
     * Scrolling goes back to the top.
     */
    public final void setContent(String content) {
        lines = Rocket.wrapText(content, font, width);
        firstLine = 0;
    }

    // the lines that fit, clipped to the panel
    public final void paint(Graphics g) {
        g.setClip(x, y, width, height);
        g.setFont(font);
        g.setColor(0xffffff);
        for (int i = firstLine; i < lines.length; i++) {
            // Lines stack one font height apart. For example, with a 12-pixel font the third line
            // shown starts 24 below y.
            int lineY = y + (i - firstLine) * font.getHeight();
            // Stops at the first line whose top is past the bottom; a line that starts inside but
            // runs past is cut by the clip.
            if (lineY >= y + height) {
                break;
            }
            g.drawString(lines[i], x, lineY, Graphics.LEFT | Graphics.TOP);
        }
    }

    public final void scrollUp() {
        if (firstLine > 0) {
            firstLine--;
        }
    }

    // stops once the last line shows
    public final void scrollDown() {
        // height / font height is how many whole lines fit. For example, 60 / 12 = 5, so with 8
        // lines firstLine stops at 3.
        if (firstLine + height / font.getHeight() < lines.length) {
            firstLine++;
        }
    }
}

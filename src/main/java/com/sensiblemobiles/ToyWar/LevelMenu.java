/*
 * Keeps a selected row and a count of opened levels over a column of level rows. Keys move or
 * confirm the selection, and a tap picks and confirms the row under it. Either way, start() hands
 * the level to the game canvas only if that level is open. setLevel only ever raises openLevels,
 * so a level never locks again.
 */
package com.sensiblemobiles.ToyWar;

import javax.microedition.lcdui.Graphics;

import unnamed.GameCanvas;

/**
 * The levels, one under the other. Levels up to the last one reached are open; a locked level
 * starts nothing.
 */
public final class LevelMenu {

    private int width;
    private int top;
    private int rowHeight;
    private int count;
    private int selectedIndex;
    private int openLevels = 1;

    public LevelMenu(int width, int height, int count) {
        this.width = width;
        this.count = count;
        top = height / 10;
        // The rows fill the height less a tenth at the top and the bottom. For height 320 and 10
        // levels, top is 32 and each row is (320 - 64) / 10 = 25 pixels; integer division leaves
        // any remainder unused. count must be above zero.
        rowHeight = (height - 2 * top) / count;
    }

    public final int getSelectedIndex() {
        return selectedIndex;
    }

    // opens the levels up to this one
    public final void setLevel(int level) {
        if (level > openLevels) {
            openLevels = level;
        }
    }

    public final void keyPressed(int keyCode) {
        if (keyCode == -1 && selectedIndex > 0) {
            selectedIndex--;
        } else if (keyCode == -2 && selectedIndex < count - 1) {
            selectedIndex++;
        } else if (keyCode == -5) {
            start(selectedIndex);
        }
    }

    public final void pointerPressed(int x, int y) {
        if (y >= top && y < top + count * rowHeight) {
            // Row from the tap: with top 32 and rows of 25, y 90 gives (90 - 32) / 25 = 2, the
            // third level. The check above keeps taps in the margins from selecting anything.
            selectedIndex = (y - top) / rowHeight;
            start(selectedIndex);
        }
    }

    private void start(int index) {
        if (index < openLevels) {
            // Indices start at 0 while levels start at 1, so openLevels 1 lets only index 0, level
            // 1, start.
            GameCanvas.instance.startLevel((byte) (index + 1));
        }
    }

    public final void paint(Graphics g) {
        for (int i = 0; i < count; i++) {
            int rowY = top + i * rowHeight;
            if (i == selectedIndex) {
                g.setColor(0x0000a0);
                g.fillRect(0, rowY, width, rowHeight);
            }
            g.setColor(i < openLevels ? 0xffffff : 0x808080);
            g.drawString("Level " + (i + 1) + (i < openLevels ? "" : " (locked)"), width / 2,
                    rowY + 1, Graphics.HCENTER | Graphics.TOP);
        }
    }
}

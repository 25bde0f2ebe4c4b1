/*
 * Draws one frame of a grid image at x, y, clipped to a set area. A frame number maps to column
 * frame % columns and row frame / columns, so with 4 columns frame 6 is column 2, row 1. setArea
 * must run before paint, and paint leaves that clip set on the Graphics.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An image cut into a grid of equal frames, numbered row by row.
 */
final class Sprite
{
    Image image;
    int   columns;
    int   width;
    int   height;
    int   frame;
    int   x;
    int   y;

    int areaX;
    int areaY;
    int areaWidth;
    int areaHeight;

    Sprite(Image image, int columns, int rows)
    {
        this.image = image;
        this.columns = columns;
        // Integer division drops any leftover pixels at the right and bottom edges.
        width = image.getWidth() / columns;
        height = image.getHeight() / rows;
    }

    // Nothing of the sprite is drawn outside this area.
    final void setArea(int x, int y, int w, int h)
    {
        areaX = x;
        areaY = y;
        areaWidth = w;
        areaHeight = h;
    }

    final void paint(Graphics g)
    {
        g.setClip(areaX, areaY, areaWidth, areaHeight);
        g.drawRegion(image, (frame % columns) * width, (frame / columns) * height, width, height, 0, x, y, Graphics.TOP | Graphics.LEFT);
    }
}

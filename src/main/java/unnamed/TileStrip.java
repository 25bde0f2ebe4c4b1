/*
 * Reads a table of tile rectangles for one image and draws a tile by its index, optionally
 * mirrored, clipped to an area. rects holds four shorts per tile, so tile t's x, y, width and
 * height sit at 4t to 4t+3. The constructor passes any read failure on to its caller. drawTile
 * sets the clip from setArea and leaves it set.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Tiles of different sizes in one image. The data file holds the tile count as a byte, then the x,
 * y, width and height of each tile as shorts.
 */
final class TileStrip
{
    Image   image;
    short[] rects;

    int areaX;
    int areaY;
    int areaWidth;
    int areaHeight;

    TileStrip(Image image, String dataPath) throws IOException
    {
        this.image = image;
        DataInputStream in = new DataInputStream(getClass().getResourceAsStream(dataPath));
        // The count byte is read signed; each tile takes four shorts, so 9 tiles make 36 entries.
        rects = new short[in.readByte() * 4];
        for(int i = 0; i < rects.length; i++)
        {
            rects[i] = in.readShort();
        }
        in.close();
    }

    final int tileWidth(byte tile)
    {
        return rects[tile * 4 + 2];
    }

    final int tileHeight(byte tile)
    {
        return rects[tile * 4 + 3];
    }

    // Nothing of a tile is drawn outside this area.
    final void setArea(int x, int y, int w, int h)
    {
        areaX = x;
        areaY = y;
        areaWidth = w;
        areaHeight = h;
    }

    final void drawTile(Graphics g, byte tile, int x, int y, boolean mirrored)
    {
        g.setClip(areaX, areaY, areaWidth, areaHeight);
        // With TRANS_MIRROR the TOP|LEFT anchor still places the flipped tile's box at x, y.
        g.drawRegion(image, rects[tile * 4], rects[tile * 4 + 1], tileWidth(tile), tileHeight(tile),
                mirrored ? javax.microedition.lcdui.game.Sprite.TRANS_MIRROR : javax.microedition.lcdui.game.Sprite.TRANS_NONE,
                x, y, Graphics.TOP | Graphics.LEFT);
    }
}

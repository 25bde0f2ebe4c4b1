/*
 * Edits a short upper-case name from key codes and draws it centred with the last letter
 * underlined. handleKey runs three independent checks on one key, each using the length taken
 * before any change; their key sets do not overlap. draw measures with the canvas's large font and
 * gap 1, the same way the text is drawn.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Name entry: up and down step the last letter through A to Z, right or fire adds a letter,
 * left takes the last one away.
 */
final class Pager
{
    CrazyFrogCanvas canvas;
    int             length;
    String          value = "";

    Pager(CrazyFrogCanvas canvas, int length)
    {
        this.canvas = canvas;
        this.length = length;
    }

    final void reset()
    {
        value = "";
    }

    final void handleKey(int key)
    {
        // Is -1 for an empty value; the up/down branch and the left branch both test it.
        int last = value.length() - 1;
        if(key == -1 || key == Canvas.KEY_NUM2 || key == -2 || key == Canvas.KEY_NUM8)
        {
            if(last < 0)
            {
                value = "A";
                return;
            }
            // Up adds 1 and down adds 25, which is minus one modulo 26. From 'A', down gives 25,
            // which is 'Z'; from 'Z', up gives 26, which wraps back to 'A'.
            int letter = value.charAt(last) - 'A' + ((key == -1 || key == Canvas.KEY_NUM2) ? 1 : 25);
            value = new StringBuffer().append(value.substring(0, last)).append((char)('A' + letter % 26)).toString();
        }
        // A new letter always starts at 'A', and only while the value is shorter than length. Past
        // that the key does nothing, so seven adds from "B" with length 6 stop at "BAAAAA".
        if((key == -4 || key == -5 || key == Canvas.KEY_NUM6 || key == Canvas.KEY_NUM5) && value.length() < length)
        {
            value = new StringBuffer().append(value).append('A').toString();
        }
        if((key == -3 || key == Canvas.KEY_NUM4) && last >= 0)
        {
            value = value.substring(0, last);
        }
    }

    // The name centred on x, its top at y; a bar under the last letter marks it as the one chosen.
    final void draw(Graphics g, int x, int y)
    {
        canvas.drawLargeText(g, value, x, y, Graphics.TOP | Graphics.HCENTER);
        if(value.length() > 0)
        {
            BitmapFont font = canvas.largeFont;
            int width = font.textWidth(value, 1);
            int letter = font.textWidth(value.substring(value.length() - 1), 1);
            g.setColor(CrazyFrogCanvas.PALETTE[2]);
            // width - letter is the prefix width plus one gap, so the two-pixel bar starts exactly
            // under the last glyph, one pixel below the sheet height.
            g.fillRect(x - (width >> 1) + width - letter, y + font.sheet.getHeight() + 1, letter, 2);
        }
    }
}

/*
 * Draws strings from a glyph sheet laid out in a single row. The constructor reads each glyph's
 * width from the metrics resource and sums the widths into left offsets. textWidth and drawText
 * both step through the text with advance, so measuring and drawing agree on how far the pen moves
 * for each character. drawText measures the text first only when the anchor needs it, then draws
 * glyph by glyph.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Glyphs side by side in one row of the sheet, in the order of characters. The metrics file holds
 * each glyph's width as a byte, in the same order. A space, and any character outside the list,
 * advances spaceWidth and draws nothing.
 */
final class BitmapFont
{
    Image  sheet;
    String characters;
    int[]  widths;
    /**
     * Left edge of each glyph in the sheet, as a running sum of the widths before it: widths 6, 3,
     * 6 give offsets 0, 6, 9.
     */
    int[]  offsets;
    int    spaceWidth;

    BitmapFont(Image sheet, String metricsPath, String characters, byte spaceWidth)
    {
        this.sheet = sheet;
        this.characters = characters;
        this.spaceWidth = spaceWidth;
        widths = new int[characters.length()];
        offsets = new int[characters.length()];
        // If an IOException stops the reading part way, the widths not yet read stay 0, so those
        // characters advance by 0.
        try
        {
            DataInputStream in = new DataInputStream(getClass().getResourceAsStream(metricsPath));
            int x = 0;
            for(int i = 0; i < widths.length; i++)
            {
                offsets[i] = x;
                widths[i] = in.readUnsignedByte();
                x += widths[i];
            }
            in.close();
        }
        catch(IOException _ex)
        {
        }
    }

    private int advance(char c)
    {
        int i = characters.indexOf(c);
        if(i < 0)
        {
            return spaceWidth;
        }
        return widths[i];
    }

    final int textWidth(String text, int gap)
    {
        int width = 0;
        for(int i = 0; i < text.length(); i++)
        {
            width += advance(text.charAt(i));
        }
        // Gaps fall only between characters, so n characters add n-1 gaps. With widths 6, 3, 6 and
        // gap 1, "AiA" is 15 + 2 = 17, and empty or one-character text adds no gap.
        if(text.length() > 1)
        {
            width += gap * (text.length() - 1);
        }
        return width;
    }

    final void drawText(Graphics g, String text, int x, int y, int anchor, int gap)
    {
        // HCENTER moves the start left by half the measured width, rounded down by the shift, and
        // RIGHT moves it by the whole width. "AA", 13 wide, centred on 50 starts at 50 - 6 = 44.
        if((anchor & Graphics.HCENTER) != 0)
        {
            x -= textWidth(text, gap) >> 1;
        }
        else if((anchor & Graphics.RIGHT) != 0)
        {
            x -= textWidth(text, gap);
        }
        if((anchor & Graphics.VCENTER) != 0)
        {
            // The sheet height is the line height for the vertical anchors, because every glyph is
            // cut as tall as the sheet.
            y -= sheet.getHeight() >> 1;
        }
        else if((anchor & Graphics.BOTTOM) != 0)
        {
            y -= sheet.getHeight();
        }
        for(int i = 0; i < text.length(); i++)
        {
            int glyph = characters.indexOf(text.charAt(i));
            if(glyph >= 0)
            {
                // drawRegion cuts the glyph out of the sheet and leaves the clip as it was.
                g.drawRegion(sheet, offsets[glyph], 0, widths[glyph], sheet.getHeight(), 0, x, y, Graphics.TOP | Graphics.LEFT);
            }
            // The pen moves for every character, drawn or not, by the same advance that textWidth
            // counts.
            x += advance(text.charAt(i)) + gap;
        }
    }
}

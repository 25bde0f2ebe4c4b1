/*
 * Keeps a fixed-size score table sorted from the highest value down and draws it in columns.
 * addRow finds a slot with indexAt, shifts the lower rows down and drops whatever falls off the
 * end; setValue is the same call. save and restore move only the first count rows through a
 * MenuStack's streams, so count must already match the saved rows before a restore. draw needs
 * setBounds and setColumnWidths to have run first.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The score list: rows of a name and a value, highest value first, drawn as a table of place,
 * name and value.
 */
final class ListView
{
    CrazyFrogCanvas canvas;
    String[]        names;
    int[]           values;
    /**
     * Rows in use, from 0 up to names.length.
     */
    int             count;
    int             nameLength;
    Font            font;
    // Space above the first row.
    int             padding;
    int             x;
    int             y;
    int             width;
    int             height;
    int[]           columnWidths;

    ListView(CrazyFrogCanvas canvas, int rows, int nameLength, Font font, byte padding)
    {
        this.canvas = canvas;
        names = new String[rows];
        values = new int[rows];
        this.nameLength = nameLength;
        this.font = font;
        this.padding = padding;
    }

    final void setBounds(int x, int y, int width, int height)
    {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    final void setColumnWidths(int[] widths)
    {
        columnWidths = widths;
    }

    // The place the value would take: the first row with a lower value, -1 when it beats none.
    final int indexAt(int value)
    {
        // The comparison is strict, so a value equal to existing rows goes after them. In 300,
        // 200, 100 the value 200 gives 2 and 100 gives -1.
        for(int i = 0; i < count; i++)
        {
            if(values[i] < value)
            {
                return i;
            }
        }
        return -1;
    }

    // Puts the row in at its place; past the last row it is dropped.
    final void addRow(String name, int value)
    {
        int place = indexAt(value);
        if(place < 0)
        {
            // A -1 means the value belongs after every row in use.
            place = count;
        }
        // When the table is full, count stays the same, so the shift below overwrites the last row
        // and drops it.
        if(count < names.length)
        {
            count++;
        }
        for(int i = count - 1; i > place; i--)
        {
            names[i] = names[i - 1];
            values[i] = values[i - 1];
        }
        // place equals count only when the table is full and the value is lowest, as 50 is in 300,
        // 200, 200; in that case the row is not stored.
        if(place < count)
        {
            if(name.length() > nameLength)
            {
                name = name.substring(0, nameLength);
            }
            names[place] = name;
            values[place] = value;
        }
    }

    final void setValue(String name, int value)
    {
        addRow(name, value);
    }

    final void save(MenuStack stack)
    {
        for(int i = 0; i < count; i++)
        {
            stack.writeUTF(names[i]);
            // writeShort keeps only the low 16 bits and readShort returns them signed, so values
            // above 32767 come back negative.
            stack.writeShort(values[i]);
        }
    }

    final void restore(MenuStack stack)
    {
        // Reads exactly count rows, so the caller has to fill count beforehand, for example by
        // adding placeholder rows.
        for(int i = 0; i < count; i++)
        {
            names[i] = stack.readUTF();
            values[i] = stack.readShort();
        }
    }

    // Place and value in the device font, the name in the canvas's text, the highlighted row large.
    final void draw(Graphics g, int highlight)
    {
        g.setClip(x, y, width, height);
        g.setFont(font);
        // Row height divides the space below the padding by the capacity, not by the rows in use,
        // so rows keep their places as the table fills. A height of 130, padding 10 and 3 rows
        // give rows 40 high.
        int rowHeight = (height - padding) / names.length;
        for(int i = 0; i < count; i++)
        {
            int top = y + padding + i * rowHeight;
            g.setColor(CrazyFrogCanvas.PALETTE[i == highlight ? 2 : 4]);
            g.drawString(Integer.toString(i + 1), x, top, Graphics.TOP | Graphics.LEFT);
            // The value is right-aligned at the end of the first three column widths together, and
            // the name starts after the first column.
            g.drawString(Integer.toString(values[i]), x + columnWidths[0] + columnWidths[1] + columnWidths[2], top, Graphics.TOP | Graphics.RIGHT);
            if(i == highlight)
            {
                canvas.drawLargeText(g, names[i], x + columnWidths[0], top, Graphics.TOP | Graphics.LEFT);
            }
            else
            {
                canvas.drawSmallText(g, names[i], x + columnWidths[0], top, Graphics.TOP | Graphics.LEFT);
            }
        }
    }
}

/*
 * Tests the smaller parts against the real resources, which is why it boots the game once to get
 * the loaded small font. The other parts are built directly, some with a null canvas because the
 * methods under test never touch it. The settings test uses its own store name, so the game's
 * record stays untouched.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/** The rules of the font, the tile strips, the score list, the settings record and name entry. */
public class PartsTest
{
    static BitmapFont font;

    @BeforeClass
    public static void start()
    {
        GameHarness.boot();
        GameHarness.waitForMode(3);
        font = GameHarness.canvas.smallFont;
    }

    @Test
    public void textWidthAddsGlyphsGapsAndSpaces()
    {
        // 'A' is 6 wide and 'i' 3; a space and a character outside the list advance 8.
        assertEquals(15, font.textWidth("AiA", 0));
        assertEquals(17, font.textWidth("AiA", 1));
        // '€' is not in the character list, so it advances 8 like the space: 6 + 8 + 6 plus two
        // gaps is 22.
        assertEquals(22, font.textWidth("A\u20acA", 1));
        assertEquals(22, font.textWidth("A A", 1));
        assertEquals(0, font.textWidth("", 1));
    }

    private static boolean inked(Image image, int x, int y)
    {
        int[] pixel = new int[1];
        image.getRGB(pixel, 0, 1, x, y, 1, 1);
        // Any non-black pixel counts as ink, because the image is filled black first.
        return (pixel[0] & 0xffffff) != 0;
    }

    @Test
    public void anchorsPlaceTheTextAndTheClipStays()
    {
        Image image = Image.createImage(100, 60);
        Graphics g = image.getGraphics();
        g.setColor(0);
        g.fillRect(0, 0, 100, 60);
        g.setClip(0, 0, 100, 50);
        // "AA" is 13 wide and the sheet 10 high.
        font.drawText(g, "AA", 50, 20, Graphics.HCENTER | Graphics.VCENTER, 1);
        // Centred on 50, 20, the text starts at x 50 - 6 = 44 and y 20 - 5 = 15. The first A
        // covers 44 to 49, column 50 is the gap, and the second A ends at 56, on the sheet's last
        // row, 24.
        assertTrue(inked(image, 44, 15));
        assertFalse(inked(image, 43, 15));
        assertFalse(inked(image, 44, 14));
        assertFalse(inked(image, 50, 15));
        assertTrue(inked(image, 56, 24));
        assertFalse(inked(image, 57, 24));
        // RIGHT|BOTTOM at 90, 40 puts the A at x 84 to 89 and y 30 to 39, so 90, 39 lies just past
        // it.
        font.drawText(g, "A", 90, 40, Graphics.RIGHT | Graphics.BOTTOM, 1);
        assertTrue(inked(image, 84, 30));
        assertFalse(inked(image, 83, 30));
        assertFalse(inked(image, 90, 39));
        // With no anchor bits, the text hangs from y 45 to 54, but the clip ends at 50, so row 50
        // stays black.
        font.drawText(g, "A", 10, 45, 0, 1);
        assertTrue(inked(image, 10, 49));
        assertFalse(inked(image, 10, 50));
        // drawText must leave the caller's clip as it found it.
        assertEquals(0, g.getClipX());
        assertEquals(0, g.getClipY());
        assertEquals(100, g.getClipWidth());
        assertEquals(50, g.getClipHeight());
    }

    @Test
    public void tileRectanglesComeFromTheDataFile() throws Exception
    {
        TileStrip roof = new TileStrip(Image.createImage("/roof.png"), "/roof.dat");
        assertEquals(32, roof.tileWidth((byte)0));
        assertEquals(16, roof.tileWidth((byte)4));
        assertEquals(33, roof.tileHeight((byte)3));
        TileStrip skyline = new TileStrip(Image.createImage("/skyline.png"), "/skyline.dat");
        assertEquals(48, skyline.tileWidth((byte)8));
        assertEquals(120, skyline.tileHeight((byte)4));
    }

    private static ListView list()
    {
        // A null canvas and font are enough, because addRow, indexAt, save and restore use
        // neither.
        ListView list = new ListView(null, 3, 6, null, (byte)10);
        list.addRow("C", 100);
        list.addRow("A", 300);
        list.addRow("B", 200);
        return list;
    }

    @Test
    public void scoreListPlaces()
    {
        ListView list = list();
        assertArrayEquals(new int[] {300, 200, 100}, list.values);
        // Equal and just-above values go after the rows they match: 200 and 101 both place at 2,
        // and 100 falls past the end as -1.
        assertEquals(2, list.indexAt(200));
        assertEquals(2, list.indexAt(101));
        assertEquals(-1, list.indexAt(100));
        assertEquals(0, list.indexAt(4000));
        // The full list takes the equal value at place 2 and pushes 100 out; a value below every
        // row is then dropped.
        list.setValue("NEWEST", 200);
        assertArrayEquals(new int[] {300, 200, 200}, list.values);
        assertEquals("NEWEST", list.names[2]);
        list.setValue("LOW", 50);
        assertArrayEquals(new int[] {300, 200, 200}, list.values);
    }

    @Test
    public void settingsRecordKeepsTheScoreList()
    {
        MenuStack stack = new MenuStack("PartsTest");
        // The store has no record yet, so open reports 0.
        assertEquals(0, stack.open());
        stack.close();
        stack.beginWrite();
        stack.writeByte(28);
        list().save(stack);
        stack.close();
        ListView restored = new ListView(null, 3, 6, null, (byte)10);
        // restore reads count rows, so three placeholder rows are added first.
        restored.addRow("", 0);
        restored.addRow("", 0);
        restored.addRow("", 0);
        assertEquals(1, stack.open());
        assertEquals(28, stack.readByte());
        restored.restore(stack);
        stack.close();
        assertArrayEquals(new String[] {"A", "B", "C"}, restored.names);
        assertArrayEquals(new int[] {300, 200, 100}, restored.values);
        // A second save takes the place of the first.
        stack.beginWrite();
        // -1 is written as the byte 0xff and read back signed as -1.
        stack.writeByte(-1);
        stack.close();
        assertEquals(1, stack.open());
        assertEquals(-1, stack.readByte());
        stack.close();
    }

    @Test
    public void nameEntryAtItsEnds()
    {
        Pager pager = new Pager(null, 6);
        // Up or down on an empty name starts it at 'A'; down again wraps to 'Z', and up wraps it
        // back.
        pager.handleKey(GameHarness.DOWN);
        assertEquals("A", pager.value);
        pager.handleKey(GameHarness.DOWN);
        assertEquals("Z", pager.value);
        pager.handleKey(Canvas.KEY_NUM2);
        assertEquals("A", pager.value);
        pager.handleKey(-1);
        assertEquals("B", pager.value);
        for(int i = 0; i < 7; i++)
        {
            pager.handleKey(GameHarness.RIGHT);
        }
        assertEquals("BAAAAA", pager.value);
        pager.handleKey(Canvas.KEY_NUM4);
        assertEquals("BAAAA", pager.value);
        // 49 is the key code of '1', which no branch handles.
        pager.handleKey(49);
        assertEquals("BAAAA", pager.value);
        pager.reset();
        // Left on an empty name does nothing.
        pager.handleKey(GameHarness.LEFT);
        assertEquals("", pager.value);
    }
}

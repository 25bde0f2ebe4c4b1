/*
 * Runs a MIDP canvas game in which a player sprite is charged up, aimed and launched over a
 * randomly built row of roofs, gaps and obstacles, together with its language list, options menu,
 * text pages, name entry and score list. The key callbacks only queue events in a Vector. run
 * drains that queue on its own thread, sends keys to handleKeyAction and handleKeyRelease, and
 * appends one update and one paint event on each pass of about 50 ms. updateFrame and paint both
 * switch on mode, and mode changes go through changeMode's loading-screen handshake. In mode 5,
 * state picks running, paused or finished, and phase walks through the launch, flight and crash
 * sequence shared by setPhase, updateGameplay and drawBackground. Positions, speeds, camera
 * offsets and timers are 16.16 fixed-point values that are shifted right by 16 to get pixels, and
 * loadSettings and saveSettings keep the settings and score list in one record.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class CrazyFrogCanvas extends Canvas implements Runnable {

    // Text colours selectable through the "&" formatting tags.
    static final int[] PALETTE = {
        0x000000, 0x89A5AA, 0xFFFF00, 0xFFFF7F, 0xFACD8A
    };

    /**
     * frameTime is the wall-clock start of the current loop pass. run uses lastTime first for the
     * previous start and then for the time this pass took, which decides how long to sleep.
     */
    long lastTime;
    long frameTime;
    /**
     * Width available to wrapped text, fixed when a new text is laid out: the clip width, less 8
     * when a scroll bar is reserved.
     */
    int clipWidth;
    BitmapFont smallFont;
    BitmapFont largeFont;
    Font font;
    ListView scoreList;
    MenuScreen languageMenu;
    MenuScreen mainMenu;
    Oscillator rhythm;
    Random random;
    MenuStack settingsRecord;
    MusicTrack musicPlayer;
    Pager pager;
    /**
     * Five clouds, one per column, with rows for frame, base x and base y. resetLevel fills them
     * and drawBackground places them with parallax.
     */
    int[][] clouds;
    /**
     * Level row. tiles[0][k] is a code (0 to 4 roof pieces, 16 to 23 obstacles, 32 spacer, 33 gap)
     * and tiles[1][k] is its left x in pixels. An entry ends where the next one begins, and
     * tiles[1][169] serves as the level length for wrapping.
     */
    int[][] tiles;
    /**
     * Ten skyline pieces, with rows for the tile index and the base x.
     */
    int[][] skylineTiles;
    /**
     * Layout cache of drawWrappedText. Slot 0 holds the line count, followed by one (start, end,
     * format) triple per line, so 301 slots hold 100 lines.
     */
    int[] textLines;
    /**
     * Localised texts by index, grown and filled by loadStrings. This class reads indices 0 to 34.
     */
    String[] strings;
    /**
     * Set by a select press in phases 2 and 4 and cleared by any key release during play. While it
     * is set, phase 3 keeps burning boost.
     */
    boolean selectHeld;
    /**
     * Becomes true once phase 3 has started its reverse animation. Phase 4 follows when that
     * animation finishes.
     */
    boolean launched;
    /**
     * Marks that a one-shot flap was played and its reverse is still due.
     */
    boolean wasFlapping;
    /**
     * One flag per level entry. A barrel hit sets its flag, so drawBackground shows the explosion
     * instead of the barrel until the camera wraps into a new lap.
     */
    boolean[] exploded;
    /**
     * Flags for held keys, set on press and cleared on release of the scroll keys. Only text pages
     * 6 and 7 read them, in updateFrame.
     */
    boolean scrollDown;
    boolean scrollUp;
    /**
     * While true, updateFrame does nothing. paint clears it after drawing the loading line.
     */
    boolean loadingScreen;
    /**
     * Set on the update that picks a new flight animation, so the next update does not pick again
     * straight away.
     */
    boolean flapping;
    /**
     * Set by every setPhase call and cleared by phases 7 and 8 when their animation turns around.
     * This lets those phases tell the forward pass from the reverse one.
     */
    boolean phaseChanged;
    /**
     * drifting and bobbing alternate small wobbles in x and y during flight. The step counters
     * count up to the random limits and then back down.
     */
    boolean drifting;
    boolean bobbing;
    /**
     * Number of updates to wait before a one-shot flap is played back in reverse.
     */
    byte flapTimer;
    /**
     * Game state in mode 5: 0 idle, 1 level just reset, 2 running, 3 paused, 5 run over.
     */
    byte state;
    byte language;
    /**
     * 0 only before the first switch, 1 when no switch is waiting, and the target mode (2 or more)
     * while a switch waits for the loading screen.
     */
    byte pendingMode;
    byte mode;
    /**
     * Language highlighted in the list. It also picks the loading line in paint, and it is copied
     * into language when the options menu opens.
     */
    byte pendingLanguage;
    byte phase;
    /**
     * 0 tips off, 1 tips on, 2 a tip overlay is on screen, which also pauses gameplay.
     */
    byte tipsMode;
    /**
     * 0 silent, 1 sound effects, 2 effects and the background track. It is checked before each
     * play call.
     */
    byte musicMode;
    /**
     * Aim angle passed to FixedMath.sin and cos. It grows by 30 per update while aiming in phase
     * 2.
     */
    int angle;
    /**
     * Cloud drift counter. It starts at 51200 and grows by 100 per paint while running; shifted
     * right by 8 it gives pixels.
     */
    int bgOffset;
    /**
     * Score list slot that the current distance would take, or a negative value when it earns
     * none.
     */
    int place;
    int clipHeight;
    /**
     * Velocity in 16.16 units, applied through FixedMath.scale in moveCamera.
     */
    int speedX;
    int speedY;
    /**
     * Player position in 16.16 units. The sprite is drawn at posX - cameraX and posY + cameraY,
     * converted to pixels.
     */
    int posX;
    int posY;
    /**
     * Power charged during the rhythm phase and spent while accelerating. It also sets the height
     * of the power bar.
     */
    int boost;
    /**
     * Score shown in the top digits; a run ends when it reaches 4000.
     */
    int distance;
    /**
     * cameraX wrapped to the level length, still in 16.16. drawBackground shifts it to pixels to
     * choose the visible tiles.
     */
    int lastCam;
    int cameraX;
    int cameraY;
    /**
     * Skyline wrap bounds used in drawBackground's modulus: the right end of a placed piece, and
     * the widest piece.
     */
    int maxX;
    int maxWidth;
    /**
     * Vertical offset of scrolling text: 0 at the top, negative when scrolled down, moved 8 px at
     * a time.
     */
    int scrollOffset;
    int driftSteps;
    int driftLimit;
    int bobSteps;
    int bobLimit;
    Image fontSheet1;
    Image fontSheet2;
    Image titleImage;
    Image titleDarkImage;
    Image aerialImage;
    Image aimImage;
    Image accelerateAnim;
    Image explosionAnim;
    Image flyAnim;
    Image obstacleAnim;
    Image putdownAnim;
    Image startAnim;
    Image backImage;
    Image barrelImage;
    Image cactusImage;
    Image chimneyImage;
    Image cloudImage;
    Image introImage;
    Image numbersImage;
    Image poolImage;
    Image powerBarBack;
    Image powerBarFront;
    Image railingImage;
    Image rhythmBack;
    Image rhythmDark;
    Image roofImage;
    Image satelliteImage;
    Image skylineImage;
    /**
     * Phase countdown in 16.16 units, reduced by the update step. 65536 is one unit, about 20
     * updates.
     */
    long timeLeft;
    long stateTime;
    /**
     * Time since the last mode switch, in the same units. The intro ends once it passes 90100.
     */
    long introTime;
    long phaseTime;
    /**
     * Counts gameplay and menu updates. Its value mod 3 drives the one-pixel bob of the player
     * sprite.
     */
    long frameCount = 0L;
    Motion accelerateMotion;
    Motion explosionMotion;
    Motion flyMotion;
    Motion obstacleMotion;
    Motion putdownMotion;
    /**
     * Text whose layout is cached in textLines. It is compared by reference, not by content.
     */
    String lastText;
    Sprite accelerateSprite;
    Sprite explosionSprite;
    Sprite flySprite;
    Sprite obstacleSprite;
    Sprite putdownSprite;
    Sprite startSprite;
    Sprite chimneySprite;
    Sprite cloudSprite;
    /**
     * Prefixes that drawStatusLine puts before the left and right status texts.
     */
    String leftLabel;
    String rightLabel;
    TileStrip roofStrip;
    TileStrip skylineStrip;
    /**
     * Queue shared by the key callbacks and run. Event types are 16 paint, 32 update, 48 key
     * press, 64 key release and 80 exit. The callbacks stop adding keys once it holds more than 10
     * entries.
     */
    Vector events;
    final GameMIDlet midlet;

    /**
     * Starts in mode 1 with pendingMode 0, so the first update loads fonts and switches straight
     * to the intro without the two-pass wait.
     */
    CrazyFrogCanvas(GameMIDlet midlet)
    {
        timeLeft = 0L;
        events = new Vector(10, 2);
        language = 0;
        pendingLanguage = 0;
        strings = new String[0];
        leftLabel = "";
        rightLabel = "";
        mode = 1;
        introTime = 0L;
        loadingScreen = true;
        pendingMode = 0;
        state = 0;
        stateTime = 0L;
        phase = 0;
        phaseTime = 0L;
        musicMode = 2;
        font = Font.getDefaultFont();
        cameraX = 0;
        cameraY = 0;
        lastCam = 0;
        angle = 0;
        boost = 0;
        posX = 0;
        posY = 0;
        speedX = 0;
        speedY = 0;
        driftSteps = 0;
        bobSteps = 0;
        driftLimit = 0;
        bobLimit = 0;
        tipsMode = 1;
        flapTimer = 0;
        drifting = false;
        bobbing = true;
        wasFlapping = false;
        flapping = false;
        // One flag for each of the 170 entries that drawBackground and updateGameplay walk.
        exploded = new boolean[170];
        selectHeld = false;
        launched = false;
        phaseChanged = false;
        rhythm = new Oscillator();
        clouds = new int[3][5];
        bgOffset = 0;
        // 171 entries, so index i + 1 exists for the last of the 170 tested spans.
        tiles = new int[2][171];
        skylineTiles = new int[2][10];
        maxX = 0;
        maxWidth = 0;
        this.textLines = new int[301];
        this.midlet = midlet;
        setFullScreenMode(true);
        scoreList = new ListView(this, 9, 6, font, (byte)10);
        scoreList.setBounds(5, 25, 166, 173);
        int columnWidths[] = new int[3];
        columnWidths[0] = 10;
        columnWidths[1] = 30;
        columnWidths[2] = 120;
        scoreList.setColumnWidths(columnWidths);
        // Placeholder rows of six dashes with scores 0, 100, up to 800. They remain when no
        // matching record is stored.
        String dashes = "";
        for(int j = 0; j < 6; j++)
        {
            dashes = (new StringBuffer()).append(dashes).append("-").toString();
        }

        for(int j = 0; j < 9; j++)
        {
            scoreList.addRow(dashes, j * 100);
        }

        settingsRecord = new MenuStack("CrazyFrog");
        // scoreList must exist first, since the saved score list is restored into it.
        loadSettings();
        // Picks the language file from the saved code. Codes 1 to 9 map to their own files; any
        // other value, including the default 0, loads /lng/en.
        if(language==1)
        {
          loadStrings(new DataInputStream(getClass().getResourceAsStream("/lng/de")));
        }
        else if(language==2)
        {
          loadStrings(new DataInputStream(getClass().getResourceAsStream("/lng/fr")));
        }
        else if(language==3)
        {
          loadStrings(new DataInputStream(getClass().getResourceAsStream("/lng/es")));
        }
        else if(language==4)
        {
          loadStrings(new DataInputStream(getClass().getResourceAsStream("/lng/pt")));
        }
        else if(language==5)
        {
          loadStrings(new DataInputStream(getClass().getResourceAsStream("/lng/it")));
        }
        else if(language==6)
        {
          loadStrings(new DataInputStream(getClass().getResourceAsStream("/lng/nl")));
        }
        else if(language==7)
        {
          loadStrings(new DataInputStream(getClass().getResourceAsStream("/lng/cz")));
        }
        else if(language==8)
        {
          loadStrings(new DataInputStream(getClass().getResourceAsStream("/lng/pl")));
        }
        else if(language==9)
        {
           loadStrings(new DataInputStream(getClass().getResourceAsStream("/lng/tr")));
        }
        else
        {
          loadStrings(new DataInputStream(getClass().getResourceAsStream("/lng/en")));
        }
        // Kept true so the first update waits for the first paint, which draws the loading line
        // and clears it.
        loadingScreen = true;
    }

    /**
     * Called once from updateFrame in mode 1, after the constructor has loaded the strings,
     * because both menus take their labels from strings. It builds the fonts, audio player, name
     * pager and menus, then loads every asset group through loadStateAssets.
     */
    private void loadFonts()
    {
        // A failed image load is swallowed and leaves the sheet null. The font object is still
        // built from it.
        try
        {
            fontSheet1 = Image.createImage("/font1.png");
        }
        catch(IOException _ex)
        {
        }
        // The character list gives the glyph order for the sheet. Both fonts share this list and
        // /font.dat.
        smallFont = new BitmapFont(fontSheet1, "/font.dat", "\"!#$%&'()*+,-./0123456789:;<=>?@ABCDEFGHIJKLMNOPQRSTUVWXYZ\u00df[\\]^_`abcdefghijklmnopqrstuvwxyz{}~\u00a9\u00c4\u00d6\u00dc\u00e4\u00f6\u00fc\u0105\u00e1\u00e0\u00e2\u00e3\u00e7\u010d\u0107\u010c\u00c7\u00e9\u00e8\u00ea\u011b\u0119\u010f|\u0142\u00a1\u00ed\u00ec\u0130\u0131\u00f1\u00f3\u00f5\u0159\u015b\u0161\u015f\u00fa\u00f9\u016f\u00fd\u017e\u017c\u011f", (byte)8);

        try
        {
            fontSheet2 = Image.createImage("/font2.png");
        }
        catch(IOException _ex)
        {
        }
        largeFont = new BitmapFont(fontSheet2, "/font.dat", "\"!#$%&'()*+,-./0123456789:;<=>?@ABCDEFGHIJKLMNOPQRSTUVWXYZ\u00df[\\]^_`abcdefghijklmnopqrstuvwxyz{}~\u00a9\u00c4\u00d6\u00dc\u00e4\u00f6\u00fc\u0105\u00e1\u00e0\u00e2\u00e3\u00e7\u010d\u0107\u010c\u00c7\u00e9\u00e8\u00ea\u011b\u0119\u010f|\u0142\u00a1\u00ed\u00ec\u0130\u0131\u00f1\u00f3\u00f5\u0159\u015b\u0161\u015f\u00fa\u00f9\u016f\u00fd\u017e\u017c\u011f", (byte)8);
        musicPlayer = new MusicTrack((byte)-1, (byte)10);
        pager = new Pager(this, 6);
        languageMenu = new MenuScreen(this);
        // Each language item carries its code as the first argument, and handleKeyAction copies
        // that code into pendingLanguage. The order must follow the codes, because the initial
        // selection is taken by index with language.
        MenuItem menuitem = languageMenu.root;
        menuitem.label = strings[34];
        menuitem.addItem(0, 100, "English");
        menuitem.addItem(1, 100, "Deutsch");
        menuitem.addItem(2, 100, "Fran\u00e7ais");
        menuitem.addItem(3, 100, "Espa\u00f1ol");
        menuitem.addItem(4, 100, "Portugu\u00eas");
        menuitem.addItem(5, 100, "Italiano");
        menuitem.addItem(6, 100, "Nederlands");
        menuitem.addItem(7, 100, "\u010ce\u0161tina");
        menuitem.addItem(8, 100, "Polski");
        menuitem.addItem(9, 100, "T\u00fcrk\u00e7e");
        languageMenu.selected = (MenuItem)menuitem.children.elementAt(language);
        // The second argument of each item matches an action code that handleKeyAction switches on
        // after mainMenu.navigate: 10 starts a game, 14 opens the score list, and 16 and 18 open
        // the two text pages.
        mainMenu = new MenuScreen(this);
        menuitem = mainMenu.root;
        menuitem.label = strings[0];
        menuitem.addItem(1, 10, strings[1]);
        menuitem.addItem(2, 1, strings[2]);
        menuitem.addItem(3, 14, strings[3]);
        menuitem.addItem(4, 16, strings[4]);
        menuitem.addItem(5, 18, strings[5]);
        menuitem.addItem(6, 1, strings[6]);
        mainMenu.selected = (MenuItem)menuitem.children.elementAt(0);

        // Child 1 is the options entry. It gets the music toggle (action 100) and the tips toggle
        // (action 200), labelled from the settings just loaded.
        MenuItem menuitem2 = (MenuItem)menuitem.children.elementAt(1);
        if(musicMode==0)
        {
        menuitem2.addItem(21, 100, strings[7]);
        }
        if(musicMode==1)
        {
        menuitem2.addItem(21, 100, strings[8]);
        }
        if(musicMode==2)
        {
          menuitem2.addItem(21, 100, strings[9]);
        }

        if(tipsMode==0)
        {
        menuitem2.addItem(25, 200, strings[32]);
        }
        if(tipsMode>0)
        {
        menuitem2.addItem(25, 200, strings[33]);
        }

        // Child 5 gets two items: 61 with action 2, which queues the exit event, and 62 with -1.
        menuitem2 = (MenuItem)menuitem.children.elementAt(5);
        menuitem2.addItem(61, 2, strings[10]);
        menuitem2.addItem(62, -1, strings[11]);
        random = new Random();
        random.setSeed(System.currentTimeMillis());

        loadStateAssets(2);

        loadStateAssets(3);

        loadStateAssets(4);

        loadStateAssets(5);
    }

    /**
     * Loads one asset group: 2 audio, 3 intro picture, 4 title pictures, 5 game graphics. Any
     * exception ends the group silently, so every field after the failing load stays null.
     */
    private void loadStateAssets(int state)
    {
        try
        {
            switch(state)
            {
                case 2: // '\002'
                    // The first argument is the id later passed to play: 0 is the background track
                    // started from the menus, and 1 to 8 are the effects chosen in setPhase.
                    musicPlayer.load((byte)0, "/music.mid", "audio/midi", (byte)2);
                    musicPlayer.load((byte)1, "/start.amr", "audio/amr", (byte)1);
                    musicPlayer.load((byte)2, "/break.amr", "audio/amr", (byte)1);
                    musicPlayer.load((byte)3, "/cactus.amr", "audio/amr", (byte)1);
                    musicPlayer.load((byte)4, "/explosion.amr", "audio/amr", (byte)1);
                    musicPlayer.load((byte)5, "/pool.amr", "audio/amr", (byte)1);
                    musicPlayer.load((byte)6, "/falldown.amr", "audio/amr", (byte)1);
                    musicPlayer.load((byte)7, "/accelerate.amr", "audio/amr", (byte)1);
                    musicPlayer.load((byte)8, "/accelerate2.amr", "audio/amr", (byte)1);
                    break;

                case 3: // '\003'
                    introImage = Image.createImage("/intro2.png");
                    break;

                case 4: // '\004'
                    titleImage = Image.createImage("/title.png");
                    titleDarkImage = Image.createImage("/title_dark.png");
                    break;

                case 5: // '\005'
                    startAnim = Image.createImage("/ani_start.png");
                    startSprite = new Sprite(startAnim, 2, 1);
                    // Each sprite's area is the full 176 × 220 screen that every clip in this
                    // class uses.
                    startSprite.setArea(0, 0, 176, 220);
                    accelerateAnim = Image.createImage("/ani_accelerate.png");
                    accelerateMotion = new Motion(0, 0);
                    accelerateSprite = new Sprite(accelerateAnim, 5, 1);
                    accelerateSprite.setArea(0, 0, 176, 220);
                    flyAnim = Image.createImage("/ani_fly.png");
                    flyMotion = new Motion(0, 0);
                    flySprite = new Sprite(flyAnim, 4, 2);
                    flySprite.setArea(0, 0, 176, 220);
                    obstacleAnim = Image.createImage("/ani_obstacle.png");
                    obstacleMotion = new Motion(0, 0);
                    obstacleSprite = new Sprite(obstacleAnim, 3, 1);
                    obstacleSprite.setArea(0, 0, 176, 220);
                    putdownAnim = Image.createImage("/ani_putdown.png");
                    putdownMotion = new Motion(0, 0);
                    putdownSprite = new Sprite(putdownAnim, 5, 1);
                    putdownSprite.setArea(0, 0, 176, 220);
                    explosionAnim = Image.createImage("/ani_explosion.png");
                    explosionMotion = new Motion(0, 0);
                    explosionSprite = new Sprite(explosionAnim, 3, 3);
                    explosionSprite.setArea(0, 0, 176, 220);
                    cloudImage = Image.createImage("/cloud.png");
                    cloudSprite = new Sprite(cloudImage, 3, 1);
                    cloudSprite.setArea(0, 0, 176, 220);
                    chimneyImage = Image.createImage("/chimney.png");
                    chimneySprite = new Sprite(chimneyImage, 2, 1);
                    chimneySprite.setArea(0, 0, 176, 220);
                    roofImage = Image.createImage("/roof.png");
                    // Roof pieces are looked up by tile index 0 to 4 in resetLevel and
                    // drawBackground.
                    roofStrip = new TileStrip(roofImage, "/roof.dat");
                    roofStrip.setArea(0, 0, 176, 220);
                    skylineImage = Image.createImage("/skyline.png");
                    skylineStrip = new TileStrip(skylineImage, "/skyline.dat");
                    skylineStrip.setArea(0, 0, 176, 220);
                    backImage = Image.createImage("/back.png");
                    numbersImage = Image.createImage("/numbers.png");
                    cactusImage = Image.createImage("/cactus.png");
                    poolImage = Image.createImage("/pool.png");
                    barrelImage = Image.createImage("/barrel.png");
                    aerialImage = Image.createImage("/aerial.png");
                    railingImage = Image.createImage("/railing.png");
                    rhythmDark = Image.createImage("/rhythmbar_dark.png");
                    rhythmBack = Image.createImage("/rhythmbar_back.png");
                    powerBarFront = Image.createImage("/powerbar_front.png");
                    powerBarBack = Image.createImage("/powerbar_back.png");
                    aimImage = Image.createImage("/aimingbar.png");
                    satelliteImage = Image.createImage("/satellite.png");
                    break;

                default:
                    break;
            }
        }
        catch(Exception _ex) { }
    }

    /**
     * Entering state 1 resets the level, passes through state 2 and sets phase 0, but the
     * assignment at the end then leaves state at 1. paint shows a message for state 1 and moves on
     * to 2. stateTime restarts for every state.
     */
    private void setState(byte newState)
    {
        switch(newState)
        {
            case 1: // '\001'
                resetLevel();
                setState((byte)2);
                setPhase((byte)0);
                break;

            default:
                break;
        }
        state = newState;
        stateTime = 0L;
    }

    /**
     * Carries out a mode switch in two passes. Modes used here: 1 startup, 2 intro picture, 3
     * language list, 4 options menu, 5 game, 6 and 7 scrolling text pages, 8 name entry, 9 score
     * list. While pendingMode is 1 the call only stores the target. The next paint shows the
     * loading line and clears loadingScreen, and the next update calls back here with pendingMode
     * above 1, so the switch itself runs. Targets must therefore be 2 or more, or updateFrame
     * never picks them up. Only the very first call, made while pendingMode is still 0, switches
     * at once.
     */
    private void changeMode(byte newMode)
    {
        // The first call only schedules the switch; it runs on the next update.
        if(pendingMode == 1)
        {
            pendingMode = newMode;
            loadingScreen = true;
            return;
        }
        // The cases below run while mode still holds the mode being left.
        switch(newMode)
        {
            case 4: // '\004'
                // Leaving the language list with a new choice stores and saves it. It then reloads
                // strings from that language's file (entries missing there keep their previous
                // text) and relabels the list.
                if(mode==3 && pendingLanguage!=language)
                {
                    language=pendingLanguage;
                    saveSettings();
                    if(language==0)
                    {
                       loadStrings(new DataInputStream(getClass().getResourceAsStream("/lng/en")));
                       languageMenu.root.label=strings[34];
                    }
                    if(language==1)
                    {
                       loadStrings(new DataInputStream(getClass().getResourceAsStream("/lng/de")));
                       languageMenu.root.label=strings[34];
                    }
                    if(language==2)
                    {
                       loadStrings(new DataInputStream(getClass().getResourceAsStream("/lng/fr")));
                       languageMenu.root.label=strings[34];
                    }
                    if(language==3)
                    {
                       loadStrings(new DataInputStream(getClass().getResourceAsStream("/lng/es")));
                       languageMenu.root.label=strings[34];
                    }
                    if(language==4)
                    {
                       loadStrings(new DataInputStream(getClass().getResourceAsStream("/lng/pt")));
                       languageMenu.root.label=strings[34];
                    }
                    if(language==5)
                    {
                       loadStrings(new DataInputStream(getClass().getResourceAsStream("/lng/it")));
                       languageMenu.root.label=strings[34];
                    }
                    if(language==6)
                    {
                       loadStrings(new DataInputStream(getClass().getResourceAsStream("/lng/nl")));
                       languageMenu.root.label=strings[34];
                    }
                    if(language==7)
                    {
                      loadStrings(new DataInputStream(getClass().getResourceAsStream("/lng/cz")));
                       languageMenu.root.label=strings[34];
                    }
                    if(language==8)
                    {
                       loadStrings(new DataInputStream(getClass().getResourceAsStream("/lng/pl")));
                       languageMenu.root.label=strings[34];
                    }
                    if(language==9)
                    {
                       loadStrings(new DataInputStream(getClass().getResourceAsStream("/lng/tr")));
                       languageMenu.root.label=strings[34];
                    }
                }

                // The background track starts unless coming back from the score list or a text
                // page, so returning from those does not restart it. This check also starts it
                // when leaving the language list or a game.
                if(mode!=9 && mode!=6 && mode!=7 && musicMode==2)
                {
                  musicPlayer.play((byte)0, 1);
                }
                break;

            // Each game start passes through state 1, which builds a fresh level.
            case 5: // '\005'
                musicPlayer.stop();
                setState((byte)1);
                break;

            case 6: // '\006'
            case 7: // '\007'
                // Text pages always open at the top.
                scrollOffset = 0;
                break;

            default:
                break;
        }
        mode = newMode;
        introTime = 0L;
        // Back to idle, so the next changeMode call is deferred again.
        pendingMode = 1;
    }

    /**
     * Enters a game phase: 0 waiting, 1 rhythm, 2 aiming, 3 accelerating, 4 flying, 5 falling into
     * a gap, 6 pool, 7 cactus bounce, 8 barrel hit, 9 landing. Each case sets the speeds, timer
     * and animation for its phase and places that phase's sprite from the camera, so the sprite is
     * in place for the paint before the next update moves it.
     */
    private void setPhase(byte newPhase)
    {
        switch(newPhase)
        {
            case 0: // '\0'
                startSprite.frame = 0;
                speedX = 0;
                speedY = 0;
                posX = FixedMath.toFixed(20);
                posY = FixedMath.toFixed(130);
                startSprite.x = FixedMath.toPixels(posX - cameraX);
                startSprite.y = FixedMath.toPixels(posY + cameraY);
                break;

            // Shows the rhythm tip when tips are on and gives the rhythm five units. 327680 is 5 ×
            // 65536, about 100 updates of 3276.
            case 1: // '\001'
                if(tipsMode > 0)
                {
                    tipsMode = 2;
                    scrollOffset = 0;
                }
                timeLeft = 327680L;
                startSprite.x = FixedMath.toPixels(posX - cameraX);
                startSprite.y = FixedMath.toPixels(posY + cameraY);
                if(musicMode>=1)
                {
                    musicPlayer.play((byte)1, 1);
                }
                break;

            case 2: // '\002'
                if(tipsMode > 0)
                {
                    tipsMode = 2;
                    scrollOffset = 0;
                }
                timeLeft = 327680L;
                random.setSeed(System.currentTimeMillis());
                // The aim timer is 80 to 119 percent of five units. A roll of 10 gives 327680 × 90
                // / 100 = 294912. The range runs from 262144 to 389939, and select only counts
                // once the timer is below 327680.
                timeLeft = (timeLeft * (Math.abs(random.nextInt() % 40) + 80)) / 100L;
                startSprite.frame = 1;
                startSprite.x = FixedMath.toPixels(posX - cameraX);
                startSprite.y = FixedMath.toPixels(posY + cameraY);
                break;

            case 3: // '\003'
                launched = false;
                timeLeft = 65536L;
                // A one-shot accelerate animation. updateGameplay starts its reverse once the
                // boost is spent.
                accelerateMotion.start(0, 5, 524288, Motion.ONCE);
                accelerateSprite.frame = accelerateMotion.frame;
                // Launch velocity from the aim angle, scaled by 240: horizontal is forced positive
                // and vertical negative, which is upward because screen y grows down. Re-entering
                // from flight resets the speed the same way.
                speedX = Math.abs(FixedMath.sin(angle) * 240);
                speedY = -Math.abs(FixedMath.cos(angle) * 240);
                accelerateSprite.x = FixedMath.toPixels(posX - cameraX) - 12;
                accelerateSprite.y = FixedMath.toPixels(posY + cameraY) + 0;
                if(musicMode>=1)
                {
                  // One of the two accelerate sounds is picked at random. The break leaves the
                  // switch, so the second play is skipped.
                  if(Math.abs(random.nextInt() % 2)==0)
                  {
                    musicPlayer.play((byte)7, 1);
                    break;
                  }
                  musicPlayer.play((byte)8, 1);
                }
                break;

            case 4: // '\004'
                // Tips stay at 1 here; updateGameplay raises the flight tip later, once the player
                // starts to descend.
                if(tipsMode>0)
                {
                  scrollOffset = 0;
                }
                flyMotion.start(0, 4, 393216, Motion.LOOP);
                flySprite.frame = flyMotion.frame;
                flySprite.x = FixedMath.toPixels(posX - cameraX) - 6;
                flySprite.y = FixedMath.toPixels(posY + cameraY) + 0;
                break;

            case 5: // '\005'
                obstacleMotion.start(0, 3, 524288, Motion.ONCE);
                obstacleSprite.frame = obstacleMotion.frame;
                // Phases 5 and 6 start sinking at a fixed speedY of 3276800 (50 × 65536).
                speedY = 3276800;
                obstacleSprite.x = FixedMath.toPixels(posX - cameraX) - 21;
                obstacleSprite.y = FixedMath.toPixels(posY + cameraY) + 0;
                if(musicMode>=1)
                {
                    musicPlayer.play((byte)6, 1);
                }
                break;

            case 6: // '\006'
                obstacleMotion.start(0, 3, 524288, Motion.ONCE);
                obstacleSprite.frame = obstacleMotion.frame;
                obstacleSprite.x = FixedMath.toPixels(posX - cameraX) - 21;
                obstacleSprite.y = FixedMath.toPixels(posY + cameraY) + 0;
                speedY = 3276800;
                if(musicMode>=1)
                {
                    musicPlayer.play((byte)5, 1);
                }
                break;

            case 7: // '\007'
                {
                    timeLeft = 65536L;
                    obstacleMotion.start(0, 3, 786432, Motion.ONCE);
                    obstacleSprite.frame = obstacleMotion.frame;
                    // Bounce angle of 20 to 69. The cactus rebound is scaled by 150, weaker than
                    // the 250 of a barrel hit.
                    int bounceAngle = Math.abs(random.nextInt() % 50) + 20;
                    speedX = Math.abs(FixedMath.sin(bounceAngle) * 150);
                    speedY = -Math.abs(FixedMath.cos(bounceAngle) * 150);
                    obstacleSprite.x = FixedMath.toPixels(posX - cameraX) - 21;
                    obstacleSprite.y = FixedMath.toPixels(posY + cameraY) + 0;
                    if(musicMode>=1)
                    {
                        musicPlayer.play((byte)3, 1);
                    }
                    break;
                }

            case 8: // '\b'
                {
                    explosionMotion.start(0, 9, 2097152, Motion.ONCE);
                    explosionSprite.frame = explosionMotion.frame;
                    timeLeft = 65536L;
                    obstacleMotion.start(0, 3, 524288, Motion.ONCE);
                    obstacleSprite.frame = obstacleMotion.frame;
                    int bounceAngle = Math.abs(random.nextInt() % 50) + 20;
                    speedX = Math.abs(FixedMath.sin(bounceAngle) * 250);
                    speedY = -Math.abs(FixedMath.cos(bounceAngle) * 250);
                    obstacleSprite.x = FixedMath.toPixels(posX - cameraX) - 21;
                    obstacleSprite.y = FixedMath.toPixels(posY + cameraY) + 0;
                    if(musicMode>=1)
                    {
                        musicPlayer.play((byte)4, 1);
                    }
                    break;
                }

            case 9: // '\t'
                putdownMotion.start(0, 5, 524288, Motion.ONCE);
                putdownSprite.frame = putdownMotion.frame;
                speedY = 0;
                // Sets the player at 8388608 (128 × 65536) and drops the vertical camera lift for
                // the landing animation.
                posY = 8388608;
                cameraY = 0;
                putdownSprite.x = FixedMath.toPixels(posX - cameraX) + 0;
                putdownSprite.y = FixedMath.toPixels(posY + cameraY) + 0;
                if(musicMode>=1)
                {
                    musicPlayer.play((byte)2, 1);
                }
                break;

            default:
                break;
        }
        phase = newPhase;
        phaseTime = 0L;
        phaseChanged = true;
    }

    // Wraps text at '^' and spaces; a leading "n&" sets colour, alignment and shadow of a line.
    private boolean drawWrappedText(Graphics g, String text, int offsetY, int anchor, boolean framed, boolean scrollBar)
    {
        boolean drawn = false;
        // Layout runs only when a different String object is passed. The same object keeps its
        // cached lines even if the clip has changed since.
        if(lastText != text)
        {
            // textLines[0] is the write cursor during layout and becomes the line count at the
            // end. For example, a cursor of 7 after two lines gives (7 - 1) / 3 = 2.
            textLines[0] = 1;
            clipWidth = g.getClipWidth() - (scrollBar ? 8 : 0);
            int start = 0;
            int end;
            if((end = text.indexOf('^', 0)) < 0)
            {
                end = text.length();
            }
            while(start <= end)
            {
                int tagEnd;
                int format;
                // A paragraph (text between '^') may start with a number ending in '&', which
                // becomes its format; otherwise the format is -1. Any '&' inside a paragraph must
                // therefore end such a leading number, or parseInt throws.
                if((tagEnd = text.indexOf('&', start + 1)) >= 0 && tagEnd <= end)
                {
                    format = Integer.parseInt(text.substring(start, tagEnd));
                    start = tagEnd + 1;
                } else
                {
                    format = -1;
                }
                // Only paragraphs wider than clipWidth are split. The word loop adds one word at a
                // time and measures from lineStart.
                if(smallFont.textWidth(text.substring(start, end), 1) > clipWidth)
                {
                    int lineStart = start;
                    int space;
                    for(int wordStart = start; wordStart <= end; wordStart = space + 1)
                    {
                        if((space = text.indexOf(' ', wordStart)) < 0 || space > end)
                        {
                            space = end;
                        }
                        if(smallFont.textWidth(text.substring(lineStart, space), 1) > clipWidth)
                        {
                            // When adding the current word overflows, the line ends at the space
                            // before that word (wordStart - 1) and the next line starts at the
                            // word.
                            textLines[textLines[0]++] = lineStart;
                            textLines[textLines[0]++] = wordStart - 1;
                            textLines[textLines[0]++] = format;
                            lineStart = wordStart;
                        }
                    }
                    textLines[textLines[0]++] = lineStart;
                    textLines[textLines[0]++] = end;
                    textLines[textLines[0]++] = format;
                } else
                if(start != end)
                {
                    textLines[textLines[0]++] = start;
                    textLines[textLines[0]++] = end;
                    textLines[textLines[0]++] = format;
                }
                start = end + 1;
                if((end = text.indexOf('^', start)) < 0)
                {
                    end = text.length();
                }
            }
            textLines[0] = (textLines[0] - 1) / 3;
            lastText = text;
            System.gc();
        }

        int x = g.getClipX();
        if((anchor & Graphics.RIGHT) == Graphics.RIGHT)
        {
            x = g.getClipX() + g.getClipWidth() - (scrollBar ? 8 : 0);
        } else
        if((anchor & Graphics.HCENTER) == Graphics.HCENTER)
        {
            // Centre x rounds half an odd width up. A width of 165 gives 83; 166 minus 8 for a
            // scroll bar gives 158 and so 79.
            int width = g.getClipWidth() - (scrollBar ? 8 : 0);
            int left = g.getClipX();
            int half;
            if((width & 0x1) == 0x1)
            {
                width++;
                half = width >> 1;
            } else
            {
                half = width >> 1;
            }
            x = left + half;
        }
        int y = offsetY + g.getClipY();
        // Bottom and centre alignment shift the whole block, at 16 px per line. The flag is then
        // cleared so each line is drawn anchored at its top.
        if((anchor & Graphics.BOTTOM) == Graphics.BOTTOM)
        {
            y += g.getClipHeight() - textLines[0] * 16;
            anchor &= ~Graphics.BOTTOM;
        } else
        if((anchor & Graphics.VCENTER) == Graphics.VCENTER)
        {
            y += (g.getClipHeight() >> 1) - (textLines[0] * 16 >> 1);
            anchor &= ~Graphics.VCENTER;
        }
        int baseAnchor = anchor | Graphics.TOP;
        int color = g.getColor();
        if(framed)
        {
            g.setColor(PALETTE[0]);
            g.fillRect(g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight());
            g.setColor(PALETTE[1]);
            g.drawRect(g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight());
            g.setColor(color);
        }
        clipHeight = g.getClipHeight();
        // The scroll bar is dropped when all lines fit in the clip.
        if(16 * textLines[0] <= clipHeight)
        {
            scrollBar = false;
        }
        if(scrollBar)
        {
            g.setColor(0xF7B111);
            g.drawRect(g.getClipX() + g.getClipWidth() - 5, g.getClipY(), 4, g.getClipHeight() - 1);
            // Bar length and position scale the clip height by the visible fraction. With a 160 px
            // clip and 20 lines (320 px) the bar is 80 px long, and an offset of -80 puts it 40 px
            // down.
            int barLength = g.getClipHeight() * g.getClipHeight() / (16 * textLines[0]);
            int barPos = (-offsetY * g.getClipHeight()) / (textLines[0] * 16);
            g.fillRect(g.getClipX() + g.getClipWidth() - 5, g.getClipY() + barPos, 4, Math.max(3, barLength + 1));
        }
        int lineAnchor = baseAnchor;
        boolean shadowed = false;
        for(int line = 0; line < textLines[0]; line++)
        {
            int format;
            // Format bits: low nibble colour, bit 0x40 shadow, bits 0x30 alignment (1 left, 2
            // centre, 3 right). For example, 83 is 0x53: colour 3, shadowed, left-aligned.
            if((format = textLines[line * 3 + 3]) > 0)
            {
                if((format & 0xf) > 0)
                {
                    g.setColor(PALETTE[(format & 0xf) + 1]);
                }
                shadowed = (format & 0x40) == 0x40;
                switch((format & 0x30) >> 4)
                {
                    case 1: // '\001'
                        x = g.getClipX();
                        // Anchors 20, 17 and 24 are TOP combined with LEFT, HCENTER and RIGHT.
                        lineAnchor = 20;
                        break;

                    case 2: // '\002'
                        {
                            int width = g.getClipWidth() - (scrollBar ? 8 : 0);
                            int left = g.getClipX();
                            int half;
                            if((width & 0x1) == 0x1)
                            {
                                width++;
                                half = width >> 1;
                            } else
                            {
                                half = width >> 1;
                            }
                            x = left + half;
                            lineAnchor = 17;
                            break;
                        }

                    case 3: // '\003'
                        x = g.getClipX() + g.getClipWidth() - (scrollBar ? 8 : 0);
                        lineAnchor = 24;
                        break;

                    default:
                        break;
                }
            } else
            if(format == 0)
            {
                g.setColor(color);
                shadowed = false;
                lineAnchor = baseAnchor;
                x = g.getClipX();
                if((baseAnchor & Graphics.RIGHT) == Graphics.RIGHT)
                {
                    x = g.getClipX() + g.getClipWidth() - (scrollBar ? 8 : 0);
                } else
                if((baseAnchor & Graphics.HCENTER) == Graphics.HCENTER)
                {
                    int width = g.getClipWidth() - (scrollBar ? 8 : 0);
                    int left = g.getClipX();
                    int half;
                    if((width & 0x1) == 0x1)
                    {
                        width++;
                        half = width >> 1;
                    } else
                    {
                        half = width >> 1;
                    }
                    x = left + half;
                }
            }
            // Only lines at least partly inside the clip are drawn, and the return value reports
            // whether any were.
            if(y >= g.getClipY() - 16 && y <= g.getClipY() + g.getClipHeight())
            {
                if(shadowed)
                {
                    drawShadowText(g, lastText.substring(textLines[line * 3 + 1], textLines[line * 3 + 2]), x, y, lineAnchor);
                } else
                {
                    drawSmallText(g, lastText.substring(textLines[line * 3 + 1], textLines[line * 3 + 2]), x, y, lineAnchor);
                }
                drawn = true;
            }
            y += 16;
        }

        g.setColor(color);
        return drawn;
    }

    final void drawSmallText(Graphics g, String text, int x, int y, int anchor)
    {
        smallFont.drawText(g, text, x, y, anchor, 1);
    }

    final void drawLargeText(Graphics g, String text, int x, int y, int anchor)
    {
        largeFont.drawText(g, text, x, y, anchor, 1);
    }

    /**
     * Draws value as four zero-padded digits, 16 px apart. Each digit is clipped to 14 × 12 and
     * the numbers image is shifted 14 px left per digit value, so it must hold 0 to 9 in 14 px
     * cells. Values above 9999 show only their first four digits.
     */
    private void drawDigits(Graphics g, int x, int y, int value)
    {
        String digits = (new StringBuffer()).append("").append(value).toString();
        int padding = 4 - digits.length();
        for(int pad = 0; pad < padding; pad++)
        {
            digits = (new StringBuffer()).append("0").append(digits).toString();
        }

        for(int digit = 0; digit < 4; digit++)
        {
            g.setClip(x + 16 * digit, y, 14, 12);
            // For value 42 the string is "0042". The third digit, '4', is drawn at x + 32 with the
            // image moved 56 px left, so its fifth cell shows through the clip.
            g.drawImage(numbersImage, (x + digit * 16) - (14 * (digits.charAt(digit) - 48)), y, 0);
        }
    }

    private void drawSpeedBar(Graphics g)
    {
        g.setClip(0, 0, 176, 220);
        g.drawImage(rhythmDark, 2, 2, 0);
        // The visible part of the bar shrinks as position nears range and stays centred on the
        // image. With a 60 px image and position at half of range, visibleHeight is 30. range must
        // not be 0.
        int visibleHeight = ((rhythm.range - rhythm.position) * rhythmBack.getHeight()) / rhythm.range;
        g.setClip(2, 2 + (rhythmBack.getHeight() >> 1) - (visibleHeight >> 1), rhythmBack.getWidth(), visibleHeight);
        g.drawImage(rhythmBack, 2, 2, 0);
        g.setClip(0, 0, 176, 220);
        // rhythm.level is taken as a 16.16 fraction of the bar height less 3. With a 60 px image,
        // a level of 32768 puts the marker (32768 × 57) >> 16 = 28 px down.
        int markerY = (rhythm.level * (rhythmBack.getHeight() - 3)) >> 16;
        g.setColor(13159508);
        g.drawLine(3, 3 + markerY, 0 + rhythmBack.getWidth(), 3 + markerY);
    }

    private void drawStatusLine(Graphics g, String left, String right)
    {
        String leftPrefix = "";
        String rightPrefix = "";
        // A text of exactly one space drops the prefix. Anchors 36 and 40 are BOTTOM with LEFT and
        // RIGHT, which puts the two texts in the bottom corners.
        if(!left.equals(" "))
        {
            leftPrefix = leftLabel;
        }
        if(!right.equals(" "))
        {
            rightPrefix = rightLabel;
        }
        g.setClip(0, 0, 176, 220);
        drawSmallText(g, (new StringBuffer()).append(leftPrefix).append(left).toString(), 0, 220, 36);
        drawSmallText(g, (new StringBuffer()).append(rightPrefix).append(right).toString(), 176, 220, 40);
    }

    private void drawShadowText(Graphics g, String text, int x, int y, int anchor)
    {
        // A black copy one pixel down and right is drawn first, then the text in the caller's
        // colour.
        int color = g.getColor();
        g.setColor(0);
        drawSmallText(g, text, x + 1, y + 1, anchor);
        g.setColor(color);
        drawSmallText(g, text, x, y, anchor);
    }

    /**
     * The digit keys KEY_NUM2, KEY_NUM4, KEY_NUM5, KEY_NUM6 and KEY_NUM8 are handled like the
     * negative codes next to them. Any key during the intro skips it.
     */
    private void handleKeyAction(int key) {
        int action = 0;

        switch (mode) {
            case 2: // intro
                changeMode((byte)3);
                break;

            case 3: // language selection
                switch (key) {
                    case -6:
                    case -5:
                    case KEY_NUM5:
                        // The highlighted item's value is a language code 0 to 9. It takes effect
                        // when changeMode opens the options menu.
                        pendingLanguage = (byte) languageMenu.selected.value;
                        changeMode((byte)4);
                        break;
                    case -2:
                    case KEY_NUM8:
                        languageMenu.navigate(0);
                        break;
                    case -1:
                    case KEY_NUM2:
                        languageMenu.navigate(1);
                        break;
                    default:
                        break;
                }
                break;

            case 4: // main menu
                switch (key) {
                    case -7:
                        // This key backs out of a submenu. At the top level, where the grandparent
                        // is null, it does nothing.
                        if (mainMenu.selected.parent.parent != null)
                        {
                            mainMenu.selected = mainMenu.selected.parent;
                        }
                        break;
                    case -6:
                    case -5:
                    case KEY_NUM5:
                        action = mainMenu.navigate(2);
                        break;
                    case -2:
                    case KEY_NUM8:
                        action = mainMenu.navigate(0);
                        break;
                    case -1:
                    case KEY_NUM2:
                        action = mainMenu.navigate(1);
                        break;
                    default:
                        break;
                }

                // action stays 0 for keys that are not passed to navigate.
                switch (action) {
                    case 2:
                        events.addElement(new Event(80, null));
                        break;
                    case 10:
                        changeMode((byte)5);
                        break;
                    case 14:
                        changeMode((byte)9);
                        break;
                    case 16:
                        changeMode((byte)6);
                        break;
                    case 18:
                        changeMode((byte)7);
                        break;
                    case 100:
                        // Cycles 0, 1, 2, 0 and relabels the highlighted item. Only mode 2 starts
                        // the background track; the other two stop all sound.
                        musicMode++;
                        musicMode %= 3;
                        if (musicMode == 0)
                        {
                            mainMenu.selected.label = strings[7];
                            musicPlayer.stop();
                        }
                        if (musicMode == 1)
                        {
                            mainMenu.selected.label = strings[8];
                            musicPlayer.stop();
                        }
                        if (musicMode == 2)
                        {
                            mainMenu.selected.label = strings[9];
                            musicPlayer.play((byte)0, 1);
                        }
                        saveSettings();
                        break;
                    case 200:
                        // Toggles between 0 and 1 and saves the choice.
                        tipsMode++;
                        tipsMode %= 2;
                        if (tipsMode == 0)
                        {
                            mainMenu.selected.label = strings[32];
                        }
                        if (tipsMode > 0)
                        {
                            mainMenu.selected.label = strings[33];
                        }
                        saveSettings();
                        break;
                    default:
                        break;
                }
                break;

            case 5: // game
                switch (state) {
                    case 2:
                        // This key pauses; the phase switch below still receives the same key.
                        if (key == -6)
                        {
                            setState((byte)3);
                        }
                        switch (phase) {
                            case 0:
                                if (key != -5 && key != KEY_NUM5)
                                {
                                    break;
                                }
                                setPhase((byte)1);
                                break;

                            case 1:
                                // When the tip's lines exceed the last clip height measured by
                                // drawWrappedText, these keys scroll it 8 px, clamped between the
                                // limit and 0. For example, 25 lines in a 160 px clip give a limit
                                // of 160 - 400 = -240.
                                if (clipHeight < textLines[0] * 16)
                                {
                                    if (key == -1)
                                    {
                                        if (scrollOffset < 0)
                                        {
                                            scrollOffset += 8;
                                        }
                                        if (scrollOffset > 0)
                                        {
                                            scrollOffset = 0;
                                        }
                                    }
                                    if (key == -2)
                                    {
                                        int limit = clipHeight - textLines[0] * 16;
                                        if (scrollOffset > limit)
                                        {
                                            scrollOffset -= 8;
                                        }
                                        if (scrollOffset < limit)
                                        {
                                            scrollOffset = limit;
                                        }
                                    }
                                }
                                // Any key that is not select with a tip showing feeds the rhythm
                                // while more than 35000 of the timer remain. The same threshold
                                // stops the rhythm step in updateGameplay and hides the bar in
                                // drawBackground.
                                if (key != -5 && key != KEY_NUM5 || tipsMode != 2)
                                {
                                    if (timeLeft > 35000L)
                                    {
                                        rhythm.computeVelocity();
                                    }
                                    break;
                                }
                                // Closes the tip and returns before the scroll flags at the end
                                // are set.
                                tipsMode = 1;
                                return;

                            case 2:
                                if (clipHeight < textLines[0] * 16)
                                {
                                    if (key == -1)
                                    {
                                        if (scrollOffset < 0)
                                        {
                                            scrollOffset += 8;
                                        }
                                        if (scrollOffset > 0)
                                        {
                                            scrollOffset = 0;
                                        }
                                    }
                                    if (key == -2)
                                    {
                                        int limit = clipHeight - textLines[0] * 16;
                                        if (scrollOffset > limit)
                                        {
                                            scrollOffset -= 8;
                                        }
                                        if (scrollOffset < limit)
                                        {
                                            scrollOffset = limit;
                                        }
                                    }
                                }
                                if (key != -5 && key != KEY_NUM5)
                                {
                                    break;
                                }
                                if (tipsMode == 2)
                                {
                                    tipsMode = 1;
                                    return;
                                }
                                // Select begins the run-up only with some boost and with the aim
                                // timer under five units. selectHeld stays set until a key is
                                // released, see handleKeyRelease.
                                if (boost > 0 && timeLeft < 327680L)
                                {
                                    selectHeld = true;
                                }
                                break;

                            case 4:
                                if (clipHeight < textLines[0] * 16)
                                {
                                    if (key == -1)
                                    {
                                        if (scrollOffset < 0)
                                        {
                                            scrollOffset += 8;
                                        }
                                        if (scrollOffset > 0)
                                        {
                                            scrollOffset = 0;
                                        }
                                    }
                                    if (key == -2)
                                    {
                                        int limit = clipHeight - textLines[0] * 16;
                                        if (scrollOffset > limit)
                                        {
                                            scrollOffset -= 8;
                                        }
                                        if (scrollOffset < limit)
                                        {
                                            scrollOffset = limit;
                                        }
                                    }
                                }
                                // In flight, select re-launches only with boost left. While posY
                                // is positive, the side keys shift the player and the camera
                                // together by 4 px (262144 = 4 × 65536).
                                if (key != -5 && key != KEY_NUM5 || tipsMode != 2)
                                {
                                    if ((key == -5 || key == KEY_NUM5) && boost > 0)
                                    {
                                        selectHeld = true;
                                    }
                                    if (posY > 0)
                                    {
                                        if (key == KEY_NUM6 || key == -4)
                                        {
                                            cameraX += 262144;
                                        }
                                        if (key == KEY_NUM4 || key == -3)
                                        {
                                            cameraX -= 262144;
                                        }
                                        if (key == KEY_NUM6 || key == -4)
                                        {
                                            posX += 262144;
                                        }
                                        if (key == KEY_NUM4 || key == -3)
                                        {
                                            posX -= 262144;
                                        }
                                    }
                                    break;
                                }
                                // Select on the flight tip turns tips off in the saved settings.
                                tipsMode = 0;
                                saveSettings();
                                return;

                            default:
                                break;
                        }
                        break;

                    case 3:
                        if (key == -6)
                        {
                            setState((byte)2);
                        }
                        if (key == -7)
                        {
                            setState((byte)0);
                            changeMode((byte)4);
                        }
                        break;

                    case 5:
                        // Any key on the result screen first checks for a score list place, and
                        // goes to name entry when there is one.
                        place = scoreList.indexAt(distance);
                        if (place >= 0)
                        {
                            setState((byte)0);
                            changeMode((byte)8);
                            break;
                        }
                        if (key == -6 || key == -5)
                        {
                            setState((byte)1);
                        }
                        if (key == -7)
                        {
                            setState((byte)0);
                            changeMode((byte)4);
                        }
                        break;

                    default:
                        break;
                }
                break;

            case 6:
                if (key != -7 && key != -5 && key != KEY_NUM5)
                {
                    break;
                }
                changeMode((byte)4);
                break;

            case 7:
                if (key != -7 && key != -5 && key != KEY_NUM5)
                {
                    break;
                }
                changeMode((byte)4);
                break;

            case 8: // name entry
                // One key clears the entry. The other stores the name with the distance, shows the
                // list and saves. All remaining keys edit the name through the pager.
                if (key == -7)
                {
                    pager.reset();
                    break;
                }
                if (key == -6)
                {
                    if (musicMode == 2)
                    {
                        musicPlayer.play((byte)0, 1);
                    }
                    changeMode((byte)9);
                    scoreList.setValue(pager.value, distance);
                    saveSettings();
                    break;
                }
                pager.handleKey(key);
                break;

            case 9:
                if (key != -7 && key != -5 && key != KEY_NUM5)
                {
                    break;
                }
                changeMode((byte)4);
                break;

            default:
                break;
        }

        // The scroll flags are set in every mode, but only modes 6 and 7 act on them in
        // updateFrame.
        if (key == -1 || key == KEY_NUM2)
        {
          scrollUp = true;
        }

        if (key == -2 || key == KEY_NUM8)
        {
          scrollDown = true;
        }
    }

    private void handleKeyRelease(int key) {
        switch (mode) {
            case 5:
                // During play selectHeld means select is held; releasing any key clears it.
                selectHeld = false;
                break;
            default:
                break;
        }

        if (key == -1 || key == KEY_NUM2)
        {
          scrollUp = false;
        }

        if (key == -2 || key == KEY_NUM8)
        {
          scrollDown = false;
        }
    }

    /**
     * Called by the platform when the canvas is hidden: a running game is paused and all sound
     * stops.
     */
    public final void hideNotify() {
        if (state == 2) {
            setState((byte)3);
        }
        musicPlayer.stop();
    }

    /**
     * Runs on the platform's event thread. The key is only queued here and is handled later by
     * run.
     */
    public final void keyPressed(int keycode) {
        if (events.size() <= 10)
        {
            events.addElement(new Event(48, new Integer(keycode)));
        }
    }

    public final void keyReleased(int keycode) {
        if (events.size() <= 10)
        {
            events.addElement(new Event(64, new Integer(keycode)));
        }
    }

    /**
     * Record layout, shared with saveSettings: marker 28, language, tipsMode, musicMode, then
     * the score list. Any other marker keeps the defaults set before this call. This runs before
     * any strings are loaded, so the constructor can pick the language file.
     */
    private void loadSettings()
    {
        int records = settingsRecord.open();
        if(records > 0)
        {
            if(28 != settingsRecord.readByte())
            {
                return;
            }
            language = settingsRecord.readByte();
            pendingLanguage = language;
            tipsMode = settingsRecord.readByte();
            musicMode = settingsRecord.readByte();
            scoreList.restore(settingsRecord);
        }
        settingsRecord.close();
    }

    /**
     * Reads a count, the highest index, then count pairs of index and UTF string. The array only
     * grows, so entries absent from this file keep their earlier values, and an exception stops
     * the read with whatever was already set.
     */
    private void loadStrings(DataInputStream in)
    {
        try
        {
            int count = in.readInt();
            int highest = in.readInt();
            if(highest > strings.length - 1)
            {
                String old[] = strings;
                strings = new String[highest + 1];
                System.arraycopy(old, 0, strings, 0, old.length);
            }
            for(int j = 0; j < count; j++)
            {
                int index = in.readInt();
                strings[index] = in.readUTF();
                System.gc();
            }
            in.close();
        }
        catch(Exception _ex) { }
    }

    /**
     * Synchronized with updateFrame, so a frame never draws a half-done update. While a switch is
     * pending, it only draws the loading line in the pending language and clears loadingScreen,
     * which lets the next update carry out the switch.
     */
    public final synchronized void paint(Graphics g)
    {
        if(pendingMode != 1)
        {
            g.setClip(0, 0, 176, 220);
            g.setColor(1);
            g.fillRect(0, 0, 176, 220);
            g.setColor(0xF7B111);
            if(pendingLanguage==1)
            {
              g.drawString("l\u00e4dt...", 3, 217, 36);
            }
            else if(pendingLanguage==2)
            {
              g.drawString("chargement...", 3, 217, 36);
            }
            else if(pendingLanguage==3)
            {
              g.drawString("cargando...", 3, 217, 36);
            }
            else if(pendingLanguage==4)
            {
              g.drawString("a carregar...", 3, 217, 36);
            }
            else if(pendingLanguage==5)
            {
              g.drawString("caricamento in corso...", 3, 217, 36);
            }
            else if(pendingLanguage==6)
            {
              g.drawString("bezig met laden...", 3, 217, 36);
            }
            else if(pendingLanguage==7)
            {
              g.drawString("na\u010d\u00edt\u00e1n\u00ed...", 3, 217, 36);
            }
            else if(pendingLanguage==8)
            {
              g.drawString("\u0142adowanie...", 3, 217, 36);
            }
            else if(pendingLanguage==9)
            {
              g.drawString("y\u00fckleniyor...", 3, 217, 36);
            }
            else
            {
             g.drawString("loading...", 3, 217, 36);
            }
            loadingScreen = false;
            return;
        }
        g.setClip(0, 0, 176, 220);
        g.setColor(1);
        g.fillRect(0, 0, 176, 220);
        switch(mode)
        {
            case 2: // '\002'
                g.setColor(16777214);
                g.fillRect(0, 0, 176, 220);
                if(introImage != null)
                {
                    g.drawImage(introImage, 88, 110, 3);
                }
                break;

            case 3: // '\003'
                g.setClip(0, 0, 176, 220);
                g.drawImage(titleImage, 0, 0, 0);
                languageMenu.paint(g);
                if (languageMenu.selected.parent.parent != null)
                {
                    drawStatusLine(g, strings[19], "");
                } else
                {
                    drawStatusLine(g, strings[19], "");
                }
                break;

            case 4: // '\004'
                g.setClip(0, 0, 176, 220);
                g.drawImage(titleImage, 0, 0, 0);
                // Labels are re-applied on every frame, so a language change shows at once.
                updateMenuLabels();
                mainMenu.paint(g);
                if (mainMenu.selected.parent.parent != null)
                {
                    drawStatusLine(g, strings[19], strings[13]);
                } else
                {
                    drawStatusLine(g, strings[19], "");
                }
                break;

            case 5: // '\005'
                switch(state)
                {
                    // State 1 shows strings[23] for a single frame and then moves to running.
                    case 1: // '\001'
                        g.setColor(1);
                        g.fillRect(0, 0, 176, 220);
                        g.drawString(strings[23], 3, 217, 36);
                        setState((byte)2);
                        break;

                    case 2: // '\002'
                        drawBackground(g);
                        drawStatusLine(g, strings[12], "");
                        break;

                    case 3: // '\003'
                        drawBackground(g);
                        g.setClip(0, 0, 176, 220);
                        drawSmallText(g, strings[12], 88, 110, 3);
                        drawStatusLine(g, strings[25], strings[26]);
                        break;

                    case 5: // '\005'
                        drawBackground(g);
                        drawSmallText(g, strings[24], 88, 110, 17);
                        // The status keys shown depend on whether the distance earns a place,
                        // which matches the key handling for state 5.
                        place = scoreList.indexAt(distance);
                        if(place >= 0)
                        {
                            drawStatusLine(g, strings[25], "");
                            break;
                        }
                        drawStatusLine(g, strings[27], strings[26]);
                        break;

                    default:
                        break;
                }
                break;

            case 6: // '\006'
                g.setClip(0, 0, 176, 220);
                g.drawImage(titleDarkImage, 0, 0, 0);
                drawSmallText(g, (new StringBuffer()).append("-").append(strings[4]).append("-").toString(), 88, 7, 17);
                g.setClip(5, 30, 166, 160);
                drawWrappedText(g, strings[20], scrollOffset, 17, false, true);
                drawStatusLine(g, "", strings[13]);
                break;

            case 7: // '\007'
                g.setClip(0, 0, 176, 220);
                g.drawImage(titleDarkImage, 0, 0, 0);
                drawSmallText(g, (new StringBuffer()).append("-").append(strings[5]).append("-").toString(), 88, 7, 17);
                g.setClip(5, 30, 166, 160);
                drawWrappedText(g, strings[21], scrollOffset, 17, false, true);
                drawStatusLine(g, "", strings[13]);
                break;

            case 8: // '\b'
                g.setClip(0, 0, 176, 220);
                g.drawImage(titleDarkImage, 0, 0, 0);
                drawSmallText(g, strings[18], 88, 105, 33);
                pager.draw(g, 88, 115);
                drawStatusLine(g, strings[19], strings[22]);
                break;

            case 9: // '\t'
                g.setClip(0, 0, 176, 220);
                g.drawImage(titleDarkImage, 0, 0, 0);
                scoreList.draw(g, -1);
                drawStatusLine(g, "", strings[13]);
                break;

            default:
                break;
        }
    }

    /**
     * Draws the game screen back to front: sky, back images, clouds, skyline, the roof row with
     * its obstacles, the player sprite and tip for the current phase, then the power bar and
     * distance digits.
     */
    private void drawBackground(Graphics g)
    {
        g.setClip(0, 0, 176, 220);
        g.setColor(2451101);
        g.fillRect(0, 0, 176, 220);
        // Four copies of the back image are drawn side by side, lowered by the vertical camera
        // lift.
        g.drawImage(backImage, 0, cameraY >> 16, 20);
        g.drawImage(backImage, backImage.getWidth(), cameraY >> 16, 20);
        g.drawImage(backImage, backImage.getWidth() << 1, cameraY >> 16, 20);
        g.drawImage(backImage, backImage.getWidth() * 3, cameraY >> 16, 20);
        g.setClip(0, 0, 176, 220);
        if(state == 2)
        {
            // Clouds drift 100/256 px per frame while running, on top of the camera parallax.
            bgOffset += 100;
        }
        for(int i = 0; i < 5; i++)
        {
            cloudSprite.frame = clouds[0][i];
            // Clouds scroll at 1/16 of the camera speed and wrap through a 200 + width modulus.
            // The start bgOffset of 200 px keeps the numerator negative: with width 40 and base
            // 100, (100 - 200) % 240 + 200 = 100, and at -240 the cloud jumps back to x 200.
            cloudSprite.x = (clouds[1][i] - (cameraX >> 20) - (bgOffset >> 8)) % (200 + cloudSprite.width) + 200;
            cloudSprite.y = (clouds[2][i] + (cameraY >> 17)) % (230 + cloudSprite.height) - cloudSprite.height;
            cloudSprite.paint(g);
        }
        g.setClip(0, 0, 176, 220);
        for(int i = 0; i < 10; i++)
        {
            byte tile;
            if((tile = (byte)skylineTiles[0][i]) >= 0)
            {
                // The skyline scrolls at 1/8 of the camera speed and stands on the bottom edge.
                // Piece 0 gets piece 1 stacked on top of it.
                int x = (skylineTiles[1][i] - (cameraX >> 19) - maxX) % (maxX + maxWidth) + maxX;
                int y = 220 + (cameraY >> 16) - skylineStrip.tileHeight(tile);
                skylineStrip.drawTile(g, tile, x, y, false);
                if(tile == 0)
                {
                    skylineStrip.drawTile(g, (byte)1, x, y - skylineStrip.tileHeight((byte)1), false);
                }
            }
        }
        g.setClip(0, 0, 176, 220);
        for(int i = 0; i < 170; i++)
        {
            // An entry is drawn when its span, from its own x to the next entry's x, overlaps the
            // 176 px window starting at the wrapped camera.
            if(tiles[1][i + 1] >= lastCam >> 16 && tiles[1][i] <= (lastCam >> 16) + 176)
            {
                int x = tiles[1][i] - (lastCam >> 16);
                // 187 px is the roof line. The vertical camera lift pushes it down the screen.
                int y = 187 + (cameraY >> 16);
                g.setClip(0, 0, 176, 220);
                // Anchor 36 is BOTTOM | LEFT, so obstacles stand on the roof line.
                if(tiles[0][i] <= 4)
                {
                    roofStrip.drawTile(g, (byte)tiles[0][i], x, y, false);
                }
                if(tiles[0][i] == 16)
                {
                    g.drawImage(cactusImage, x, y, 36);
                }
                if(tiles[0][i] == 18)
                {
                    // A hit barrel shows the explosion until it ends, then nothing; exploded is
                    // cleared when the camera starts a new lap.
                    if(exploded[i])
                    {
                        if(!explosionMotion.finished)
                        {
                            explosionSprite.x = x + (barrelImage.getWidth() >> 1) - (explosionSprite.width >> 1);
                            explosionSprite.y = y - explosionSprite.height;
                            explosionSprite.paint(g);
                        }
                    } else
                    {
                        g.drawImage(barrelImage, x, y, 36);
                    }
                }
                if(tiles[0][i] == 17)
                {
                    g.drawImage(poolImage, x, y, 36);
                }
                g.setClip(0, 0, 176, 220);
                if(tiles[0][i] == 19)
                {
                    chimneySprite.frame = 0;
                    chimneySprite.x = x;
                    chimneySprite.y = y - chimneySprite.height;
                    chimneySprite.paint(g);
                }
                g.setClip(0, 0, 176, 220);
                if(tiles[0][i] == 20)
                {
                    chimneySprite.frame = 1;
                    chimneySprite.x = x;
                    chimneySprite.y = y - chimneySprite.height;
                    chimneySprite.paint(g);
                }
                if(tiles[0][i] == 21)
                {
                    g.drawImage(aerialImage, x, y, 36);
                }
                if(tiles[0][i] == 22)
                {
                    g.drawImage(railingImage, x, y, 36);
                }
                if(tiles[0][i] == 23)
                {
                    g.drawImage(satelliteImage, x, y, 36);
                }
            }
            // Near the end of the level the start of the row is drawn again behind it.
            if(lastCam >> 16 > tiles[1][169] - 176)
            {
                // The copy is shifted by the level length. With a length of 5000 px and the camera
                // at 4900 px, the entry at x 0 is drawn at 100. Only roof pieces, cactus, barrel
                // and pool are repeated.
                int x = tiles[1][169] - (lastCam >> 16) + tiles[1][i];
                int y = 187 + (cameraY >> 16);
                g.setClip(0, 0, 176, 220);
                if(tiles[0][i] <= 4)
                {
                    roofStrip.drawTile(g, (byte)tiles[0][i], x, y, false);
                }
                if(tiles[0][i] == 16)
                {
                    g.drawImage(cactusImage, x, y, 36);
                }
                if(tiles[0][i] == 18)
                {
                    g.drawImage(barrelImage, x, y, 36);
                }
                if(tiles[0][i] == 17)
                {
                    g.drawImage(poolImage, x, y, 36);
                }
            }
        }
        g.setClip(0, 0, 176, 220);
        switch(phase)
        {
            case 0: // '\0'
                drawSpeedBar(g);
                startSprite.setArea(0, 0, 176, 220);
                startSprite.paint(g);
                g.setClip(0, 0, 176, 220);
                if(state == 2)
                {
                    drawSmallText(g, strings[28], 88, 110, 3);
                }
                break;

            case 1: // '\001'
                // Matches the threshold below which updateGameplay stops stepping the rhythm.
                if(timeLeft > 35000L)
                {
                    drawSpeedBar(g);
                }
                if(tipsMode != 2)
                {
                    drawSmallText(g, (new StringBuffer()).append("").append(timeLeft / 65536L).toString(), 88, 110, 3);
                }
                startSprite.setArea(0, 0, 176, 220);
                startSprite.paint(g);
                if(tipsMode == 2)
                {
                    g.setClip(16, 16, 144, 188);
                    drawWrappedText(g, strings[29], scrollOffset, 17, false, true);
                }
                break;

            case 2: // '\002'
                // A line from the screen centre shows the aim angle, with its length set by the
                // aim image width.
                if(timeLeft > 0L && timeLeft < 327680L)
                {
                    g.drawImage(aimImage, 88, 110, 36);
                    g.setColor(13035953);
                    g.drawLine(88, 110, 88 + Math.abs(FixedMath.sin(angle) * aimImage.getWidth() >> 16),
                            110 - Math.abs(FixedMath.cos(angle) * aimImage.getWidth() >> 16));
                }
                startSprite.setArea(0, 0, 176, 220);
                startSprite.paint(g);
                g.setClip(16, 16, 144, 188);
                if(tipsMode == 2)
                {
                    drawWrappedText(g, strings[30], scrollOffset, 17, false, true);
                }
                break;

            case 3: // '\003'
                accelerateSprite.setArea(0, 0, 176, 220);
                accelerateSprite.paint(g);
                break;

            case 4: // '\004'
                flySprite.paint(g);
                g.setClip(16, 16, 144, 188);
                if(tipsMode == 2)
                {
                    drawWrappedText(g, strings[31], scrollOffset, 17, false, true);
                }
                break;

            case 5: // '\005'
                obstacleSprite.setArea(0, 0, 176, 220);
                obstacleSprite.paint(g);
                break;

            case 6: // '\006'
                // In the pool the sprite is clipped near the roof line, so it appears to sink.
                obstacleSprite.setArea(0, 0, 176, 180 + (cameraY >> 16));
                obstacleSprite.paint(g);
                break;

            case 7: // '\007'
                obstacleSprite.setArea(0, 0, 176, 220);
                obstacleSprite.paint(g);
                break;

            case 8: // '\b'
                obstacleSprite.setArea(0, 0, 176, 220);
                obstacleSprite.paint(g);
                break;

            case 9: // '\t'
                putdownSprite.setArea(0, 0, 176, 220);
                putdownSprite.paint(g);
                break;

            default:
                break;
        }
        g.setClip(0, 0, 176, 220);
        g.drawImage(powerBarBack, 164, 2, 0);
        // The front image is revealed from the bottom, barHeight rows tall, scaled from boost.
        int barHeight = FixedMath.toPixels(FixedMath.scale(FixedMath.toFixed(powerBarBack.getHeight()), boost));
        g.setClip(164, 2 + powerBarBack.getHeight() - barHeight, powerBarBack.getWidth(), barHeight);
        g.drawImage(powerBarFront, 164, 2, 0);
        drawDigits(g, 95, 4, distance);
        g.setClip(0, 0, 176, 220);
        g.setClip(0, 0, 176, 220);
        g.setColor(16777215);
        g.setClip(0, 0, 176, 220);
    }

    /**
     * Reapplies strings to the selected item and its siblings, the level currently shown. An item
     * coded 25 also relabels its parent, the options entry.
     */
    private void updateMenuLabels() {
        mainMenu.root.label = strings[0];
        Enumeration enumeration = mainMenu.selected.parent.children.elements();

        while (enumeration.hasMoreElements()) {
            MenuItem menuItem = (MenuItem)enumeration.nextElement();

            if(menuItem.value == 1) {
                menuItem.label = strings[1];
            }
            if(menuItem.value == 3) {
                menuItem.label = strings[3];
            }
            if(menuItem.value == 2) {
                menuItem.label = strings[2];
            }
            if(menuItem.value == 4) {
                menuItem.label = strings[4];
            }
            if(menuItem.value == 5) {
                menuItem.label = strings[5];
            }
            if(menuItem.value == 6) {
                menuItem.label = strings[6];
            }
            if(menuItem.value == 25) {
                menuItem.parent.label = strings[2];
            }
            if(menuItem.value == 21 && musicMode==0) {
                menuItem.label = strings[7];
            }
            if(menuItem.value == 21 && musicMode==1) {
                menuItem.label = strings[8];
            }
            if(menuItem.value == 21 && musicMode==2) {
                menuItem.label = strings[9];
            }
            if(menuItem.value == 25 && tipsMode==0) {
                menuItem.label = strings[32];
            }
            if(menuItem.value == 25 && tipsMode>0) {
                menuItem.label = strings[33];
            }
            if(menuItem.value == 61) {
                menuItem.label = strings[10];
            }
            if(menuItem.value == 62) {
                menuItem.label = strings[11];
            }
        }
    }

    // Builds a random row of roofs with obstacles, clouds and skyline.
    private void resetLevel()
    {
        distance = 0;
        cameraX = 0;
        cameraY = 0;
        place = -1;
        boost = 0;
        rhythm.reset();
        bgOffset = 51200;
        int l = 0;
        int runLength = 0;
        // i counts roof tiles until the next obstacle roll. It starts at 100000 for the first run,
        // which stays free of obstacles, and then at 0 so the first tile of each later run rolls.
        int i = -1;
        // part steps through the row pattern: 2 is a roof run of runLength tiles, 3 the closing
        // tile 4, 4 a gap (code 33), then 0 and 1 the opening tile 3 and a new run.
        int part = 2;
        random.setSeed(System.currentTimeMillis());
        for(int k = 0; k < 171; k++)
        {
            if(k == 0)
            {
                i = 100000;
                part = 2;
                runLength = 6;
            }
            if(part == 0)
            {
                part = 1;
            }
            // Every entry defaults to code 32 at the current x until a case overwrites it.
            tiles[0][k] = 32;
            tiles[1][k] = l;
            if(part == 4)
            {
                tiles[0][k] = 33;
                tiles[1][k] = l;
                // A gap entry advances x by 40 to 119 px with no roof.
                l += Math.abs(random.nextInt() % 80) + 40;
                part = 0;
            }
            if(part == 3)
            {
                tiles[0][k] = 4;
                tiles[1][k] = l;
                l += roofStrip.tileWidth((byte)4);
                part = 4;
            }
            if(part == 2)
            {
                // Each run tile is a random roof piece 0, 1 or 2.
                int l2 = Math.abs(random.nextInt() % 3);
                if(--i <= 0)
                {
                    int obstacle;
                    // No obstacles in the last entries, so the row ends on plain roof.
                    if(k < 165)
                    {
                        obstacle = Math.abs(random.nextInt() % 31);
                    }
                    else
                    {
                        obstacle = -1;
                    }
                    // A roll of 0 to 30: 0 and 10 cactus, 1 and 11 barrel, 2 pool, 3 and 4
                    // chimneys, 5 aerial, 6 railing, 7 satellite. Any other roll places nothing
                    // and leaves i at or below 0, so the next tile rolls again.
                    if(obstacle == 0 || obstacle == 10)
                    {
                        // i becomes the obstacle width in roof tiles plus 2, the spacing before
                        // the next roll.
                        i = cactusImage.getWidth() / roofStrip.tileWidth((byte)2) + 2;
                        tiles[0][k] = 16;
                        tiles[1][k] = l;
                        // An obstacle takes two entries: its code at x, then a spacer at x + width
                        // that marks its end. x is not advanced, so the next roof tile lies under
                        // the obstacle.
                        k++;
                        tiles[0][k] = 32;
                        tiles[1][k] = l + cactusImage.getWidth();
                        k++;
                    }
                    if(obstacle == 1 || obstacle == 11)
                    {
                        i = barrelImage.getWidth() / roofStrip.tileWidth((byte)2) + 2;
                        tiles[0][k] = 18;
                        tiles[1][k] = l;
                        k++;
                        tiles[0][k] = 32;
                        tiles[1][k] = l + barrelImage.getWidth();
                        k++;
                    }
                    if(obstacle == 2)
                    {
                        i = poolImage.getWidth() / roofStrip.tileWidth((byte)2) + 2;
                        // Pool, railing and satellite are placed only when the rest of the run,
                        // runLength, is long enough for them; otherwise only the spacing is set.
                        if(runLength >= i - 1)
                        {
                            tiles[0][k] = 17;
                            tiles[1][k] = l;
                            k++;
                            tiles[0][k] = 32;
                            tiles[1][k] = l + poolImage.getWidth();
                            k++;
                        }
                    }
                    if(obstacle == 3)
                    {
                        i = barrelImage.getWidth() / roofStrip.tileWidth((byte)2) + 2;
                        tiles[0][k] = 19;
                        tiles[1][k] = l;
                        k++;
                        tiles[0][k] = 32;
                        tiles[1][k] = l + chimneySprite.width;
                        k++;
                    }
                    if(obstacle == 4)
                    {
                        i = barrelImage.getWidth() / roofStrip.tileWidth((byte)2) + 2;
                        tiles[0][k] = 20;
                        tiles[1][k] = l;
                        k++;
                        tiles[0][k] = 32;
                        tiles[1][k] = l + chimneySprite.width;
                        k++;
                    }
                    if(obstacle == 5)
                    {
                        i = aerialImage.getWidth() / roofStrip.tileWidth((byte)2) + 2;
                        tiles[0][k] = 21;
                        tiles[1][k] = l;
                        k++;
                        tiles[0][k] = 32;
                        tiles[1][k] = l + aerialImage.getWidth();
                        k++;
                    }
                    if(obstacle == 6)
                    {
                        i = railingImage.getWidth() / roofStrip.tileWidth((byte)2) + 2;
                        if(runLength >= i - 1)
                        {
                            tiles[0][k] = 22;
                            tiles[1][k] = l;
                            k++;
                            tiles[0][k] = 32;
                            tiles[1][k] = l + railingImage.getWidth();
                            k++;
                        }
                    }
                    if(obstacle == 7)
                    {
                        i = satelliteImage.getWidth() / roofStrip.tileWidth((byte)2) + 2;
                        if(runLength >= i - 1)
                        {
                            tiles[0][k] = 23;
                            tiles[1][k] = l;
                            k++;
                            tiles[0][k] = 32;
                            tiles[1][k] = l + satelliteImage.getWidth();
                            k++;
                        }
                    }
                }
                tiles[0][k] = l2;
                tiles[1][k] = l;
                l += roofStrip.tileWidth((byte)l2);
                // From entry 165 on the run never closes, so the rest of the row stays roof.
                if(k < 165 && --runLength == 0)
                {
                    part = 3;
                }
            }
            if(part == 1)
            {
                tiles[0][k] = 3;
                tiles[1][k] = l;
                l += roofStrip.tileWidth((byte)3);
                // A new run is 6 to 17 tiles long, and i = 0 lets its first tile roll for an
                // obstacle.
                runLength = Math.abs(random.nextInt() % 12) + 6;
                i = 0;
                part = 2;
            }
        }

        for(int i3 = 0; i3 < 5; i3++)
        {
          clouds[0][i3] = Math.abs(random.nextInt() % 3);
          // Base positions lie inside 200 × 230 minus the cloud size, the ranges of
          // drawBackground's wrap.
          clouds[1][i3] = Math.abs(random.nextInt() % (200 - cloudSprite.width));
          clouds[2][i3] = Math.abs(random.nextInt() % (230 - cloudSprite.height));
        }

        // Each skyline piece is placed 25 to 74 px after the previous one, starting from -25.
        int j2 = -25;
        maxX = 0;
        for(int i3 = 0; i3 < 10; i3++)
        {
            byte l3 = (byte)Math.abs(random.nextInt() % 9);
            j2 += Math.abs(random.nextInt() % 50) - 25 + 50;
            skylineTiles[0][i3] = l3;
            skylineTiles[1][i3] = j2;
            if(j2 > maxX)
            {
                maxX = j2 + skylineStrip.tileWidth(l3);
            }
            if(maxWidth < skylineStrip.tileWidth(l3))
            {
                maxWidth = skylineStrip.tileWidth(l3);
            }
        }
        // First wobble lengths for flight, 0 to 19 steps.
        driftLimit = Math.abs(random.nextInt() % 20);
        bobLimit = Math.abs(random.nextInt() % 20);
    }

    /**
     * Main loop. Events are handled in queue order, then the handled ones are removed and one
     * update and one paint are queued for the next pass. The exit event returns at once, skipping
     * the remaining events and the destroy calls below.
     */
    public final void run()
    {
        while(midlet.running)
        {
            lastTime = frameTime;
            frameTime = System.currentTimeMillis();
            Enumeration enumeration = events.elements();
            int handled = 0;
            while(enumeration.hasMoreElements())
            {
                Event event = (Event)enumeration.nextElement();
                handled++;
                switch(event.type)
                {
                    case 16: // paint
                        repaint();
                        serviceRepaints();
                        break;

                    case 32: // update
                        // 3276 is 65536 / 20 rounded down, matching a 50 ms pass, so about 20
                        // updates make one 16.16 unit.
                        updateFrame(3276);
                        break;

                    case 48: // key pressed
                        handleKeyAction(((Integer)event.data).intValue());
                        break;

                    case 64: // key released
                        handleKeyRelease(((Integer)event.data).intValue());
                        break;

                    case 80: // exit
                        musicPlayer.stop();
                        midlet.shutdown();
                        return;

                    default:
                        break;
                }
            }
            // A key that came in after the last event above stays for the next pass.
            for(; handled > 0; handled--)
            {
                events.removeElementAt(0);
            }
            // Each pass thus runs update, then paint, then any keys that came in before it.
            events.addElement(new Event(32, null));
            events.addElement(new Event(16, null));

            try {
                // lastTime now holds how long this pass took. The thread sleeps for the rest of 50
                // ms, and not at all when the pass ran over or the clock stepped back.
                lastTime = System.currentTimeMillis() - frameTime;
                if (lastTime >= 0L && lastTime < 50L) {
                    Thread.sleep(50L - lastTime);
                }
            } catch (Exception exception) {
            }
        }
        midlet.notifyDestroyed();
        midlet.destroyApp(true);
    }

    private void saveSettings()
    {
        settingsRecord.beginWrite();
        settingsRecord.writeByte(28);
        settingsRecord.writeByte(language);
        settingsRecord.writeByte(tipsMode);
        settingsRecord.writeByte(musicMode);
        scoreList.save(settingsRecord);
        settingsRecord.close();
    }

    /**
     * One tick of fixed length. A waiting switch uses up the whole tick. Otherwise mode 1 loads
     * the assets and opens the intro, the intro times out, the game advances, and the text pages
     * scroll while a scroll key is held.
     */
    private synchronized void updateFrame(int elapsed)
    {
        if(loadingScreen)
        {
            return;
        }
        if(pendingMode > 1)
        {
            changeMode(pendingMode);
            return;
        }
        introTime += elapsed;
        frameCount += 1L;

        try
        {
            if(mode == 1)
            {
                // If loadFonts throws before the switch, the exception is swallowed and mode stays
                // 1, so the next tick tries again.
                loadFonts();
                changeMode((byte)2);
            }
        }
        catch(Exception _ex) { }
        switch(mode)
        {
            case 2: // '\002'
                // At 3276 per tick, introTime passes 90100 on the 28th tick (28 × 3276 = 91728),
                // about 1.4 s.
                if(introTime > 90100L)
                {
                    changeMode((byte)3);
                    return;
                }
                break;

            case 3: // '\003'
                return;

            case 4: // '\004'
                return;

            case 5: // '\005'
                // Gameplay advances only while running and while the overlay text (tipsMode
                // 2) is not shown, so the overlay pauses everything.
                if(state == 2 && tipsMode < 2)
                {
                    updateGameplay(elapsed);
                    return;
                }
                break;

            case 6: // '\006'
            case 7: // '\007'
                // Held scroll keys move the page 8 px per tick within the same limits as the key
                // handlers.
                if (clipHeight < textLines[0] * 16)
                {
                    if(scrollUp)
                    {
                        if (scrollOffset < 0)
                        {
                            scrollOffset += 8;
                        }
                        if (scrollOffset > 0)
                        {
                            scrollOffset = 0;
                        }
                    }
                    if(scrollDown)
                    {
                        int limit = clipHeight - textLines[0] * 16;
                        if (scrollOffset > limit)
                        {
                            scrollOffset -= 8;
                        }
                        if (scrollOffset < limit)
                        {
                            scrollOffset = limit;
                        }
                    }
                }
                break;

            case 9: // '\t'
                return;

            default:
                break;
        }
    }

    /**
     * Advances the running game by one tick. The timers count, then the current phase moves the
     * player, tests collisions and switches phase. After that, distance and the lap wrap are
     * updated.
     */
    private void updateGameplay(int elapsed) {
        stateTime += elapsed;
        phaseTime += elapsed;
        timeLeft -= elapsed;
        // timeLeft never goes below 0, so the `<= 0` tests in the phases hold once it has run out.
        if (timeLeft < 0L) {
            timeLeft = 0L;
        }

        switch (phase) {
            case 1: // '\001'
                if (timeLeft <= 0L) {
                    setPhase((byte)2);
                    break;
                }
                // The rhythm and the boost follow it only while more than 35000 remain, about the
                // first 89 ticks. The last ten or so ticks freeze the charge.
                if (timeLeft > 35000L) {
                    rhythm.step(elapsed);
                    boost = FixedMath.ratio(rhythm.position, rhythm.range);
                }
                // The frame counter mod 3 gives +1, -1, 0 px, a bob that nets zero every three
                // ticks.
                if (frameCount % 3L == 0L) {
                    posY += FixedMath.toFixed(1);
                }
                if (frameCount % 3L == 1L) {
                    posY -= FixedMath.toFixed(1);
                }
                startSprite.x = FixedMath.toPixels(posX - cameraX);
                startSprite.y = FixedMath.toPixels(posY + cameraY);
                break;

            case 2: // '\002'
                if (selectHeld) {
                    setPhase((byte)3);
                    break;
                }
                // The aim angle sweeps while the timer runs. If it runs out without a select, the
                // launch happens with whatever boost there is.
                if (timeLeft > 0L) {
                    angle += 30;
                    if (startSprite.y > 122) {
                        posY -= FixedMath.toFixed(1);
                    }
                    if (frameCount % 3L == 0L) {
                        posY += FixedMath.toFixed(1);
                    }
                    if (frameCount % 3L == 1L) {
                        posY -= FixedMath.toFixed(1);
                    }
                    startSprite.x = FixedMath.toPixels(posX - cameraX);
                    startSprite.y = FixedMath.toPixels(posY + cameraY);
                    break;
                }
                setPhase((byte)3);
                break;

            case 3: // '\003'
                // Flight begins only after the boost burn has ended and the reverse animation has
                // finished.
                if (timeLeft <= 0L && !selectHeld && launched && accelerateMotion.finished) {
                    setPhase((byte)4);
                    break;
                }
                // Every tick of holding, or of the first unit of timer, costs 1000 boost. Reaching
                // 0 ends both.
                if (selectHeld || timeLeft > 0L) {
                    boost -= 1000;
                    if (boost <= 0) {
                        selectHeld = false;
                        timeLeft = 0L;
                    }
                }
                accelerateMotion.step(elapsed);
                if (!accelerateMotion.finished) {
                    accelerateSprite.frame = accelerateMotion.frame;
                }
                // The reverse animation starts once and marks launched.
                if (!selectHeld && timeLeft <= 0L && !launched) {
                    launched = true;
                    accelerateMotion.start(0, 5, 2097152, Motion.REVERSE);
                    accelerateSprite.frame = accelerateMotion.frame;
                }
                moveCamera(elapsed);
                accelerateSprite.x = FixedMath.toPixels(posX - cameraX) - 12;
                accelerateSprite.y = FixedMath.toPixels(posY + cameraY) + 0;
                break;

            case 4: // '\004'
                {
                    if (selectHeld && posY > 0) {
                        setPhase((byte)3);
                        break;
                    }
                    // The flight tip appears on the first descent, and the break skips movement;
                    // updateFrame then pauses play until the tip is closed.
                    if (tipsMode == 1 && posY > 0 && speedY > 0) {
                        tipsMode = 2;
                        break;
                    }
                    // 12255232 is 187 × 65536, the roof line that drawBackground uses. Subtracting
                    // the sprite height gives the y where the sprite's feet meet the roof. The
                    // cactus and barrel tops, the half cactus (height << 15), 7 px below for the
                    // pool and 11 px below for a fall are measured from there.
                    int gapY = 12255232 - (flySprite.height << 16);
                    int cactusTop = 12255232 - (flySprite.height << 16) - (cactusImage.getHeight() << 16);
                    int cactusMiddle = 12255232 - (flySprite.height << 16) - (cactusImage.getHeight() << 15);
                    int barrelTop = 12255232 - (flySprite.height << 16) - (barrelImage.getHeight() << 16);
                    int poolY = 12255232 - (flySprite.height << 16) - 458752;
                    int fallY = 12255232 - (flySprite.height << 16) + 720896;
                    // Player x is wrapped by the level length, so the tests keep working on later
                    // laps. The pool test needs the whole sprite width inside the pool span, and
                    // poolXLeft < poolXRight rejects a sprite split by the wrap.
                    int playerMiddleX = ((posX >> 16) + (flySprite.width >> 1)) % tiles[1][169];
                    int poolXLeft = (posX >> 16) % tiles[1][169];
                    int poolXRight = ((posX >> 16) + flySprite.width) % tiles[1][169];

                    // Only roof codes 0 to 4 and codes 16, 17, 18 and 33 are tested. A break
                    // leaves only this loop; the rest of the case still runs this tick with the
                    // new phase's speeds.
                    for (int i = 0; i < 170; i++) {
                        if (playerMiddleX >= tiles[1][i] && playerMiddleX <= tiles[1][i + 1]) {
                            // On a roof at or below 8519680 (130 × 65536), the player is clamped
                            // there and its vertical speed cleared. Above 3276800 horizontal speed
                            // loses a quarter per tick: 6553600 becomes 4915200, 3686400 and then
                            // 2764800, which lands.
                            if (posY >= 8519680 && tiles[0][i] <= 4) {
                                if (posY > 8519680) {
                                    posY = 8519680;
                                }
                                speedY = 0;
                                if (speedX <= 3276800) {
                                    speedX = 0;
                                    setPhase((byte)9);
                                    break;
                                }
                                speedX -= speedX >> 2;
                            }
                            // Over a gap at roof level the player is forced to sink, and drops
                            // into phase 5 once 11 px below.
                            if (tiles[0][i] == 33 && posY >= gapY) {
                                speedY = 3276800;
                                if (posY >= fallY) {
                                    setPhase((byte)5);
                                    break;
                                }
                            }
                            // The upper half of a cactus bounces the player; the lower half stops
                            // it with a landing.
                            if (posY >= cactusTop && tiles[0][i] == 16) {
                                if (posY >= cactusTop && posY < cactusMiddle) {
                                    setPhase((byte)7);
                                    break;
                                }
                                if (posY >= cactusMiddle) {
                                    speedX = 0;
                                    setPhase((byte)9);
                                    break;
                                }
                            }
                            // The barrel's entry is flagged so drawBackground shows its explosion.
                            if (posY >= barrelTop && tiles[0][i] == 18) {
                                exploded[i] = true;
                                setPhase((byte)8);
                                break;
                            }
                        }
                        if (poolXLeft >= tiles[1][i] && poolXRight <= tiles[1][i + 1] && poolXLeft < poolXRight &&
                                posY >= poolY && tiles[0][i] == 17) {
                            setPhase((byte)6);
                            break;
                        }
                    }

                    // When the flight animation ends, a pending one-shot flap waits flapTimer
                    // ticks and then plays in reverse. Otherwise a random choice starts either a
                    // one-shot flap or the looping glide.
                    if (flyMotion.finished && !flapping) {
                        if (wasFlapping) {
                            flapTimer--;
                            if (flapTimer <= 0) {
                                flyMotion.start(0, 8, 393216, Motion.REVERSE);
                                flapTimer = 0;
                                wasFlapping = false;
                                flapping = true;
                            }
                        } else if (random.nextInt() % 2 == 0) {
                            flyMotion.start(0, 8, 393216, Motion.ONCE);
                            flapTimer = 6;
                            wasFlapping = true;
                            flapping = true;
                        } else {
                            flyMotion.start(0, 4, 393216, Motion.LOOP);
                            flapTimer = 0;
                            wasFlapping = false;
                            flapping = true;
                        }
                    } else {
                        flapping = false;
                    }

                    flyMotion.step(elapsed);
                    flySprite.frame = flyMotion.frame;

                    // While the camera is lifted, posX drifts half a pixel per tick for driftLimit
                    // + 1 ticks, then returns step by step and re-arms with a new limit. bobbing
                    // does the same on posY.
                    if (drifting && cameraY > 0) {
                        posX += 32768;
                        driftSteps++;
                        if (driftSteps > driftLimit) {
                            drifting = false;
                        }
                    } else {
                        if (driftSteps > 0) {
                            posX -= 32768;
                            driftSteps--;
                        }
                        if (driftSteps <= 0) {
                            drifting = true;
                            driftLimit = Math.abs(random.nextInt() % 20);
                        }
                    }
                    if (bobbing && cameraY > 0) {
                        posY -= 32768;
                        bobSteps++;
                        if (bobSteps > bobLimit) {
                            bobbing = false;
                        }
                    } else {
                        if (bobSteps > 0) {
                            posY += 32768;
                            bobSteps--;
                        }
                        if (bobSteps <= 0) {
                            bobbing = true;
                            bobLimit = Math.abs(random.nextInt() % 20);
                        }
                    }

                    // Gravity is added every tick of flight.
                    speedY += FixedMath.scale(2621440, elapsed);

                    if (frameCount % 3L == 0L) {
                        posY += FixedMath.toFixed(1);
                    }
                    if (frameCount % 3L == 1L) {
                        posY -= FixedMath.toFixed(1);
                    }
                    moveCamera(elapsed);
                    flySprite.x = FixedMath.toPixels(posX - cameraX) - 6;
                    flySprite.y = FixedMath.toPixels(posY + cameraY) + 0;
                    break;
                }

            case 5: // '\005'
                // The fall ends the run once posY passes 15728640 (240 × 65536). Horizontal speed
                // loses an eighth per tick.
                if (posY > 15728640) {
                    setState((byte)5);
                    break;
                }
                obstacleMotion.step(elapsed);
                obstacleSprite.frame = obstacleMotion.frame;
                if (speedX > 0) {
                    speedX -= speedX >> 3;
                } else {
                    speedX = 0;
                }
                speedY += FixedMath.scale(2621440, elapsed);
                moveCamera(elapsed);
                obstacleSprite.x = FixedMath.toPixels(posX - cameraX) - 21;
                obstacleSprite.y = FixedMath.toPixels(posY + cameraY) + 0;
                break;

            case 6: // '\006'
                // The pool ends the run past 14417920 (220 × 65536). Horizontal speed is held at 0
                // while the splash animation plays.
                if (posY > 14417920) {
                    setState((byte)5);
                    break;
                }
                obstacleMotion.step(elapsed);
                obstacleSprite.frame = obstacleMotion.frame;
                if (!obstacleMotion.finished) {
                    speedX = 0;
                }
                moveCamera(elapsed);
                obstacleSprite.x = FixedMath.toPixels(posX - cameraX) - 21;
                obstacleSprite.y = FixedMath.toPixels(posY + cameraY) + 0;
                break;

            case 7: // '\007'
                // The bounce animation plays forward, then in reverse once phaseChanged is
                // cleared. When the reverse ends, flight resumes.
                if (!phaseChanged && obstacleMotion.finished) {
                    setPhase((byte)4);
                    break;
                }
                if (phaseChanged && obstacleMotion.finished) {
                    phaseChanged = false;
                    obstacleMotion.start(0, 3, 524288, Motion.REVERSE);
                }
                obstacleMotion.step(elapsed);
                obstacleSprite.frame = obstacleMotion.frame;
                moveCamera(elapsed);
                obstacleSprite.x = FixedMath.toPixels(posX - cameraX) - 21;
                obstacleSprite.y = FixedMath.toPixels(posY + cameraY) + 0;
                break;

            case 8: // '\b'
                if (!phaseChanged && obstacleMotion.finished) {
                    setPhase((byte)4);
                    break;
                }
                explosionMotion.step(elapsed);
                explosionSprite.frame = explosionMotion.frame;
                if (phaseChanged && obstacleMotion.finished) {
                    phaseChanged = false;
                    obstacleMotion.start(0, 3, 524288, Motion.REVERSE);
                }
                obstacleMotion.step(elapsed);
                obstacleSprite.frame = obstacleMotion.frame;
                moveCamera(elapsed);
                obstacleSprite.x = FixedMath.toPixels(posX - cameraX) - 21;
                obstacleSprite.y = FixedMath.toPixels(posY + cameraY) + 0;
                break;

            // The landing halves horizontal speed each tick until its animation ends, and then the
            // run is over.
            case 9: // '\t'
                if (putdownMotion.finished) {
                    setState((byte)5);
                    break;
                }
                putdownMotion.step(elapsed);
                putdownSprite.frame = putdownMotion.frame;
                if (!putdownMotion.finished) {
                    speedX -= speedX >> 1;
                }
                if (!putdownMotion.finished) {
                    moveCamera(elapsed);
                }
                putdownSprite.x = FixedMath.toPixels(posX - cameraX) + 0;
                putdownSprite.y = FixedMath.toPixels(posY + cameraY) + 0;
                break;

            default:
                break;
        }

        // The shift binds after the subtraction: a posX of 820 px gives (820 - 20) >> 3 = 100.
        distance = (posX >> 16) - 20 >> 3;
        if (distance >= 4000) {
            setState((byte)5);
        }

        // When the wrapped camera drops below its last value, a new lap has begun and every barrel
        // returns.
        int w = cameraX % (tiles[1][169] << 16);

        // A new lap of the level brings the barrels back.
        if (lastCam > w) {
            for (int i = 0; i < 170; i++) {
                exploded[i] = false;
            }
        }
        lastCam = w;
    }

    /**
     * Moves the player by its speed. cameraX only follows once posX reaches 1441792 (22 × 65536),
     * so the sprite's screen x stops there. Above that same y the camera lifts by the rise,
     * keeping the sprite's screen y near 22. Lower down the lift resets to 0, and it is never
     * negative.
     */
    private void moveCamera(int elapsed) {
        posX += FixedMath.scale(speedX, elapsed);
        posY += FixedMath.scale(speedY, elapsed);
        if (posX >= 1441792) {
            cameraX += FixedMath.scale(speedX, elapsed);
        }
        if (posY <= 1441792) {
            cameraY -= FixedMath.scale(speedY, elapsed);
        } else {
            cameraY = 0;
        }
        if (cameraY < 0) {
            cameraY = 0;
        }
    }
}

/*
 * Draws each menu screen of the game onto a Graphics context passed in by the caller, one method
 * per screen: loading, splash, main menu, venue, levels, opponent, about, instructions, options,
 * sound prompt and exit confirmation. Each method reads the canvas's shared state, chiefly
 * selection, which picks the cursor row or page, plus the load counters, sound flag, intro flag,
 * splash start time and Unlocks.flags. Some screen images are created from resources the first
 * time a screen needs them and kept in fields; the logo, background, banner, cursor, opponent,
 * menu background and lock images are used as found, so they must be set before their screens
 * draw. Two methods also change state: drawSplash moves the canvas to the main menu and
 * drawOpponent advances a slide-in animation each frame.
 */
import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class ScreenRenderer {

    GameCanvas canvas;
    /**
     * Copied from the canvas once in the constructor.
     */
    int width,  height;
    Image splashImage;
    /**
     * Four lines drawn in order by drawAbout, which indexes 0 to 3.
     */
    private static String[] creditLines={"Designed & Developed","By","Northwind Games","www.northwind-games.example"};
    Image logoImage;
    Image backgroundImage;
    Image bannerImage;
    Image cursorImage;
    Image opponentImage;
    Image namesImage;
    Image menuBackground;
    Image lockIcon;
    Font font;
    int scrollOffset;
    int scrollStep;
    int fadeTimer;
    int cursorX;
    /**
     * Cursor row y values for the four entries of the venue and opponent screens, indexed by
     * canvas.selection and offset by 75 when drawn.
     */
    int menuY[] =
    {
        62, 104, 148, 191
    };
    /**
     * Cursor row y values for the three entries of the levels screen, offset by 65 when drawn.
     */
    int levelY[] =
    {
        70, 100, 132
    };
    /**
     * Current x of the mode picture and current y of the name window on the opponent screen; they
     * start past their final spots and are moved in by drawOpponent.
     */
    int modeX;
    int modeY;

    /**
     * Base y shared by the text screens; each screen that uses it sets it before drawing.
     */
    int textY;
    /**
     * Cursor y values for the main menu entries, indexed by canvas.selection.
     */
    int instructionY[] =
    {
        93, 129, 165, 202, 238, 281
    };
    /**
     * Spacing between text rows, set by each text screen together with textY.
     */
    int lineGap;
    Image mode0Image;
    Image mode1Image;
    Image mode2Image;
    Image mode3Image;
    Image opponentTitle;

    /**
     * Shared by the venue and opponent screens; whichever draws first loads it.
     */
    Image barImage;
    Image venueTitle;
    Image menuText;
    Image levelsText;

    /**
     * Sets the slide-in start points for the opponent screen, 368 across and 320 down, and caches
     * the screen size from the canvas.
     */
    public ScreenRenderer(GameCanvas c) {

        modeX = 368;
        modeY = 320;
        cursorX = 8;
        canvas = c;
        width = c.screenWidth;
        height = c.screenHeight;



        Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        // The bold small system font is the one kept in the field and set by most screens.
        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
        Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);

    }

    public final void drawLoading(Graphics graphics) {
        
                  graphics.setColor(0,0,0);
                  graphics.fillRect(0,0,width,height);

                  // The logo's bottom edge sits 30 pixels above the screen centre.
                  graphics.drawImage(logoImage,width/2,height/2-30,Graphics.HCENTER|Graphics.BOTTOM);
                  graphics.setFont(font);
                  graphics.setColor(255,255,255);
                  // The text and bar are drawn only while loadProgress has not passed loadTotal;
                  // after that only the logo on black remains.
                  if(canvas.loadProgress<=canvas.loadTotal)
                  {
                    
                    graphics.drawString("Loading Game...", 67, 170, Graphics.TOP|Graphics.LEFT);
                    graphics.setColor(0xff0000);
                    graphics.fillRect(70,200,100,10);
                    graphics.setColor(0x00ff00);
                    // The fill width divides before multiplying, so it grows in whole steps of 100
                    // / loadTotal: with loadTotal 4 and loadProgress 3 it is 25 * 3 = 75 of the
                    // 100-pixel red bar.
                    graphics.fillRect(70,200,100/canvas.loadTotal*canvas.loadProgress,10);
                  }
            }


    public final void drawMainMenu(Graphics graphics) {
        // Reset because other screens leave textY at their own base, and the cursor below adds it
        // to instructionY.
        textY = 0;
        graphics.setColor(0, 0, 0);
        graphics.fillRect(0, 0, width, height);
        graphics.setFont(font);
        graphics.setColor(255, 0, 0);
        graphics.drawImage(menuBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
        try {
            if (menuText == null) {
                // Loaded on first use; a failed load is only printed, leaving menuText null.
                menuText = Image.createImage("/menutxt.png");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Before the intro is done, the menu text is drawn 36 pixels higher inside a window
        // starting at y 90, so its top 36 pixels are hidden; the clip is then reset to the full
        // screen so later drawing is not cut.
        if (!canvas.menuIntroDone) {
            graphics.setClip(30, 90, 115, 215);
            graphics.drawImage(menuText, 30, 54, Graphics.TOP | Graphics.LEFT);
            graphics.setClip(0, 0, width, height);
        } else if (canvas.menuIntroDone) {
            // Once the intro is done, the text sits at y 90 in full.
            graphics.drawImage(menuText, 30, 90, Graphics.TOP | Graphics.LEFT);
        }
        // With selection 2 the cursor lands at y 0 + 165 = 165.
        graphics.drawImage(cursorImage, cursorX, textY + instructionY[canvas.selection], Graphics.TOP | Graphics.LEFT);
    }

    public final void drawVenue(Graphics graphics) {
        try {
            if (venueTitle == null) {
                venueTitle = Image.createImage("/textVenue.png");
            }
            if (barImage == null) {
                barImage = Image.createImage("/cirBar.png");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Layers go background, banner, bar, title, cursor, so each later image covers the earlier
        // ones where they overlap.
        graphics.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(bannerImage, 25, 123, Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(barImage, 0, 80, Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(venueTitle, 90, 88, Graphics.TOP | Graphics.LEFT);
        // Selection 1 puts the cursor at y 104 + 75 = 179.
        graphics.drawImage(cursorImage, cursorX, menuY[canvas.selection] + 75, Graphics.TOP | Graphics.LEFT);
        graphics.setColor(255, 255, 255);
        // "Back" ends on y 310.
        graphics.drawString("Back", 6, 310, Graphics.BOTTOM | Graphics.LEFT);

    }

    public final void drawLevels(Graphics graphics) {
        try {
            if (levelsText == null) {
                levelsText = Image.createImage("/levelsTxt.png");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        graphics.setColor(0, 0, 0);
        graphics.fillRect(0, 0, width, height);
        graphics.setColor(255, 0, 0);
        graphics.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        graphics.setColor(255, 255, 255);
        graphics.drawString("Back", 6, 310, Graphics.BOTTOM | Graphics.LEFT);
        graphics.drawImage(levelsText, 50, 120, Graphics.TOP | Graphics.LEFT);
        // The cursor sits at x 20; selection 0 gives y 70 + 65 = 135.
        graphics.drawImage(cursorImage, 20, levelY[canvas.selection] + 65, Graphics.TOP | Graphics.LEFT);
    }

    public final void drawOpponent(Graphics graphics) {
        try {
            if (opponentTitle == null) {
                opponentTitle = Image.createImage("/textOpponent.png");
            }
            if (barImage == null) {
                barImage = Image.createImage("/cirBar.png");
            }
            if (namesImage == null) {
                namesImage = Image.createImage("/names.png");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        graphics.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(opponentImage, 30, 123, Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(cursorImage, cursorX, menuY[canvas.selection] + 75, Graphics.TOP | Graphics.LEFT);
        // Flag 0 governs entry 1, flag 1 entry 2 and flag 2 entry 3; while a flag is 0 a lock icon
        // sits beside that entry, a few pixels above its cursor row.
        if (Unlocks.flags[0] == 0) {
            graphics.drawImage(lockIcon, cursorX + 78, menuY[1] + 72, Graphics.TOP | Graphics.LEFT);
        }
        if (Unlocks.flags[1] == 0) {
            graphics.drawImage(lockIcon, cursorX + 78, menuY[2] + 71, Graphics.TOP | Graphics.LEFT);
        }
        if (Unlocks.flags[2] == 0) {
            graphics.drawImage(lockIcon, cursorX + 78, menuY[3] + 70, Graphics.TOP | Graphics.LEFT);
        }
        // The bar and title are drawn after the cursor and locks, so they cover anything
        // overlapping them.
        graphics.drawImage(barImage, 0, 80, Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(opponentTitle, 90, 88, Graphics.TOP | Graphics.LEFT);
        graphics.setColor(255, 255, 255);
        graphics.drawString("Back", 6, 310, Graphics.BOTTOM | Graphics.LEFT);
        try {
            // Each case loads its mode picture once, draws it at the current modeX, then shows one
            // band of the names image through a 110 by 40 window at modeY; the image is drawn 5,
            // 37, 72 or 110 pixels higher to bring the band for entries 0 to 3 into that window.
            switch (canvas.selection) {
                case 0:
                    if (mode0Image == null) {
                        mode0Image = Image.createImage("/mode0.png");
                    }
                    graphics.drawImage(mode0Image, modeX, 130, Graphics.TOP | Graphics.LEFT);
                    graphics.setClip(120, modeY, 110, 40);
                    graphics.drawImage(namesImage, 120, modeY - 5, Graphics.TOP | Graphics.LEFT);
                    break;

                case 1:
                    if (mode1Image == null) {
                        mode1Image = Image.createImage("/mode1.png");
                        // The locked overlay is loaded with the first of the mode pictures for
                        // entries 1 to 3 to be shown, and then reused by the others.
                        if (lockedImage == null) {
                            lockedImage = Image.createImage("/locked.png");
                        }
                    }
                    if (Unlocks.flags[0] == 1) {
                        graphics.drawImage(mode1Image, modeX, 130, Graphics.TOP | Graphics.LEFT);
                        graphics.setClip(120, modeY, 110, 40);
                        graphics.drawImage(namesImage, 120, modeY - 37, Graphics.TOP | Graphics.LEFT);
                    } else if (Unlocks.flags[0] == 0) {
                        graphics.drawImage(mode1Image, modeX, 130, Graphics.TOP | Graphics.LEFT);
                        graphics.setClip(120, modeY, 110, 40);
                        graphics.drawImage(namesImage, 120, modeY - 37, Graphics.TOP | Graphics.LEFT);
                        graphics.setClip(125, 215, 110, 35);
                        graphics.drawImage(lockedImage, 125, 215, Graphics.TOP | Graphics.LEFT);
                    }
                    break;
                case 2:
                    if (mode2Image == null) {
                        mode2Image = Image.createImage("/mode2.png");
                        if (lockedImage == null) {
                            lockedImage = Image.createImage("/locked.png");
                        }
                    }
                    if (Unlocks.flags[1] == 1) {
                        graphics.drawImage(mode2Image, modeX, 130, Graphics.TOP | Graphics.LEFT);
                        graphics.setClip(120, modeY, 110, 40);
                        graphics.drawImage(namesImage, 120, modeY - 72, Graphics.TOP | Graphics.LEFT);
                    } else if (Unlocks.flags[1] == 0) {
                        graphics.drawImage(mode2Image, modeX, 130, Graphics.TOP | Graphics.LEFT);
                        graphics.setClip(120, modeY, 110, 40);
                        graphics.drawImage(namesImage, 120, modeY - 72, Graphics.TOP | Graphics.LEFT);
                        graphics.setClip(125, 215, 110, 35);
                        graphics.drawImage(lockedImage, 125, 215, Graphics.TOP | Graphics.LEFT);
                    }
                    break;
                case 3:
                    if (mode3Image == null) {
                        mode3Image = Image.createImage("/mode3.png");
                        if (lockedImage == null) {
                            lockedImage = Image.createImage("/locked.png");
                        }
                    }
                    if (Unlocks.flags[2] == 1) {
                        graphics.drawImage(mode3Image, modeX, 130, Graphics.TOP | Graphics.LEFT);
                        graphics.setClip(120, modeY, 110, 40);
                        graphics.drawImage(namesImage, 120, modeY - 110, Graphics.TOP | Graphics.LEFT);
                    } else if (Unlocks.flags[2] == 0) {
                        graphics.drawImage(mode3Image, modeX, 130, Graphics.TOP | Graphics.LEFT);
                        graphics.setClip(120, modeY, 110, 40);
                        graphics.drawImage(namesImage, 120, modeY - 110, Graphics.TOP | Graphics.LEFT);
                        graphics.setClip(125, 215, 110, 35);
                        graphics.drawImage(lockedImage, 125, 215, Graphics.TOP | Graphics.LEFT);
                    }
                    break;
            }
            // Slide the mode picture and name strip into place over successive frames.
            if (modeX > 142) {
                modeX -= 30;
            }
            if (modeY > 280) {
                modeY -= 6;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Overlay for an opponent still locked, loaded inside drawOpponent.
     */
    Image lockedImage;

    public final void drawSplash(Graphics graphics) {
        graphics.setColor(0, 0, 0);
        // This screen sizes its fill from the canvas fields rather than the cached width and
        // height.
        graphics.fillRect(0, 0, canvas.screenWidth, canvas.screenHeight);
        try {
            if (splashImage == null) {
                splashImage = Image.createImage("/splash-bg.png");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        graphics.drawImage(splashImage, 0, 0, Graphics.TOP | Graphics.LEFT);

        // After 3000 ms from canvas.splashStart, the state becomes MAIN_MENU and the next frame draws
        // another screen.
        if (System.currentTimeMillis() - canvas.splashStart >= 3000) {
            canvas.state = GameCanvas.MAIN_MENU;
        }
    }

        public final void drawAbout(Graphics g)
    {

        g.setColor(0,0,0);
        g.fillRect(0,0,width,height);
        g.setColor(0xff6633);
        // Orange bands 8 pixels high at y 35 and 282 frame the title and the Back label; the other
        // text screens repeat them.
        g.fillRect(0,35,width,8);
        g.fillRect(0,282,width,8);

        // The font is requested on each call rather than taken from the font field, though it has
        // the same face, style and size.
        g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_SMALL));
        g.setColor(255,255,255);

        g.drawString("About",width/2,10,Graphics.TOP|Graphics.HCENTER);

        g.drawImage(logoImage,width/2,height/2-50,Graphics.HCENTER|Graphics.BOTTOM);

        for(int i=0;i<4;i++)
        {
            // Lines are centred on x 120 and start at y 130, 30 apart, so the fourth ends up at
            // 220.
            g.drawString(creditLines[i],120,100+i*30+30,Graphics.TOP|Graphics.HCENTER);
        }
      
        g.drawString("Back",5,300,Graphics.TOP|Graphics.LEFT);
     };

    

    public final void drawInstructions(Graphics graphics) {
        graphics.setColor(0);
        graphics.fillRect(0, 0, width, height);
        graphics.setColor(0xff6633);
        graphics.fillRect(0, 35, width, 8);
        graphics.fillRect(0, 282, width, 8);
        graphics.setFont(font);
        graphics.setColor(255, 255, 255);
        graphics.drawString("Instructions", width / 2, 10, Graphics.TOP | Graphics.HCENTER);
        graphics.drawString("Back", 5, 300, Graphics.TOP | Graphics.LEFT);
        textY = 65;
        lineGap = 20;
        // Selection picks one of four pages: 0 introduction, 1 special move and pause, 2 controls,
        // 3 combinations; with a base of 65 and rows 20 apart, row 8 lands at y 225. Any other
        // selection draws only the header and Back.
        if (canvas.selection == 2) {
            graphics.drawString("Game Controls", 2, textY + lineGap * 0, Graphics.TOP | Graphics.LEFT);

            graphics.drawString("  1 - Kick", 2, textY + lineGap * 1, Graphics.TOP | Graphics.LEFT);
            graphics.drawString("  2 - Jump", 2, textY + lineGap * 2, Graphics.TOP | Graphics.LEFT);
            graphics.drawString("  3 - Punch ", 2, textY + lineGap * 3, Graphics.TOP | Graphics.LEFT);
            graphics.drawString("  4 - Move Left ", 2, textY + lineGap * 4, Graphics.TOP | Graphics.LEFT);
            graphics.drawString("  5 - Block", 2, textY + lineGap * 5, Graphics.TOP | Graphics.LEFT);
            graphics.drawString("  6 - Move Right ", 2, textY + lineGap * 6, Graphics.TOP | Graphics.LEFT);
            graphics.drawString("  7 - Special Move ", 2, textY + lineGap * 7, Graphics.TOP | Graphics.LEFT);
            graphics.drawString("  8 - Crouch ", 2, textY + lineGap * 8, Graphics.TOP | Graphics.LEFT);


            // The two small triangles at x 117 to 123 are page arrows: the one pointing down (y
            // 312 to 316) shows on pages 0 to 2 and the one pointing up (y 304 to 308) on pages 1
            // to 3.
            graphics.drawLine(117, 312, 123, 312);
            graphics.drawLine(117, 312, 120, 316);
            graphics.drawLine(123, 312, 120, 316);

            graphics.drawLine(117, 308, 123, 308);
            graphics.drawLine(117, 308, 120, 304);
            graphics.drawLine(123, 308, 120, 304);

        } else if (canvas.selection == 0) {
            graphics.drawString("Bhai log, apunka madat", 2, textY + lineGap * 0, Graphics.TOP | Graphics.LEFT);
            graphics.drawString("karneka, purane zamane ke", 2, textY + lineGap * 1, Graphics.TOP | Graphics.LEFT);
            graphics.drawString("villian ka band bajane mein.", 2, textY + lineGap * 2, Graphics.TOP | Graphics.LEFT);
            graphics.drawString(" ", 2, textY + lineGap * 3, Graphics.TOP | Graphics.LEFT);
            graphics.drawString("You will fight against popular", 2, textY + lineGap * 4, Graphics.TOP | Graphics.LEFT);
            graphics.drawString("baddies of bollywood in a", 2, textY + lineGap * 5, Graphics.TOP | Graphics.LEFT);
            graphics.drawString("tournament mode where you ", 2, textY + lineGap * 6, Graphics.TOP | Graphics.LEFT);
            graphics.drawString("will have to beat the current", 2, textY + lineGap * 7, Graphics.TOP | Graphics.LEFT);
            graphics.drawString("opponent to unlock the next.", 2, textY + lineGap * 8, Graphics.TOP | Graphics.LEFT);
            graphics.drawLine(117, 312, 123, 312);
            graphics.drawLine(117, 312, 120, 316);
            graphics.drawLine(123, 312, 120, 316);


        } else if (canvas.selection == 1) {
            graphics.drawString("You can hit the special move ", 2, textY + lineGap * 0, Graphics.TOP | Graphics.LEFT);
            graphics.drawString("only after the Power bar is full.", 2, textY + lineGap * 1, Graphics.TOP | Graphics.LEFT);
            graphics.drawString("", 2, textY + lineGap * 2, Graphics.TOP | Graphics.LEFT);
            graphics.drawString(" ", 2, textY + lineGap * 3, Graphics.TOP | Graphics.LEFT);
            graphics.drawString("Press Key 0 during the game ", 2, textY + lineGap * 4, Graphics.TOP | Graphics.LEFT);
            graphics.drawString("to pause the game and", 2, textY + lineGap * 5, Graphics.TOP | Graphics.LEFT);
            graphics.drawString("return to the main menu.", 2, textY + lineGap * 6, Graphics.TOP | Graphics.LEFT);

            graphics.drawLine(117, 312, 123, 312);
            graphics.drawLine(117, 312, 120, 316);
            graphics.drawLine(123, 312, 120, 316);

            graphics.drawLine(117, 308, 123, 308);
            graphics.drawLine(117, 308, 120, 304);
            graphics.drawLine(123, 308, 120, 304);

        } else if (canvas.selection == 3) {
            graphics.drawString("  2 + 1 - Fly Kick", 2, textY + lineGap * 0, Graphics.TOP | Graphics.LEFT);
            graphics.drawString("  8 + 1 - Crouch Kick", 2, textY + lineGap * 1, Graphics.TOP | Graphics.LEFT);

            graphics.drawString("  2 + 4 / 6 - Somersault", 2, textY + lineGap * 2, Graphics.TOP | Graphics.LEFT);


            graphics.drawString("Hai Dum... ?", 2, textY + lineGap * 4, Graphics.TOP | Graphics.LEFT);

            graphics.drawLine(117, 308, 123, 308);
            graphics.drawLine(117, 308, 120, 304);
            graphics.drawLine(123, 308, 120, 304);




        }

    }

    public final void drawOptions(Graphics graphics) {
        graphics.setColor(0);
        graphics.fillRect(0, 0, width, height);
        graphics.setColor(0xff6633);
        graphics.fillRect(0, 35, width, 8);
        graphics.fillRect(0, 282, width, 8);
        graphics.setFont(font);
        graphics.setColor(255, 255, 255);
        graphics.drawString("Options", width / 2, 10, Graphics.TOP | Graphics.HCENTER);
        textY = 140;
        lineGap = 45;
        // Only the sound row is drawn, at y 140, centred on half the screen width.
        if (canvas.soundOn) {
            graphics.drawString("Sound : True", canvas.screenWidth >> 1, textY + lineGap * 0, Graphics.TOP | Graphics.HCENTER);
        } else {
            graphics.drawString("Sound : False", canvas.screenWidth >> 1, textY + lineGap * 0, Graphics.TOP | Graphics.HCENTER);
        }
        // The cursor y is 140 + 45 * selection, so selection 0 marks the sound row.
        graphics.drawImage(cursorImage, 35, textY + lineGap * canvas.selection, Graphics.LEFT | Graphics.TOP);
        graphics.drawString("Back", 5, 300, Graphics.TOP | Graphics.LEFT);
    }

    public final void drawSoundPrompt(Graphics graphics) {
        graphics.setColor(0);
        graphics.fillRect(0, 0, width, height);
        graphics.setFont(font);
        graphics.setColor(255, 255, 255);
        textY = 95;
        lineGap = 35;
        // The question is centred at y 95, well above the two labels.
        graphics.drawString("Enable Sound ?", canvas.screenWidth >> 1, textY + lineGap * 0, Graphics.TOP | Graphics.HCENTER);
        // Both labels end on y 310, at the left and right edges.
        graphics.drawString("Yes", 6, 310, Graphics.BOTTOM | Graphics.LEFT);
        graphics.drawString("No", 210, 310, Graphics.BOTTOM | Graphics.LEFT);

    }

    public final void drawExitConfirm(Graphics graphics) {
        graphics.setColor(0, 0, 0);
        graphics.fillRect(0, 0, width, height);

        graphics.setColor(0xff6633);
        graphics.fillRect(0, 35, width, 8);
        graphics.fillRect(0, 282, width, 8);

        graphics.setFont(font);
        graphics.setColor(255, 255, 255);
        graphics.drawString("Exit", width / 2, 10, Graphics.TOP | Graphics.HCENTER);
        // With base 80 and rows 30 apart, NO sits at y 140 and YES at 170.
        textY = 80;
        lineGap = 30;
        graphics.drawString("Are you sure", canvas.screenWidth >> 1, textY + lineGap * 0, Graphics.TOP | Graphics.HCENTER);
        graphics.drawString("you want to quit?", canvas.screenWidth >> 1, textY + lineGap * 1, Graphics.TOP | Graphics.HCENTER);
        graphics.drawString("NO", canvas.screenWidth >> 1, textY + lineGap * 2, Graphics.TOP | Graphics.HCENTER);
        graphics.drawString("YES", canvas.screenWidth >> 1, textY + lineGap * 3, Graphics.TOP | Graphics.HCENTER);
        // The cursor adds 2 to selection to skip the two question rows: selection 0 gives 80 + 30
        // * 2 = 140 on NO, and selection 1 gives 170 on YES.
        graphics.drawImage(cursorImage, 70, textY + lineGap * (canvas.selection + 2), Graphics.LEFT | Graphics.TOP);
    
    }
}

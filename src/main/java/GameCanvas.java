import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * The full-screen canvas that runs the game: it loads the images and sounds, repaints on a steady
 * game loop, paints the screen that state names, and turns keys into moves between the screens and
 * into the held-key flags that the player's Actor reads.
 */
final class GameCanvas extends Canvas implements Runnable {

    // Values of state; the other classes name only 1, the main menu.
    static final int LOADING = 0, MAIN_MENU = 1, SOUND_PROMPT = 2, SPLASH = 3, VENUE = 4, LEVELS = 5,
            OPPONENT = 6, OPTIONS = 7, INSTRUCTIONS = 8, ABOUT = 9, EXIT = 10, FIGHT = 11;
    // Rows of each state's list, indexed by state; the instructions' rows are its four pages.
    static final int[] ROWS = { 0, 6, 0, 0, 4, 3, 4, 1, 4, 0, 2, 0 };
    // What each main menu row opens; Resume (row 1) is handled apart.
    static final int[] MENU_TARGETS = { VENUE, MAIN_MENU, OPTIONS, INSTRUCTIONS, ABOUT, EXIT };
    static final int LEFT_SOFT_KEY = -6, RIGHT_SOFT_KEY = -7;
    static final int ROUND_SECONDS = 60;
    static final int FRAME_MILLIS = 50;

    // Slot 0 is the player's head on the fight console, slots 1 to 4 the opponents'.
    static Image[] headIcons = new Image[5];

    FightMidlet midlet;
    ScreenRenderer renderer;
    FightScreen fight;
    int state;
    int selection;
    // Set to 1 by FightScreen when a match has ended.
    int screenState;
    int screenWidth = 240;
    int screenHeight = 320;
    int loadProgress;
    int loadTotal = 10;
    boolean menuIntroDone;
    boolean soundOn;
    // True while the menu track is playing.
    boolean musicOn;
    long splashStart;
    // The venue, 0 to 3.
    int stage;
    // Where the player's special ball lands: the opponent's x.
    int hitTarget;
    boolean upHeld, downHeld, leftHeld, rightHeld, fireHeld;
    boolean punchHeld, kickHeld, blockHeld, jumpHeld, specialHeld;
    // 0 menu, 1 round end and won match, 2 lost match, 3 and 4 fight.
    Player[] sounds = new Player[5];

    GameCanvas(FightMidlet midlet) {
        this.midlet = midlet;
        setFullScreenMode(true);
        renderer = new ScreenRenderer(this);
        fight = new FightScreen(this);
        renderer.logoImage = loadImage("/logo.png");
        new Thread(this).start();
    }

    public void run() {
        while (true) {
            repaint();
            try {
                Thread.sleep(FRAME_MILLIS);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private static Image loadImage(String path) {
        try {
            return Image.createImage(path);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    // One of the loadTotal loading steps.
    private void loadStep(int step) {
        switch (step) {
            case 0:
                renderer.menuBackground = loadImage("/menubg.png");
                renderer.backgroundImage = loadImage("/background.png");
                break;
            case 1:
                renderer.bannerImage = loadImage("/banner.png");
                renderer.cursorImage = loadImage("/cursor.png");
                break;
            case 2:
                renderer.opponentImage = loadImage("/opponents.png");
                renderer.lockIcon = loadImage("/lock.png");
                break;
            case 3:
                fight.resultBanner = loadImage("/result.png");
                break;
            case 4:
                for (int i = 0; i < sounds.length; i++) {
                    try {
                        sounds[i] = Manager.createPlayer(getClass().getResourceAsStream("/sound" + i + ".mid"), "audio/midi");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                int i = step - 5;
                FightScreen.portraits[i] = loadImage("/portrait" + i + ".png");
                headIcons[i] = loadImage("/head" + i + ".png");
                break;
        }
    }

    protected void paint(Graphics g) {
        switch (state) {
            case LOADING:
                renderer.drawLoading(g);
                if (loadProgress < loadTotal) {
                    loadStep(loadProgress++);
                } else {
                    state = SOUND_PROMPT;
                }
                break;
            case SOUND_PROMPT:
                renderer.drawSoundPrompt(g);
                break;
            case SPLASH:
                renderer.drawSplash(g);
                break;
            case MAIN_MENU:
                // The intro lasts the first second after the 3 s splash.
                menuIntroDone |= System.currentTimeMillis() - splashStart >= 4000;
                if (soundOn && !musicOn) {
                    playMenuMusic();
                }
                renderer.drawMainMenu(g);
                break;
            case VENUE:
                renderer.drawVenue(g);
                break;
            case LEVELS:
                renderer.drawLevels(g);
                break;
            case OPPONENT:
                renderer.drawOpponent(g);
                break;
            case OPTIONS:
                renderer.drawOptions(g);
                break;
            case INSTRUCTIONS:
                renderer.drawInstructions(g);
                break;
            case ABOUT:
                renderer.drawAbout(g);
                break;
            case EXIT:
                renderer.drawExitConfirm(g);
                break;
            case FIGHT:
                paintFight(g);
                break;
        }
    }

    private void paintFight(Graphics g) {
        // Paused time is taken out of startTime on resume, so it is not counted here.
        fight.timeLeft = ROUND_SECONDS - (System.currentTimeMillis() - fight.startTime) / 1000;
        fight.distance = Math.abs(fight.player.x - fight.opponent.x);
        hitTarget = fight.opponent.x;
        fight.player.chooseState();
        fight.paint(g);
        if (fight.nextRoundReady) {
            fight.nextRoundReady = false;
            fight.roundOver = false;
            fight.startFight();
        }
        if (screenState == 1) {
            screenState = 0;
            midlet.display.setCurrent(midlet.form);
        }
    }

    void startMatch() {
        fight.roundsPlayed = 0;
        fight.playerWins = 0;
        fight.opponentWins = 0;
        fight.roundOver = false;
        fight.nextRoundReady = false;
        stopAllSounds();
        fight.startFight();
        show(FIGHT);
    }

    private void show(int newState) {
        state = newState;
        selection = 0;
    }

    protected void keyPressed(int keyCode) {
        setHeld(keyCode, true);
        if (state == FIGHT) {
            if (keyCode == KEY_NUM0) {
                fight.pauseTime = System.currentTimeMillis();
                stopSound(3);
                stopSound(4);
                show(MAIN_MENU);
            }
        } else if (state == SOUND_PROMPT) {
            if (keyCode == LEFT_SOFT_KEY || keyCode == RIGHT_SOFT_KEY) {
                soundOn = keyCode == LEFT_SOFT_KEY;
                splashStart = System.currentTimeMillis();
                show(SPLASH);
            }
        } else if (keyCode == LEFT_SOFT_KEY) {
            back();
        } else {
            int action = gameAction(keyCode);
            if (action == UP && selection > 0) {
                selection--;
            } else if (action == DOWN && selection < ROWS[state] - 1) {
                selection++;
            } else if (action == FIRE) {
                choose();
            }
        }
    }

    protected void keyReleased(int keyCode) {
        setHeld(keyCode, false);
    }

    // A key let go while another screen shows never reaches keyReleased, so hiding lets go of all.
    protected void hideNotify() {
        upHeld = downHeld = leftHeld = rightHeld = fireHeld = false;
        punchHeld = kickHeld = blockHeld = jumpHeld = specialHeld = false;
    }

    // Digits by key code, as the Instructions page lists them; arrows and FIRE by game action.
    private void setHeld(int keyCode, boolean held) {
        switch (keyCode) {
            case KEY_NUM1: kickHeld = held; break;
            case KEY_NUM2: jumpHeld = held; break;
            case KEY_NUM3: punchHeld = held; break;
            case KEY_NUM4: leftHeld = held; break;
            case KEY_NUM5: blockHeld = held; break;
            case KEY_NUM6: rightHeld = held; break;
            case KEY_NUM7: specialHeld = held; break;
            case KEY_NUM8: downHeld = held; break;
            default:
                switch (gameAction(keyCode)) {
                    case UP: upHeld = held; break;
                    case DOWN: downHeld = held; break;
                    case LEFT: leftHeld = held; break;
                    case RIGHT: rightHeld = held; break;
                    case FIRE: fireHeld = held; break;
                }
        }
    }

    // A key with no game action, such as a soft key, gives 0.
    private int gameAction(int keyCode) {
        try {
            return getGameAction(keyCode);
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    // The left soft key, the "Back" that the screen shows.
    private void back() {
        if (state == LEVELS) {
            show(VENUE);
        } else if (state == OPPONENT) {
            show(LEVELS);
        } else if (state >= VENUE && state <= ABOUT) {
            show(MAIN_MENU);
        }
    }

    private void choose() {
        switch (state) {
            case MAIN_MENU:
                if (selection != 1) {
                    show(MENU_TARGETS[selection]);
                } else if (fight.pauseTime > fight.resumeTime) {
                    fight.resumeTime = System.currentTimeMillis();
                    fight.startTime += fight.resumeTime - fight.pauseTime;
                    stopSound(0);
                    musicOn = false;
                    if (!fight.roundOver) {
                        playSound(fight.choice, 100);
                    }
                    show(FIGHT);
                }
                break;
            case VENUE:
                stage = selection;
                show(LEVELS);
                break;
            case LEVELS:
                Actor.aiStyle = (byte) selection;
                show(OPPONENT);
                break;
            case OPPONENT:
                if (selection == 0 || Unlocks.flags[selection - 1] == 1) {
                    Actor.level = (byte) selection;
                    fight.opponentIndex = selection + 1;
                    startMatch();
                }
                break;
            case OPTIONS:
                soundOn = !soundOn;
                if (soundOn) {
                    playMenuMusic();
                } else {
                    stopAllSounds();
                }
                break;
            case EXIT:
                if (selection == 0) {
                    show(MAIN_MENU);
                } else {
                    midlet.exitGame();
                }
                break;
        }
    }

    private void playMenuMusic() {
        stopSound(0);
        sounds[0].setLoopCount(-1);
        playSound(0, 100);
        musicOn = true;
    }

    private void stopAllSounds() {
        for (int i = 0; i < sounds.length; i++) {
            stopSound(i);
        }
        musicOn = false;
    }

    // Starts track i at the volume, while soundOn; a device that cannot play it stays silent.
    void playSound(int track, int volume) {
        if (!soundOn) {
            return;
        }
        try {
            VolumeControl control = (VolumeControl) sounds[track].getControl("VolumeControl");
            if (control != null) {
                control.setLevel(volume);
            }
            sounds[track].start();
        } catch (Exception e) {
            System.out.println("Cannot play sound " + track + ": " + e);
        }
    }

    void stopSound(int track) {
        try {
            sounds[track].stop();
        } catch (Exception e) {
            System.out.println("Cannot stop sound " + track + ": " + e);
        }
    }

    void releaseResource(int i) {
        if (sounds[i] != null) {
            sounds[i].close();
        }
    }
}

/*
 * Runs one fight between the player and a computer opponent on a javax.microedition.lcdui canvas.
 * startFight resets a fight, places both Actors, loads sprite sheets and starts looping music and,
 * if none is running, a timer that lets the opponent pick moves. paint then does all per-frame
 * work: it draws the stage, health and power bars and the clock, moves the player's fireball,
 * updates facing, ticks both Actors and turns their hit flags into damage and reaction states.
 * When time runs out or a health bar empties, paint tallies the round once, shows a next-round or
 * match-result panel and after a delay sets canvas.screenState to 1. Health is kept as damage
 * against a bar of 112, and state is shared with Actor and GameCanvas through package fields.
 */
import java.io.IOException;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class FightScreen
{
	/**
	 * Nine end-of-match lines in three groups of three; the end dialog prints entries choice to
	 * choice + 2 when playerWins exceeds opponentWins, and a tallied round sets choice to 0 or 3,
	 * picking the first or second group.
	 */
	public String[] winLines = {
	    "    Bola tha na apun se",
	    "    panga nahi leneka ",
	    "",
	    "    Teri vaat lag gaye ",
	    "    na mamu",
	    "",
	    "    Bhai ne bola tha",
	    "    dho dal toh meine",
	    "    dho dala"
		};
	/**
	 * Same layout as winLines, read when playerWins is not greater than opponentWins.
	 */
	public String[] loseLines = {
	    "    Agle bar milna mamu",
	    "",
	    "",
	    "    Is baar haar gaya kyun",
	    "    ki apne dimag mein ",
	    "    chemical locha tha",
	    "    Aaj apna naseeb kharab,",
	    "    hai kisi aur din milna ",
	    ""
		};
	  /**
	   * Source of screen size, sounds, key-held flags, stage, hitTarget and screenState, which
	   * paint sets to 1 to leave the fight.
	   */
	  GameCanvas canvas;
	  int screenWidth;
	  int screenHeight;
	  Image background;
	  Image topConsole;
	  Image powerBallRight;
	  Image powerBallLeft;
	  Image resultBanner;
	  Image popupIcon;
	  /**
	   * Subtracted from playerPower to place the top console; paint raises both by 11 together and
	   * caps both at 112, so from startFight's zero they stay equal.
	   */
	  int consoleShift;
	  /**
	   * Background draw offset; startFight sets it to 0 and puts the player at bgX - 10.
	   */
	  int bgX;
	  int bgY;
	  /**
	   * y of the opponent's portrait; the player's portrait uses a fixed y of 45.
	   */
	  int portraitTop = 43;
	  /**
	   * Lower bound for the player's x in paint; it also places the left fireball's end point at
	   * minX - 30, which is -45.
	   */
	  int minX = -15;
	  /**
	   * Upper bound for the player's x; the right fireball ends once savedX passes maxX + 50,
	   * which is 190.
	   */
	  int maxX = 140;
	  /**
	   * Slot of the player's portrait; startFight sets it to 0, the same slot that guards one-time
	   * loading of the player's sheet.
	   */
	  int playerSpriteIndex = 0;
	  /**
	   * Opponent slot from 1 to 4: picks the sheet file, the portrait and, on a match win, the
	   * Unlocks flag at opponentIndex - 1.
	   */
	  int opponentIndex;
	  Actor player;
	  Actor opponent;
	  static Timer timer;
	  // 1 or 2, depending on which side of the opponent the player stands
	  byte facing;
	  int distance;
	  // How far the background scrolls: its width less the screen width. Actor keeps bgX within it.
	  int scrollLimit;
	  // Cleared by Actor when the hold after an animation runs out.
	  boolean inAction;
	  /**
	   * x of the player's fireball on the last frame it was drawn, compared with canvas.hitTarget
	   * while specialPending is set.
	   */
	  int ballX;
	  /**
	   * Shared by every FightScreen: slot 0 holds the player's sheet and slots 1 to 4 the
	   * opponents' sheets, each loaded on first need and kept.
	   */
	  static Image[] fighterSheets = new Image[5];
	  static final Image[] portraits = new Image[5];
	  /**
	   * Set once a round ends; while set, the clock shows 0 and timeLeft is no longer copied into
	   * lastTime.
	   */
	  boolean roundOver;
	  /**
	   * Set by paint once the between-rounds panel has been up for 5 units of timeLeft change, or
	   * timeLeft has reached -5.
	   */
	  boolean nextRoundReady;
	  long startTime;
	  long lastTime;
	  /**
	   * Shown on the clock each frame, with any negative value shown as 0; paint reads it but does
	   * not change it.
	   */
	  long timeLeft;
	  long pauseTime;
	  long resumeTime;
	  Font font;
	  boolean aiDecided;
	  /**
	   * Each is set while a ball is drawn moving that way and blocks the other direction's draw;
	   * the special-move check sets the opposite flag to stop a ball in flight.
	   */
	  boolean ballLeftActive;
	  boolean ballRightActive;
	  boolean specialPending;
	  /**
	   * From 0 to 2; values 0 and 1 let the aiStyle 2 counter swap the opponent's state.
	   */
	  byte aiChoice;
	  byte aiMove;
	  Random random;
	  /**
	   * Count of tallied rounds; with playerWins and opponentWins it decides between another round
	   * (fewer than 3 rounds and no side at 2 wins) and the end of the match.
	   */
	  int roundsPlayed = 0;
	  int playerWins;
	  int opponentWins;
	  /**
	   * Makes the round-end tally run once, although paint repeats every frame while the round is
	   * over; startFight clears it.
	   */
	  boolean roundCounted;
	  /**
	   * Opponent's and player's x stored just before opponent.checkTiming runs for a state 10
	   * special.
	   */
	  int opponentHitX;
	  int playerHitX;
	  // music track at fight start, later the offset of the end-of-fight lines
	  int choice;
	  /**
	   * Copies of both actors' x taken at the start of each paint, before clamping or movement.
	   */
	  int playerX;
	  int opponentX;
	  /**
	   * Damage taken out of 112: remaining health is 112 - damage, and a side is out at 0 or less.
	   */
	  int playerDamage;
	  int opponentDamage;
	  /**
	   * Fill of the power bar, raised by 11 per second after a special and capped at 112.
	   */
	  int playerPower;
	  int opponentPower;
	  /**
	   * Drives the dialog strip: the level's intro lines while fighting, the end lines once a
	   * match is decided; paint clears it after the strip slides out.
	   */
	  boolean showDialog;
	  /**
	   * Top edge of the dialog strip; screenHeight hides it and screenHeight - 45 is its raised
	   * position.
	   */
	  int dialogY;
	  /**
	   * Frames counted while the strip rests raised: 24 for the intro, 14 for the end lines, then
	   * it slides down and the count returns to 0.
	   */
	  int dialogTicks;

	  /**
	   * Copies the canvas's screen size once and creates the Random behind randomBetween; images
	   * and actors are left to startFight and paint.
	   */
	  public FightScreen(GameCanvas c)
	  {
		  this.canvas = c;
		  this.screenWidth = c.screenWidth;
		  this.screenHeight = c.screenHeight;
		  this.random = new Random();
		  Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
		  Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
		  // Only the small bold font is kept; the other getFont results are discarded.
		  this.font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
		  Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	  }

	  /**
	   * Resets bars, power, dialog and background, places both fighters, loads missing sheets,
	   * starts the fight music and the opponent timer, then stamps startTime. opponentIndex
	   * indexes fighterSheets, so it must lie from 0 to 4, and only 1 to 4 load a sheet. Any
	   * exception in the try, such as a missing image, is caught and printed, and the steps after
	   * it are skipped.
	   */
	  public final void startFight()
	  {
	    this.playerSpriteIndex = 0;
	    this.bgX = 0;
	    this.bgY = 0;
	    this.playerDamage = 0;
	    this.opponentDamage = 0;
	    this.playerPower = 0;
	    this.opponentPower = 0;
	    this.consoleShift = 0;
	    this.aiDecided = false;
	    this.showDialog = true;
	    // Starting at screenHeight hides the intro strip below the screen; paint slides it up from
	    // there.
	    this.dialogY = this.screenHeight;
	    // Clearing background makes the next paint reload every fight image, so the stage picture
	    // follows the current canvas.stage.
	    this.background = null;
	    try
	    {
	      // The Actors are created once per FightScreen and reused, so a later fight only resets
	      // the fields set below.
	      if (this.player == null) {
			this.player = new Actor(this, this.playerSpriteIndex, true);
		}
	      if (this.opponent == null) {
			this.opponent = new Actor(this, this.opponentIndex, false);
		}
	      if ((this.player != null) && (this.opponent != null))
	      {
	        this.facing = 1;
	        // With bgX just set to 0 the player starts at x -10, and both fighters stand on the
	        // ground line screenHeight - 10, which paint compares against for facing and the timer
	        // compares against for the opponent's moves.
	        this.player.x = (this.bgX - 10);
	        this.player.y = (this.screenHeight - 10);
	        this.player.state = 0;
	        this.player.acceptsInput = true;

	        // Actor.level + 1 is the level number; levels 1 to 4 put the opponent at x 90, 104, 85
	        // and 55. Any other level keeps the opponent's position from the last fight.
	        if (1 == Actor.level + 1)
	        {
	          this.opponent.x = 90;
	          this.opponent.y = (this.screenHeight - 10);
	          this.opponent.state = 0;
	          this.opponent.acceptsInput = true;
	          this.opponent.character = this.opponentIndex;
	        }
	        else if (2 == Actor.level + 1)
	        {
	          this.opponent.x = 104;
	          this.opponent.y = (this.screenHeight - 10);
	          this.opponent.state = 0;
	          this.opponent.acceptsInput = true;
	          this.opponent.character = this.opponentIndex;
	        }
	        else if (3 == Actor.level + 1)
	        {
	          this.opponent.x = 85;
	          this.opponent.y = (this.screenHeight - 10);
	          this.opponent.state = 0;
	          this.opponent.acceptsInput = true;
	          this.opponent.character = this.opponentIndex;
	        }
	        else if (4 == Actor.level + 1)
	        {
	          this.opponent.x = 55;
	          this.opponent.y = (this.screenHeight - 10);
	          this.opponent.state = 0;
	          this.opponent.acceptsInput = true;
	          this.opponent.character = this.opponentIndex;
	        }
	        // Slot 0 guards the player's sheet and popupIcon, loaded once per class load. Each
	        // opponent's sheet is loaded at the first fight against that opponent.
	        if (fighterSheets[0] == null)
	        {
	          fighterSheets[0] = Image.createImage("/circuit.png");
	          this.popupIcon = Image.createImage("/POP.png");
	        }
	        if (fighterSheets[this.opponentIndex] == null)
	        {
	          switch (this.opponentIndex)
	          {
	          case 1:
	            fighterSheets[1] = Image.createImage("/badman.png");
	            break;
	          case 2:
	            fighterSheets[2] = Image.createImage("/dang.png");
	            break;
	          case 3:
	            fighterSheets[3] = Image.createImage("/mogambo.png");
	            break;
	          case 4:
	            fighterSheets[4] = Image.createImage("/gabbar.png");
	            break;
	          default:
	            break;
	          }
	        }

	        // Whole seconds of the clock, mod 2, pick the track: an even second gives sound 4 and
	        // an odd one sound 3. For example 12,345,678 ms is 12,345 s, odd, so track 3.
	        this.choice = ((int)((System.currentTimeMillis()) / 1000L) % 2);
	        if (this.choice == 0) {
				this.choice = 4;
			} else {
				this.choice = 3;
			}
	        // Loop count -1 repeats the track until it is stopped; paint stops tracks 3 and 4 when
	        // a round ends.
	        this.canvas.sounds[this.choice].setLoopCount(-1);
	        this.canvas.playSound(this.choice, 100);

	        // The timer is static and created only while it is null, so its task keeps the
	        // FightScreen that first created it. Every second it calls chooseMove on that instance's
	        // opponent, but only while that opponent is idle (state 0) and at ground height.
	        if (timer == null) {
				if (timer != null)
	          {
	            timer.cancel();
	            timer = null;
	          }
	          timer = new Timer();
	          timer.schedule(new TimerTask()
	            {
	        public final void run()
	        {
	          if ((FightScreen.this.opponent.state == 0) && (FightScreen.this.opponent.y == FightScreen.this.screenHeight - 10)) {
				FightScreen.this.opponent.chooseMove();
			}
	        }
	        }, 0L, 1000L);
	        }

	       // The clock's pause and resume marks and timeLeft restart at zero, and startTime takes
	       // the current time in milliseconds.
	       this.canvas.musicOn = false;
	       this.roundCounted = false;
	       this.pauseTime = 0L;
	       this.resumeTime = 0L;
	       this.timeLeft = 0L;
	       this.startTime = System.currentTimeMillis();
	      }
	    }
	    catch (Exception ex)
	    {
	      // Reached by a failure anywhere in the try, not only while loading sheets.
	      System.out.println("Exception in fighterSheets[ ");
	    }
	  }

	/**
	 * Returns a value from min to max - 1, as abs(nextInt()) mod (max - min) plus min.
	 * randomBetween(0, 3) gives 0, 1 or 2, and randomBetween(0, 2) * 3 gives 0 or 3. max must
	 * exceed min, as a zero range divides by zero.
	 */
	private int randomBetween(int min, int max)
	  {
	    return Math.abs(this.random.nextInt()) % (max - min) + min;
	  }

	  /**
	   * Does one frame of the fight: load images if needed, draw stage and HUD, move the fireball
	   * and resolve a pending special, draw bars and clock, then either run the live fight step
	   * with the intro strip or handle the round's end and the end strip. Motion is counted per
	   * call, so the fireball moves 7 px and the strips 2 or 3 px each time paint runs.
	   */
	  public final void paint(Graphics g)
	  {
		  // Images load on the first paint of each fight, as startFight clears background, so the
		  // background follows canvas.stage.
		  if ((this.background == null) || (this.powerBallRight == null)) {
			  try
			  {
				  // These loads share one try: an IOException leaves the rest unloaded and is
				  // printed, and the next paint tries again because background or powerBallRight
				  // is still null.
				  this.powerBallRight = Image.createImage("/cirpowball.png");
				  this.powerBallLeft = Image.createImage("/cirpowball1.png");
				  this.topConsole = Image.createImage("/topconsole.png");
				      switch (this.canvas.stage)
				      {
				      case 0:
				        this.background = Image.createImage("/marindrivebg.png");
				        break;
				      case 1:
				        this.background = Image.createImage("/gatewaybg.png");
				        break;
				      case 2:
				        this.background = Image.createImage("/roofbg.png");
				        break;
				      case 3:
				        this.background = Image.createImage("/roadbg.png");
				        break;
				      default:
				        break;
				      }
				  // For example, a background 400 px wide on a 240 px screen gives a scroll limit
				  // of 160.
				  this.scrollLimit = this.background.getWidth() - this.screenWidth;
			  }
			  catch (IOException e)
			  {
				  e.printStackTrace();
			  }
		  }

		  // canvas.stage must be 0 to 3 for background to be set here.
		  g.drawImage(this.background, this.bgX, this.bgY, Graphics.TOP | Graphics.LEFT);
		  // The console sits at playerPower - consoleShift, which stays 0 while the two rise
		  // together; the player's head icon is 2 px inside it.
		  g.drawImage(this.topConsole, this.playerPower - this.consoleShift, this.bgY, Graphics.TOP | Graphics.LEFT);
		  g.drawImage(GameCanvas.headIcons[0], this.playerPower - this.consoleShift + 2, this.bgY, Graphics.TOP | Graphics.LEFT);
		  // Opponent's head icon is picked by level number, slot 0 being the player's.
		  g.drawImage(GameCanvas.headIcons[Actor.level + 1], 210, this.bgY, Graphics.TOP | Graphics.LEFT);
		  this.playerX = this.player.x;
		  this.opponentX = this.opponent.x;

		  // player's fireball
		  if ((this.player.projectileActive) && (this.facing == 1))
		  {
		    if ((this.player.savedX < this.maxX + 50) && (!this.ballLeftActive))
		    {
		      // The ball is drawn 50 px ahead of savedX and 55 px above savedY, then advanced 7
		      // px; from savedX 20 it passes 190 after 25 frames.
		      g.drawImage(this.powerBallRight, this.player.savedX + 50, this.player.savedY - 55, Graphics.TOP | Graphics.LEFT);
		      this.ballRightActive = true;
		      this.ballX = this.player.savedX;
		      this.player.savedX += 7;
		    }
		    else if (this.player.savedX > this.maxX + 50)
		    {
		      this.player.projectileActive = false;
		      this.ballRightActive = false;
		    }
		  }
		  else if ((this.player.projectileActive) && (this.facing == 2))
		  {
		    if ((this.player.savedX > this.minX - 30) && (!this.ballRightActive))
		    {
		      // The left ball is drawn 15 px ahead of savedX and moves 7 px left per frame until
		      // it drops below -45.
		      g.drawImage(this.powerBallLeft, this.player.savedX + 15, this.player.savedY - 55, Graphics.TOP | Graphics.LEFT);
		      this.ballLeftActive = true;
		      this.ballX = this.player.savedX;
		      this.player.savedX -= 7;
		    }
		    else if (this.player.savedX < this.minX - 30)
		    {
		      this.player.projectileActive = false;
		      this.ballLeftActive = false;
		    }
		  }

		  // While a special is pending, the ball is stopped once ballX passes canvas.hitTarget,
		  // shifted by a per-level offset. savedX is moved past the end point so the next paint
		  // ends the flight, and hitLate alone is set so the player's hit code later in this frame
		  // deals hitValue / 2 to the opponent with reaction 12.
		  if (this.specialPending)
		  {
		    if (1 == Actor.level + 1)
		    {
		      if ((this.facing == 1) && (this.ballX > this.canvas.hitTarget))
		      {
		        // Setting ballLeftActive blocks the right-ball draw, and maxX + 60 is 200, past
		        // 190, so the next paint clears projectileActive.
		        this.ballLeftActive = true;
		        this.player.savedX = (this.maxX + 60);
		        this.player.hitEarly = false;
		        this.player.hitLate = true;
		        this.specialPending = false;
		      }
		      else if ((this.facing == 2) && (this.ballX < this.canvas.hitTarget))
		      {
		        this.ballRightActive = true;
		        this.player.savedX = (this.minX - 40);
		        this.player.hitEarly = false;
		        this.player.hitLate = true;
		        this.specialPending = false;
		      }
		    }
		    else if (2 == Actor.level + 1)
		    {
		      // Level 2 triggers 40 px sooner facing right and up to 20 px past the target facing
		      // left.
		      if ((this.facing == 1) && (this.ballX + 40 > this.canvas.hitTarget))
		      {
		        this.ballLeftActive = true;
		        this.player.savedX = (this.maxX + 60);
		        this.player.hitEarly = false;
		        this.player.hitLate = true;
		        this.specialPending = false;
		      }
		      else if ((this.facing == 2) && (this.ballX < this.canvas.hitTarget + 20))
		      {
		        this.ballRightActive = true;
		        this.player.savedX = (this.minX - 40);
		        this.player.hitEarly = false;
		        this.player.hitLate = true;
		        this.specialPending = false;
		      }
		    }
		    else if (3 == Actor.level + 1)
		    {
		      // Level 3 triggers 10 px sooner facing right and up to 45 px past the target facing
		      // left.
		      if ((this.facing == 1) && (this.ballX + 10 > this.canvas.hitTarget))
		      {
		        this.ballLeftActive = true;
		        this.player.savedX = (this.maxX + 60);
		        this.player.hitEarly = false;
		        this.player.hitLate = true;
		        this.specialPending = false;
		      }
		      else if ((this.facing == 2) && (this.ballX < this.canvas.hitTarget + 45))
		      {
		        this.ballRightActive = true;
		        this.player.savedX = (this.minX - 40);
		        this.player.hitEarly = false;
		        this.player.hitLate = true;
		        this.specialPending = false;
		      }
		    }
		    else if (4 == Actor.level + 1)
		    {
		      // Level 4 facing right needs the ball 30 px past the target.
		      if ((this.facing == 1) && (this.ballX > this.canvas.hitTarget + 30))
		      {
		        this.ballLeftActive = true;
		        this.player.savedX = (this.maxX + 60);
		        this.player.hitEarly = false;
		        this.player.hitLate = true;
		        this.specialPending = false;
		      }
		      else if ((this.facing == 2) && (this.ballX < this.canvas.hitTarget + 20))
		      {
		        this.ballRightActive = true;
		        this.player.savedX = (this.minX - 40);
		        this.player.hitEarly = false;
		        this.player.hitLate = true;
		        this.specialPending = false;
		      }
		    }
		  }
		  // Player's portrait at (5, 45), opponent's at (160, portraitTop).
		  g.drawImage(portraits[this.playerSpriteIndex], 5, 45, Graphics.TOP | Graphics.LEFT);
		  g.drawImage(portraits[this.opponentIndex], 160, this.portraitTop, Graphics.TOP | Graphics.LEFT);
		  // Remaining health 112 - damage picks the colour: green above 80, orange from 42 to 80,
		  // red below 42. The whole bar is filled in that colour and the lost part is painted
		  // white from its right end; damage 40 leaves 72, orange, with white from x 111 for 40
		  // px.
		  if (112 - this.playerDamage > 0)
		    {
		      if (112 - this.playerDamage < 42) {
				g.setColor(255, 0, 0);
			}
		      if (112 - this.playerDamage > 41) {
				g.setColor(255, 128, 0);
			}
		      if (112 - this.playerDamage > 80) {
				g.setColor(0, 255, 0);
			}
		      g.fillRect(39, 22, 112, 4);
		      g.setColor(255, 255, 255);
		      g.fillRect(39 + (112 - this.playerDamage), 22, this.playerDamage, 4);
		    }
		    else
		    {
		      // At zero or less remaining the whole bar is white.
		      g.setColor(255, 255, 255);
		      g.fillRect(39, 22, 112, 4);
		    }

		    if (112 - this.opponentDamage > 0)
		    {
		      if (112 - this.opponentDamage < 42) {
				g.setColor(255, 0, 0);
			}
		      if (112 - this.opponentDamage > 41) {
				g.setColor(255, 128, 0);
			}
		      if (112 - this.opponentDamage > 80) {
				g.setColor(0, 255, 0);
			}
		      // The opponent's bar at (90, 2) follows the same colour rules.
		      g.fillRect(90, 2, 112, 4);
		      g.setColor(255, 255, 255);
		      g.fillRect(90 + (112 - this.opponentDamage), 2, this.opponentDamage, 4);
		    }
		    else
		    {
		      g.setColor(255, 255, 255);
		      g.fillRect(90, 2, 112, 4);
		    }

		    // More than 15 seconds after the last special, the bar is full; otherwise it grows 11
		    // per second, so from 0 it reaches 112 after 11 steps, 121 being capped.
		    g.setColor(255, 255, 255);
		    g.fillRect(39, 30, 112, 4);
		    if (System.currentTimeMillis() - this.player.lastSpecial > 15000L)
		    {
		      g.setColor(255, 0, 128);
		      g.fillRect(39, 30, 112, 4);
		    }
		    else
		    {
		      if (System.currentTimeMillis() - this.player.specialStart > 1000L)
		      {
		        // specialStart moves to now, so the next 11 is added one second later whatever the
		        // frame rate.
		        this.player.specialStart = System.currentTimeMillis();
		        this.playerPower += 11;
		        this.consoleShift += 11;
		        if (this.playerPower > 112) {
					this.playerPower = 112;
				}
		        if (this.consoleShift > 112) {
					this.consoleShift = 112;
				}
		      }
		      g.setColor(255, 0, 128);
		      g.fillRect(39, 30, this.playerPower, 4);
		    }

		    g.setColor(255, 255, 255);
		    g.fillRect(90, 10, 112, 4);
		    // The opponent's power bar works the same way but has no console offset.
		    if (System.currentTimeMillis() - this.opponent.lastSpecial > 15000L)
		    {
		      g.setColor(255, 0, 128);
		      g.fillRect(90, 10, 112, 4);
		    }
		    else
		    {
		      if (System.currentTimeMillis() - this.opponent.specialStart > 1000L)
		      {
		        this.opponent.specialStart = System.currentTimeMillis();
		        this.opponentPower += 11;
		        if (this.opponentPower > 112) {
					this.opponentPower = 112;
				}
		      }
		      g.setColor(255, 0, 128);
		      g.fillRect(90, 10, this.opponentPower, 4);
		    }
		    g.setColor(255, 0, 0);

		    if (!this.roundOver)
		    {
		      // lastTime follows timeLeft only while the round runs, so after the end it keeps the
		      // end value, the base for the next-round and exit delays.
		      this.lastTime = this.timeLeft;
		      if (this.timeLeft < 0L) {
		    	  // A negative time is shown as 0.
		    	  g.drawString("0", this.screenWidth / 2, 45, Graphics.TOP | Graphics.HCENTER);
		      }
		      else {
		    	  g.drawString(this.timeLeft + "", this.screenWidth / 2, 45, Graphics.TOP | Graphics.HCENTER);
		      }
		    }
		    else if (this.roundOver)
		    {
		      g.drawString("0", this.screenWidth / 2, 45, Graphics.TOP | Graphics.HCENTER);
		    }
		    // The live fight step needs time above 0 and both sides with health above 0; otherwise
		    // the round-end branch below runs.
		    if ((!this.roundOver) && (this.timeLeft > 0L) && 112 - this.playerDamage > 0 && 112 - this.opponentDamage > 0)
		    {
		      // The player's x is clamped to -15 through 140.
		      if (this.player.x > this.maxX) {
				this.player.x = this.maxX;
			}
		      if (this.player.x < this.minX) {
				this.player.x = this.minX;
			}

		      if (1 == Actor.level + 1)
		      {
		        // Facing only changes while both fighters are at ground height (screenHeight -
		        // 10), so it cannot flip mid-jump. On level 1, the player switches to side 2 once
		        // x + 12 passes the opponent's x; for example, a player at 80 against an
		        // opponent at 90.
		        if ((this.player.x + 12 > this.opponent.x) && (this.player.y == this.screenHeight - 10) && (this.opponent.y == this.screenHeight - 10))
		        {
		          this.facing = 2;
		        }
		        else if ((this.player.x < this.opponent.x) && (this.player.y == this.screenHeight - 10) && (this.opponent.y == this.screenHeight - 10)) {
		        	  this.facing = 1;
		        }
		      }
		      else if (2 == Actor.level + 1)
		      {
		        if ((this.player.x + 15 > this.opponent.x) && (this.player.y == this.screenHeight - 10) && (this.opponent.y == this.screenHeight - 10))
		        {
		          this.facing = 2;
		        }
		        else if ((this.player.x < this.opponent.x) && (this.player.y == this.screenHeight - 10) && (this.opponent.y == this.screenHeight - 10)) {
		        	  this.facing = 1;
		        }
		      }
		      else if (3 == Actor.level + 1)
		      {
		        // Level 3 compares with opponent.x + 30 on both sides; at exactly that x neither
		        // branch runs and facing stays.
		        if ((this.player.x > this.opponent.x + 30) && (this.player.y == this.screenHeight - 10) && (this.opponent.y == this.screenHeight - 10))
		        {
		          this.facing = 2;
		        }
		        else if ((this.player.x < this.opponent.x + 30) && (this.player.y == this.screenHeight - 10) && (this.opponent.y == this.screenHeight - 10)) {
		        	  this.facing = 1;
		        }
		      }
		      else if (4 == Actor.level + 1)
		      {
		        // Level 4 leaves a dead zone: facing 2 only past opponent.x + 30, facing 1 only
		        // below opponent.x - 20. With the opponent at 55, a player from 35 to 85 keeps the
		        // current facing.
		        if ((this.player.x > this.opponent.x + 30) && (this.player.y == this.screenHeight - 10) && (this.opponent.y == this.screenHeight - 10))
		        {
		          this.facing = 2;
		        }
		        else if ((this.player.x + 20 < this.opponent.x) && (this.player.y == this.screenHeight - 10) && (this.opponent.y == this.screenHeight - 10)) {
		        	  this.facing = 1;
		        }
		      }
		      // Draw order decides the overlap: an opponent with no move chosen is drawn under
		      // the player, and one that has chosen a move is drawn over him. Each side's hit flags are
		      // cleared right after they are read, so a hit adds its damage once.
		      if (this.facing == 2)
		      {
		        if (!this.opponent.moveChosen)
		        {
		          // tick is skipped while showDialog is set, so neither fighter animates or moves
		          // during the intro strip.
		          if (!this.showDialog) {
					this.opponent.tick();
				}
		          // States 6 to 9 are attacks checked by checkHit against the other's state and
		          // height; state 10 is a special, checked by checkTiming after both positions are
		          // stored.
		          if ((this.opponent.state == 6) || (this.opponent.state == 7) || (this.opponent.state == 8) || (this.opponent.state == 9))
		          {
		            this.opponent.checkHit(this.opponent.state, this.player.state, this.opponent.y, this.player.y);
		          }
		          else if (this.opponent.state == 10)
		          {
		            this.opponentHitX = this.opponent.x;
		            this.playerHitX = this.player.x;
		            this.opponent.checkTiming();
		          }
		          if ((this.opponent.hitEarly) && (!this.opponent.hitLate))
		          {
		            this.opponent.hitEarly = false;
		            this.opponent.hitLate = false;
		            // Damage is half the hit offset, rounded down by integer division, so a
		            // hitValue of 15 adds 7. hitEarly alone plays reaction 11 and hitLate alone
		            // plays reaction 12. If both flags are set, or neither is, nothing is added.
		            this.playerDamage += this.opponent.hitValue / 2;
		            // The hit fighter restarts at the first frame of state 11 for an early hit or
		            // 12 for a late one, with its frame counter reset.
		            this.player.state = 11;
		            this.player.frame = Actor.stateFrames[11][0];
		            this.player.frame_count = 0;
		          }
		          else if ((!this.opponent.hitEarly) && (this.opponent.hitLate))
		          {
		            this.opponent.hitEarly = false;
		            this.opponent.hitLate = false;
		            this.playerDamage += this.opponent.hitValue / 2;
		            this.player.state = 12;
		            this.player.frame = Actor.stateFrames[12][0];
		            this.player.frame_count = 0;
		          }
		          this.opponent.draw(g, this.opponent.x, this.opponent.y, false);
		          if (!this.showDialog) {
					this.player.tick();
				}
		        }
		        if (((this.player.state == 6) || (this.player.state == 7) || (this.player.state == 8) || (this.player.state == 9)) && (this.player.state != 5))
		        {
		          // With aiStyle below 2 the attack is checked directly; with aiStyle 2 the
		          // opponent's state may first be swapped for a counter state, so checkHit sees
		          // the new state.
		          if (Actor.aiStyle < 2)
		          {
		            this.player.checkHit(this.player.state, this.opponent.state, this.player.y, this.opponent.y);
		          }
		          else if (Actor.aiStyle == 2)
		          {
		            // aiChoice and aiMove are drawn once per fight, because only startFight clears
		            // aiDecided. Two times in three, the opponent switches to a state from counterStates
		            // when distance lies between minGap - 7 and dist.
		            if (!this.aiDecided)
		            {
		              this.aiChoice = ((byte)this.randomBetween(0, 3));
		              this.aiMove = ((byte)this.randomBetween(0, 3));
		              this.aiDecided = true;
		            }
		            if (this.aiChoice < 2)
		            {
		              if ((this.distance < this.player.dist + 1) && (this.distance > this.player.minGap - 8)) {
					this.opponent.state = this.opponent.counterStates[this.aiMove];
		              }
		              this.player.checkHit(this.player.state, this.opponent.state, this.player.y, this.opponent.y);
		            }
		            else
		            {
		              this.player.checkHit(this.player.state, this.opponent.state, this.player.y, this.opponent.y);
		            }
		          }
		        }
		        else if (this.player.state == 10) {
					// A player special in state 10 sets specialPending, leaving the hit to the
					// fireball check near the top of paint.
					this.specialPending = true;
				}
		        if ((this.player.hitEarly) && (!this.player.hitLate))
		        {
		          this.player.hitEarly = false;
		          this.player.hitLate = false;
		          this.opponentDamage += this.player.hitValue / 2;
		          this.opponent.state = 11;
		          this.opponent.frame = Actor.stateFrames[11][0];
		          this.opponent.frame_count = 0;
		        }
		        else if ((!this.player.hitEarly) && (this.player.hitLate))
		        {
		          this.player.hitEarly = false;
		          this.player.hitLate = false;
		          this.opponentDamage += this.player.hitValue / 2;
		          this.opponent.state = 12;
		          this.opponent.frame = Actor.stateFrames[12][0];
		          this.opponent.frame_count = 0;
		        }
		        // Facing 2 draws the player flipped and the opponent unflipped; facing 1 reverses
		        // both flags.
		        this.player.draw(g, this.player.x, this.player.y, true);
		        // An opponent with a move chosen runs the same tick, hit and damage steps, but
		        // after the player is drawn, so it appears on top.
		        if (this.opponent.moveChosen)
		        {
		          if (!this.showDialog) {
					this.opponent.tick();
				}
		          if ((this.opponent.state == 6) || (this.opponent.state == 7) || (this.opponent.state == 8) || (this.opponent.state == 9))
		          {
		            this.opponent.checkHit(this.opponent.state, this.player.state, this.opponent.y, this.player.y);
		          }
		          else if (this.opponent.state == 10)
		          {
		            this.opponentHitX = this.opponent.x;
		            this.playerHitX = this.player.x;
		            this.opponent.checkTiming();
		          }
		          if ((this.opponent.hitEarly) && (!this.opponent.hitLate))
		          {
		            this.opponent.hitEarly = false;
		            this.opponent.hitLate = false;
		            this.playerDamage += this.opponent.hitValue / 2;
		            this.player.state = 11;
		            this.player.frame = Actor.stateFrames[11][0];
		            this.player.frame_count = 0;
		          }
		          else if ((!this.opponent.hitEarly) && (this.opponent.hitLate))
		          {
		            this.opponent.hitEarly = false;
		            this.opponent.hitLate = false;
		            this.playerDamage += this.opponent.hitValue / 2;
		            this.player.state = 12;
		            this.player.frame = Actor.stateFrames[12][0];
		            this.player.frame_count = 0;
		          }
		          this.opponent.draw(g, this.opponent.x, this.opponent.y, false);
		          if (!this.showDialog) {
						this.player.tick();
					}
		        }
		      }
		      else if (this.facing == 1)
		      {
		        if (!this.opponent.moveChosen)
		        {
		          if (!this.showDialog) {
					this.opponent.tick();
				}
		          if ((this.opponent.state == 6) || (this.opponent.state == 7) || (this.opponent.state == 8) || (this.opponent.state == 9))
		          {
		            this.opponent.checkHit(this.opponent.state, this.player.state, this.opponent.y, this.player.y);
		          }
		          else if (this.opponent.state == 10)
		          {
		            this.opponentHitX = this.opponent.x;
		            this.playerHitX = this.player.x;
		            this.opponent.checkTiming();
		          }
		          if ((this.opponent.hitEarly) && (!this.opponent.hitLate))
		          {
		            this.opponent.hitEarly = false;
		            this.opponent.hitLate = false;
		            this.playerDamage += this.opponent.hitValue / 2;
		            this.player.state = 11;
		            this.player.frame = Actor.stateFrames[11][0];
		            this.player.frame_count = 0;
		          }
		          else if ((!this.opponent.hitEarly) && (this.opponent.hitLate))
		          {
		            this.opponent.hitEarly = false;
		            this.opponent.hitLate = false;
		            this.playerDamage += this.opponent.hitValue / 2;
		            this.player.state = 12;
		            this.player.frame = Actor.stateFrames[12][0];
		            this.player.frame_count = 0;
		          }
		          this.opponent.draw(g, this.opponent.x, this.opponent.y, true);
		          if (!this.showDialog) {
					this.player.tick();
				}
		        }
		        if (((this.player.state == 6) || (this.player.state == 7) || (this.player.state == 8) || (this.player.state == 9)) && (this.player.state != 5))
		        {
		          if (Actor.aiStyle < 2)
		          {
		            this.player.checkHit(this.player.state, this.opponent.state, this.player.y, this.opponent.y);
		          }
		          else if (Actor.aiStyle == 2)
		          {
		            if (!this.aiDecided)
		            {
		              this.aiChoice = ((byte)this.randomBetween(0, 3));
		              // This side draws aiMove from 0 to 5, so opponent.counterStates needs at least 6
		              // entries. The facing-2 side uses only 0 to 2.
		              this.aiMove = ((byte)this.randomBetween(0, 6));
		              this.aiDecided = true;
		            }
		            if (this.aiChoice < 2)
		            {
		              if ((this.distance < this.player.dist + 1) && (this.distance > this.player.minGap - 8))
		              {
		            	  this.opponent.state = this.opponent.counterStates[this.aiMove];
		              }
		              this.player.checkHit(this.player.state, this.opponent.state, this.player.y, this.opponent.y);
		            }
		            else
		            {
		              this.player.checkHit(this.player.state, this.opponent.state, this.player.y, this.opponent.y);
		            }
		          }
		        }
		        else if (this.player.state == 10)
		        {
		          this.specialPending = true;
		        }
		        if ((this.player.hitEarly) && (!this.player.hitLate))
		        {
		          this.player.hitEarly = false;
		          this.player.hitLate = false;
		          this.opponentDamage += this.player.hitValue / 2;
		          this.opponent.state = 11;
		          this.opponent.frame = Actor.stateFrames[11][0];
		          this.opponent.frame_count = 0;
		        }
		        else if ((!this.player.hitEarly) && (this.player.hitLate))
		        {
		          this.player.hitEarly = false;
		          this.player.hitLate = false;
		          this.opponentDamage += this.player.hitValue / 2;
		          this.opponent.state = 12;
		          this.opponent.frame = Actor.stateFrames[12][0];
		          this.opponent.frame_count = 0;
		        }
		        this.player.draw(g, this.player.x, this.player.y, false);
		        if (this.opponent.moveChosen)
		        {
		          if (!this.showDialog) {
					this.opponent.tick();
				}
		          if ((this.opponent.state == 6) || (this.opponent.state == 7) || (this.opponent.state == 8) || (this.opponent.state == 9))
		          {
		            this.opponent.checkHit(this.opponent.state, this.player.state, this.opponent.y, this.player.y);
		          }
		          else if (this.opponent.state == 10)
		          {
		            this.opponentHitX = this.opponent.x;
		            this.playerHitX = this.player.x;
		            this.opponent.checkTiming();
		          }
		          if ((this.opponent.hitEarly) && (!this.opponent.hitLate))
		          {
		            this.opponent.hitEarly = false;
		            this.opponent.hitLate = false;
		            this.playerDamage += this.opponent.hitValue / 2;
		            this.player.state = 11;
		            this.player.frame = Actor.stateFrames[11][0];
		            this.player.frame_count = 0;
		          }
		          else if ((!this.opponent.hitEarly) && (this.opponent.hitLate))
		          {
		            this.opponent.hitEarly = false;
		            this.opponent.hitLate = false;
		            this.playerDamage += this.opponent.hitValue / 2;
		            this.player.state = 12;
		            this.player.frame = Actor.stateFrames[12][0];
		            this.player.frame_count = 0;
		          }
		          this.opponent.draw(g, this.opponent.x, this.opponent.y, true);
		          if (!this.showDialog) {
					this.player.tick();
				}
		        }
		      }
		      // While the intro strip shows, the player is set to idle and both fighters to their
		      // first idle frame on every frame, whichever keys are held.
		      if (this.showDialog)
		      {
		        if (!this.canvas.upHeld && !this.canvas.downHeld && !this.canvas.leftHeld && !this.canvas.rightHeld && !this.canvas.fireHeld && !this.canvas.punchHeld && !this.canvas.kickHeld && !this.canvas.blockHeld && !this.canvas.jumpHeld && !this.canvas.specialHeld)
		        {
		          if (!this.canvas.upHeld || !this.canvas.downHeld || !this.canvas.leftHeld || !this.canvas.rightHeld || !this.canvas.fireHeld || !this.canvas.punchHeld || !this.canvas.kickHeld || !this.canvas.blockHeld || !this.canvas.jumpHeld || !this.canvas.specialHeld)
		          {
		            this.player.state = 0;
		            this.player.frame = Actor.stateFrames[this.player.state][0];
		            this.player.frame_count = 0;
		            this.opponent.frame = Actor.stateFrames[0][0];
		            this.opponent.frame_count = 0;
		          }
		        }
		        else
		        {
		          this.player.state = 0;
		          this.player.frame = Actor.stateFrames[this.player.state][0];
		          this.player.frame_count = 0;
		          this.opponent.frame = Actor.stateFrames[0][0];
		          this.opponent.frame_count = 0;
		        }

		        g.setColor(0);
		        // A 60 px black strip at dialogY with the popup icon and the level's lines at 2,
		        // 15 and 30 px below its top.
		        g.fillRect(0, this.dialogY, this.screenWidth, 60);
		        g.setFont(this.font);
		        g.setColor(255, 255, 255);
		        g.drawImage(this.popupIcon, 2, this.dialogY + 2, Graphics.TOP | Graphics.LEFT);
		        if (1 == Actor.level + 1)
		        {
		          g.drawString("    Mamu, Apun se panga", 32, this.dialogY + 2, Graphics.TOP | Graphics.LEFT);
		          g.drawString("    nahi lene ka. Apun", 32, this.dialogY + 15, Graphics.TOP | Graphics.LEFT);
		          g.drawString("    idhar ka king hai", 32, this.dialogY + 30, Graphics.TOP | Graphics.LEFT);
		        }
		        else if (2 == Actor.level + 1)
		        {
		          g.drawString("    Bhai bola ki 206 type", 32, this.dialogY + 2, Graphics.TOP | Graphics.LEFT);
		          g.drawString("    ki haddi hai, todate", 32, this.dialogY + 15, Graphics.TOP | Graphics.LEFT);
		          g.drawString("    time sochunga nahi", 32, this.dialogY + 30, Graphics.TOP | Graphics.LEFT);
		        }
		        else if (3 == Actor.level + 1)
		        {
		          g.drawString("    Mocambo ko marega", 32, this.dialogY + 2, Graphics.TOP | Graphics.LEFT);
		          g.drawString("    tabhi Arshad khush", 32, this.dialogY + 15, Graphics.TOP | Graphics.LEFT);
		          g.drawString("    hoyega ", 32, this.dialogY + 30, Graphics.TOP | Graphics.LEFT);
		        }
		        else if (4 == Actor.level + 1)
		        {
		          g.drawString("    Yeh haath mujhe", 32, this.dialogY + 2, Graphics.TOP | Graphics.LEFT);
		          g.drawString("    de de Gabbur", 32, this.dialogY + 15, Graphics.TOP | Graphics.LEFT);
		        }
		        // slide the dialog up, hold it, then slide it back down
		        if (this.dialogTicks < 24) {
		            // The strip rises 2 px per frame; from screenHeight it moves 23 times to
		            // screenHeight - 46, then the next frame snaps it to screenHeight - 45 and
		            // starts the held count.
		            if (this.dialogY > this.screenHeight - 45) {
		              this.dialogY -= 2;
		            }
		            else {
		              this.dialogY = (this.screenHeight - 45);
		              this.dialogTicks += 1;
		            }
		          }
		          else { if (this.dialogY < this.screenHeight) {
		              this.dialogY += 2;
		            }
		            else
		            {
		              this.dialogY = this.screenHeight;
		              this.dialogTicks = 0;
		              this.showDialog = false;
		            }
		          }
		        }
		      }
		      else if ((this.timeLeft <= 0L) && (112 - this.playerDamage == 112 - this.opponentDamage) || ((this.timeLeft <= 0L) || (112 - this.playerDamage <= 0) || (112 - this.opponentDamage <= 0)))
		      {
		          // Equal health at the end counts against the player: one more damage point
		          // breaks the tie, so 60 remaining each becomes 59 against 60, an opponent's
		          // round.
		          if (112 - this.playerDamage == 112 - this.opponentDamage) {
					this.playerDamage += 1;
				}
		          this.roundOver = true;
		          this.canvas.musicOn = false;
		          // Checked before this round is added to roundsPlayed, so the round that decides
		          // the match also shows the NEXT ROUND panel with the score and both fighters in
		          // end poses.
		          if ((this.playerWins < 2) && (this.roundsPlayed < 3))
		          {
		            g.setColor(0);
		            // Panel x is screenWidth / 3 - 25, 55 on a 240 px screen, and each of its two
		            // rows is screenHeight / 8 tall.
		            g.fillRect(this.screenWidth / 3 - 10 - 10 - 5, this.screenHeight / 3, 124, this.screenHeight / 8);
		            g.fillRect(this.screenWidth / 3 - 10 - 10 - 5, this.screenHeight / 3 + this.screenHeight / 8, 124, this.screenHeight / 8);
		            g.setFont(this.font);
		            g.setColor(255, 255, 255);
		            g.drawString("NEXT ROUND",
		              5 + this.screenWidth / 3 - 15 - 5 - 3, 8 + this.screenHeight / 3 + this.screenHeight / 8, Graphics.TOP | Graphics.LEFT);
		            // When the opponent is alive and strictly ahead, the player shows frame 2 of
		            // state 12 and the opponent stands idle; otherwise the poses swap.
		            if ((112 - this.opponentDamage > 0) && (112 - this.opponentDamage >= 112 - this.playerDamage) && (112 - this.opponentDamage != 112 - this.playerDamage))
		            {
		              this.player.y = (this.screenHeight - 10);
		              this.player.state = 12;
		              this.player.frame = Actor.stateFrames[12][2];
		              // facing 1 is odd, so the player draws unflipped and the opponent flipped,
		              // as during the fight.
		              if (this.facing % 2 == 1) {
		                this.player.draw(g, this.player.x, this.player.y, false);
		              }
		              else if (this.facing % 2 == 0) {
						this.player.draw(g, this.player.x, this.player.y, true);
					}
		              this.opponent.y = (this.screenHeight - 10);
		              this.opponent.state = 0;
		              this.opponent.frame = Actor.stateFrames[0][0];
		              if (this.facing % 2 == 1) {
		                this.opponent.draw(g, this.opponent.x, this.opponent.y, true);
		              }
		              else if (this.facing % 2 == 0) {
						this.opponent.draw(g, this.opponent.x, this.opponent.y, false);
					}
		            }
		            else
		            {
		              this.opponent.y = (this.screenHeight - 10);
		              this.opponent.state = 12;
		              this.opponent.frame = Actor.stateFrames[12][2];
		              if (this.facing % 2 == 1) {
		                this.opponent.draw(g, this.opponent.x, this.opponent.y, true);
		              }
		              else if (this.facing % 2 == 0) {
						this.opponent.draw(g, this.opponent.x, this.opponent.y, false);
					}
		              this.player.y = (this.screenHeight - 10);
		              this.player.state = 0;
		              this.player.frame = Actor.stateFrames[0][0];
		              if (this.facing % 2 == 1) {
		                this.player.draw(g, this.player.x, this.player.y, false);
		              }
		              else if (this.facing % 2 == 0) {
						this.player.draw(g, this.player.x, this.player.y, true);
					}
		            }
		            if (!this.roundCounted)
		            {
		              this.roundCounted = true;
		              this.roundsPlayed += 1;
		              // The opponent takes the round only when alive and strictly ahead; every
		              // other outcome, both bars empty included, goes to the player. Either way
		              // choice becomes 0 or 3 for the end lines.
		              if ((112 - this.opponentDamage > 0) && (112 - this.opponentDamage >= 112 - this.playerDamage) && (112 - this.playerDamage != 112 - this.opponentDamage))
		              {
		                if ((112 - this.playerDamage <= 0) || (112 - this.playerDamage < 112 - this.opponentDamage)) {
		                  this.opponentWins += 1;
		                  this.choice = this.randomBetween(0, 2) * 3;
		                }
		              }
		              else {
		                this.playerWins += 1;
		                this.choice = this.randomBetween(0, 2) * 3;
		              }
		              // While the match is undecided the fight tracks 3 and 4 stop and sound 1
		              // plays once. Once it is decided, showDialog starts the end strip and tracks
		              // 0 to 4 stop, sound 1 playing if the player has 2 wins and sound 2 if the
		              // opponent does.
		              if ((this.roundsPlayed != 3) && (this.playerWins != 2) && (this.opponentWins != 2)) {
		                this.canvas.stopSound(3);
		                this.canvas.stopSound(4);
		                this.canvas.sounds[1].setLoopCount(1);
		                this.canvas.playSound(1, 100);
		              }
		              else
		              {
		                this.showDialog = true;
		                if (this.playerWins == 2)
		                {
		                  this.canvas.stopSound(0);
		                  this.canvas.stopSound(1);
		                  this.canvas.stopSound(2);
		                  this.canvas.stopSound(3);
		                  this.canvas.stopSound(4);
		                  this.canvas.sounds[1].setLoopCount(1);
		                  this.canvas.playSound(1, 100);
		                }
		                if (this.opponentWins == 2)
		                {
		                  this.canvas.stopSound(4);
		                  this.canvas.stopSound(3);
		                  this.canvas.stopSound(1);
		                  this.canvas.stopSound(2);
		                  this.canvas.stopSound(0);
		                  this.canvas.sounds[2].setLoopCount(1);
		                  this.canvas.playSound(2, 100);
		                }
		              }
		            }
		            g.drawString(this.playerWins + "  :  " + this.opponentWins, 20 + this.screenWidth / 3 - 10, 10 + this.screenHeight / 3, Graphics.TOP | Graphics.LEFT);
		            // nextRoundReady once the clock has moved 5 from its end value while above 0,
		            // or has reached -5 or less.
		            if ((this.playerWins != 2) && (this.roundsPlayed <= 3) && (this.opponentWins != 2) && ((this.timeLeft > 0L) && (this.lastTime - this.timeLeft >= 5L) || (this.timeLeft <= -5L))) {
					this.nextRoundReady = true;
					}
		          }
		          // Picks victory handling or the defeat screen. Defeat is taken when the player
		          // is not ahead and either 3 rounds are over with fewer than 2 player wins, or
		          // the player has no wins after 2 or more rounds; losing rounds 1 and 2 gives
		          // playerWins 0 and roundsPlayed 2.
		          if ((112 - this.playerDamage > 0) && (112 - this.playerDamage >= 112 - this.opponentDamage) || ((this.playerWins >= 2) || (this.roundsPlayed != 3)) && ((this.playerWins != 0) || (this.roundsPlayed < 2)))
		          {
		            // The victory screen needs 2 player wins with the opponent not ahead; other
		            // cases in this branch draw nothing more.
		            if (((112 - this.opponentDamage <= 0) || (112 - this.opponentDamage < 112 - this.playerDamage) || (112 - this.opponentDamage == 112 - this.playerDamage)) && (this.playerWins == 2))
		            {
		              this.roundOver = true;
		              g.setColor(0);
		              g.fillRect(this.screenWidth / 3 - 10 - 10 - 5, this.screenHeight / 3, 124, this.screenHeight / 8);
		              g.fillRect(this.screenWidth / 3 - 10 - 10 - 5, this.screenHeight / 3 + this.screenHeight / 8, 124,
		                this.screenHeight / 8);
		              g.setFont(this.font);
		              g.setColor(255, 255, 255);
		              g.drawString(this.playerWins + "  :  " + this.opponentWins, 20 +
		                this.screenWidth / 3 - 10, 10 +
		                this.screenHeight / 3, Graphics.TOP | Graphics.LEFT);

		              // This clip shows one 110 x 11 strip of the banner; the full screen is then
		              // restored for the fighters.
		              g.setClip(60, 154, 110, 11);
		              g.drawImage(this.resultBanner, 66, 155, Graphics.TOP | Graphics.LEFT);
		              g.setClip(0, 0, this.screenWidth, this.screenHeight);
		              this.opponent.y = (this.screenHeight - 10);
		              this.opponent.state = 12;
		              this.opponent.frame = Actor.stateFrames[12][2];
		              if (this.facing % 2 == 1) {
		                this.opponent.draw(g, this.opponent.x, this.opponent.y, true);
		              }
		              else if (this.facing % 2 == 0) {
						this.opponent.draw(g, this.opponent.x, this.opponent.y, false);
					}
		              this.player.y = (this.screenHeight - 10);
		              this.player.state = 0;
		              this.player.frame = Actor.stateFrames[0][0];
		              if (this.facing % 2 == 1) {
		                this.player.draw(g, this.player.x, this.player.y, false);
		              }
		              else if (this.facing % 2 == 0) {
						this.player.draw(g, this.player.x, this.player.y, true);
					}
		              // 10 clock units past the end value, or at timeLeft -15 or less, the match
		              // is left: win counts and flags clear, the opponent's unlock flag is set
		              // except for opponent 4 (beating opponent 2 sets flags[1]), track 0 loops
		              // and screenState becomes 1.
		              if (((this.timeLeft > 0L) && (this.lastTime - this.timeLeft >= 10L)) || (this.timeLeft <= -15L))
		              {
		                this.playerWins = 0;
		                this.opponentWins = 0;
		                this.nextRoundReady = false;
		                this.roundOver = false;
		                if (this.opponentIndex != 4) {
						Unlocks.flags[(this.opponentIndex - 1)] = 1;
					}
		                this.canvas.stopSound(0);
		                this.canvas.stopSound(1);
		                this.canvas.stopSound(2);
		                this.canvas.stopSound(3);
		                this.canvas.stopSound(4);
		                this.canvas.sounds[0].setLoopCount(-1);
		                this.canvas.playSound(0, 100);
		                this.canvas.screenState = 1;
		              }
		            }
		          }
		          else
		          {
		            this.roundOver = true;
		            g.setColor(0);
		            g.fillRect(this.screenWidth / 3 - 10 - 10 - 5, this.screenHeight / 3, 124, this.screenHeight / 8);
		            g.fillRect(this.screenWidth / 3 - 10 - 10 - 5, this.screenHeight / 3 + this.screenHeight / 8, 124,
		              this.screenHeight / 8);
		            g.setFont(this.font);
		            g.setColor(255, 255, 255);
		            g.drawString(this.playerWins + "  :  " + this.opponentWins, 20 +
		              this.screenWidth / 3 - 10, 10 +
		              this.screenHeight / 3, Graphics.TOP | Graphics.LEFT);
		            g.setClip(60, 154, 110, 11);
		            // Drawn 12 px higher than on a win, so the clip band from 154 to 164 shows
		            // banner rows 11 to 21 instead of rows 0 to 9.
		            g.drawImage(this.resultBanner, 66, 143, Graphics.TOP | Graphics.LEFT);
		            g.setClip(0, 0, this.screenWidth, this.screenHeight);
		            this.player.y = (this.screenHeight - 10);
		            this.player.state = 12;
		            this.player.frame = Actor.stateFrames[12][2];
		            if (this.facing % 2 == 1) {
		              this.player.draw(g, this.player.x, this.player.y, false);
		            }
		            else if (this.facing % 2 == 0) {
					this.player.draw(g, this.player.x, this.player.y, true);
				}
		            this.opponent.y = (this.screenHeight - 10);
		            this.opponent.state = 0;
		            this.opponent.frame = Actor.stateFrames[0][0];
		            if (this.facing % 2 == 1) {
		              this.opponent.draw(g, this.opponent.x, this.opponent.y, true);
		            }
		            else if (this.facing % 2 == 0) {
					this.opponent.draw(g, this.opponent.x, this.opponent.y, false);
				}
		            // Same exit delay as a win, but no unlock flag is set.
		            if (((this.timeLeft > 0L) && (this.lastTime - this.timeLeft >= 10L)) || (this.timeLeft <= -15L))
		            {
		              this.playerWins = 0;
		              this.opponentWins = 0;
		              this.nextRoundReady = false;
		              this.roundOver = false;
		              this.canvas.stopSound(0);
		              this.canvas.stopSound(1);
		              this.canvas.stopSound(2);
		              this.canvas.stopSound(3);
		              this.canvas.stopSound(4);
		              this.canvas.sounds[0].setLoopCount(-1);
		              this.canvas.playSound(0, 100);
		              this.canvas.screenState = 1;
		            }
		          }
		        // The end strip prints three lines, 15 px apart, from winLines or loseLines
		        // starting at choice, depending on whether playerWins exceeds opponentWins.
		        if (this.showDialog)
		        {
		          g.setColor(0);
		          g.fillRect(0, this.dialogY, this.screenWidth, 60);
		          g.setFont(this.font);
		          g.setColor(255, 255, 255);
		          g.drawImage(this.popupIcon, 2, this.dialogY + 2, Graphics.TOP | Graphics.LEFT);
		          for (byte line = 0; line < 3; line++) {
		            if (this.playerWins > this.opponentWins) {
		              g.drawString(this.winLines[(this.choice + line)], 32, this.dialogY + 2 + line * 15, Graphics.TOP | Graphics.LEFT);
		            } else {
		              g.drawString(this.loseLines[(this.choice + line)], 32, this.dialogY + 2 + line * 15, Graphics.TOP | Graphics.LEFT);
		            }
		          }
		          // Faster than the intro: 3 px per frame and held for 14 frames; at the bottom it
		          // clears showDialog and dialogTicks.
		          if (this.dialogTicks < 14) {
		            if (this.dialogY > this.screenHeight - 45) {
		              this.dialogY -= 3;
		            }
		            else {
		              this.dialogY = (this.screenHeight - 45);
		              this.dialogTicks += 1;
		            }
		          }
		          else {
		          if (this.dialogY < this.screenHeight) {
		              this.dialogY += 3;
		            }
		            else
		            {
		              this.dialogY = this.screenHeight;
		              this.dialogTicks = 0;
		              this.showDialog = false;
		            }
		          }
		        }
		      }
		    // The clip returns to the full screen for later drawing with this Graphics.
		    g.setClip(0, 0, this.screenWidth, this.screenHeight);
		    g.clipRect(0, 0, this.screenWidth, this.screenHeight);
		  }
}

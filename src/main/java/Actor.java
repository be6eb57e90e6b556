/*
 * Runs one fighter by switching between numbered states, each with timed animation frames, and
 * moving it on screen. tick plays the current state's frames and moves x and y; for the player it
 * also scrolls the shared background offset. chooseState turns held keys into the player's next
 * state, and chooseMove picks the other fighter's state from the distance and a random pattern
 * table. checkHit and checkTiming set the hitEarly, hitLate and hitValue fields from positions
 * kept on the shared FightScreen, and draw paints the current frame from a sprite sheet. A state
 * is chosen first and tick is then called again and again. tick keeps acceptsInput false while
 * frames play, and after the hold time it clears moveChosen and game.inAction so the next frame
 * step returns the fighter to stand.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * One fighter: animation state machine, movement, AI choice of moves, hit-range tests and sprite
 * drawing. A state number indexes stateFrames, frameCounts, time and holdTime. Each of these has
 * 14 entries, so state must stay within 0..13.
 */
public final class Actor
{
  /**
   * Copies of x and y taken by chooseState when the player starts the special; they keep that
   * position while x and y go on changing.
   */
  int        savedX;
  int        savedY;

  /**
   * AI pattern tables, one for each aiStyle from 0 to 2. chooseMove picks one of the 27 entries at
   * random and uses it as the next state, so every entry must be a state below 14.
   */
  byte[]     pattern0;
  byte[]     pattern1;
  byte[]     pattern2;

  /**
   * Index of the last pattern pick in chooseMove, drawn by randomInRange(0, 27) and used for
   * whichever table aiStyle selects.
   */
  byte       patternIndex;

  byte[]     counterStates;

  // animation frames of each state
  static byte[][] stateFrames = { { 0, 1 }, { 1, 2, 3 }, { 10, 6, 10 },
      { 15, 16, 17, 18 }, { 10, 11, 11, 11 }, { 8, 9, 9, 9, 9 }, { 5 }, { 7 },
      { 10, 14, 14, 14 }, { 12, 13, 12, 11 }, { 24, 22, 23, 24, 24, 24, 24 },
      { 19 }, { 19, 20, 21, 21, 21, 21 }, { 1, 2, 3 } };
  // number of frames of each state
  static byte[]  frameCounts = { 2, 3, 3, 4, 4, 5, 1, 1, 4, 4, 7, 1, 6, 3 };

  /**
   * Picks pattern0, pattern1 or pattern2 in chooseMove. Any other value leaves state as it was.
   */
  static byte aiStyle;
  /**
   * Selects the reach table in checkHit and the distance limit in checkTiming; the branches test
   * level + 1 against 1 to 4, so only levels 0 to 3 set any flag.
   */
  static byte level;

  /**
   * Set when chooseMove picks a move from a pattern table. Cleared when the hold after an animation
   * runs out.
   */
  boolean    moveChosen;
  /**
   * Set true when the player starts the special in chooseState; this class never clears it.
   */
  boolean    projectileActive;

  /**
   * Milliseconds between frame steps for each state, measured from starttime; state 5 steps every
   * 30 ms, so its five frames take about 150 ms, while twelve of the fourteen states step every 10
   * ms.
   */
  static int[]  time = { 10, 10, 15, 10, 10, 30, 10, 10, 10, 10, 10, 10, 10,
      10 };
  /**
   * Milliseconds counted from state_starttime once the last frame is shown, before tick zeroes
   * state_starttime and the next frame step returns to stand; state 12 waits longest with 100.
   */
  static int[]  holdTime = { 10, 10, 10, 20, 20, 10, 25, 15, 45, 10, 10,
      30, 100, 10 };

  /**
   * Time of the last animation frame step, compared with time[state] in tick.
   */
  long       starttime;
  /**
   * Zero means the hold has run out and the next frame step at the last frame returns to stand;
   * any other value is the time of the previous return to stand.
   */
  long       state_starttime;

  /**
   * Hit values picked by checkHit: index 0 for the kick, 1 for the punch, 2 for the high punch and
   * 3 for the low punch, so the low punch is worth 8 and the others 4.
   */
  static int[]  hitValues = { 4, 4, 4, 8 };
  // frame width and height of each character sprite
  static int[][] frameSizes = { { 162, 136 }, { 155, 124 }, { 121, 126 },
      { 243, 180 }, { 229, 170 }, { 80, 64 } };
  /**
   * x change per frame step of the forward jump, for the player and the opponent alike; all four
   * entries are 24.
   */
  static int[]  jumpStepsX = { 24, 24, 24, 24 };
  /**
   * y change added per frame step of the forward jump for the player. Negative values lift the
   * actor.
   */
  static int[]  jumpStepsY = { -70, -10, 20, 10 };
  /**
   * Absolute y set per frame step of the forward jump for the opponent.
   */
  static int[]  jumpHeights = { 230, 220, 220, 230 };
  /**
   * FightScreen shared by both fighters; this class reads its keys, bounds, facing, distance and
   * positions and writes bgX, inAction, the power values and the ball flags.
   */
  FightScreen  game;
  Random     random;
  /**
   * Index into stateFrames, frameCounts, time and holdTime; set by chooseState, chooseMove and the
   * return to stand in tick.
   */
  byte       state;
  /**
   * Column of the sprite sheet to draw; draw multiplies it by the frame width, and its values come
   * from stateFrames.
   */
  byte       frame;
  /**
   * Number of frames shown in the current state, counting from 1; state changes set it to 0 so the
   * next frame step shows the first frame.
   */
  byte       frame_count;
  /**
   * Every move in this class clamps x into [game.minX, game.maxX]. Some moves right on stage 4
   * use maxX - 30 as the limit.
   */
  int        x;
  /**
   * Screen row of the actor's bottom edge; 310 is the floor for jumps and moves, and smaller
   * values are higher up.
   */
  int        y;
  /**
   * Indexes frameSizes and FightScreen.fighterSheets, so it must be 0 to 5.
   */
  int        character;
  /**
   * While false, chooseState reads no keys; tick sets it false during frames and jump steps, and
   * sets it true after a full jump landing.
   */
  boolean    acceptsInput;
  /**
   * True for the player, whose movement follows the keys and scrolls game.bgX. The opponent's
   * movement follows game.facing.
   */
  boolean    isPlayer;
  /**
   * Rising stops at the first step that finds y at or below 225; from 310 in 20-pixel steps that
   * happens at 210.
   */
  int        jumpPeak;
  /**
   * True from the jump peak until landing, telling tick to add 20 to y rather than subtract it.
   */
  boolean    falling;
  /**
   * Marks the first half of the two-pass landing described in tick.
   */
  boolean    landing;
  /**
   * Jump steps in tick run only when more than 10 ms have passed since this time.
   */
  long       lastJumpStep;
  /**
   * The player's special needs more than 12000 ms since this time; chooseMove also updates it when
   * the opponent uses the special.
   */
  long       lastSpecial;
  /**
   * Set together with lastSpecial whenever either chooseState or chooseMove starts a special.
   */
  long       specialStart;
  /**
   * Compared with game.distance. chooseMove walks closer beyond dist + 20 (62), and checkHit sets a
   * hit value only below dist (42).
   */
  byte       dist;
  byte       minGap;
  /**
   * hitEarly and hitLate are written only by checkHit and checkTiming, always as a pair, and keep
   * their values when no test passes.
   */
  boolean    hitEarly;
  boolean    hitLate;
  /**
   * Keeps its last value; checkHit only overwrites it, never sets it back to 0.
   */
  int        hitValue;

  /**
   * Each actor gets its own pattern tables, and all timers start at construction time.
   */
  public Actor(FightScreen game, int character, boolean isPlayer)
  {
    byte[] steps = new byte[] { 5, 10, 15, 20, 25, 30 };
    byte[] stepsShort = new byte[] { 5, 10, 15, 20, 30 };

    // pattern0 holds 3 entries of state 10 out of 27, pattern1 holds 8 and pattern2 holds 12, so a
    // higher aiStyle tries the special more often.
    pattern0 = new byte[] { 10, 8, 9, 6, 7, 3, 6, 7, 9, 5, 7, 6, 10, 9, 8, 3, 6,
        7, 5, 9, 6, 10, 7, 9, 6, 8, 7 };
    pattern1 = new byte[] { 10, 8, 7, 9, 7, 3, 10, 9, 10, 6, 7, 5, 10, 3, 10, 9,
        6, 7, 10, 9, 8, 7, 10, 6, 9, 8, 10 };
    pattern2 = new byte[] { 10, 8, 10, 7, 10, 10, 9, 10, 7, 6, 10, 10, 9, 7,
        10, 6, 9, 10, 7, 9, 8, 10, 10, 7, 9, 3, 10 };

    counterStates = new byte[] { 5, 13, 4, 2, 8, 9 };

    jumpPeak = 225;

    dist = 42;
    minGap = 30;

    this.game = game;
    this.character = character;
    this.isPlayer = isPlayer;

    // Starting lastSpecial now means the player's first special is allowed only 12000 ms after
    // this actor is built.
    starttime = System.currentTimeMillis();
    state_starttime = System.currentTimeMillis();
    lastJumpStep = System.currentTimeMillis();
    lastSpecial = System.currentTimeMillis();
    specialStart = System.currentTimeMillis();

    random = new Random();

  }

  /**
   * One update step, synchronized on this actor like chooseState, chooseMove and checkHit so a
   * state change cannot land halfway through a step.
   */
  public final synchronized void tick()
  {
    // When state is 2 but 10 ms have not passed since lastJumpStep, control falls to the else
    // branch and runs the ordinary frame stepping for state 2 instead.
    if ((state == 2) && (System.currentTimeMillis() - lastJumpStep > 10))
    {
      // Jump: rise up to jumpPeak, then fall back to 310
      if (((!falling) && (y <= jumpPeak)))
      {
        // Reaching jumpPeak only switches to falling and returns; y first moves down on the next
        // pass. From 310 the rise goes 290, 270, 250, 230, 210, and 210 is the first value at or
        // below 225.
        acceptsInput = false;
        falling = true;
        return;
      }

      if (((falling) && (y <= 310)))
      {
        lastJumpStep = System.currentTimeMillis();
        // Falling from 210 takes five passes to reach 310: 230, 250, 270, 290 and 310.
        y = y + 20;

        acceptsInput = false;

        // Landing takes two passes. The first pass that reaches 310 only sets landing. The next pass
        // moves y to 330, and this branch puts it back to 310 and returns to stand.
        if ((landing) && (y >= 310))
        {
          state = 0;
          frame = stateFrames[0][0];
          frame_count = 0;
          y = 310;
          falling = false;

          landing = false;
          // acceptsInput turns true only here, after a full landing, so chooseState cannot replace the
          // jump in mid-air except through the listed state 2 key cases.
          acceptsInput = true;
          y = 310;
          return;
        }

        if (((!landing) && (y >= 310)))
        {
          landing = true;
          // state stays 2 and frame goes back to the first frame of state 2 for the last landing
          // pass.
          state = 2;
          frame = stateFrames[state][0];
          y = 310;
          return;
        }
      }
      else if (!falling)
      {
        // Rising
        acceptsInput = false;

        // Each rising pass lifts the actor 20 pixels, and lastJumpStep spaces the passes at least
        // 10 ms apart.
        y = y - 20;

        lastJumpStep = System.currentTimeMillis();
        // 310 - 20 is 290 and the test is strict, so the first rise to 290 keeps the first frame
        // and the second frame appears from 270 on.
        if (y < 310 - 20)
        {
          frame = stateFrames[state][1];
          return;
        }
      }
    }
    else
    {
      // Frame steps run only once time[state] milliseconds have passed since starttime, so calling
      // tick more often than that changes nothing here.
      if (System.currentTimeMillis() - starttime >= time[state])
      {
        // Advance the animation frame
        frame_count = (byte) (frame_count + 1);

        // frame_count stops at the state's frame total, so later steps keep showing the last
        // frame; state 6 has one frame, so every step after the first shows the same frame again.
        if (frame_count > frameCounts[state])
        {
          frame_count = frameCounts[state];
        }

        // frame_count counts from 1, so the array index is one less; after a state change it is 0,
        // and the first step raises it to 1 and shows index 0.
        frame = stateFrames[state][frame_count - 1];
        starttime = System.currentTimeMillis();

        // Returning to stand needs both the last frame and a state_starttime already zeroed by the
        // hold check at the end of tick; the new timestamp starts the next hold.
        if ((frame_count >= frameCounts[state]) && (state_starttime == 0))
        // set new state
        {
          state_starttime = System.currentTimeMillis();

          state = 0; // stand
          // frame_count keeps its old value here, at least 1; the next step raises it and clamps
          // it to 2, the frame total of the stand.
          frame = stateFrames[0][0];

          // Stand is placed at screenHeight - 10, not at the fixed 310 that the jump and move code
          // use.
          y = game.screenHeight - 10;

        }

        // The switch sees the state after any return to stand above, so a state that ends on this
        // step moves no further.
        switch (state)
        {
          case 1: // walk
            // The player walks right with the Right keys and left with the Left keys, 8
            // pixels per step.
            if (((isPlayer) && (game.canvas.rightHeld)))
            {
              // 8 pixels per frame step, and a walk steps every 10 ms.
              x += 8;

              if (x > game.maxX)
              {
                x = game.maxX;
              }

              // bgX moves opposite to x and is kept within [-scrollLimit, 0].
              if (isPlayer)
              {
                // x and bgX move together: a step right shifts the background 8 pixels left, and
                // bgX stops at -scrollLimit even when x has not yet reached maxX.
                game.bgX -= 8;
                if (game.bgX < -game.scrollLimit)
                {
                  game.bgX = -game.scrollLimit;
                }
              }
            }
            else if (((isPlayer) && (game.canvas.leftHeld)))
            {
              x -= 8;

              if (x < game.minX)
              {
                x = game.minX;
              }

              if (isPlayer)
              {
                // A step left raises bgX back toward 0 and stops there.
                game.bgX += 8;
                if (game.bgX > 0)
                {
                  game.bgX = 0;
                }
              }
            }
            else if (((!isPlayer) && (game.facing == 1)))
            {
              // The opponent's walk follows game.facing: 1 moves left and 2 moves right.
              x -= 8;

              if (x < game.minX)
              {
                x = game.minX;
              }
            }
            else if (((!isPlayer) && (game.facing == 2) && (game.canvas.stage != 4)))
            {
              x += 8;

              if (x > game.maxX)
              {
                x = game.maxX;
              }
            }
            else if (((!isPlayer) && (game.facing == 2) && (game.canvas.stage == 4)))
            {
              // Stage 4 stops a rightward walk 30 pixels short of maxX.
              x += 8;

              // With maxX 200 the limit is 170, so a step from 168 to 176 is cut back to 170.
              if (x > game.maxX - 30)
              {
                x = game.maxX - 30;
              }
            }
            break;

          case 3: // jump forward

            // The forward jump moves x by a jumpStepsX entry on each frame step and moves y by a
            // jumpStepsY or jumpHeights entry; with facing 1 the player goes right and the
            // opponent goes left.
            if (((game.facing == 1)))
            {
              if (isPlayer)
              {
                // The index is frame_count, 1 to 4 after the increment, capped at the last index
                // 3, so frame_count 4 and every later step reuse entry 3.
                x += jumpStepsX[frame_count > jumpStepsX.length - 1 ? jumpStepsX.length - 1
                    : frame_count];

                if (x > game.maxX)
                {
                  x = game.maxX;
                }

                if (isPlayer)
                {
                  // bgX moves 8 per step while x moves 24, so the background scrolls a third as
                  // fast as the player during this jump.
                  game.bgX -= 8;

                  if (game.bgX < -game.scrollLimit)
                  {
                    game.bgX = -game.scrollLimit;
                  }
                }

              }
              else if (!isPlayer)
              {
                // The opponent moves the other way, toward smaller x, clamped at minX.
                x -= jumpStepsX[frame_count > jumpStepsX.length - 1 ? jumpStepsX.length - 1
                    : frame_count];

                if (x < game.minX)
                {
                  x = game.minX;
                }
              }

              if (!isPlayer)
              {
                // The opponent's y is set outright: frame_count 1, 2, 3 and 4 give 220, 220, 230
                // and 230.
                y = jumpHeights[frame_count > jumpHeights.length - 1 ? jumpStepsY.length - 1
                    : frame_count];
              }
              else
              {
                // The player's y changes by the table value. Entering at y 250 gives 240, 260, 270
                // and 280, then 10 more per step until the clamp below stops it at 310.
                y += jumpStepsY[frame_count > jumpStepsY.length - 1 ? jumpStepsY.length - 1
                    : frame_count];
              }

              // 310 is the floor for the forward jump, whatever the table values add.
              if (y >= 310)
              {
                y = 310;
              }
              break;
            }

            // Facing 2 mirrors the case above: the player moves left and bgX rises toward 0, while
            // the opponent moves right, held at maxX - 30 on stage 4.
            if (game.facing == 2)
            {
              if (isPlayer)
              {
                x -= jumpStepsX[frame_count > jumpStepsX.length - 1 ? jumpStepsX.length - 1
                    : frame_count];

                if (x < game.minX)
                {
                  x = game.minX;
                }

                if (isPlayer)
                {
                  game.bgX += 8;

                  if (game.bgX > 0)
                  {
                    game.bgX = 0;
                  }
                }

              }
              else if (((!isPlayer) && (game.canvas.stage != 4)))
              {
                x += jumpStepsX[frame_count > jumpStepsX.length - 1 ? jumpStepsX.length - 1
                    : frame_count];

                if (x > game.maxX)
                {
                  x = game.maxX;
                }
              }
              else if (((!isPlayer) && (game.canvas.stage == 4)))
              {
                x += jumpStepsX[frame_count > jumpStepsX.length - 1 ? jumpStepsX.length - 1
                    : frame_count];

                if (x > game.maxX - 30)
                {
                  x = game.maxX - 30;
                }

              }

              if (!isPlayer)
              {
                // Same absolute heights as the facing 1 branch.
                y = jumpHeights[frame_count > jumpHeights.length - 1 ? jumpStepsY.length - 1
                    : frame_count];
              }
              else
              {
                y += jumpStepsY[frame_count > jumpStepsY.length - 1 ? jumpStepsY.length - 1
                    : frame_count];
              }

              if (y >= 310)
              {
                y = 310;
              }
            }
            break;

          case 6: // kick

            // The x and bgX steps are 0 for the kick, so only the clamps can change x or bgX here.
            if (game.facing == 1)
            {
              if (isPlayer)
              {
                x += 0;
              }

              if (x > game.maxX)
              {
                x = game.maxX;
              }
              else if (!isPlayer)
              {
                x -= 0;
              }

              if (x < game.minX)
              {
                x = game.minX;
              }

              if (isPlayer)
              {
                game.bgX -= 0;

                if (game.bgX < -game.scrollLimit)
                {
                  game.bgX = -game.scrollLimit;
                }

              }
            }
            else if (game.facing == 2)
            {
              if (isPlayer)
              {
                x -= 0;
              }

              if (x < game.minX)
              {
                x = game.minX;
              }
              else if (!isPlayer)
              {
                x += 0;
              }

              if (x > game.maxX)
              {
                x = game.maxX;
              }

              if (isPlayer)
              {
                game.bgX += 0;
                if (game.bgX > 0)
                {
                  game.bgX = 0;
                }
              }
            }

            // During the kick y sinks 5 per frame step until it reaches 310, so a kick started
            // above the floor settles down; at 310 the clamp holds it there.
            y += 5;
            if (y >= 310)
            {
              y = 310;
            }

            break;

          case 7: // punch

            if (game.facing == 1)
            {
              if (isPlayer)
              {
                x += 0;
              }
              if (x > game.maxX)
              {
                x = game.maxX;
              }
              else if (!isPlayer)
              {
                x -= 0;
              }

              if (x < game.minX)
              {
                x = game.minX;
              }

              if (isPlayer)
              {
                game.bgX -= 0;

                if (game.bgX < -game.scrollLimit)
                {
                  game.bgX = -game.scrollLimit;
                }

              }
            }
            else if (game.facing == 2)
            {
              if (isPlayer)
              {
                x -= 0;
              }
              if (x < game.minX)
              {
                x = game.minX;
              }
              else if (!isPlayer)
              {
                x += 0;
              }

              if (x > game.maxX)
              {
                x = game.maxX;
              }
              if (isPlayer)
              {
                game.bgX += 0;
                if (game.bgX > 0)
                {
                  game.bgX = 0;
                }
              }
            }

            // The punch sinks 5 per step to 310 in the same way as the kick.
            y += 5;
            if (y >= 310)
            {
              y = 310;
            }
            break;

          case 8: // punch high

            // The high punch moves 6 pixels per step in the same direction as the forward jump for
            // the same facing, and scrolls bgX by 6 for the player.
            if (game.facing == 1)
            {
              if (isPlayer)
              {
                x += 6;
              }
              if (x > game.maxX)
              {
                x = game.maxX;
              }
              else if (!isPlayer)
              {
                // This else belongs to the maxX test, so the opponent steps left only when x was
                // not above maxX.
                x -= 6;
              }

              if (x < game.minX)
              {
                x = game.minX;
              }

              if (isPlayer)
              {
                game.bgX -= 6;

                if (game.bgX < -game.scrollLimit)
                {
                  game.bgX = -game.scrollLimit;
                }

              }
            }
            else if (game.facing == 2)
            {
              if (isPlayer)
              {
                x -= 6;
              }
              if (x < game.minX)
              {
                x = game.minX;
              }
              else if (((!isPlayer) && (game.canvas.stage != 4)))
              {
                // Outside stage 4 the opponent steps right before the maxX test; on stage 4 it
                // steps after that test instead, and the check below caps it at maxX - 30.
                x += 6;
              }

              if (x > game.maxX)
              {
                x = game.maxX;
              }
              else if (((!isPlayer) && (game.canvas.stage == 4)))
              {
                x += 6;
              }
              // Like the other moves, only stage 4 uses maxX - 30 as the limit.
              if ((game.canvas.stage == 4) && (x > game.maxX - 30))
              {
                x = game.maxX - 30;
              }

              if (isPlayer)
              {
                game.bgX += 6;
                if (game.bgX > 0)
                {
                  game.bgX = 0;
                }
              }
            }

            // chooseMove starts the opponent's high punch at y 220, so this 5-pixel descent takes
            // 18 steps to reach 310.
            y += 5;
            if (y >= 310)
            {
              y = 310;
            }
            break;

          case 10: // special

            // The special's x and bgX steps are 0, so only the clamps and the 5-pixel descent act
            // while it plays.
            if (game.facing == 1)
            {
              if (isPlayer)
              {
                x += 0;
              }
              if (x > game.maxX)
              {
                x = game.maxX;
              }
              else if (!isPlayer)
              {
                x -= 0;
              }

              if (x < game.minX)
              {
                x = game.minX;
              }

              if (isPlayer)
              {
                game.bgX -= 0;

                if (game.bgX < -game.scrollLimit)
                {
                  game.bgX = -game.scrollLimit;
                }

              }
            }
            else if (game.facing == 2)
            {
              if (isPlayer)
              {
                x -= 0;
              }
              if (x < game.minX)
              {
                x = game.minX;
              }
              else if (((!isPlayer) && (game.canvas.stage != 4)))
              {
                x += 0;
              }

              if (x > game.maxX)
              {
                x = game.maxX;
              }
              else if (((!isPlayer) && (game.canvas.stage == 4)))
              {
                x += 0;
              }
              // On stage 4 the opponent is held at maxX - 30 even though the special does not move
              // it.
              if ((game.canvas.stage == 4) && (x > game.maxX - 30))
              {
                x = game.maxX - 30;
              }

              if (isPlayer)
              {
                game.bgX += 0;
                if (game.bgX > 0)
                {
                  game.bgX = 0;
                }
              }
            }

            y += 5;
            if (y >= 310)
            {
              y = 310;
            }
            break;

          case 11:

            // State 11 moves 10 pixels per step. The opponent moves opposite to its
            // facing-driven walk.
            if (game.facing == 1)
            {
              // With facing 1 the opponent moves right and the player moves left, the reverse of
              // the forward jump for the same facing.
              if (((!isPlayer) && (game.canvas.stage != 4)))
              {
                x += 10;
                if (x > game.maxX)
                {
                  x = game.maxX;
                }
              }
              else if (((!isPlayer) && (game.canvas.stage == 4)))
              {
                x += 10;
                if (x > game.maxX - 30)
                {
                  x = game.maxX - 30;
                }

              }
              else if (isPlayer)
              {
                x -= 10;
                if (x < game.minX)
                {
                  x = game.minX;
                }
              }

              // bgX moves 10 in the player's direction of travel even when the clamp held x at
              // minX.
              if (isPlayer)
              {
                game.bgX += 10;

                if (game.bgX > 0)
                {
                  game.bgX = 0;
                }
              }

            }
            else if (game.facing == 2)
            {
              if (!isPlayer)
              {
                x -= 10;
                if (x < game.minX)
                {
                  x = game.minX;
                }
              }
              else if (isPlayer)
              {
                x += 10;
                if (x > game.maxX)
                {
                  x = game.maxX;
                }
              }

              if (isPlayer)
              {
                game.bgX -= 10;

                if (game.bgX < -game.scrollLimit)
                {
                  game.bgX = -game.scrollLimit;
                }

              }
            }

            // State 11 never changes y, so this only pulls back a y already below 310 on screen.
            if (y >= 310)
            {
              y = 310;
            }

            break;

          case 12:

            // State 12 moves x and bgX by 0, so only the clamps act; its change is in y below.
            if (game.facing == 1)
            {
              if (((!isPlayer) && (game.canvas.stage != 4)))
              {
                x += 0;
                if (x > game.maxX)
                {
                  x = game.maxX;
                }
              }

              if (((!isPlayer) && (game.canvas.stage == 4)))
              {
                x += 0;
                if (x > game.maxX)
                {
                  x = game.maxX;
                }
              }
              else if (isPlayer)
              {
                x -= 0;
                if (x < game.minX)
                {
                  x = game.minX;
                }
              }

              if (isPlayer)
              {
                game.bgX += 0;

                if (game.bgX > 0)
                {
                  game.bgX = 0;
                }
              }

            }
            else if (game.facing == 2)
            {
              if (!isPlayer)
              {
                x -= 0;
                if (x < game.minX)
                {
                  x = game.minX;
                }
              }
              else if (isPlayer)
              {
                x += 0;
                if (x > game.maxX)
                {
                  x = game.maxX;
                }
              }

              if (isPlayer)
              {
                game.bgX -= 0;

                if (game.bgX < -game.scrollLimit)
                {
                  game.bgX = -game.scrollLimit;
                }

              }
            }

            // y drops fast while it is above 308 on screen and slowly after that. From 220 it goes
            // to 272 and then 324, cut to 320; from 310 it goes 312, 314 and so on up to 320.
            if (y < 308)
            {
              y += 52;
            }
            else
            {
              y += 2;
            }

            // State 12 ends at 320, 10 pixels lower than the 310 floor of the other moves.
            if (y >= 320)
            {
              y = 320;
            }
            break;

          case 13:

            // State 13 is the walk with directions swapped: Right keys move left and Left keys
            // move right.
            if (((isPlayer) && (game.canvas.rightHeld)))
            {
              x -= 8;

              if (x < game.minX)
              {
                x = game.minX;
              }

              if (isPlayer)
              {
                game.bgX += 8;

                if (game.bgX > 0)
                {
                  game.bgX = 0;
                }

              }
            }
            else if (((isPlayer) && (game.canvas.leftHeld)))
            {
              x += 8;

              if (x > game.maxX)
              {
                x = game.maxX;
              }

              if (isPlayer)
              {
                game.bgX -= 8;

                if (game.bgX < -game.scrollLimit)
                {
                  game.bgX = -game.scrollLimit;
                }

              }
            }
            else if (((!isPlayer) && (game.facing == 1) && (game.canvas.stage != 4)))
            {
              // For the opponent the swap holds too: facing 1 moves it right here, where the walk
              // moves it left.
              x += 8;

              if (x > game.maxX)
              {
                x = game.maxX;
              }

            }
            else if (((!isPlayer) && (game.facing == 1) && (game.canvas.stage == 4)))
            {
              x += 8;

              if (x > game.maxX - 30)
              {
                x = game.maxX - 30;
              }

            }
            else if (((!isPlayer) && (game.facing == 2)))
            {
              x -= 8;

              if (x < game.minX)
              {
                x = game.minX;
              }
            }
            break;

          default:
            break;
        }
      }

      // acceptsInput stays false until the animation reaches its last frame.
      if (frame_count < frameCounts[state])
      {
        acceptsInput = false;
      }
      else if (System.currentTimeMillis() - state_starttime > holdTime[state])
      {
        // Releasing the flag lets the next frame step return to stand. It also clears moveChosen and
        // game.inAction.
        state_starttime = 0;
        moveChosen = false;
        game.inAction = false;
      }
    }

  }

  /**
   * Turns key input into a new state for the player. Keys are checked in a fixed priority:
   * jump, down, left, right, block, punch, kick, special.
   */
  public final synchronized void chooseState()
  {
    // Stand, punch, kick, special and some state 2 and 4 key cases reopen input. Other states keep
    // acceptsInput as tick left it.
    if ((state == 0)
        || (((state == 2) && (game.canvas.leftHeld || game.canvas.rightHeld)))
        || (((state == 4) && (game.canvas.punchHeld)))
        || (((state == 2) && (game.canvas.punchHeld)))
        || (state == 6) || (state == 7) || (state == 10))
    {
      // The states listed here get acceptsInput set true on every call. For other states it stays
      // as tick left it, and tick sets it false while their frames play.
      acceptsInput = true;
    }

    // Only the player reads keys. The opponent's states come from chooseMove.
    if ((acceptsInput) && (isPlayer))
    {
      // Jump up
      if (((game.canvas.jumpHeld)) || ((game.canvas.upHeld)))
      {
        // Jump is checked first, so holding jump or up beats every other key. In the air this
        // restarts frame_count but leaves y and falling as they are.
        state = 2;
        frame = stateFrames[2][0];
        frame_count = 0;
      }
      else if (game.canvas.downHeld)
      {
        // Down is checked before punch, so the low punch needs punch pressed while state is still
        // 4 and down no longer held.
        state = 4;
        frame = stateFrames[4][0];
        frame_count = 0;
      }
      else if (game.canvas.leftHeld)
      {

        // A forward jump needs the key that points along facing, left here for facing 2, during a
        // jump with y strictly between 220 and 310. For example y 250 qualifies, while y 310 on
        // the floor gives a walk.
        if (((state == 2) && (game.facing == 2) && (y < 310) && (y > 220)))
        {

          // Clearing acceptsInput keeps later calls from replacing state 3, which the reopen test
          // at the top does not list.
          acceptsInput = false;
          state = 3;
          frame = stateFrames[3][0];
          frame_count = 0;
        }
        else
        {

          // Otherwise left starts the walk, and tick moves the player 8 pixels left per frame step
          // while the key stays held.
          state = 1;
          frame = stateFrames[1][0];
          frame_count = 0;
        }

      }
      else if (game.canvas.rightHeld)
      {

        if (((state == 2) && (game.facing == 1) && (y < 310) && (y > 220)))
        {

          acceptsInput = false;
          state = 3;
          frame = stateFrames[3][0];
          frame_count = 0;
        }
        else
        {

          // The right walk also puts y at 310; the left walk does not.
          y = 310;
          state = 1;
          frame = stateFrames[1][0];
          frame_count = 0;
        }

      }
      else if (((game.canvas.blockHeld)) || ((game.canvas.fireHeld)))
      {

        // Block and fire both start state 5, which has the slowest frame steps at 30 ms.
        state = 5;
        frame = stateFrames[5][0];
        frame_count = 0;

      }
      else if (game.canvas.punchHeld)
      {

        // small lowpunch
        if (state == 4)
        {
          // Clearing acceptsInput keeps later calls from replacing state 9, which the reopen test
          // at the top does not list.
          acceptsInput = false;
          state = 9;
          frame = stateFrames[9][0];
          frame_count = 0;
        }
        else if (((state == 2) && (y < 310) && (y > 220)))
        {
          // high punch
          acceptsInput = false;
          // A punch during a jump with y strictly between 220 and 310 gives the high punch, which
          // tick moves 6 pixels per step and lowers 5 per step.
          state = 8;
          frame = stateFrames[8][0];
          frame_count = 0;

        }
        else
        {
          // punch
          state = 7;
          // State 7 is in the reopen list at the top, so the next call can replace the punch with
          // another key's state at once.
          frame = stateFrames[7][0];
          frame_count = 0;
        }

      }
      else if (game.canvas.kickHeld)
      {
        // State 6 is also in the reopen list, so a held kick key starts the kick again on every
        // call.
        state = 6;
        frame = stateFrames[6][0];
        frame_count = 0;

      }
      else if (game.canvas.specialHeld
          && System.currentTimeMillis() - lastSpecial > 12000)
      {
        // Both timers restart, so the next special needs another 12000 ms.
        lastSpecial = System.currentTimeMillis();
        specialStart = System.currentTimeMillis();
        // Starting the special empties game.playerPower and game.consoleShift.
        game.playerPower = 0;
        game.consoleShift = 0;
        // The position at the moment the special starts is kept in savedX and savedY while x and y
        // go on changing.
        savedX = x;
        savedY = y;

        projectileActive = true;

        // State 10 has seven frames, so with 10 ms steps it shows its last frame after about 70 ms
        // and then waits holdTime[10] before the return to stand.
        state = 10;
        frame = stateFrames[10][0];
        frame_count = 0;
        // Both ball flags on game are cleared as the special starts.
        game.ballRightActive = false;
        game.ballLeftActive = false;
      }
    }
  }

  /**
   * Chooses the next move for the actor without keys. It walks 8 pixels closer while game.distance
   * is above 62, otherwise it picks from the pattern table.
   */
  public final synchronized void chooseMove()
  {
    // With the default dist of 42 the limit is 62: a distance of 63 walks in and 62 goes on to the
    // pattern pick.
    if (game.distance > dist + 20)
    {
      // facing 1 walks left and every other value of facing walks right.
      if (game.facing == 1)
      {
        state = 1;
        frame = stateFrames[1][0];
        frame_count = 0;
        // This 8-pixel step comes at once; for a non-player actor tick's walk case then adds 8
        // more per frame step while state is 1.
        x -= 8;
        if (x < game.minX)
        {
          x = game.minX;
        }
      }
      else
      {
        state = 1;
        frame = stateFrames[1][0];
        frame_count = 0;
        x += 8;
        if (x > game.maxX)
        {
          x = game.maxX;
        }
      }
    }
    else
    {

      // aiStyle is static, so one value serves every Actor.
      switch (aiStyle)
      {
        case 0:

          // randomInRange(0, 27) gives the table index. For example a draw of 100 gives 100 % 27 =
          // 19, and pattern0[19] is 9, the low punch.
          patternIndex = (byte) randomInRange(0, 27);
          state = pattern0[patternIndex];
          moveChosen = true;
          break;

        case 1:

          patternIndex = (byte) randomInRange(0, 27);
          state = pattern1[patternIndex];
          moveChosen = true;
          break;

        case 2:

          patternIndex = (byte) randomInRange(0, 27);
          state = pattern2[patternIndex];
          moveChosen = true;
          break;

        default:
          break;
      }

      // The special attack is only used when the charge is above 110
      if (((state == 10) && (game.opponentPower > 110)))
      {
        // Using the special empties opponentPower, so the next one needs it to climb above 110
        // again.
        lastSpecial = System.currentTimeMillis();
        specialStart = System.currentTimeMillis();
        game.opponentPower = 0;

        // The special keeps state 10 and restarts from its first frame.
        frame = stateFrames[state][0];
        frame_count = 0;
      }
      else if (((state == 10) && (game.opponentPower <= 110)))
      {

        // randomInRange(8, 9) takes a remainder by 1, which is 0 for every int, so the fallback is
        // always state 8, the high punch.
        state = (byte) randomInRange(8, 9);

        frame = stateFrames[state][0];
        frame_count = 0;
      }
      else if (state != 10)
      {

        // Every other picked state starts from its first frame.
        frame = stateFrames[state][0];
        frame_count = 0;
      }

      // The high punch starts at y 220, whether it was picked directly or came from the fallback;
      // tick then lowers it 5 per step back to 310.
      if (state == 8)
      {
        y = 220;
      }

      // After any pattern pick the actor also steps 8 pixels: right for facing 2, left for facing
      // 1, and not at all for other values.
      if (game.facing == 2)
      {
        x += 8;
        if (x > game.maxX)
        {
          x = game.maxX;
        }
      }
      else if (game.facing == 1)
      {
        x -= 8;
        if (x < game.minX)
        {
          x = game.minX;
        }
      }

    }
  }

  /**
   * Returns min plus the remainder of abs(nextInt) divided by max - min; for example (0, 27) with
   * a draw of 55 gives 55 % 27 = 1.
   */
  private int randomInRange(int min, int max)
  {
    return Math.abs(random.nextInt()) % (max - min) + min;
  }

  /**
   * Sets hitEarly, hitLate and hitValue from the attack in attackState (6 kick, 7 punch, 8 high
   * punch, 9 low punch) and the other actor's state in targetState. Reach numbers differ per level.
   * Target states not listed leave the flags unchanged.
   */
  public final synchronized void checkHit(byte attackState, byte targetState,
      int attackerY, int targetY)
  {

    // Example for level 0, kick, target state 0, facing 1: playerX 100 and opponentX 130 give
    // 142 > 130, so hitEarly is set.
    if (1 == level + 1)
    {

      // attackState selects the reach tests; values other than 6 to 9 leave hitEarly, hitLate and
      // hitValue unchanged.
      switch (attackState)
      {

        case 6: // kick

          // The target state groups give different results: 0 and 1 set hitEarly, 2 and 3 set
          // hitLate when the y test passes, and 5 or 6 clear both flags.
          switch (targetState)
          {

            case 0:
            // With facing 2 the test is playerX < opponentX + 20; for example opponentX 100 and
            // playerX 115 give 115 < 120, so hitEarly is set.
            case 1:

              // Magnitute of 42 pixels
              if (((game.facing == 1) && (game.playerX + 42 > game.opponentX))
                  || ((game.facing == 2) && (game.playerX < game.opponentX + 20)))
              {

                hitEarly = true;
                hitLate = false;
              }

              break;

            case 2:
            case 3:

              // Magnitute of 32 pixels
              if (((game.facing == 1) && (game.playerX + 32 > game.opponentX))
                  || ((game.facing == 2) && (game.playerX < game.opponentX + 12)))
              {

                // The y test needs the two y values to differ by 1 to 79; equal values give 0 and
                // fail it, so the flags then stay as they were.
                if ((Math.abs(attackerY - targetY) > 0)
                    && (Math.abs(attackerY - targetY) < 80))
                {
                  hitEarly = false;
                  hitLate = true;
                }

              }

              break;

            case 5:
            case 6:

              // Magnitute of 50 pixels
              if (((game.facing == 1) && (game.playerX + 50 > game.opponentX))
                  || ((game.facing == 2) && (game.playerX < game.opponentX + 26)))
              {

                // In range and with a y gap, a target in state 5 or 6 clears both flags.
                if ((Math.abs(attackerY - targetY) > 0)
                    && (Math.abs(attackerY - targetY) < 80))
                {
                  hitEarly = false;
                  hitLate = false;
                }

              }

              break;

            default:
              break;
          }

          // The hit value follows this actor's current state, not attackState. Kick takes
          // hitValues[0] and punch takes hitValues[1], and only closer than dist (42).
          if ((state == 6) && (state != 5) && (game.distance < dist))
          {
            hitValue = hitValues[0];
          }
          else if ((state == 7) && (state != 5) && (game.distance < dist))
          {
            hitValue = hitValues[1];
          }

          break;

        // The punch reaches less far than the kick at this level: 35 against 42 for facing 1, but
        // 22 against 20 for facing 2.
        case 7: // punch

          switch (targetState)
          {

            case 0:
            case 1:

              // Magnitute of 35 pixels
              if (((game.facing == 1) && (game.playerX + 35 > game.opponentX))
                  || ((game.facing == 2) && (game.playerX < game.opponentX + 22)))
              {

                hitEarly = true;
                hitLate = false;
              }

              break;

            case 2:
            case 3:

              // Magnitute of 25 pixels
              if (((game.facing == 1) && (game.playerX + 25 > game.opponentX))
                  || ((game.facing == 2) && (game.playerX < game.opponentX + 12)))
              {

                if ((Math.abs(attackerY - targetY) > 0)
                    && (Math.abs(attackerY - targetY) < 80))
                {
                  hitEarly = false;
                  hitLate = true;
                }

              }

              break;

            case 5:
            // Here the clearing group is targets 5 and 7, where the kick uses 5 and 6.
            case 7:

              // Magnitute of 35 pixels
              if (((game.facing == 1) && (game.playerX + 35 > game.opponentX))
                  || ((game.facing == 2) && (game.playerX < game.opponentX + 22)))
              {

                if ((Math.abs(attackerY - targetY) > 0)
                    && (Math.abs(attackerY - targetY) < 80))
                {
                  hitEarly = false;
                  hitLate = false;
                }

              }

              break;

            default:
              break;
          }

          if ((state == 6) && (state != 5) && (game.distance < dist))
          {
            hitValue = hitValues[0];
          }
          else if ((state == 7) && (state != 5) && (game.distance < dist))
          {
            hitValue = hitValues[1];
          }

          break;

        case 8: // punch high

          // The high punch never sets hitEarly; every listed target group sets hitLate, and only
          // when the y test passes.
          switch (targetState)
          {

            case 0:
            case 1:
            case 5:
            case 6:
            case 7:

              // Magnitute of 44 pixels
              if (((game.facing == 1) && (game.playerX + 44 > game.opponentX))
                  || ((game.facing == 2) && (game.playerX < game.opponentX + 26)))
              {

                // Example for facing 1: playerX 100 and opponentX 140 give 144 > 140, and y values
                // 220 and 310 differ by 90, which fails the y test, so no flag changes.
                if ((Math.abs(attackerY - targetY) > 0)
                    && (Math.abs(attackerY - targetY) < 80))
                {
                  hitEarly = false;
                  hitLate = true;
                }

              }

              break;

            case 2:
            case 3:

              // Magnitute of 34 pixels
              if (((game.facing == 1) && (game.playerX + 34 > game.opponentX))
                  || ((game.facing == 2) && (game.playerX < game.opponentX + 16)))
              {

                if ((Math.abs(attackerY - targetY) > 0)
                    && (Math.abs(attackerY - targetY) < 80))
                {
                  hitEarly = false;
                  hitLate = true;
                }

              }

              break;

            default:
              break;
          }

          // Only this actor's state 8 earns hitValues[2], which is 4.
          if ((state == 8) && (game.distance < dist))
          {

            hitValue = hitValues[2];
          }

          break;

        case 9: // small lowpunch

          // At levels 0 to 2 the low punch is the only attack whose target group 5 and 6 sets
          // hitEarly; group 2 and 3 clears both flags.
          switch (targetState)
          {

            case 0:
            case 1:

              // Magnitute of 32 pixels
              if (((game.facing == 1) && (game.playerX + 32 > game.opponentX))
                  || ((game.facing == 2) && (game.playerX < game.opponentX + 20)))
              {

                hitEarly = true;
                hitLate = false;
              }

              break;

            case 2:
            case 3:

              // Magnitute of 32
              if (((game.facing == 1) && (game.playerX + 32 > game.opponentX))
                  || ((game.facing == 2) && (game.playerX < game.opponentX + 20)))
              {

                if ((Math.abs(attackerY - targetY) > 0)
                    && (Math.abs(attackerY - targetY) < 80))
                {
                  hitEarly = false;
                  hitLate = false;
                }

              }

              break;

            case 5:
            case 6:

              // Magnitute of 30
              if (((game.facing == 1) && (game.playerX + 30 > game.opponentX))
                  || ((game.facing == 2) && (game.playerX < game.opponentX + 16)))
              {

                if ((Math.abs(attackerY - targetY) > 0)
                    && (Math.abs(attackerY - targetY) < 80))
                {
                  hitEarly = true;
                  hitLate = false;
                }

              }

              break;

            default:
              break;
          }

          if ((state == 9) && (game.distance < dist))
          {
            // hitValues[3] is 8, twice the value of the other moves.
            hitValue = hitValues[3];

          }

          break;

        default:
          break;
      }
    }
    else if (2 == level + 1)
    {

      // Level 1 has the same structure as level 0 with other reach numbers; for example the kick
      // against targets 0 and 1 reaches 46 for facing 1 and 22 for facing 2.
      switch (attackState)
      {

        case 6: // kick

          switch (targetState)
          {

            case 0:
            case 1:

              // Example: facing 1 with playerX 100 and opponentX 140 gives 146 > 140, so hitEarly
              // is set.
              if (((game.facing == 1) && (game.playerX + 46 > game.opponentX))
                  || ((game.facing == 2) && (game.playerX < game.opponentX + 22)))
              {

                hitEarly = true;
                hitLate = false;
              }

              break;

            case 2:
            case 3:

              if (((game.facing == 1) && (game.playerX + 36 > game.opponentX))
                  || ((game.facing == 2) && (game.playerX < game.opponentX + 14)))
              {

                if ((Math.abs(attackerY - targetY) > 0)
                    && (Math.abs(attackerY - targetY) < 80))
                {
                  hitEarly = false;
                  hitLate = true;
                }

              }

              break;

            case 5:
            case 6:

              if (((game.facing == 1) && (game.playerX + 50 > game.opponentX))
                  || ((game.facing == 2) && (game.playerX < game.opponentX + 26)))
              {
                if ((Math.abs(attackerY - targetY) > 0)
                    && (Math.abs(attackerY - targetY) < 80))
                {
                  hitEarly = false;
                  hitLate = false;
                }

              }

              break;

            default:
              break;
          }

          if ((state == 6) && (state != 5) && (game.distance < dist))
          {
            hitValue = hitValues[0];
          }
          else if ((state == 7) && (state != 5) && (game.distance < dist))
          {
            hitValue = hitValues[1];
          }

          break;

        case 7: // punch

          switch (targetState)
          {

            case 0:
            case 1:

              // The punch margin for facing 2 drops to 10 here, from 22 at level 0.
              if (((game.facing == 1) && (game.playerX + 40 > game.opponentX))
                  || ((game.facing == 2) && (game.playerX < game.opponentX + 10)))
              {

                hitEarly = true;
                hitLate = false;
              }

              break;

            case 2:
            case 3:

              if (((game.facing == 1) && (game.playerX + 30 > game.opponentX))
                  || ((game.facing == 2) && (game.playerX < game.opponentX + 6)))
              {

                if ((Math.abs(attackerY - targetY) > 0)
                    && (Math.abs(attackerY - targetY) < 80))
                {
                  hitEarly = false;
                  hitLate = true;
                }

              }

              break;

            case 5:
            case 7:

              if (((game.facing == 1) && (game.playerX + 40 > game.opponentX))
                  || ((game.facing == 2) && (game.playerX < game.opponentX + 14)))
              {

                if ((Math.abs(attackerY - targetY) > 0)
                    && (Math.abs(attackerY - targetY) < 80))
                {
                  hitEarly = false;
                  hitLate = false;
                }

              }

              break;

            default:
              break;
          }

          if ((state == 6) && (state != 5) && (game.distance < dist))
          {
            hitValue = hitValues[0];
          }
          else if ((state == 7) && (state != 5) && (game.distance < dist))
          {
            hitValue = hitValues[1];
          }

          break;

        case 8: // punch high

          switch (targetState)
          {

            case 0:
            case 1:
            case 5:
            case 6:
            case 7:

              if (((game.facing == 1) && (game.playerX + 46 > game.opponentX))
                  || ((game.facing == 2) && (game.playerX < game.opponentX + 16)))
              {

                if ((Math.abs(attackerY - targetY) > 0)
                    && (Math.abs(attackerY - targetY) < 80))
                {
                  hitEarly = false;
                  hitLate = true;
                }

              }

              break;

            case 2:
            case 3:

              if (((game.facing == 1) && (game.playerX + 30 > game.opponentX))
                  || ((game.facing == 2) && (game.playerX < game.opponentX + 6)))
              {

                if ((Math.abs(attackerY - targetY) > 0)
                    && (Math.abs(attackerY - targetY) < 80))
                {
                  hitEarly = false;
                  hitLate = true;
                }

              }

              break;

            default:
              break;
          }

          if ((state == 8) && (game.distance < dist))
          {

            hitValue = hitValues[2];
          }

          break;

        case 9: // small lowpunch

          switch (targetState)
          {

            case 0:
            case 1:

              if (((game.facing == 1) && (game.playerX + 40 > game.opponentX))
                  || ((game.facing == 2) && (game.playerX < game.opponentX + 10)))
              {

                hitEarly = true;
                hitLate = false;
              }

              break;

            case 2:
            case 3:

              if (((game.facing == 1) && (game.playerX + 40 > game.opponentX))
                  || ((game.facing == 2) && (game.playerX < game.opponentX + 10)))
              {

                if ((Math.abs(attackerY - targetY) > 0)
                    && (Math.abs(attackerY - targetY) < 80))
                {
                  hitEarly = false;
                  hitLate = false;
                }

              }

              break;

            case 5:
            case 6:

              if (((game.facing == 1) && (game.playerX + 30 > game.opponentX))
                  || ((game.facing == 2) && (game.playerX < game.opponentX + 6)))
              {

                if ((Math.abs(attackerY - targetY) > 0)
                    && (Math.abs(attackerY - targetY) < 80))
                {
                  hitEarly = true;
                  hitLate = false;
                }

              }

              break;

            default:
              break;
          }

          if ((state == 9) && (game.distance < dist))
          {
            hitValue = hitValues[3];

          }

          break;

        default:
          break;
      }
    }
    else if (3 == level + 1)
    {

      // At level 2 the facing 2 margins are larger than the facing 1 reach, the reverse of levels
      // 0 and 1: the kick uses 18 for facing 1 but 50 for facing 2.
      switch (attackState)
      {

        case 6: // kick

          switch (targetState)
          {

            case 0:
            case 1:

              // Example: facing 2 with playerX 140 and opponentX 100 gives 140 < 150, so hitEarly
              // is set.
              if (((game.facing == 1) && (game.playerX + 18 > game.opponentX))
                  || ((game.facing == 2) && (game.playerX < game.opponentX + 50)))
              {

                hitEarly = true;
                hitLate = false;
              }

              break;

            case 2:
            case 3:

              if (((game.facing == 1) && (game.playerX + 12 > game.opponentX))
                  || ((game.facing == 2) && (game.playerX < game.opponentX + 40)))
              {

                if ((Math.abs(attackerY - targetY) > 0)
                    && (Math.abs(attackerY - targetY) < 80))
                {
                  hitEarly = false;
                  hitLate = true;
                }

              }

              break;

            case 5:
            case 6:

              if (((game.facing == 1) && (game.playerX + 18 > game.opponentX))
                  || ((game.facing == 2) && (game.playerX < game.opponentX + 50)))
              {

                if ((Math.abs(attackerY - targetY) > 0)
                    && (Math.abs(attackerY - targetY) < 80))
                {
                  hitEarly = false;
                  hitLate = false;
                }

              }

              break;

            default:
              break;
          }

          if ((state == 6) && (state != 5) && (game.distance < dist))
          {
            hitValue = hitValues[0];
          }
          else if ((state == 7) && (state != 5) && (game.distance < dist))
          {
            hitValue = hitValues[1];
          }

          break;

        case 7: // punch

          switch (targetState)
          {

            case 0:
            case 1:

              if (((game.facing == 1) && (game.playerX + 18 > game.opponentX))
                  || ((game.facing == 2) && (game.playerX < game.opponentX + 50)))
              {

                hitEarly = true;
                hitLate = false;
              }

              break;

            case 2:
            case 3:

              if (((game.facing == 1) && (game.playerX + 12 > game.opponentX))
                  || ((game.facing == 2) && (game.playerX < game.opponentX + 40)))
              {

                if ((Math.abs(attackerY - targetY) > 0)
                    && (Math.abs(attackerY - targetY) < 80))
                {
                  hitEarly = false;
                  hitLate = true;
                }

              }

              break;

            case 5:
            case 7:

              if (((game.facing == 1) && (game.playerX + 18 > game.opponentX))
                  || ((game.facing == 2) && (game.playerX < game.opponentX + 50)))
              {

                if ((Math.abs(attackerY - targetY) > 0)
                    && (Math.abs(attackerY - targetY) < 80))
                {
                  hitEarly = false;
                  hitLate = false;
                }

              }

              break;

            default:
              break;
          }

          if ((state == 6) && (state != 5) && (game.distance < dist))
          {
            hitValue = hitValues[0];
          }
          else if ((state == 7) && (state != 5) && (game.distance < dist))
          {
            hitValue = hitValues[1];
          }

          break;

        case 8: // punch high

          switch (targetState)
          {

            case 0:
            case 1:
            case 5:
            case 6:
            case 7:

              // The high punch reaches 24 for facing 1 and has a margin of 56 for facing 2, the
              // widest at this level.
              if (((game.facing == 1) && (game.playerX + 24 > game.opponentX))
                  || ((game.facing == 2) && (game.playerX < game.opponentX + 56)))
              {

                if ((Math.abs(attackerY - targetY) > 0)
                    && (Math.abs(attackerY - targetY) < 80))
                {
                  hitEarly = false;
                  hitLate = true;
                }

              }

              break;

            case 2:
            case 3:

              if (((game.facing == 1) && (game.playerX + 12 > game.opponentX))
                  || ((game.facing == 2) && (game.playerX < game.opponentX + 40)))
              {

                if ((Math.abs(attackerY - targetY) > 0)
                    && (Math.abs(attackerY - targetY) < 80))
                {
                  hitEarly = false;
                  hitLate = true;
                }

              }

              break;

            default:
              break;
          }

          if ((state == 8) && (game.distance < dist))
          {

            hitValue = hitValues[2];
          }

          break;

        case 9: // small lowpunch

          switch (targetState)
          {

            case 0:
            case 1:

              if (((game.facing == 1) && (game.playerX + 18 > game.opponentX))
                  || ((game.facing == 2) && (game.playerX < game.opponentX + 50)))
              {

                hitEarly = true;
                hitLate = false;
              }

              break;

            case 2:
            case 3:

              if (((game.facing == 1) && (game.playerX + 18 > game.opponentX))
                  || ((game.facing == 2) && (game.playerX < game.opponentX + 50)))
              {

                if ((Math.abs(attackerY - targetY) > 0)
                    && (Math.abs(attackerY - targetY) < 80))
                {
                  hitEarly = false;
                  hitLate = false;
                }

              }

              break;

            case 5:
            case 6:

              if (((game.facing == 1) && (game.playerX + 18 > game.opponentX))
                  || ((game.facing == 2) && (game.playerX < game.opponentX + 50)))
              {

                if ((Math.abs(attackerY - targetY) > 0)
                    && (Math.abs(attackerY - targetY) < 80))
                {
                  hitEarly = true;
                  hitLate = false;
                }

              }
              break;

            default:
              break;
          }

          if ((state == 9) && (game.distance < dist))
          {

            hitValue = hitValues[3];

          }

          break;

        default:
          break;
      }
    }
    else if (4 == level + 1)
    {

      // Level 3 is the only level whose kick, punch and high punch branches return as soon as
      // hitValue is set.
      switch (attackState)
      {

        case 6: // kick

          switch (targetState)
          {

            case 0:
            case 1:

              // Level 3 tests facing 1 as playerX past opponentX plus an offset, rather than playerX plus
              // a reach.
              if (((game.facing == 1) && (game.playerX > game.opponentX + 5))
                  || ((game.facing == 2) && (game.playerX < game.opponentX + 27)))
              {

                hitEarly = true;
                hitLate = false;
              }

              break;

            case 2:
            case 3:

              if (((game.facing == 1) && (game.playerX > game.opponentX + 5))
                  || ((game.facing == 2) && (game.playerX < game.opponentX + 27)))
              {

                if ((Math.abs(attackerY - targetY) > 0)
                    && (Math.abs(attackerY - targetY) < 80))
                {
                  hitEarly = false;
                  hitLate = true;
                }

              }

              break;

            case 5:
            case 6:

              if (((game.facing == 1) && (game.playerX > game.opponentX + 5))
                  || ((game.facing == 2) && (game.playerX < game.opponentX + 27)))
              {

                if ((Math.abs(attackerY - targetY) > 0)
                    && (Math.abs(attackerY - targetY) < 80))
                {
                  hitEarly = false;
                  hitLate = false;
                }

              }

              break;

            default:
              break;
          }

          if ((state == 6) && (state != 5) && (game.distance < dist))
          {
            hitValue = hitValues[0];
            return;
          }
          else if ((state == 7) && (state != 5) && (game.distance < dist))
          {
            hitValue = hitValues[1];
            return;
          }

          break;

        case 7: // punch

          switch (targetState)
          {

            case 0:
            case 1:

              // The punch uses the same offset of 15 for both facings. With opponentX 100, facing
              // 1 needs playerX above 115 and facing 2 needs it below 115.
              if (((game.facing == 1) && (game.playerX > game.opponentX + 15))
                  || ((game.facing == 2) && (game.playerX < game.opponentX + 15)))
              {

                hitEarly = true;
                hitLate = false;
              }

              break;

            case 2:
            case 3:

              if (((game.facing == 1) && (game.playerX > game.opponentX + 15))
                  || ((game.facing == 2) && (game.playerX < game.opponentX + 15)))
              {

                if ((Math.abs(attackerY - targetY) > 0)
                    && (Math.abs(attackerY - targetY) < 80))
                {
                  hitEarly = false;
                  hitLate = true;
                }

              }

              break;

            case 5:
            case 7:

              if (((game.facing == 1) && (game.playerX > game.opponentX + 15))
                  || ((game.facing == 2) && (game.playerX < game.opponentX + 15)))
              {

                if ((Math.abs(attackerY - targetY) > 0)
                    && (Math.abs(attackerY - targetY) < 80))
                {
                  hitEarly = false;
                  hitLate = false;
                }

              }

              break;

            default:
              break;
          }

          if ((state == 6) && (state != 5) && (game.distance < dist))
          {
            hitValue = hitValues[0];
            return;
          }
          else if ((state == 7) && (state != 5) && (game.distance < dist))
          {
            hitValue = hitValues[1];
            return;
          }

          break;

        case 8: // punch high

          switch (targetState)
          {

            case 0:
            case 1:
            case 5:
            case 6:
            case 7:

              // The high punch subtracts the offset. With opponentX 200, facing 1 passes from
              // playerX 191 upward.
              if (((game.facing == 1) && (game.playerX > game.opponentX - 10))
                  || ((game.facing == 2) && (game.playerX < game.opponentX + 25)))
              {

                if ((Math.abs(attackerY - targetY) > 0)
                    && (Math.abs(attackerY - targetY) < 80))
                {
                  hitEarly = false;
                  hitLate = true;
                }

              }

              break;

            case 2:
            case 3:

              if (((game.facing == 1) && (game.playerX > game.opponentX - 10))
                  || ((game.facing == 2) && (game.playerX < game.opponentX + 25)))
              {

                if ((Math.abs(attackerY - targetY) > 0)
                    && (Math.abs(attackerY - targetY) < 80))
                {
                  hitEarly = false;
                  hitLate = true;
                }

              }

              break;

            default:
              break;
          }

          if ((state == 8) && (game.distance < dist))
          {

            hitValue = hitValues[2];
            return;
          }

          break;

        case 9: // small lowpunch

          switch (targetState)
          {

            case 0:
            case 1:

              // The low punch uses offset 5 for facing 1 and 25 for facing 2, and here its group 5
              // and 6 clears both flags.
              if (((game.facing == 1) && (game.playerX > game.opponentX + 5))
                  || ((game.facing == 2) && (game.playerX < game.opponentX + 25)))
              {

                hitEarly = true;
                hitLate = false;
              }

              break;

            case 2:
            case 3:

              if (((game.facing == 1) && (game.playerX > game.opponentX + 5))
                  || ((game.facing == 2) && (game.playerX < game.opponentX + 25)))
              {

                if ((Math.abs(attackerY - targetY) > 0)
                    && (Math.abs(attackerY - targetY) < 80))
                {
                  hitEarly = false;
                  hitLate = false;
                }

              }

              break;

            case 5:
            case 6:

              if (((game.facing == 1) && (game.playerX > game.opponentX + 5))
                  || ((game.facing == 2) && (game.playerX < game.opponentX + 25)))
              {

                if ((Math.abs(attackerY - targetY) > 0)
                    && (Math.abs(attackerY - targetY) < 80))
                {
                  hitEarly = false;
                  hitLate = false;
                }

              }

              break;

            default:
              break;
          }

          if ((state == 9) && (game.distance < dist))
          {

            hitValue = hitValues[3];

          }

          break;

        default:
          break;
      }
    }

  }

  /**
   * Sets hitLate when the last positions are closer than a per-level limit: 100, 50, 200 and
   * 160 for levels 0 to 3. A distance of 0 never counts.
   */
  public final void checkTiming()
  {
    // Example for level 0: playerHitX 100 and opponentHitX 160 differ by 60, under 100, so hitLate
    // is set; a gap of 150 leaves both flags unchanged.
    if (1 == level + 1)
    {

      if (Math.abs(game.opponentHitX - game.playerHitX) > 0
          && Math.abs(game.opponentHitX - game.playerHitX) < 100)
      {
        hitEarly = false;
        hitLate = true;
      }

    }
    else if (2 == level + 1)
    {

      // Level 1 halves the level 0 limit to 50.
      if (Math.abs(game.opponentHitX - game.playerHitX) > 0
          && Math.abs(game.opponentHitX - game.playerHitX) < 50)
      {
        hitEarly = false;
        hitLate = true;
      }

    }
    else if (3 == level + 1)
    {

      // Level 2 allows the widest gap, 200.
      if (Math.abs(game.opponentHitX - game.playerHitX) > 0
          && Math.abs(game.opponentHitX - game.playerHitX) < 200)
      {
        hitEarly = false;
        hitLate = true;
      }

    }
    else if (4 == level + 1)
    {

      // Level 3 uses 160, between the limits of levels 0 and 2.
      if (Math.abs(game.opponentHitX - game.playerHitX) > 0
          && Math.abs(game.opponentHitX - game.playerHitX) < 160)
      {
        hitEarly = false;
        hitLate = true;
      }

    }

  }

  /**
   * Draws the current frame with its bottom-left corner at the given x and y, which shadow the
   * fields. character must be 0..5 to index frameSizes.
   */
  public final void draw(Graphics g, int x, int y, boolean mirrored)
  {
    // Clips to one frame box, width frameSizes[character][0] and height frameSizes[character][1], ending
    // at y. clipRect intersects with the same rectangle, so the clip stays that box.
    g.setClip(x, y - frameSizes[character][1], frameSizes[character][0],
        frameSizes[character][1]);
    g.clipRect(x, y - frameSizes[character][1], frameSizes[character][0],
        frameSizes[character][1]);

    if (!mirrored)
    {
      // The whole sheet is placed so that cell number frame starts at x. For character 0 and frame
      // 3 the sheet's left edge is at x - 486, and the clip shows sheet columns 486 to 647.
      g.drawImage(FightScreen.fighterSheets[character],
          x - frameSizes[character][0] * frame, y,
          Graphics.BOTTOM | Graphics.LEFT);
    }
    else if (mirrored)
    {
      // The mirrored path copies only this frame's region, starting frameSizes[character][0] *
      // frame from the sheet's left, and flips it with TRANS_MIRROR at the same bottom-left
      // anchor.
      g.drawRegion(FightScreen.fighterSheets[character], frameSizes[character][0] * frame,
          0, frameSizes[character][0], frameSizes[character][1], Sprite.TRANS_MIRROR, x, y,
          Graphics.BOTTOM | Graphics.LEFT);
    }

    // Resetting the clip to the full screen keeps later drawing from being cut to this frame box.
    g.setClip(0, 0, game.screenWidth, game.screenHeight);
    g.clipRect(0, 0, game.screenWidth, game.screenHeight);
  }

}

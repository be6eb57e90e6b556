/*
 * Tests one Actor on the shared emulated FightScreen: a hit's reach, a jump's arc, and the special
 * move's wait and power cost. Every test gets a new player at y 310 but the same fight and canvas,
 * so each held flag set here is let go again.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class ActorTest {

    FightScreen fight;
    Actor player;

    @Before
    public void newPlayer() {
        fight = Emulator.start().fight;
        player = new Actor(fight, 0, true);
        player.y = 310;
    }

    @Test
    public void kickHitsWithinItsReachOnly() {
        Actor.level = 0;
        fight.facing = 1;
        fight.playerX = 100;
        fight.distance = 30;
        player.state = 6;
        // Opponent 50 px from playerX 100: the kick falls short; at 130, 30 px away, it lands and
        // takes hitValues[0], as level is 0.
        fight.opponentX = 150;
        player.checkHit((byte) 6, (byte) 0, 310, 310);
        assertFalse(player.hitEarly);
        fight.opponentX = 130;
        player.checkHit((byte) 6, (byte) 0, 310, 310);
        assertTrue(player.hitEarly);
        assertEquals(Actor.hitValues[0], player.hitValue);
    }

    @Test
    public void jumpRisesToItsPeakAndLandsStanding() {
        fight.canvas.jumpHeld = true;
        player.chooseState();
        fight.canvas.jumpHeld = false;
        assertEquals(2, player.state);
        int top = 310;
        for (int i = 0; i < 100 && player.state == 2; i++) {
            Emulator.sleep(15);
            player.tick();
            top = Math.min(top, player.y);
        }
        // The test expects a peak 100 px above the 310 ground line.
        assertEquals(210, top);
        assertEquals(0, player.state);
        assertEquals(310, player.y);
    }

    @Test
    public void specialWaitsForItsCooldown() {
        fight.canvas.specialHeld = true;
        player.chooseState();
        assertEquals(0, player.state);
        // Past 12 s since the last special and with power 112, the move starts and spends all the
        // power.
        player.lastSpecial = System.currentTimeMillis() - 12001;
        fight.playerPower = 112;
        player.chooseState();
        fight.canvas.specialHeld = false;
        assertEquals(10, player.state);
        assertTrue(player.projectileActive);
        assertEquals(0, fight.playerPower);
    }
}

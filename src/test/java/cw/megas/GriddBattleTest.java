/*
 * Runs real headless Robocode battles between Gridd and sample robots, then checks wins, damage,
 * printed text and movement. One engine is created before all tests and closed after them. Each
 * Battle registers itself as the engine's listener, runs its battle to the end and then
 * unregisters. While the battle runs, turn events collect Gridd's output, survival and velocity
 * for each round, and the completion event keeps Gridd's results.
 */
package cw.megas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import robocode.BattleResults;
import robocode.control.BattleSpecification;
import robocode.control.BattlefieldSpecification;
import robocode.control.RobocodeEngine;
import robocode.control.RobotSetup;
import robocode.control.events.BattleAdaptor;
import robocode.control.events.BattleCompletedEvent;
import robocode.control.events.TurnEndedEvent;
import robocode.control.snapshot.IRobotSnapshot;

/** Real battles, headless, on the robots folder that the build lays out (ROBOTPATH). */
public class GriddBattleTest {
    /**
     * The same string selects Gridd from the local repository and matches its snapshot name and
     * team-leader name in the listener.
     */
    static final String GRIDD = "cw.megas.Gridd*";
    static RobocodeEngine engine;

    @BeforeClass
    public static void startEngine() {
        engine = new RobocodeEngine(new File("."));
    }

    @AfterClass
    public static void closeEngine() {
        engine.close();
    }

    /** Runs one battle and keeps what Gridd printed each round, its moving turns and its results. */
    static class Battle extends BattleAdaptor {
        final List<StringBuilder> rounds = new ArrayList<StringBuilder>();
        final List<Boolean> survived = new ArrayList<Boolean>();
        int turns, moving;
        BattleResults results;

        Battle(String enemies, int numRounds, RobotSetup... setups) {
            this(800, 600, enemies, numRounds, setups);
        }

        Battle(int width, int height, String enemies, int numRounds, RobotSetup... setups) {
            // The arguments after the round count are the inactivity time, gun cooling rate,
            // sentry border size and hide-enemy-names flag. With no setups, null is passed rather
            // than an empty array.
            BattleSpecification spec = new BattleSpecification(new BattlefieldSpecification(width, height),
                    numRounds, 450, 0.1, 100, false, engine.getLocalRepository(GRIDD + "," + enemies),
                    setups.length == 0 ? null : setups);
            engine.addBattleListener(this);
            // The true argument makes this call block until the battle ends, so all fields are
            // filled when the constructor returns.
            engine.runBattle(spec, true);
            engine.removeBattleListener(this);
        }

        @Override
        public void onTurnEnded(TurnEndedEvent e) {
            for (IRobotSnapshot r : e.getTurnSnapshot().getRobots()) {
                // Every robot's snapshot arrives each turn, so everything except Gridd is skipped.
                if (!r.getName().equals(GRIDD)) continue;
                int round = e.getTurnSnapshot().getRound();
                // Rounds arrive in order from 0, so on the first Gridd turn of a round the list
                // size equals the round index and one entry is appended.
                if (rounds.size() <= round) {
                    rounds.add(new StringBuilder());
                    survived.add(true);
                }
                rounds.get(round).append(r.getOutputStreamSnapshot());
                // This is overwritten every turn, so each round keeps Gridd's state at that
                // round's last reported turn.
                survived.set(round, !r.getState().isDead());
                // Turns and moving turns are summed over all rounds, not per round.
                turns++;
                if (r.getVelocity() != 0) moving++;
            }
        }

        @Override
        public void onBattleCompleted(BattleCompletedEvent e) {
            for (BattleResults r : e.getIndexedResults()) {
                // If no entry names Gridd as leader, results stays null and the tests that read it
                // fail.
                if (r.getTeamLeaderName().equals(GRIDD)) results = r;
            }
        }

        String out() {
            StringBuilder all = new StringBuilder();
            for (StringBuilder round : rounds) all.append(round);
            return all.toString();
        }
    }

    @Test
    public void winsOneOnOneWithHits() {
        Battle b = new Battle("sample.SittingDuck", 3);
        // Over three rounds, a first place in every round gives exactly 3.
        assertEquals(3, b.results.getFirsts());
        assertTrue(b.results.getBulletDamage() > 0);
    }

    @Test
    public void refusesMelee() {
        Battle b = new Battle("sample.Fire,sample.Fire", 2);
        // Two entries show that Gridd reported turns in both rounds.
        assertEquals(2, b.rounds.size());
        for (StringBuilder round : b.rounds) {
            assertTrue(round.toString().contains("Gridd unable to adjust to more than 1 enemy"));
            assertTrue(round.toString().contains("Solution:  hybernation"));
        }
    }

    @Test
    public void printsRoundStatisticsThatAgreeWithTheEngine() {
        Battle b = new Battle("sample.RamFire", 4);
        assertTrue(b.results.getFirsts() > 0);
        for (int i = 0; i < b.rounds.size(); i++) {
            // Only rounds Gridd survived are required to print its status.
            if (b.survived.get(i)) assertTrue(b.rounds.get(i).toString().contains("round status"));
        }
        Matcher m = Pattern.compile("final win for Gridd ==(\\d+)\\.0").matcher(b.out());
        int lastWins = -1;
        while (m.find()) lastWins = Integer.parseInt(m.group(1));
        assertEquals(b.results.getFirsts(), lastWins);
        assertTrue(b.out().contains("final hit robot for Gridd =="));
    }

    @Test
    public void aimsFromAFarStart() {
        // The setups place the robots in opposite corners, 1140 apart on each axis, about 1612
        // along the diagonal.
        Battle b = new Battle(1200, 1200, "sample.Walls", 1, new RobotSetup(30.0, 30.0, 0.0),
                new RobotSetup(1170.0, 1170.0, 180.0));
        // The full output is the failure message, so any exception text is shown.
        assertFalse(b.out(), b.out().contains("Exception"));
        assertTrue(b.results.getBulletDamage() > 0);
    }

    @Test
    public void movesUnderFire() {
        Battle b = new Battle("sample.TrackFire", 3);
        // Integer division sets the bar, e.g. with 1000 turns Gridd must move in more than 250.
        assertTrue(b.moving + " of " + b.turns, b.moving > b.turns / 4);
    }
}

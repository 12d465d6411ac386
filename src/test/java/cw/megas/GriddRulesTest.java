/*
 * Drives Gridd's handlers directly through a dynamic-proxy peer whose answers come from a map,
 * with no engine running. setUp resets the static learning table, registers one enemy shot at tick
 * 100 and moves the clock to 114. Each test then checks one rule: when a wave is dropped, how a
 * learned angle shifts a wave's learned bullet, and whether movement leaves an endangered
 * destination. Gridd's static fields outlive each instance, so tests set those they rely on.
 */
package cw.megas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

import robocode.ScannedRobotEvent;
import robocode.robotinterfaces.peer.IAdvancedRobotPeer;
import robocode.util.Utils;

/**
 * Gridd's handlers called directly through a test peer. Gridd stands at (290, 290) heading north; the enemy
 * is 210 due north and drops 2 energy, so its wave's head-on bullet flies south at 14 a tick and reaches
 * (290, 290) 14 ticks later.
 */
public class GriddRulesTest {
    /**
     * Maps a peer method name to its return value. Changing an entry between calls changes what
     * Gridd sees next, as with getTime.
     */
    final Map<String, Object> peer = new HashMap<String, Object>();
    final Gridd gridd = new Gridd();
    /**
     * Arguments are name, energy, bearing, distance, heading and velocity.
     */
    final ScannedRobotEvent shot = new ScannedRobotEvent("enemy", 98, 0, 210, Math.PI, 0);

    @Before
    public void setUp() {
        peer.put("getX", 290.0);
        peer.put("getY", 290.0);
        peer.put("getBattleFieldWidth", 800.0);
        peer.put("getBattleFieldHeight", 600.0);
        peer.put("getTime", 100L);
        // Gives getGraphics a real Graphics2D instead of null.
        peer.put("getGraphics", new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics());
        gridd.setPeer((IAdvancedRobotPeer) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {IAdvancedRobotPeer.class}, (proxy, method, args) -> answer(method)));
        // Twelve zeroed entries stop values learned in one test from reaching the next.
        Gridd.learningAngle = new double[12];
        gridd.checkIfEnemyFired(shot);
        peer.put("getTime", 114L);
    }

    Object answer(Method method) {
        Object value = peer.get(method.getName());
        Class<?> type = method.getReturnType();
        // Void methods and object returns fall through to the map value, possibly null. A
        // primitive return needs a non-null value or the proxy throws.
        if (value != null || !type.isPrimitive() || type == void.class) return value;
        // Unmapped methods such as getHeading get zero here, so Gridd faces north.
        return type == boolean.class ? false : type == long.class ? 0L : type == int.class ? 0 : 0.0;
    }

    @Test
    public void waveIsRemovedOnceItHasPassedTheEnemy() {
        // Fifteen calls leave the wave, and the sixteenth removes it.
        for (int tick = 0; tick < 15; tick++) gridd.moveWaves(shot);
        assertEquals(1, gridd.waveArray.size());
        gridd.moveWaves(shot);
        assertEquals(0, gridd.waveArray.size());
    }

    @Test
    public void learnedAngleOffsetsTheLearnedBullet() {
        Gridd.learningAngle[1] = 0.3;
        // The energy falls from 98 to 96, a second 2-point drop, so a second wave is added at
        // index 1.
        gridd.checkIfEnemyFired(new ScannedRobotEvent("enemy", 96, 0, 210, Math.PI, 0));
        Gridd.Wave w = gridd.waveArray.get(1);
        // normalRelativeAngle wraps into [-π, π), e.g. 3.0 + 0.3 = 3.3 becomes about -2.98.
        assertEquals(Utils.normalRelativeAngle(w.angle + 0.3), w.learning1, 1e-9);
    }

    @Test
    public void destinationUnderAPredictedBulletIsLeft() {
        // This position is set apart from the peer's (290, 290).
        Gridd.myPos = new Point2D.Double(400, 300);
        Point2D.Double endangered = new Point2D.Double(300, 300);
        Gridd.nextDestination = endangered;
        gridd.doMovement(shot);
        // The check uses equals, so a new point at (300, 300) would also fail.
        assertNotEquals(endangered, Gridd.nextDestination);
    }
}

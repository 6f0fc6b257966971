/*
 * Checks how an arc interpolator blends two oriented boxes at a ratio. Position moves linearly,
 * the size stays that of the start box, and the angle turns the shorter way across zero and drops
 * whole turns. Ratios at or beyond 1 give the end box unchanged, and ratios at or below 0, or NaN,
 * give the start box.
 */
package app.graph.realizer;

import static org.junit.jupiter.api.Assertions.*;

import G.geom.OrientedBox;
import org.junit.jupiter.api.Test;

class ArcInterpolatorTest {
    private static final double DEG = Math.PI / 180;
    /**
     * 350° and 10° lie 20° apart across zero, so halfway must land at 360°, not at the naive
     * average of 180°.
     */
    private final OrientedBox start = new OrientedBox(0, 0, 10, 20, 350 * DEG);
    private final OrientedBox end = new OrientedBox(100, 50, 30, 40, 10 * DEG);

    @Test
    void halfWayTurnsAcrossZeroTheShorterWay() {
        ArcInterpolator arc = new ArcInterpolator(start, end);
        arc.interpolate(0.5, 0.5);
        assertEquals(50, arc.arcPoint.getX(), 1e-9);
        assertEquals(25, arc.arcPoint.getY(), 1e-9);
        // The angle runs upward from 350° by half of the 20° gap, giving 360° without wrapping to
        // 0.
        assertEquals(360 * DEG, arc.arcPoint.getAngle(), 1e-9);
        assertEquals(10, arc.arcPoint.getWidth(), "the size stays while interpolating");
    }

    @Test
    void sweepsBackwardAcrossZeroAndDropsWholeTurns() {
        ArcInterpolator back = new ArcInterpolator(end, start);
        back.interpolate(0.5, 0.5);
        // Going backward, 10° minus half of the 20° gap gives 0.
        assertEquals(0, back.arcPoint.getAngle(), 1e-9);

        ArcInterpolator turns = new ArcInterpolator(new OrientedBox(0, 0, 1, 1, 0),
                new OrientedBox(0, 0, 1, 1, 4 * Math.PI + 90 * DEG));
        turns.interpolate(0.5, 0.5);
        // 4π+90° less two whole turns leaves 90°; half of that is 45°.
        assertEquals(45 * DEG, turns.arcPoint.getAngle(), 1e-9);
    }

    @Test
    void ratiosAtAndBeyondTheEndsTakeTheEndBoxes() {
        ArcInterpolator arc = new ArcInterpolator(start, end);
        for (double ratio : new double[] {1, 2.5}) {
            arc.interpolate(0.5, ratio);
            assertEquals(100, arc.arcPoint.getX());
            assertEquals(40, arc.arcPoint.getHeight());
        }
        for (double ratio : new double[] {0, -1, Double.NaN}) {
            arc.interpolate(0.5, ratio);
            assertEquals(0, arc.arcPoint.getX());
            assertEquals(20, arc.arcPoint.getHeight());
        }
        // The last call used NaN, so the start angle is expected back as 350°, not normalized.
        assertEquals(350 * DEG, arc.arcPoint.getAngle(), 1e-9, "the ends keep the angle");
    }
}

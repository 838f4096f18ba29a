package com.lorrito.buttonmakerview.math;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class Vector2DTest {
    @Test
    public void distanceSignedAngleAndZeroNormalization() {
        assertEquals(5f, Vector2D.getDistance(new Vector2D(1, 1), new Vector2D(4, 5)), 1e-6f);
        // counterclockwise is positive, clockwise negative, and the difference is not wrapped
        assertEquals((float) Math.PI / 2, Vector2D.getSignedAngleBetween(new Vector2D(2, 0), new Vector2D(0, 3)), 1e-6f);
        assertEquals((float) -Math.PI / 2, Vector2D.getSignedAngleBetween(new Vector2D(0, 3), new Vector2D(2, 0)), 1e-6f);
        assertEquals(-6f, Vector2D.getSignedAngleBetween(
                new Vector2D((float) Math.cos(3), (float) Math.sin(3)),
                new Vector2D((float) Math.cos(-3), (float) Math.sin(-3))), 1e-5f);
        Vector2D zero = Vector2D.getNormalized(new Vector2D(0, 0));
        assertEquals(0f, zero.getX(), 0f);
        assertEquals(0f, zero.getY(), 0f);
        Vector2D unit = Vector2D.getNormalized(new Vector2D(3, 4));
        assertEquals(0.6f, unit.getX(), 1e-6f);
        assertEquals(0.8f, unit.getY(), 1e-6f);
    }
}

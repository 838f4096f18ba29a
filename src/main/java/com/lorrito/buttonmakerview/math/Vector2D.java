package com.lorrito.buttonmakerview.math;

/**
 * Mutable 2D vector: set and add change this instance and return it for chaining, while the static
 * helpers always return new instances and leave their arguments unchanged.
 */
public class Vector2D {
    private float x;
    private float y;

    public Vector2D() {
        super();
    }

    public Vector2D(Vector2D v) {
        x = v.x;
        y = v.y;
    }

    public Vector2D(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /**
     * @return x (float)
     */
    public float getX() {
        return x;
    }

    /**
     * @return y (float)
     */
    public float getY() {
        return y;
    }

    /**
     * Returns the length of the vector.
     * @return length of the vector
     */
    public float getLength() {
        // Computed in float, so very large components can overflow to infinity before the square
        // root.
        return (float) Math.sqrt(x*x + y*y);
    }

    /**
     * Sets the x and the y param from the given vector.
     * @return this
     */
    public Vector2D set(Vector2D v) {
        x = v.getX();
        y = v.getY();
        return this;
    }

    /**
     * Sets the x and y param of the vector with the given x and y (float).
     * Modifies the current object and returns its reference.
     * @return this
     */
    public Vector2D set(float x, float y) {
        this.x = x;
        this.y = y;
        return this;
    }

    /**
     * Adds the x and yvalue of the given vector to this instance.
     * Modifies the current object and returns its reference.
     * @return this
     */
    public Vector2D add(Vector2D v) {
        this.x += v.getX();
        this.y += v.getY();
        return this;
    }

    /**
     * @return u - v
     */
    public static Vector2D subtract(Vector2D u, Vector2D v) {
        // Order matters: subtract(u, v) points from v to u.
        return new Vector2D(u.getX() - v.getX(), u.getY() - v.getY());
    }

    /**
     * Returns the length of the connection from u to v.
     * @return length of the vector connecting the 2 points
     */
    public static float getDistance(Vector2D u, Vector2D v) {
        Vector2D r = Vector2D.subtract(u, v);
        return r.getLength();
    }

    /** Returns the signed angle from u to v.
     * Signed angle describes if the angle is clockwise or counterclockwise around the
     * z-axis of the parameter positions.
     * Returns a value between (+/-)2Pi
     * @return the angle from u to v in between (+/-)2Pi
     */
    public static float getSignedAngleBetween(Vector2D u, Vector2D v) {
        // Normalizing does not change the atan2 result; a zero vector becomes (0, 0), whose atan2
        // is 0.
        u = Vector2D.getNormalized(u);
        v = Vector2D.getNormalized(v);

        // atan2 gives each direction in (-Pi, Pi], so the difference lies in (-2Pi, 2Pi) and is
        // not wrapped; from angle 3 to angle -3 it returns -6, not the shorter 0.28.
        return (float) (Math.atan2(v.getY(), v.getX()) - Math.atan2(u.getY(), u.getX()));
    }

    /**
     * Returns the normalized vector.
     * @return v.x / v.getLength(), v.y / v.getLength()
     */
    public static Vector2D getNormalized(Vector2D v) {
        float length = v.getLength();
        // A zero-length vector would divide to NaN, so (0, 0) is returned instead.
        if (length == 0)
            return new Vector2D();
        return new Vector2D(v.x/length, v.y/length);
    }


    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     * Returns the vector in the format "(x, y)" with 4 digits after the comma
     */
    @Override
    public String toString() {
        // Uses the default locale, so the decimal separator may be a comma.
        return String.format("(%.4f, %.4f)", x, y);
    }
}

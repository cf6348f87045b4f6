/*
 * Stand-in for the support library's SpringForce (support-dynamic-animation, not served by any registry).
 */
package android.support.animation;

public class SpringForce {
    public static final float STIFFNESS_LOW = 200f;
    public static final float STIFFNESS_MEDIUM = 1500f;
    public static final float DAMPING_RATIO_LOW_BOUNCY = 0.75f;
    public static final float DAMPING_RATIO_MEDIUM_BOUNCY = 0.5f;

    float stiffness = STIFFNESS_MEDIUM;
    float dampingRatio = DAMPING_RATIO_MEDIUM_BOUNCY;
    float finalPosition;

    public SpringForce setStiffness(float stiffness) {
        this.stiffness = stiffness;
        return this;
    }

    public SpringForce setDampingRatio(float dampingRatio) {
        this.dampingRatio = dampingRatio;
        return this;
    }
}

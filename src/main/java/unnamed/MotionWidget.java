/*
 * Holds one sample of a view along an animated path: its bounds, position along the path, time,
 * easing, path rotation and custom attributes. applyConstraint copies motion settings from a
 * constraint entry and setBounds fills the box. setupRelative can then turn x and y into a
 * distance and an angle around another widget, and getCenter converts them back using a
 * PathController's position at a given time.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Set;

/**
 * Position, size and motion settings of one view at a point of an animation path.
 */
public final class MotionWidget implements Comparable {
    public static final String[] ATTRIBUTE_NAMES = {"position", "x", "y", "width", "height", "pathRotate"};
    public EasingCurve easing;
    public float time;
    public float position;
    public float x;
    public float y;
    public float width;
    public float height;
    public int drawPath;
    public float pathRotate;
    public int animateRelativeTo;
    public int circleAngleTo;
    public float relativeAngle;
    public PathController relativeController;
    public LinkedHashMap customAttributes;
    public int mode;
    public double[] attributeValues;
    public double[] attributeVelocities;

    public MotionWidget() {
        drawPath = 0;
        // NaN marks pathRotate and relativeAngle as unset; setupRelative checks relativeAngle for
        // it.
        pathRotate = Float.NaN;
        animateRelativeTo = -1;
        circleAngleTo = -1;
        relativeAngle = Float.NaN;
        relativeController = null;
        customAttributes = new LinkedHashMap<>();
        mode = 0;
        attributeValues = new double[18];
        attributeVelocities = new double[18];
    }

    /**
     * True when exactly one value is NaN, or when both are numbers more than 1e-6 apart; 1.0 and
     * 1.0000005 do not differ, and neither do two NaNs.
     */
    public static boolean differs(float first, float second) {
        if (!Float.isNaN(first) && !Float.isNaN(second) ? Math.abs(first - second) > 1e-06F
                : Float.isNaN(first) != Float.isNaN(second)) {
            return true;
        }
        return false;
    }

    public static void interpolatePoint(float fractionX, float fractionY, float[] out, int[] indices, double[] values,
            double[] velocities) {
        float x = 0.0F;
        float width = 0.0F;
        float y = 0.0F;
        float height = 0.0F;
        // Indices 1 to 4 pick x, y, width and height from values; other indices are ignored, and
        // any of the four that is missing stays 0.
        for (int i = 0; i < indices.length; i++) {
            float value = (float) values[i];
            double velocity = velocities[i];
            int index = indices[i];
            if (index != 1) {
                if (index != 2) {
                    if (index != 3) {
                        if (index == 4) {
                            height = value;
                        }
                    } else {
                        width = value;
                    }
                } else {
                    y = value;
                }
            } else {
                x = value;
            }
        }
        float left = x - 0.0F * width / 2.0F;
        float top = y - 0.0F * height / 2.0F;
        // This reduces to left plus width times the fraction: x 10, width 20 and fractionX 0.5
        // give 20, and the y coordinate is found the same way.
        out[0] = (width * 1.0F + left) * fractionX + (1.0F - fractionX) * left + 0.0F;
        out[1] = (height * 1.0F + top) * fractionY + (1.0F - fractionY) * top + 0.0F;
    }

    public final void applyConstraint(ConstraintEntry constraint) {
        easing = EasingCurve.fromName(constraint.motion.transitionEasing);
        MotionSettings motion = constraint.motion;
        animateRelativeTo = motion.animateRelativeTo;
        circleAngleTo = motion.circleAngleTo;
        this.pathRotate = motion.pathRotate;
        drawPath = motion.drawPath;
        relativeAngle = constraint.layout.angle;
        // Custom attributes whose type index is 4, 5 or 7 are skipped; the others are added,
        // replacing any earlier entry with the same name.
        for (String name : (Set<String>) constraint.customAttributes.keySet()) {
            CustomAttribute attribute = (CustomAttribute) constraint.customAttributes.get(name);
            if (attribute != null) {
                int type = Helpers.enumIndex(attribute.type);
                if (type != 4 && type != 5 && type != 7) {
                    customAttributes.put(name, attribute);
                }
            }
        }
    }

    public final void getCenter(double time, int[] indices, double[] values, float[] out, int offset) {
        float x = this.x;
        float y = this.y;
        float width = this.width;
        float height = this.height;
        // Entries in values override the stored bounds for indices 1 to 4; the widget's own field
        // is kept for any index that is absent.
        for (int i = 0; i < indices.length; i++) {
            float value = (float) values[i];
            int index = indices[i];
            if (index != 1) {
                if (index != 2) {
                    if (index != 3) {
                        if (index == 4) {
                            height = value;
                        }
                    } else {
                        width = value;
                    }
                } else {
                    y = value;
                }
            } else {
                x = value;
            }
        }
        PathController controller = this.relativeController;
        if (controller != null) {
            // Relative to a controller, x and y hold the distance and angle to its position
            float[] position = new float[2];
            controller.getPosition(time, position, new float[2]);
            float centerX = position[0];
            float centerY = position[1];
            double radius = x;
            double angle = y;
            // With radius 5 and a stored angle of atan2(4, 3) plus pi/2, sin gives an x offset of
            // 3 and minus cos a y offset of 4 from the controller's position; half the size is
            // then removed to get the top-left corner.
            x = (float) (Math.sin(angle) * radius + centerX - width / 2.0F);
            y = (float) (centerY - Math.cos(angle) * radius - height / 2.0F);
        }
        // Adding half the size back turns the top-left corner into the center written at
        // out[offset] and out[offset + 1].
        out[offset] = width / 2.0F + x + 0.0F;
        out[offset + 1] = height / 2.0F + y + 0.0F;
    }

    @Override
    public final int compareTo(Object other) {
        MotionWidget widget = (MotionWidget) other;
        // Only position is compared, so two samples at the same position compare equal whatever
        // their other fields hold.
        return Float.compare(position, widget.position);
    }

    public final void setBounds(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /** Turns x and y into the distance and angle from the center of the given widget. */
    public final void setupRelative(PathController controller, MotionWidget relative) {
        float x = this.x;
        // dx and dy run from the related widget's center to this widget's center.
        double dx = width / 2.0F + x - relative.x - relative.width / 2.0F;
        float y = this.y;
        double dy = height / 2.0F + y - relative.y - relative.height / 2.0F;
        this.relativeController = controller;
        this.x = (float) Math.hypot(dy, dx);
        if (Float.isNaN(relativeAngle)) {
            // Adding pi/2 makes an angle of 0 point toward negative y, which matches the sin and
            // minus cos used in getCenter.
            this.y = (float) (Math.atan2(dy, dx) + 1.5707963267948966);
            return;
        }
        // A relativeAngle in degrees, set by applyConstraint, replaces the measured angle; the
        // distance is kept.
        this.y = (float) Math.toRadians(relativeAngle);
    }

    /**
     * Unlike the no-argument constructor this sets nothing, so customAttributes and both arrays
     * stay null and the NaN and -1 markers are 0.
     */
    public MotionWidget(int unused) {}
}

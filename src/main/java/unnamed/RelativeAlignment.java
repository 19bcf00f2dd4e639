/*
 * Reports whether two positions compare to two targets in the ways a packed flag word allows.
 */
package unnamed;

/**
 * Compares x and y against targetX and targetY; each 4-bit group of the flags accepts
 * greater (1), equal (2) or less (4).
 */
public final class RelativeAlignment {

    public int targetX;
    public int targetY;
    public int x;
    public int y;
    public int alignmentFlags;

    /**
     * The groups in bits 0-3, 4-7, 8-11 and 12-15 check x against targetX, x against targetY, y
     * against targetX and y against targetY, and an empty group is skipped. Example: flags 0x3
     * with x 3 and targetX 5 gives code 4, and 4 & 3 is 0, so the result is false.
     */
    public final boolean matchesAlignment() {
        int alignment = alignmentFlags;
        if ((alignment & 0x7) != 0) {
            int comp = x > targetX ? 1 : (x == targetX ? 2 : 4);
            if ((comp & alignment) == 0) {
                return false;
            }
        }

        if ((alignment & 0x70) != 0) {
            int comp = x > targetY ? 1 : (x == targetY ? 2 : 4);
            if (((comp << 4) & alignment) == 0) {
                return false;
            }
        }

        if ((alignment & 0x700) != 0) {
            int comp = y > targetX ? 1 : (y == targetX ? 2 : 4);
            if (((comp << 8) & alignment) == 0) {
                return false;
            }
        }

        if ((alignment & 0x7000) != 0) {
            int comp = y > targetY ? 1 : (y == targetY ? 2 : 4);
            if (((comp << 12) & alignment) == 0) {
                return false;
            }
        }
        return true;
    }

}

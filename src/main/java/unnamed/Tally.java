/*
 * Mutable holder for an integer count and a float weight.
 */
package unnamed;

public final class Tally {
    public int count;
    public float weight;
}

package unnamed;

/**
 * Position of the fine photo carousel, shared by its arrows and swipes.
 */
public final class FineDetailState {
    public int index;
}

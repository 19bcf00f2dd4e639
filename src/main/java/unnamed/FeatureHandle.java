package unnamed;

/**
 * Declares no members of its own beyond d10.
 */
public interface FeatureHandle extends d10 {
}

package unnamed;

/**
 * Declares no members of its own beyond kotlin.Function.
 */
public interface FeatureHandle extends kotlin.Function {
}

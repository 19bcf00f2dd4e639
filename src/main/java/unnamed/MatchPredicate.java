/*
 * A single test that decides whether a given MatchCandidate is accepted.
 */
package unnamed;

public interface MatchPredicate {
    boolean test(MatchCandidate candidate);
}

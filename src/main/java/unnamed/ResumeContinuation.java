/*
 * Continuation for SearchAlongRouteSheet.search that carries its point, query, result and step
 * label across suspension. On resume it stores the result, sets the label's sign bit and re-enters
 * search with null arguments, with this object supplying the state.
 */
package unnamed;

import org.osmdroid.util.GeoPoint;

public final class ResumeContinuation extends ContinuationImpl {
    public GeoPoint point;
    public String query;
    public Object result;
    public int label;
    public final SearchAlongRouteSheet owner;

    public ResumeContinuation(SearchAlongRouteSheet owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return SearchAlongRouteSheet.search(this.owner, null, null, this);
    }
}

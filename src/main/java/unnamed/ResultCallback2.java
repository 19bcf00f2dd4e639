/*
 * A one-method callback that receives a success result as an untyped Object.
 */
package unnamed;

public interface ResultCallback2 {
    void onSuccess(Object obj);
}

/*
 * Callback for position change and removal events and for float value updates.
 */
package unnamed;

public interface ValueListener {

    void onChanged(int position);

    void onRemoved(int position);

    void onUpdated(int i, float value);

}

/*
 * Abstract widget type that adds no members to BaseWidget.
 */
package unnamed;

public abstract class AbstractTabHost extends BaseWidget {
}

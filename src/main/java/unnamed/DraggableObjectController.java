/*
 * Contract for finding the object at a tracked point, selecting it, and reading or writing its
 * position and scale.
 */
package unnamed;

public interface DraggableObjectController {
   Object getDraggableObjectAtPoint(VelocityTrackerState state);

   void getPositionAndScale(Object object, PositionScale positionScale);

   void selectObject(Object object, VelocityTrackerState state);

   boolean setPositionAndScale(Object object, PositionScale positionScale, VelocityTrackerState state);
}

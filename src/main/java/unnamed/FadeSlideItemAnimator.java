/*
 * Item animator that queues move and change requests and can end them per holder or all at once. a
 * and animateMoveImpl record requests in pendingChanges and pendingMoves, first offsetting each
 * view so it is drawn at its old position, with the new view of a change starting at alpha 0. d
 * ends everything held for one holder and e ends everything; both set translation and alpha to
 * their end values and call c. f reports whether any list still holds work, and once it is false
 * every entry of b gets onAnimationsFinished and b is cleared.
 */
package unnamed;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.View;

import androidx.recyclerview.widget.g;
import androidx.recyclerview.widget.n;

import java.util.ArrayList;

public final class FadeSlideItemAnimator extends g {
    /**
     * Shared by all instances; prepareForAnimation creates it lazily from a new ValueAnimator's
     * default interpolator.
     */
    public static TimeInterpolator interpolator;
    /**
     * additionsList, changesList and movesList hold groups: each entry is itself a list, and a
     * group is dropped once it is emptied.
     */
    public ArrayList additionsList;
    public ArrayList changesList;
    public ArrayList movesList;
    /**
     * Requests waiting to start; pendingMoves holds ScrollSnapshot records and pendingChanges
     * holds ChangeInfo records.
     */
    public ArrayList pendingAdditions;
    public ArrayList pendingChanges;
    public ArrayList pendingMoves;
    public ArrayList pendingRemovals;
    /**
     * The four lists ending in Animations hold the holders whose view animations are under way,
     * and cancelAll cancels them.
     */
    public ArrayList addAnimations;
    public ArrayList moveAnimations;
    public ArrayList removeAnimations;
    public ArrayList changeAnimations;
    public boolean dispatchPending;

    /**
     * Cancels the view animation of each holder in the list, from last to first; the list itself
     * is not changed here.
     */
    public static void cancelAll(ArrayList list) {
        int size = list.size();
        for (int i = size - 1; i >= 0; i--) {
            ((n) list.get(i)).itemView.animate().cancel();
        }
    }

    /**
     * Records a change between two holders, or a move when both are the same holder, and returns
     * true once something is queued.
     */
    @Override
    public final boolean a(n oldHolder, n newHolder, HolderBounds preInfo, HolderBounds postInfo) {
        int fromLeft = preInfo.left;
        int fromTop = preInfo.top;
        int toLeft;
        int toTop;
        // When the new holder reports shouldIgnore, the target is the start position, so the new
        // view gets no offset.
        if (newHolder.shouldIgnore()) {
            toLeft = preInfo.left;
            toTop = preInfo.top;
        } else {
            toLeft = postInfo.left;
            toTop = postInfo.top;
        }
        if (oldHolder == newHolder) {
            return animateMoveImpl(oldHolder, fromLeft, fromTop, toLeft, toTop);
        }
        // The old view's translation and alpha are read before prepareForAnimation, whose call to
        // d can reset them, and are written back afterward so the change starts from what is on
        // screen.
        float prevTranslationX = oldHolder.itemView.getTranslationX();
        float prevTranslationY = oldHolder.itemView.getTranslationY();
        float prevAlpha = oldHolder.itemView.getAlpha();
        prepareForAnimation(oldHolder);
        oldHolder.itemView.setTranslationX(prevTranslationX);
        oldHolder.itemView.setTranslationY(prevTranslationY);
        oldHolder.itemView.setAlpha(prevAlpha);
        prepareForAnimation(newHolder);
        // The new view starts at the old position minus the old view's leftover shift: fromLeft 0,
        // toLeft 100 and an old translationX of 10 give -(int)(100 - 10) = -90.
        newHolder.itemView.setTranslationX(-((int) ((toLeft - fromLeft) - prevTranslationX)));
        newHolder.itemView.setTranslationY(-((int) ((toTop - fromTop) - prevTranslationY)));
        newHolder.itemView.setAlpha(0.0F);
        ArrayList changes = this.pendingChanges;
        ChangeInfo changeInfo = new ChangeInfo();
        changeInfo.oldHolder = oldHolder;
        changeInfo.newHolder = newHolder;
        changeInfo.fromLeft = fromLeft;
        changeInfo.fromTop = fromTop;
        changeInfo.toLeft = toLeft;
        changeInfo.toTop = toTop;
        changes.add(changeInfo);
        return true;
    }

    /**
     * Ends every queued or grouped animation of one holder. For each matching record it sets the
     * end translation or alpha and calls c, removes the record and drops emptied groups. It then
     * takes the holder out of all four running lists and notifies if nothing is left.
     */
    @Override
    public final void d(n holder) {
        ArrayList additions = this.additionsList;
        ArrayList moves = this.movesList;
        ArrayList changes = this.changesList;
        View view = holder.itemView;
        view.animate().cancel();
        ArrayList pendingMoves = this.pendingMoves;
        for (int i = pendingMoves.size() - 1; i >= 0; i--) {
            ScrollSnapshot moveInfo = (ScrollSnapshot) pendingMoves.get(i);
            if (moveInfo.adapter == holder) {
                view.setTranslationY(0.0F);
                view.setTranslationX(0.0F);
                c(holder);
                pendingMoves.remove(i);
            }
        }
        clearChangesFor(this.pendingChanges, holder);
        if (this.pendingRemovals.remove(holder)) {
            view.setAlpha(1.0F);
            c(holder);
        }
        if (this.pendingAdditions.remove(holder)) {
            view.setAlpha(1.0F);
            c(holder);
        }
        for (int i = changes.size() - 1; i >= 0; i--) {
            ArrayList list = (ArrayList) changes.get(i);
            clearChangesFor(list, holder);
            if (list.isEmpty()) {
                changes.remove(i);
            }
        }
        for (int i = moves.size() - 1; i >= 0; i--) {
            ArrayList list = (ArrayList) moves.get(i);
            int j = list.size() - 1;
            while (j >= 0) {
                ScrollSnapshot moveInfo = (ScrollSnapshot) list.get(j);
                // Only the first match in each group is handled, because the loop breaks after it.
                if (moveInfo.adapter == holder) {
                    view.setTranslationY(0.0F);
                    view.setTranslationX(0.0F);
                    c(holder);
                    list.remove(j);
                    if (list.isEmpty()) {
                        moves.remove(i);
                    }
                    break;
                }
                j--;
            }
        }
        for (int i = additions.size() - 1; i >= 0; i--) {
            ArrayList list = (ArrayList) additions.get(i);
            if (list.remove(holder)) {
                view.setAlpha(1.0F);
                c(holder);
                if (list.isEmpty()) {
                    additions.remove(i);
                }
            }
        }
        this.removeAnimations.remove(holder);
        this.addAnimations.remove(holder);
        this.changeAnimations.remove(holder);
        this.moveAnimations.remove(holder);
        dispatchFinishedWhenDone();
    }

    /**
     * Ends all animations. Pending moves, removals, additions and changes are flushed to their
     * final state first. If work remains, the groups are flushed, running view animations are
     * cancelled and the entries of b are notified.
     */
    @Override
    public final void e() {
        ArrayList moves = this.movesList;
        ArrayList additions = this.additionsList;
        ArrayList changes = this.changesList;

        ArrayList pendingMoves = this.pendingMoves;
        for (int i = pendingMoves.size() - 1; i >= 0; i--) {
            ScrollSnapshot moveInfo = (ScrollSnapshot) pendingMoves.get(i);
            n holder = moveInfo.adapter;
            View itemView = holder.itemView;
            itemView.setTranslationY(0.0F);
            itemView.setTranslationX(0.0F);
            c(moveInfo.adapter);
            pendingMoves.remove(i);
        }

        ArrayList pendingRemovals = this.pendingRemovals;
        for (int i = pendingRemovals.size() - 1; i >= 0; i--) {
            n holder = (n) pendingRemovals.get(i);
            c(holder);
            pendingRemovals.remove(i);
        }

        ArrayList pendingAdditions = this.pendingAdditions;
        for (int i = pendingAdditions.size() - 1; i >= 0; i--) {
            n holder = (n) pendingAdditions.get(i);
            holder.itemView.setAlpha(1.0F);
            c(holder);
            pendingAdditions.remove(i);
        }

        ArrayList pendingChanges = this.pendingChanges;
        for (int i = pendingChanges.size() - 1; i >= 0; i--) {
            ChangeInfo change = (ChangeInfo) pendingChanges.get(i);
            n oldHolder = change.oldHolder;
            if (oldHolder != null) {
                endChangeAnimation(change, oldHolder);
            }
            n newHolder = change.newHolder;
            if (newHolder != null) {
                endChangeAnimation(change, newHolder);
            }
        }
        pendingChanges.clear();

        // Once the pending lists are empty, e returns here when no other list holds work.
        if (!f()) {
            return;
        }

        for (int i = moves.size() - 1; i >= 0; i--) {
            ArrayList list = (ArrayList) moves.get(i);
            for (int j = list.size() - 1; j >= 0; j--) {
                ScrollSnapshot moveInfo = (ScrollSnapshot) list.get(j);
                n holder = moveInfo.adapter;
                View itemView = holder.itemView;
                itemView.setTranslationY(0.0F);
                itemView.setTranslationX(0.0F);
                c(moveInfo.adapter);
                list.remove(j);
                if (list.isEmpty()) {
                    moves.remove(list);
                }
            }
        }

        for (int i = additions.size() - 1; i >= 0; i--) {
            ArrayList list = (ArrayList) additions.get(i);
            for (int j = list.size() - 1; j >= 0; j--) {
                n holder = (n) list.get(j);
                holder.itemView.setAlpha(1.0F);
                c(holder);
                list.remove(j);
                if (list.isEmpty()) {
                    additions.remove(list);
                }
            }
        }

        for (int i = changes.size() - 1; i >= 0; i--) {
            ArrayList list = (ArrayList) changes.get(i);
            for (int j = list.size() - 1; j >= 0; j--) {
                ChangeInfo change = (ChangeInfo) list.get(j);
                n oldHolder = change.oldHolder;
                if (oldHolder != null) {
                    endChangeAnimation(change, oldHolder);
                }
                n newHolder = change.newHolder;
                if (newHolder != null) {
                    endChangeAnimation(change, newHolder);
                }
                if (list.isEmpty()) {
                    changes.remove(list);
                }
            }
        }

        cancelAll(this.removeAnimations);
        cancelAll(this.moveAnimations);
        cancelAll(this.addAnimations);
        cancelAll(this.changeAnimations);
        ArrayList pendingCleanup = this.b;
        int size = pendingCleanup.size();
        for (int i = 0; i < size; i++) {
            ((AnimationListeners) pendingCleanup.get(i)).onAnimationsFinished();
        }
        pendingCleanup.clear();
    }

    /**
     * True while any pending, running or grouped list holds work.
     */
    @Override
    public final boolean f() {
        return !this.pendingAdditions.isEmpty()
                || !this.pendingChanges.isEmpty()
                || !this.pendingMoves.isEmpty()
                || !this.pendingRemovals.isEmpty()
                || !this.moveAnimations.isEmpty()
                || !this.removeAnimations.isEmpty()
                || !this.addAnimations.isEmpty()
                || !this.changeAnimations.isEmpty()
                || !this.movesList.isEmpty()
                || !this.additionsList.isEmpty()
                || !this.changesList.isEmpty();
    }

    /**
     * Returns true once a move is queued and false when there is no distance to move.
     */
    public final boolean animateMoveImpl(n holder, int fromLeft, int fromTop, int toLeft, int toTop) {
        View itemView = holder.itemView;
        // The current translation is added before prepareForAnimation can reset it, so a view
        // caught mid-move starts from where it is drawn. For example, fromLeft 0 with translationX
        // 30 and toLeft 100 gives deltaX 70 and a starting translationX of -70.
        fromLeft += (int) itemView.getTranslationX();
        fromTop += (int) holder.itemView.getTranslationY();
        prepareForAnimation(holder);
        int deltaX = toLeft - fromLeft;
        int deltaY = toTop - fromTop;
        // Zero distance queues nothing; c is called at once and false is returned.
        if (deltaX == 0 && deltaY == 0) {
            c(holder);
            return false;
        }
        if (deltaX != 0) {
            itemView.setTranslationX(-deltaX);
        }
        if (deltaY != 0) {
            itemView.setTranslationY(-deltaY);
        }
        ArrayList moves = this.pendingMoves;
        // ScrollSnapshot's fields carry the move: adapter is the holder, firstVisible and
        // lastVisible are the start left and top, and offset and count are the target left and
        // top.
        ScrollSnapshot moveInfo = new ScrollSnapshot();
        moveInfo.adapter = holder;
        moveInfo.firstVisible = fromLeft;
        moveInfo.lastVisible = fromTop;
        moveInfo.offset = toLeft;
        moveInfo.count = toTop;
        moves.add(moveInfo);
        return true;
    }

    /**
     * Notifies and clears b only when f reports no work left; otherwise it does nothing.
     */
    public final void dispatchFinishedWhenDone() {
        if (!f()) {
            ArrayList pendingCleanup = this.b;
            int size = pendingCleanup.size();
            for (int i = 0; i < size; i++) {
                ((AnimationListeners) pendingCleanup.get(i)).onAnimationsFinished();
            }
            pendingCleanup.clear();
        }
    }

    /**
     * Walks from the end because entries are removed during the loop. A ChangeInfo is removed only
     * after both of its holders have been cleared.
     */
    public final void clearChangesFor(ArrayList list, n holder) {
        for (int i = list.size() - 1; i >= 0; i--) {
            ChangeInfo change = (ChangeInfo) list.get(i);
            boolean changed = endChangeAnimation(change, holder);
            if (changed && change.oldHolder == null && change.newHolder == null) {
                list.remove(change);
            }
        }
    }

    /**
     * Clears whichever side of the change equals item, checking newHolder first, and puts that
     * view in its end state. It returns false and touches nothing when item is on neither side.
     */
    public final boolean endChangeAnimation(ChangeInfo changeInfo, n item) {
        if (changeInfo.newHolder == item) {
            changeInfo.newHolder = null;
        } else if (changeInfo.oldHolder == item) {
            changeInfo.oldHolder = null;
        } else {
            return false;
        }
        item.itemView.setAlpha(1.0F);
        item.itemView.setTranslationX(0.0F);
        item.itemView.setTranslationY(0.0F);
        c(item);
        return true;
    }

    /**
     * Sets the shared interpolator on the view's animator, then calls d so that any queued or
     * running animation of this holder ends before a new one is set up.
     */
    public final void prepareForAnimation(n holder) {
        if (interpolator == null) {
            interpolator = new ValueAnimator().getInterpolator();
        }
        holder.itemView.animate().setInterpolator(interpolator);
        d(holder);
    }
}

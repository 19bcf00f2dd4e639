/*
 * Linked-list segment with one packed atomic counter. Each reference adds 65536, and incPointers
 * adds 1 to the part below that. The segment counts as removed once the whole value equals
 * getMaxSlots(), meaning there are no references left and the lower part is at its maximum, and a
 * next node exists.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public abstract class Segment extends ConcurrentNode implements NotCompletedMarker
{
	public static final AtomicIntegerFieldUpdater pointersUpdater;
	public final long id;
	private volatile int cleanedAndPointers$volatile;

	
	static
	{
		pointersUpdater = AtomicIntegerFieldUpdater.newUpdater(Segment.class, "cleanedAndPointers$volatile");
	}
	

	public Segment(long id, NodeLink prev, int pointers)
	{
		super(prev);
		this.id = id;
		// Packs the starting reference count into the upper part; for example, 2 references gives
		// 131072.
		cleanedAndPointers$volatile = pointers << 16;
	}
	
	
	@Override
	public final boolean isRemoved()
	{
		return (pointersUpdater.get(this) == getMaxSlots() && getNext() != null);
	}

	
	public final boolean decPointersAndCheck()
	{
		// Drops one reference and reports whether that drop made the segment removable.
		return (pointersUpdater.addAndGet(this, -65536) == getMaxSlots() && getNext() != null);
	}

	
	public abstract int getMaxSlots();

	
	public abstract void cleanSlot(int finalSelectedTabPos, CoroutineContext finalTransitionConfig);

	
	public final void incPointers()
	{
		// Removes the segment once the counter reaches SegmentConfig.segmentSize.
		if (pointersUpdater.incrementAndGet(this) == SegmentConfig.segmentSize)
		{
			remove();
		}
	}

	
	/**
	 * Compare-and-set loop: returns false if the segment is already removable, and otherwise
	 * retries until one reference is added.
	 */
	public final boolean tryIncPointers()
	{
		for (;;)
		{
			int cur = pointersUpdater.get(this);
			if ((cur == getMaxSlots() && getNext() != null))
			{
				return false;
			}
			if (pointersUpdater.compareAndSet(this, cur, (cur + 65536)))
			{
				return true;
			}
		}
	}
	
}

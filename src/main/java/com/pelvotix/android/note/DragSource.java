package com.pelvotix.android.note;

import android.view.View;

/**
 * An object that can originate a drag has to implement this interface. The
 * {@link DragListener}s will use these methods to interact with the source of
 * the drag, and configure the behavior of that when the drop does or doesn't
 * happen on a droppable target.
 */
public interface DragSource {
	/** Set the drag controller that will handle drag requests */
	void setDragController(DragController dragController);

	/**
	 * Notify the source of a drag that it has been dropped on a
	 * DropSpot.
	 */
	void onDropCompleted(View target, boolean success);

	/** Whether the drag should begin. */
	boolean allowDrag();
}

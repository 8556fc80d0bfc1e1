package com.pelvotix.android.note;

/**
 * Only its type is used (DragSource.setDragController).
 */
public class DragController {
}

/*
 * Receives a drag's start, with its source, info and action, and its end.
 */
package com.pelvotix.android.note;

/**
 * 拖放监听器
 */
public interface DragListener {

    void onDragStart(DragSource source, Object info, int dragAction);

    void onDragEnd();
}

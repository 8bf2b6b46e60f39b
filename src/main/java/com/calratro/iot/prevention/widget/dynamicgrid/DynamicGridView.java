package com.calratro.iot.prevention.widget.dynamicgrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * A grid whose cells can be put in another order: in edit mode the cell under the finger follows
 * it, and each cell it is dragged over takes its place (the adapter, a
 * {@link BaseDynamicGridAdapter}, moves the cells). Edit mode starts with a cell picked up
 * ({@link #startEditing(int)}) and lasts until {@link #stopEditMode()}; while it lasts, touches
 * drag cells instead of clicking them.
 */
public class DynamicGridView extends GridView {

    private static final float WOBBLE_DEGREES = 2f;

    private boolean editMode;
    private boolean wobbleInEditMode = true;
    private int dragPosition = INVALID_POSITION;

    public DynamicGridView(Context context) {
        super(context);
    }

    public DynamicGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Whether the cells tilt to and fro while the grid is in edit mode.
     */
    public void setWobbleInEditMode(boolean wobbleInEditMode) {
        this.wobbleInEditMode = wobbleInEditMode;
    }

    /**
     * Enters edit mode with the cell at the position picked up.
     */
    public void startEditing(int position) {
        editMode = true;
        dragPosition = position;
        getParent().requestDisallowInterceptTouchEvent(true);
        tiltCells();
    }

    public void stopEditMode() {
        editMode = false;
        dragPosition = INVALID_POSITION;
        tiltCells();
    }

    public boolean isEditMode() {
        return editMode;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!editMode) {
            return super.onTouchEvent(event);
        }
        int position = pointToPosition((int) event.getX(), (int) event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragPosition = position;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragPosition != INVALID_POSITION && position != INVALID_POSITION && position != dragPosition) {
                    ((BaseDynamicGridAdapter) getAdapter()).reorderItems(dragPosition, position);
                    dragPosition = position;
                }
                break;
            default:
                dragPosition = INVALID_POSITION;
                break;
        }
        return true;
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        tiltCells();
    }

    private void tiltCells() {
        for (int i = 0; i < getChildCount(); i++) {
            float angle = editMode && wobbleInEditMode ? (i % 2 == 0 ? WOBBLE_DEGREES : -WOBBLE_DEGREES) : 0f;
            getChildAt(i).setRotation(angle);
        }
    }
}

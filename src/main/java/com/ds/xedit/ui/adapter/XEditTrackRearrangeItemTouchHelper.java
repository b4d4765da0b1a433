/*
 * Extends ItemTouchHelper so that the recorded initial touch X of an ongoing drag can be shifted
 * by a pixel delta.
 */
package com.ds.xedit.ui.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;

import java.lang.reflect.Field;

public class XEditTrackRearrangeItemTouchHelper extends ItemTouchHelper {

    public XEditTrackRearrangeItemTouchHelper(@NonNull Callback callback) {
        super(callback);
    }

    /**
     * Reads the private mInitialTouchX field via reflection, adds dx and writes it back; if lookup
     * or access fails, the exception is printed and nothing changes.
     */
    public void setInitialTouchDX(int dx) {
        Field field;
        float initialTouchX;
        try {
            field = ItemTouchHelper.class.getDeclaredField("mInitialTouchX");
            field.setAccessible(true);
            initialTouchX = field.getFloat(this);
            field.set(this, initialTouchX + dx);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

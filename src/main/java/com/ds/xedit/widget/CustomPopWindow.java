/*
 * Builds a PopupWindow from values gathered by the nested PopupWindowBuilder: the content view,
 * the width, the height and one flag. create hands the builder to the private constructor, which
 * reads these fields once. The resulting wrapper only shows the window as a drop-down and
 * dismisses it.
 */
package com.ds.xedit.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A PopupWindow made through PopupWindowBuilder: content view, size and whether a touch outside
 * dismisses it.
 */
public class CustomPopWindow {

    private final PopupWindow popupWindow;

    private CustomPopWindow(PopupWindowBuilder builder) {
        // The width and height are 0 unless size was called, because they keep the int field
        // defaults.
        popupWindow = new PopupWindow(builder.contentView, builder.width, builder.height);
        // A background is needed for outside touches to reach the window.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(builder.outsideTouchableDismiss);
        // One flag drives both outside-touch dismissal and focusability, so setting it also lets
        // the popup take focus.
        popupWindow.setFocusable(builder.outsideTouchableDismiss);
    }

    public CustomPopWindow showAsDropDown(View anchor, int xOff, int yOff) {
        popupWindow.showAsDropDown(anchor, xOff, yOff);
        // Returns the same wrapper so that a later dismiss can be chained or kept.
        return this;
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public static class PopupWindowBuilder {
        private View contentView;
        private int width;
        private int height;
        private boolean outsideTouchableDismiss;

        public PopupWindowBuilder(Context context) {
        }

        public PopupWindowBuilder setView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public PopupWindowBuilder enableOutsideTouchableDissmiss(boolean dismiss) {
            this.outsideTouchableDismiss = dismiss;
            return this;
        }

        public PopupWindowBuilder size(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        /**
         * Builder fields are read when create runs, so changes made to the builder afterwards do
         * not reach this window.
         */
        public CustomPopWindow create() {
            return new CustomPopWindow(this);
        }
    }
}

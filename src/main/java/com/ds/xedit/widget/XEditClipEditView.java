/*
 * Shows a row of clip editing actions (rotate, horizontal flip, vertical flip, clipping) plus a
 * confirm button, and turns each tap into one call on a ClipEditViewListener. The view keeps no
 * edit state of its own; init inflates the layout and attaches an OnSingleClickListener to each of
 * the five controls, and every handler does nothing while no listener is set.
 */
package com.ds.xedit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ds.tool.OnSingleClickListener;
import com.ds.xedit.R;

public class XEditClipEditView extends LinearLayout {
    /**
     * Held so that init, which runs inside each constructor, can inflate the layout.
     */
    private Context context;

    /**
     * Null until setListener is called; taps made before then are dropped, not queued.
     */
    private ClipEditViewListener listener;

    private TextView rotateTextView;
    private TextView horizontalTextView;
    private TextView verticalTextView;
    private TextView clippingTextView;
    private ImageButton sureImageButton;

    public XEditClipEditView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public XEditClipEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public XEditClipEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * Can be called at any time, since each handler reads the field when the tap happens; passing
     * null turns all five actions off.
     */
    public void setListener(ClipEditViewListener listener) {
        this.listener = listener;
    }

    private void init() {
        // Inflates with this view as parent, so the lookups below find the five controls among its
        // children.
        LayoutInflater.from(context).inflate(R.layout.xedit_clip_edit_layout, this);

        rotateTextView = findViewById(R.id.xedit_clip_edit_rotate_tv);
        rotateTextView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (listener != null) {
                    listener.onClipRotateClicked();
                }
            }
        });

        horizontalTextView = findViewById(R.id.xedit_clip_edit_horizontal_tv);
        horizontalTextView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (listener != null) {
                    listener.onClipHorizontalFlipClicked();
                }
            }
        });

        verticalTextView = findViewById(R.id.xedit_clip_edit_vertical_tv);
        verticalTextView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (listener != null) {
                    listener.onClipVerticalFlipClickd();
                }
            }
        });

        clippingTextView = findViewById(R.id.xedit_clip_edit_clipping_tv);
        clippingTextView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (listener != null) {
                    listener.onClipClippingClicked();
                }
            }
        });

        sureImageButton = findViewById(R.id.xedit_clip_edit_sure_ib);
        sureImageButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (listener != null) {
                    listener.onClipEditCompleted();
                }
            }
        });
    }

    /**
     * One method per control, each called without arguments; which clip the action applies to is
     * not passed by this view, so the receiver must track it.
     */
    public interface ClipEditViewListener {
        void onClipRotateClicked();

        void onClipHorizontalFlipClicked();

        void onClipVerticalFlipClickd();

        void onClipClippingClicked();

        void onClipEditCompleted();
    }
}

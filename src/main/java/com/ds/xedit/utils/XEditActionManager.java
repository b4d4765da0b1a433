/*
 * Keeps one process-wide undo and redo history of editing actions. doAction, undo and redo each
 * ask an action to run its step and hand it a callback; the stacks change only inside that
 * callback, and only on success, while a failed undo or redo clears its own stack. An optional
 * listener hears before each step and after its success or failure. Because undo and redo peek
 * without popping, a second call before the first callback arrives targets the same action.
 */
package com.ds.xedit.utils;

import androidx.annotation.NonNull;

import com.ds.xedit.action.XEditBaseAction;
import com.ds.xedit.entity.XEditBaseActionCallback;

import java.util.Stack;

public final class XEditActionManager {

    private static XEditActionManager instance;
    private static final Object object = new Object();
    private Stack<XEditBaseAction> undoStack;
    private Stack<XEditBaseAction> redoStack;
    private OnActionResultListener resultListener;

    private XEditActionManager() {
        undoStack = new Stack<>();
        redoStack = new Stack<>();
    }

    /**
     * The lock makes lazy creation run once even when threads race; every caller shares this one
     * history.
     */
    public static XEditActionManager getInstance() {
        synchronized (object) {
            if (instance == null) {
                instance = new XEditActionManager();
            }
        }
        return instance;
    }

    public void doAction(@NonNull XEditBaseAction action) {
        if (resultListener != null) resultListener.willDo(action);
        action.onDo(new XEditBaseActionCallback<XEditBaseAction, Boolean>(action){
            @Override
            public void call(XEditBaseAction action, Boolean result) {
                // Only a successful action enters the undo stack; a failed one leaves both stacks
                // untouched.
                if (result) {
                    addUndoStack(action);
                    // A newly done action invalidates the redo history.
                    redoStack.clear();
                    if (resultListener != null) resultListener.onDoSuccess(param);
                }else {
                    if (resultListener != null) resultListener.onDoError(param);
                }
            }
        });
    }

    private void addUndoStack(XEditBaseAction action) {
        undoStack.push(action);
    }

    private void addRedoStack(XEditBaseAction action) {
        redoStack.push(action);
    }

    private boolean canUndo() {
        if (undoStack == null || undoStack.isEmpty()) return false;
        return true;
    }

    private boolean canRedo() {
        if (redoStack == null || redoStack.isEmpty()) return false;
        return true;
    }

    public boolean undo() {
        if (canUndo()) {
            // peek rather than pop keeps the action on the stack until the callback confirms
            // success.
            XEditBaseAction action = undoStack.peek();
            if (action == null) return false;
            if (resultListener != null) resultListener.willUnDo(action);
            action.onUndo(new XEditBaseActionCallback<XEditBaseAction, Boolean>(action){
                @Override
                public void call(XEditBaseAction action, Boolean result) {
                    if (result) {
                        undoStack.pop();
                        addRedoStack(action);
                        if (resultListener != null) resultListener.onUndoSuccess(param);
                    }else {
                        // A failed undo discards the whole undo history, not just this action,
                        // while the redo stack is kept.
                        undoStack.clear();
                        if (resultListener != null) resultListener.onUndoError(param);
                    }
                }
            });
            // true means the undo was started; its outcome arrives through the callback and
            // listener.
            return true;
        }else {
            return false;
        }
    }

    public boolean redo() {
        if (canRedo()) {
            XEditBaseAction action = redoStack.peek();
            if (action == null) return false;
            if (resultListener != null) resultListener.willReDo(action);
            action.onRedo(new XEditBaseActionCallback<XEditBaseAction, Boolean>(action){
                @Override
                public void call(XEditBaseAction action, Boolean result) {
                    if (result) {
                        redoStack.pop();
                        addUndoStack(action);
                        if (resultListener != null) resultListener.onRedoSuccess(param);
                    }else {
                        // A failed redo discards the whole redo history, while the undo stack is
                        // kept.
                        redoStack.clear();
                        if (resultListener != null) resultListener.onRedoError(param);
                    }
                }
            });
            return true;
        }else {
            return false;
        }
    }

    /**
     * Empties both histories without notifying the listener.
     */
    public void clear() {
        undoStack.clear();
        redoStack.clear();
    }

    /**
     * Only one listener is held; setting another replaces it and null turns notifications off.
     */
    public void setResultListener(OnActionResultListener resultListener) {
        this.resultListener = resultListener;
    }

    public interface OnActionResultListener {
        void willDo(XEditBaseAction action);
        void onDoSuccess(XEditBaseAction action);
        void onDoError(XEditBaseAction action);
        void willUnDo(XEditBaseAction action);
        void onUndoSuccess(XEditBaseAction action);
        void onUndoError(XEditBaseAction action);
        void willReDo(XEditBaseAction action);
        void onRedoSuccess(XEditBaseAction action);
        void onRedoError(XEditBaseAction action);
    }
}

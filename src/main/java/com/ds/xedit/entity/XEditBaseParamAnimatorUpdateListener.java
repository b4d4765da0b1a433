/*
 * Value animator update listener that keeps a value from construction and passes it, with the
 * animator, to an abstract callback on every update.
 */
package com.ds.xedit.entity;

import android.animation.ValueAnimator;

public abstract class XEditBaseParamAnimatorUpdateListener<T>  implements ValueAnimator.AnimatorUpdateListener {

    protected T data;

    protected XEditBaseParamAnimatorUpdateListener(T data) {
        this.data = data;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        onAnimationUpdate(animation, data);
    }

    public abstract void onAnimationUpdate(ValueAnimator animation, T data);
}

/*
 * Animator listener that stores one value at construction and routes each animation event to an
 * overload that also takes that value. Those overloads do nothing by default, so subclasses
 * override only the events they need. The start and end events that carry isReverse pass through
 * their own data overloads, which by default call the plain data overloads.
 */
package com.ds.xedit.entity;

import android.animation.Animator;

public abstract class XEditBaseParamAnimatorListener<T> implements Animator.AnimatorListener {

    private T data;

    protected XEditBaseParamAnimatorListener(T data) {
        this.data = data;
    }

    /**
     * Overriding the isReverse variants replaces the interface defaults that call the
     * single-argument ones, so the isReverse data overloads fall back to the
     * single-argument data overloads unless overridden.
     */
    @Override
    public void onAnimationStart(Animator animation, boolean isReverse) {
        onAnimationStart(animation, isReverse, data);
    }

    @Override
    public void onAnimationStart(Animator animation) {
        onAnimationStart(animation, data);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        onAnimationRepeat(animation, data);
    }

    @Override
    public void onAnimationEnd(Animator animation, boolean isReverse) {
        onAnimationEnd(animation, isReverse, data);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        onAnimationEnd(animation, data);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        onAnimationCancel(animation, data);
    }

    /**
     * This default drops isReverse, so a subclass that overrides only the two-argument start still
     * receives starts in both directions; the end overload below does the same for ends.
     */
    public void onAnimationStart(Animator animation, boolean isReverse, T data) {
        onAnimationStart(animation, data);
    }

    public void onAnimationStart(Animator animation, T data) {

    }

    public void onAnimationRepeat(Animator animation, T data) {

    }

    public void onAnimationEnd(Animator animation, boolean isReverse, T data) {
        onAnimationEnd(animation, data);
    }

    public void onAnimationEnd(Animator animation, T data) {

    }

    public void onAnimationCancel(Animator animation, T data) {

    }
}

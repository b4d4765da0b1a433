/*
 * Glide target that stores a value of type D at construction. When the resource loads, it forwards
 * that value, with the resource and transition, to an abstract three-argument callback. Subclasses
 * implement that callback and must still provide CustomTarget's onLoadCleared.
 */
package com.ds.xedit.entity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public abstract class GlideParamCustomTarget<T, D> extends CustomTarget<T> {

    protected D data;

    protected GlideParamCustomTarget(D data) {
        this.data = data;
    }

    @Override
    public void onResourceReady(@NonNull T resource, @Nullable Transition<? super T> transition) {
        onResourceReady(resource, transition, data);
    }

    public abstract void onResourceReady(@NonNull T resource, @Nullable Transition<? super T> transition, D data);
}

/*
 * Names which side of an item is being dragged, or NONE.
 */
package com.ds.xedit.entity;

/**
 * 控制视频、音乐、图片素材或者编辑时拖拽关键帧的类型
 */

public enum XEditDragType {
    NONE,
    LEFT,
    RIGHT,
}

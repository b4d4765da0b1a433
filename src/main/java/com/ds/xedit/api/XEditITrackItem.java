package com.ds.xedit.api;

public interface XEditITrackItem {

    enum Type {
        /**
         * EMPTY items stand for gaps between real items, as built for a layer's effect list.
         */
        EMPTY,
        CLIP,
        RECORDING,
        EFFECT,
    }

    /**
     * 获取 Item 类型
     */
    Type getType();

    /**
     * 获取轨道偏移量
     */
    long getOffsetOnTrack();

    /**
     * 设置轨道偏移量
     */
    void setOffsetOnTrack(long value);

    /**
     * 获取 Item 时长
     */
    long getDuration();

    /**
     * 设置 Item 时长
     */
    void setDuration(long value);

    /**
     * 获取 Media 中偏移量
     */
    long getOffsetInMedia();

    /**
     * 设置 Media 中偏移量
     */
    void setOffsetInMedia(long value);

    /**
     * 是否被选中
     */
    boolean isSelected();

    /**
     * 设置被选中状态
     */
    void setSelected(boolean selected);
}

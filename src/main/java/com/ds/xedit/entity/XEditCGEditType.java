/*
 * Edit categories for a CG item, each with a Chinese display label from getName, plus nested
 * SubType values with their own labels.
 */
package com.ds.xedit.entity;

public enum XEditCGEditType {
    FLOOR,
    FLOWER,
    STYLE,
    FONT,
    ANIMATION;

    public String getName() {
        switch (this) {
            case FLOOR:
                return "标签";
            case FLOWER:
                return "花字";
            case STYLE:
                return "样式";
            case FONT:
                return "字体";
            case ANIMATION:
                return "动画";
        }
        // Reached only when a constant lacks a case, since the switch covers every current value;
        // the same holds for SubType.getName.
        return "";
    }

    public enum SubType {
        TEXT, // 文本
        BORDER, // 描边
        SHADOW, // 阴影
        LAYOUT, // 排版
        BACKGROUND; // 背景

        public String getName() {
            switch (this) {
                case TEXT:
                    return "文本";
                case BORDER:
                    return "描边";
                case SHADOW:
                    return "阴影";
                case LAYOUT:
                    return "排版";
                case BACKGROUND:
                    return "背景";
            }
            return "";
        }
    }
}

/*
 * Carries one XEditCategory, set in the constructor and returned as is by getCategory; nothing
 * here checks it for null.
 */
package com.ds.xedit.rxevent;

import com.ds.xedit.entity.XEditCategory;

/**
 * @ClassName: XEditCategorySelectEvent
 * @Description: 选择分类
 **/
public class XEditCategorySelectEvent {

    private XEditCategory category;

    public XEditCategorySelectEvent(XEditCategory category) {
        this.category = category;
    }

    public XEditCategory getCategory() {
        return category;
    }
}

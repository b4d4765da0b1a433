package com.ds.xedit.entity;

import java.io.Serializable;

/**
 * @ClassName: XEditCategory
 * @Description: 资源分类
 * <p>
 * Ids 0 and below are local categories such as "所有" and "收藏"; server categories keep their
 * own ids. Lists are sorted by weight, highest first.
 **/
public class XEditCategory implements Serializable {

    private long id;
    private String name;
    private int weight;

    public XEditCategory(long id, String name, int weight) {
        this.id = id;
        this.name = name;
        this.weight = weight;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getWeight() {
        return weight;
    }
}

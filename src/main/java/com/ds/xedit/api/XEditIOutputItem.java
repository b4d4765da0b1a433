/*
 * Describes a generated output with its name, paths, date and duration, plus the ids of sections
 * already uploaded.
 */
package com.ds.xedit.api;

import java.util.Date;
import java.util.List;

/**
 * 输出 Item
 */
public interface XEditIOutputItem {

    String getId();

    String getName();

    String getPath();

    Date getDate();

    long getDuration();

    String getResourcePath();

    List<Long> getUploadedSectionIds();

    void addUploadSectionId(long id);
}

/*
 * Read-only record of text tied to an mobject_id: an int status, a result string, and a list of
 * TextInfo entries, each holding a text with a begin_time and an end_time.
 */
package com.ds.jszs.entity;

import java.util.List;

public class MediaTextInfo {
    private String mobject_id;
    private int status;
    private String result;
    private List<TextInfo> info;

    public String getMobject_id() {
        return mobject_id;
    }

    public int getStatus() {
        return status;
    }

    public String getResult() {
        return result;
    }

    public List<TextInfo> getInfo() {
        return info;
    }

    /**
     * Times are longs whose unit this class does not set.
     */
    public static class TextInfo {
        private long begin_time;
        private long end_time;
        private String text;

        public long getBegin_time() {
            return begin_time;
        }

        public long getEnd_time() {
            return end_time;
        }

        public String getText() {
            return text;
        }
    }
}

/*
 * Read-only pair of a voice's numeric id and display name.
 */
package com.ds.jszs.entity;

public class Voice {
    private long voice_id;
    private String voice_name;

    public long getVoice_id() {
        return voice_id;
    }

    public String getVoice_name() {
        return voice_name;
    }
}

/*
 * The saved login session of this device.
 */
package com.sp.common.entity;

/**
 * Read and written through SessionDao; id is the row key and sessionId the stored value.
 */
public class SpSession {
    private Long id;
    private String sessionId;

    public SpSession() {
    }

    /**
     * Passing id 1 targets the row that the existing session lives in.
     */
    public SpSession(Long id, String sessionId) {
        this.id = id;
        this.sessionId = sessionId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}

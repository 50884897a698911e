package com.callalin.entity;

/** The push's extra: the message bean under "entity". */
public class OfflineMessageContainerBean {
    /**
     * Null when the push's extra has no "entity" key.
     */
    public OfflineMessageBean entity;
}

/*
 * Adds a channel name to the common fields; generateSign does not include it in the hash.
 */
package com.callalin.entity.request;

public class ConfigRequest extends ApiRequest {
    private String channelName;

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }
}

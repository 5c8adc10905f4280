/*
 * Holds one mutable integer, the total payload size, behind a plain getter and setter pair.
 */
package com.braroto.sdk.bi.entity;

public class Stats {
    private int total_payload_size;

    public int getTotalPayloadSize() {
        return this.total_payload_size;
    }

    public void setTotalPayloadSize(int total_payload_size) {
        this.total_payload_size = total_payload_size;
    }
}

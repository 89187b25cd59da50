package com.fenvaren.maintenance.event;

/**
 * A reply frame from a lock for the given operation code (null value: resending failed).
 */
public class BleDataEvent {
    private int operation;
    private byte[] value;

    public BleDataEvent(int operation, byte[] value) {
        this.operation = operation;
        this.value = value;
    }

    public int getOperation() {
        return operation;
    }

    public byte[] getValue() {
        return value;
    }
}

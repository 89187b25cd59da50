package com.fenvaren.maintenance.event;

import com.fenvaren.maintenance.modle.ResultBase;

/**
 * The serials or ICCIDs found for a code (EqProducSvcApi): code, message and the server's value.
 * Not a SubmitEvent, so SubmitEvent subscribers do not receive it too.
 */
public class SerialEvent extends ResultBase {

    public SerialEvent(int code, String message, String value) {
        setCode(code);
        setMessage(message);
        setValue(value);
    }
}

package com.fenvaren.maintenance.event;

import com.fenvaren.maintenance.modle.ResultBase;

/**
 * The outcome of a factory write (EqProducSvcApi): code, message and the server's value.
 */
public class SubmitEvent extends ResultBase {

    public SubmitEvent(int code, String message, String value) {
        setCode(code);
        setMessage(message);
        setValue(value);
    }
}

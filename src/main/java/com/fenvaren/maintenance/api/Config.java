/*
 * Holds shared constants, such as the full-width first-line indentation string.
 */
package com.fenvaren.maintenance.api;

public abstract class Config {
    /**首行缩进*/
    public static final String INDENTATION = "　　";

}

/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.fenvaren.maintenance.agreement;

public class OpenDoor {
}

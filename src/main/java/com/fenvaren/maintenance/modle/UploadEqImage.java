package com.fenvaren.maintenance.modle;

/**
 * The answer to registering uploaded equipment photos (SystemApi.uploadEqImage).
 */
public class UploadEqImage {
}

package com.fenvaren.maintenance.event;

/**
 * 上传结束
 */
public class UpOverEvent {
}

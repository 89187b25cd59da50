package com.fenvaren.maintenance.bean;

/**
 * A free meter point of a community, as BindingApi.getUnUsePointList parses it; no caller reads a field.
 */
public class PointBean {
}

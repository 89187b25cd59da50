package com.fenvaren.maintenance.location.service;

public class Utils {

	/**
	 * Five weights in rising order, from 0.1 up to 0.8.
	 */
	public static float[] EARTH_WEIGHT = { 0.1f, 0.2f, 0.4f, 0.6f, 0.8f }; // 推算计算权重参数

	/**
	 * bd09(百度墨卡托坐标)：bd09 bd09ll(百度经纬度坐标) ：bd09ll gcj02： gcj02
	 * 
	 * 
	 * 百度地图坐标系只有两种，bd09 和 bd09ll 两种百度坐标系，
	 * bd09的<x,y>值代表的是米，即平面直角坐标系；而bd09ll的<x,y>值为经纬度，即地理坐标系。
	 * 百度地图的SDK中，地图显示(BaiduMap setMapStatus)MapStatus用的bd09的坐标系
	 * ；而定位(BDLocation )和覆盖物(OverlayOptions )用的bd09ll的坐标系，
	 * 使用时必须注意，不然会出现覆盖物与地图不符的问题。 gcj也是百度添加了加密类，各家地图变化不一样。
	 */
	// bd09(百度墨卡托坐标)
	// bd09ll(百度经纬度坐标)
	// gcj02 ：此坐标系为位移坐标，中国的国测局规定： 任何地图绘制都不允许直接放出地球的经纬度数据，
	// 必须进行加密处理。 百度绘制图的时候，对获取到的gcj02的经纬度相当于又进行了一次js库的加密处理，
	// 两次加密，两次偏移，所以坐标就又差异

	public static final String CoorType_BD09LL = "bd09ll";
	/**
	 * These names are exact lower-case strings; bd09 and bd09ll differ only by the ll suffix, so
	 * dropping it switches the coordinate system.
	 */
	public static final String CoorType_BD09MC = "bd09";
	public static final String CoorType_GCJ02 = "gcj02";

}

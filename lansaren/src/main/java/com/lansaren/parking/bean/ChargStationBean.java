/*
 * Declares no fields or methods, so instances carry no data.
 */
package com.lansaren.parking.bean;

public class ChargStationBean {
}

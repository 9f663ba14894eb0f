/*
 * Holds the status code that each server response carries.
 */
package com.sms.internet.speed.meter.models;

/**
 * Status part of every server response.
 */
public class ResStatus {
    public int statuscode;
}

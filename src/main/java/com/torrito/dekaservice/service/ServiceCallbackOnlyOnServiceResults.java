/*
 * Marker type: execute skips the initial cached-data delivery for it.
 */
package com.torrito.dekaservice.service;

public abstract class ServiceCallbackOnlyOnServiceResults<DBTYPE> extends ServiceCallback<DBTYPE> {
}

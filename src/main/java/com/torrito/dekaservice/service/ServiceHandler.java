/*
 * execute passes each server body here, then reads stored data back.
 */
package com.torrito.dekaservice.service;

public interface ServiceHandler<ServerType, DBType> {
    void manageResults(ServerType serverResults);

    DBType retrieveFromDatabase();
}

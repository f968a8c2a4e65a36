/*
 * Callback that turns a response of type H into a result of type R.
 */
package ru.velrira.mapi.database;

public interface ResponseHandler<H, R> {
    R handleResponse(H response);
}

/*
 * Common operations of RequestController and its delegates: add query parameters, register
 * listeners, then execute.
 */
package com.MelviRex.controller;

public interface RequestApi {
    void execute();

    void addParam(String name, String value);

    void addListener(ResponseListener callback);
}

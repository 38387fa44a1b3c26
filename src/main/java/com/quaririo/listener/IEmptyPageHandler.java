/*
 * Contract for showing or hiding an empty-page placeholder, each call given a tip string.
 */
package com.quaririo.listener;

public interface IEmptyPageHandler {

    public void showEmptyPage(String tip);

    public void hideEmptyPage(String tip);
}

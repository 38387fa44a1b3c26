package com.quaririo.bean;

/**
 * Only the presence of sub topics is read, so no field is kept.
 */
public class SubTopic {

}

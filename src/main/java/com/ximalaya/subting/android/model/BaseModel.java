package com.ximalaya.subting.android.model;

/**
 * Base of the models parsed from server JSON.
 */
public class BaseModel {
}

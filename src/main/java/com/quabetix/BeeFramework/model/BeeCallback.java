package com.quabetix.BeeFramework.model;

import com.androidquery.callback.AjaxCallback;

/**
 * The callback of a request sent through BeeQuery; url, type, params, timeout and method come
 * from AjaxCallback.
 */
public class BeeCallback<T> extends AjaxCallback<T> {
}

/*
 * A small replacement for xUtils 2.x's @OnClick, written for this project (xUtils is not served).
 */
package com.lidroid.xutils.view.annotation.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a {@code void m(View)} method that {@link com.lidroid.xutils.ViewUtils} binds as the click
 * listener of each view id given.
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OnClick {
    int[] value();
}

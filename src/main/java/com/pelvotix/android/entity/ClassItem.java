/*
 * Declares a class with no fields or methods.
 */
package com.pelvotix.android.entity;

public class ClassItem {
}

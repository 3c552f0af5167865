/*
 * Empty class with no fields or methods of its own.
 */
package com.belrovia.android.entity;

public class Entity {
}

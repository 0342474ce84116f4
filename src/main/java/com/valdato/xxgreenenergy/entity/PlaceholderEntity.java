/*
 * Declares an empty final class with no fields or methods.
 */
package com.valdato.xxgreenenergy.entity;

public final class PlaceholderEntity {
}

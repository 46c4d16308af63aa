/*
 * Declares an empty final class with no fields or methods.
 */
package com.fennovel.resources;

public final class Placeholder {
}

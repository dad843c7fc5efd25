/*
 * Declares an empty class with no fields or methods.
 */
package com.lorvera.statusforshare;

public class AppHelper {
}

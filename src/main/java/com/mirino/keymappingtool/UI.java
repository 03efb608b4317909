/*
 * Declares an empty class with no fields or methods.
 */
package com.mirino.keymappingtool;

public class UI {
}

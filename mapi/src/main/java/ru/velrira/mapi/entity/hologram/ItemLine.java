/*
 * Declares an empty class with no fields or methods.
 */
package ru.velrira.mapi.entity.hologram;

public class ItemLine {}

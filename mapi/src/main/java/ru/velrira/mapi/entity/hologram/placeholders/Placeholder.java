/*
 * Supplies a value that is substituted into text in place of a placeholder key.
 */
package ru.velrira.mapi.entity.hologram.placeholders;

public interface Placeholder {
    Object value();
}

package ixraren.swing;

/**
 * Marker interface.
 */
public interface EnableProtection
{
}

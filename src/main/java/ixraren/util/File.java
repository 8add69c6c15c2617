package ixraren.util;

/**
 * Gives ixraren.io.File a name in ixraren.util. It adds nothing.
 */
public class File extends ixraren.io.File
{
}

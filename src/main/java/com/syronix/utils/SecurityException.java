/*
 * A checked exception with only a no-argument constructor, so it carries no message or cause.
 */
package com.syronix.utils;

/**
 * Inside com.syronix.utils, this name refers to this class rather than
 * java.lang.SecurityException.
 */
public class SecurityException extends Exception {
    private static final long serialVersionUID = 1L;

    /**
     * Default constructor.
     */
    public SecurityException() {
        super();
    }
}

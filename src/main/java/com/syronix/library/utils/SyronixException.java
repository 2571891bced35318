/*
 * Checked exception that carries only a message, passed to Exception.
 */
package com.syronix.library.utils;

public class SyronixException extends Exception{

	private static final long serialVersionUID = 1L;

	public SyronixException(String exceptionMessage) {
		super(exceptionMessage);
	}

}

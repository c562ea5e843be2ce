/*
 * Checked exception that only passes a caller-supplied message to Exception.
 */
package com.britenor.mobile.activity.common;

public class ApplicationTimeOutException extends Exception
{
	private static final long serialVersionUID = -1774325754914387942L;
	public ApplicationTimeOutException(String message)
	{
		super(message);
	}
}

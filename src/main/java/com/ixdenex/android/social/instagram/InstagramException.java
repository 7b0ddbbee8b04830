/*
 * Unchecked exception type with no fields, messages or constructors of its own.
 */
package com.ixdenex.android.social.instagram;

public class InstagramException extends RuntimeException
{
}

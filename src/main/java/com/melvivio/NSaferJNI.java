/*
 * Java binding for the native library NSaferJNI, which the static block loads when the class is
 * initialised. Each constructed instance calls N_InitLicense before callers can reach the other
 * native methods.
 */
package com.melvivio;

import java.io.PrintStream;

public class NSaferJNI
{

	private native int N_InitLicense();

	 public native byte[] N_Base64Decode( final String p0 );

	 public native String N_Base64Encode( final byte[] p0 );

	 public native byte[] N_Decrypt( final int p0, final byte[] p1, final byte[] p2 );

	 public native byte[] N_DeriveKey( final int p0, final int p1, final byte[] p2, final byte[] p3 );

	 public native byte[] N_Encrypt( final int p0, final byte[] p1, final byte[] p2 );

	 public native byte[] N_GenKeyGapString( final byte[] p0, final int p1, final int p2 );

	 public native byte[] N_GenPadString( final byte[] p0, final int p1, final int p2 );

	 public native byte[] N_GenPermutation( final byte[] p0, final int p1 );

	 public native byte[] N_GenRandFromSeed( final byte[] p0, final int p1 );

	 public native byte[][] N_GenerateKeypair( final int p0, final int p1 );

	 public native int N_GetStatusCode();

	 public native byte[] N_Sign( final int p0, final byte[] p1, final byte[] p2 );

	public NSaferJNI()
	{
		// Runs once per instance, and its int result is discarded.
		this.N_InitLicense();
	}

	static
	{
		try
		{
			System.loadLibrary( "NSaferJNI" );
		}
		catch( Exception ex )
		{
			// On failure it writes the message and the exception text to standard error, then ends
			// the process with status 1.
			final PrintStream err = System.err;
			err.println( "error while loading library" );
			err.println( "\t:" + ex.toString() );
			System.exit( 1 );
		}
	}
}

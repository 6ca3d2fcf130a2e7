/*
 * Java front end to the native MagicSEv2 library for session keys and encryption. Each public
 * method turns String arguments into bytes with the platform default charset and calls a native
 * function. A null native result becomes an Exception whose message comes from
 * MagicSE_JGetErrMessage. The Context given to the constructor is passed to the encrypt and
 * get-session-key calls. The int constants are negative codes grouped by hundreds: -2xx for input
 * checks, -3xx for type checks, then single codes from -401 to -701.
 */
package com.soltato.e2e;

import android.content.Context;

public class MagicSE2
{

	public static final int MAGICSE_ALG_NOT_EXIST = -401;

	public static final int MAGICSE_APPLICATION_INFO = -701;

	public static final int MAGICSE_INVALID_ENCRYPTDATA_OVER_SIZE = -208;

	public static final int MAGICSE_INVALID_HEADER_SIZE = -209;

	public static final int MAGICSE_INVALID_INPUT_FILE_OPEN = -211;

	public static final int MAGICSE_INVALID_INPUT_FILE_SIZE = -210;

	public static final int MAGICSE_INVALID_INPUT_HASH = -203;

	public static final int MAGICSE_INVALID_INPUT_LEN = -202;

	public static final int MAGICSE_INVALID_INPUT_MUST_NULL = -205;

	public static final int MAGICSE_INVALID_INPUT_NULL = -201;

	public static final int MAGICSE_INVALID_INPUT_OVER_SIZE = -207;

	public static final int MAGICSE_SYSTEM_ALLOC_MEMORY = -601;

	public static final int MAGICSE_TYPE_INVALID_TAG = -305;

	public static final int MAGICSE_TYPE_NOT_EXIST = -301;

	public static final int MAGICSE_TYPE_NOT_SUPPORT = -303;

	public static final int MAGICSE_TYPE_VERSION = -304;

	public static final int MAGICSE_TYPE_WRONG_CASE = -302;

	public static final int MAGICSE_XSIGN_SESSIONKEY = -501;

	/**
	 * Held for the native calls that take a Context; the other natives do not receive it.
	 */
	private Context context;

	private static native byte[] MagicSE_JDecData( final byte[] p0, final byte[] p1 );

	private static native byte[] MagicSE_JEncData( final Context p0, final byte[] p1, final byte[] p2 );

	private static native byte[] MagicSE_JGetEncSessionKey( final Context p0, final byte[] p1 );

	private static native byte[] MagicSE_JGetErrMessage();

	private static native byte[] MagicSE_JGetVersion();

	private static native byte[] MagicSE_JHandShakeSessionKey( final byte[] p0, final byte[] p1 );

	private static native byte[] MagicSE_JMakeSessionKey( final byte[] p0, final byte[] p1, final byte[] p2 );

	public byte[] MagicSE_DecData( final String s, final String s2 )
		throws Exception
	{
		// Both inputs are encoded with the default charset; a null argument throws
		// NullPointerException before the native call.
		final byte[] magicSE_JDecData = MagicSE_JDecData( s.getBytes(), s2.getBytes() );
		if( magicSE_JDecData == null )
		{
			throw new Exception( new String( MagicSE_JGetErrMessage(), "" ) );
		}
		return magicSE_JDecData;
	}

	public String MagicSE_EncData( final String s, final byte[] array )
		throws Exception
	{
		final byte[] magicSE_JEncData = MagicSE_JEncData( this.context, s.getBytes(), array );
		if( magicSE_JEncData == null )
		{
			throw new Exception( new String( MagicSE_JGetErrMessage(), "" ) );
		}
		// The native result is decoded back to text with the default charset.
		return new String( magicSE_JEncData );
	}

	public String MagicSE_GetEncSessionKey( final String s )
		throws Exception
	{
		final byte[] magicSE_JGetEncSessionKey = MagicSE_JGetEncSessionKey( this.context, s.getBytes() );
		if( magicSE_JGetEncSessionKey == null )
		{
			throw new Exception( new String( MagicSE_JGetErrMessage(), "" ) );
		}
		return new String( magicSE_JGetEncSessionKey );
	}

	public String MagicSE_GetVersion()
	{
		// Unlike the other methods, this one has no null check on the native result.
		return new String( MagicSE_JGetVersion() );
	}

	public String MagicSE_HandShakeSessionKey( final String s )
		throws Exception
	{
		// This overload passes null for the byte array, and it decodes the error text with the
		// default charset.
		final byte[] magicSE_JHandShakeSessionKey = MagicSE_JHandShakeSessionKey( s.getBytes(), null );
		if( magicSE_JHandShakeSessionKey == null )
		{
			throw new Exception( new String( MagicSE_JGetErrMessage() ) );
		}
		return new String( magicSE_JHandShakeSessionKey );
	}

	public String MagicSE_HandShakeSessionKey( final String s, final byte[] array )
		throws Exception
	{
		final byte[] magicSE_JHandShakeSessionKey = MagicSE_JHandShakeSessionKey( s.getBytes(), array );
		if( magicSE_JHandShakeSessionKey == null )
		{
			throw new Exception( new String( MagicSE_JGetErrMessage(), "" ) );
		}
		return new String( magicSE_JHandShakeSessionKey );
	}

	public String MagicSE_MakeSessionKey( final String s, final String s2 )
		throws Exception
	{
		byte[] array = null;
		// A null s2 is passed to the native call as null rather than encoded, so the second
		// argument is optional.
		if( s2 == null )
		{
			array = MagicSE_JMakeSessionKey( s.getBytes(), null, null );
		}
		else
		{
			array = MagicSE_JMakeSessionKey( s.getBytes(), s2.getBytes(), null );
		}
		if( array == null )
		{
			throw new Exception( new String( MagicSE_JGetErrMessage(), "" ) );
		}
		return new String( array );
	}

	public String MagicSE_MakeSessionKey( final String s, final String s2, final byte[] array )
		throws Exception
	{
		byte[] magicSE_JMakeSessionKey = null;
		if( s2 == null )
		{
			// As in the two-argument overload, but the caller's byte array is passed as the third
			// native argument.
			magicSE_JMakeSessionKey = MagicSE_JMakeSessionKey( s.getBytes(), null, array );
		}
		else
		{
			magicSE_JMakeSessionKey = MagicSE_JMakeSessionKey( s.getBytes(), s2.getBytes(), array );
		}
		if( magicSE_JMakeSessionKey == null )
		{
			throw new Exception( new String( MagicSE_JGetErrMessage(), "" ) );
		}
		return new String( magicSE_JMakeSessionKey );
	}

	public MagicSE2( final Context context )
	{
		// The context is stored as given; the encrypt and get-session-key calls use it later.
		this.context = context;
	}

	static
	{
		System.loadLibrary( "" );
		System.loadLibrary( "MagicSEv2" );
	}
}

/*
 * Copies bytes between streams: readFully fills a caller's array from an InputStream, while
 * pipeAll copies a stream to its end through a fixed buffer and readAll collects that copy into a
 * byte array. The static fields are set in the static block before any call: a is pipeAll's buffer
 * size and b is a shared array whose nullness readFully checks on every call.
 */
package com.fendetra.util.io;

import com.fendetra.asn1.ASN1Encodable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class Streams

{

	/**
	 * Chunk size for pipeAll, set to 512 by the static block.
	 */
	private static int a;

	/**
	 * Shared array read through b(); readFully takes the returning path below only while it is
	 * non-null.
	 */
	private static ASN1Encodable[] b;

	static
	{
		Streams.a = 512;
		b( new ASN1Encodable[5] );
	}

	/**
	 * Replaces the shared array; later readFully calls pick up the new value.
	 */
	public static void b( final ASN1Encodable[] encodables )
	{
		Streams.b = encodables;
	}

	/**
	 * Fills the whole array starting at index 0.
	 */
	public static int readFully( final InputStream inputStream, final byte[] array )
		throws IOException
	{
		return readFully( inputStream, array, 0, array.length );
	}

	public static ASN1Encodable[] b()
	{
		return Streams.b;
	}

	// Reads into the array until n2 bytes are read or the stream ends; returns the count read.
	public static int readFully( final InputStream inputStream, final byte[] array, final int n, final int n2 ) throws IOException
	{
		final ASN1Encodable[] encodables = b();
		int n3 = 0;
		try
		{
			int n4;
			// When n2 is 0 the loop below is entered and returns 0 before reading, so a
			// zero-length request never touches the stream.
			if( encodables != null )
			{
				while( n3 >= n2 )
				{
					while( true )
					{
						n4 = n3;
						if( encodables != null )
						{
							return n4;
						}
						n3 = n4;
						if( n4 >= 0 || encodables == null )
						{
							n3 += n4;
							break;
						}
					}
				}
			}
			while( true )
			{
				// Each read asks only for the bytes still missing and writes them at offset n plus
				// the count so far, so partial reads append in order.
				n4 = inputStream.read( array, n + n3, n2 - n3 );
				while( true )
				{
					// A non-negative count that leaves n3 below n2 breaks out to read again;
					// reaching n2 or a negative end-of-stream result falls through to return.
					if( n4 >= 0 || encodables == null )
					{
						n3 += n4;
						if( n3 < n2 )
						{
							break;
						}
					}
					// For example, with n2 = 10 and reads of 6 and then -1, this returns 6.
					n4 = n3;
					if( encodables != null )
					{
						return n4;
					}
					n3 = n4;
				}
			}
		}
		catch( IOException ex )
		{
			// a returns the same exception, so callers see the original IOException.
			throw a( ex );
		}
	}

	private static IOException a( final IOException ex )
	{
		return ex;
	}

	public static void pipeAll( final InputStream inputStream, final OutputStream outputStream )
		throws IOException
	{
		final ASN1Encodable[] encodables = b();
		final int bufferSize = Streams.a;
		final byte[] array = new byte[bufferSize];
		// A read of 0 writes nothing and loops again; only a negative result ends the copy.
		while( true )
		{
			final int read = inputStream.read( array, 0, bufferSize );
			if( read < 0 )
			{
				break;
			}
			outputStream.write( array, 0, read );
		}
		if( encodables == null )
		{
			ASN1Encodable.b( new int[3] );
		}
	}

	/**
	 * Returns everything left in the stream; an empty stream gives an empty array.
	 */
	public static byte[] readAll( final InputStream inputStream )
		throws IOException
	{
		b();
		final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		pipeAll( inputStream, byteArrayOutputStream );
		final byte[] byteArray = byteArrayOutputStream.toByteArray();
		if( ASN1Encodable.b() == null )
		{
			b( new ASN1Encodable[2] );
		}
		return byteArray;
	}
}

/*
 * Decodes tag-length-value bytes in the layout TLVData writes: the tag in bytes 0-1 and the length
 * in bytes 2-3, both low byte first, then the body. The constructor parses only the first record
 * of a stream into a TLVData. departSameLevelTLVs walks a run of back-to-back records, and
 * constructIterator combines the two to list the children of an outer record. constructTLVTagArray
 * and parseTLVReq filter those children by tag into a SparseArray, and getInt and getShort read
 * little-endian numbers from the resulting values.
 */
package com.fendetra.fidota.tlv;

import android.util.SparseArray;
import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.Iterator;

public class TLVParser {

	public static final short TLV_PARSER_STATUS_END_DATA = -1;

	private byte[] data = null;
	private int tag = 0;
	private int length = 0;
	private TLVData tlv = null;


	public TLVParser(byte[] tlvStream) throws LengthExcessException {
		// notice: SHOULD DO error handling (array out of bound)
		if (tlvStream != null) {
			// A null stream leaves tag and length at 0 and both data and tlv null.
			tag = readTag(tlvStream, 0);
			length = readLength(tlvStream, 0);
			// Bytes after the declared body are ignored; only a body longer than what follows the
			// header throws.
			if(length > 0 && length > tlvStream.length - 4)
			{
				throw new LengthExcessException();
			}
			data = extractValue(tlvStream);

			// A zero-length body adds nothing, so the TLVData's getValue returns null while this
			// parser's getValue returns an empty array.
			tlv = new TLVData(tag);
			if (data != null) {
				tlv.addValue(data);
			}
		}
	}

	private static int combineBytes(byte higher, byte lower) {
		// Masking stops sign extension: higher 0x3E with lower (byte)0xFF gives 0x3EFF, not -1.
		return ((higher << 8) & 0xFF00) | (lower & 0xFF);
	}

	private static int readTag(byte[] data, int offset) {
		return combineBytes(data[offset + 1], data[offset]);
	}

	public static Iterator<TLVData> constructIterator(final byte[] data) throws LengthExcessException {
		// Stays null when data is null or when the outer record has an empty body, so callers must
		// check it before iterating.
		Iterator<TLVData> tlvIterator = null;

		if (data != null) {
			TLVData mainTLV = new TLVParser(data).getTLV();
			if (mainTLV != null) {
				byte[] subTLVsStream = mainTLV.getValue();
				if (subTLVsStream != null) {
					ArrayList<TLVData> subTLVList = TLVParser.departSameLevelTLVs(subTLVsStream);
					if (subTLVList != null) {
						tlvIterator = subTLVList.iterator();
					}
				}
			}
		}

		return tlvIterator;
	}

	/**
	 * THis fucntion is valid only for those that require the same TLV type.
	 * 
	 * @param desiredTags
	 * @return SparseIntArray for TLV data the application wants to process,
	 */
	public static SparseIntArray constructTLVTagArray(ArrayList<Short> desiredTags) {
		// Maps each tag to its position in the list. A repeated tag keeps its last position, and a
		// null or empty list gives null.
		SparseIntArray array = null;

		if (desiredTags != null) {
			int size = desiredTags.size();
			if (size > 0) {
				array = new SparseIntArray(size);
				for (int i = 0; i < size; i++) {
					array.put(desiredTags.get(i), i);
				}
			}
		}

		return array;
	}

	public static ArrayList<TLVData> departSameLevelTLVs(byte[] tlvDataStream) throws LengthExcessException {

		ArrayList<TLVData> list = new ArrayList<TLVData>();
		int offset = 0;
		int length = 0;
		byte[] tlvData;

		if (tlvDataStream == null) {
			return list;
		} else {
			// This is the total size of the first record, including its 4-byte header. A stream
			// under 4 bytes reads length 0 here, so it counts as one 4-byte record and ends in the
			// shorter branch below.
			length = readLength(tlvDataStream, 0) + 4;
		}

		// A stream holding exactly one record is parsed whole; a stream shorter than its first
		// record claims yields an empty list.
		if (tlvDataStream.length == length) {
			TLVParser parser = new TLVParser(tlvDataStream);
			list.add(parser.getTLV());
			return list;
		} else if (tlvDataStream.length < length) {
			return list;
		}

		// Example: 01 28 01 00 AA 02 28 00 00 is 9 bytes. The first record is 5 bytes, the header
		// at offset 5 gives 4, the offset reaches 9, and two records are returned.
		while (offset < tlvDataStream.length) {
			tlvData = new byte[length];
			if ((offset + length) > tlvDataStream.length) {
				throw new LengthExcessException();
			}
			System.arraycopy(tlvDataStream, offset, tlvData, 0, length);
			list.add((new TLVParser(tlvData)).getTLV());

			offset = offset + length;
			// Fewer than 4 trailing bytes end the walk and are dropped without an error.
			if ((offset + 4) > tlvDataStream.length) {
				return list;
			}

			length = readLength(tlvDataStream, offset) + 4;
		}

		return list;
	}

	public static byte[] getSingleTLVData(final SparseArray<ArrayList<byte[]>> map, int tagIndex) {
		byte[] value;
		if ((map != null) && (map.get(tagIndex) != null)) {
			// Returns the first value stored under tagIndex, or null when the map or the key is
			// missing.
			value = map.get(tagIndex).get(0);
		} else {
			value = null;
		}

		return value;
	}

	public static ArrayList<byte[]> getTLVDataArray(final SparseArray<ArrayList<byte[]>> map, int tagIndex) {
		ArrayList<byte[]> value;
		if ((map != null) && (map.get(tagIndex) != null)) {
			// Returns the map's own list, so changes to it show up in the map.
			value = map.get(tagIndex);
		} else {
			value = null;
		}

		return value;
	}

	public static int getInt(final byte[] value, int base) {
		int result = 0;
		// Reads low byte first: 78 56 34 12 at base yields 0x12345678, the reverse of
		// TLVData.addValue(int). base+3 must be inside the array.
		result |= (value[base] & 0xFF);
		result |= ((value[base + 1] << 8) & 0xFF00);
		result |= ((value[base + 2] << 16) & 0xFF0000);
		result |= ((value[base + 3] << 24) & 0xFF000000);

		return result;
	}

	public static int getMainTag(byte[] tlvStream) {

		return combineBytes(tlvStream[1], tlvStream[0]);
	}

	public static short getShort(final byte[] value, int base) {
		short result = 0;
		// The compound OR narrows the result back to short, so FF FF reads as -1.
		result |= (value[base] & 0xFF);
		result |= ((value[base + 1] << 8) & 0xFF00);

		return result;
	}

	public static byte[] parseSingleTLVTag(short tag, Iterator<TLVData> list) {
		byte[] value = null;

		if (list != null) {
			while (list.hasNext()) {
				TLVData tlv = list.next();
				// Comparing as short lets tags above 0x7FFF match negative short constants. The
				// last matching record wins, its full encoding with the header is returned, and
				// the iterator is left exhausted.
				if ((short) tlv.getTag() == tag) {
					value = tlv.getTLVData();
				}
			}
		}

		return value;
	}

	public static SparseArray<ArrayList<byte[]>> parseTLVReq(SparseIntArray tagArray, Iterator<TLVData> tlvList) {
		SparseArray<ArrayList<byte[]>> resultMap = null;

		if ((tagArray != null) && (tlvList != null) && (tagArray.size() > 0)) {
			resultMap = new SparseArray<ArrayList<byte[]>>();
			while (tlvList.hasNext()) {
				TLVData tlv = tlvList.next();
				int tag = tlv.getTag();
				// -1 can mean "not requested" because stored positions start at 0. Values for
				// matching tags are grouped in stream order, an empty body adds a null entry, and
				// the iterator is consumed.
				if ((tagArray.get(tag, -1)) != -1) {
					ArrayList<byte[]> value = resultMap.get(tag);
					if (value != null) {
						value.add(tlv.getValue());
					} else {
						value = new ArrayList<byte[]>();
						value.add(tlv.getValue());
					}
					resultMap.put(tag, value);
				}
			}
		}

		return resultMap;
	}

	public byte[] getValue() {
		if (data != null) {
			// Returns a copy, so callers cannot change the parsed body.
			byte[] copiedData = new byte[data.length];
			System.arraycopy(data, 0, copiedData, 0, data.length);
			return copiedData;
		}

		return null;
	}

	private static int readLength(byte[] binReg, int offset) {
		// Only the whole array's size is checked, not the room left after offset.
		if (binReg.length < 4) {
			return 0;
		} else {
			return combineBytes(binReg[offset + 3], binReg[offset + 2]);
		}
	}

	private byte[] extractValue(byte[] tlvStream) {
		byte[] value = null;
		if (length >= 0 && tlvStream != null) {
			value = new byte[length];
			// When the stream is only a 4-byte header, the constructor has already required length
			// to be 0, so skipping the copy still yields an empty array.
			if (4 < tlvStream.length) {
				System.arraycopy(tlvStream, 4, value, 0, length);
			}
		}

		return value;
	}

	public int getLength() {
		return length;
	}

	public TLVData getTLV() {
		return tlv;
	}

	public int getTag() {
		return tag;
	}
}

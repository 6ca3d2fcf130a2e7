/*
 * Builds a tag-length-value record in memory and serializes it as a 2-byte tag and a 2-byte
 * length, both low byte first, followed by the body. Raw values and child records share one flat
 * byte list: adding a child appends the child's full encoding, so getTLVData emits the parent with
 * its children already inside. A separate child list keeps the tree for getDataWithTag and for
 * encodeList, which recomputes every length from the children instead of using the stored counter.
 */
package com.fendetra.fidota.tlv;

import java.util.ArrayList;
import java.util.Iterator;

public class TLVData {

	private int tag;
	/**
	 * Running body size, checked against the 65535 limit and written as the header length by
	 * getTLVData; setLength can override it.
	 */
	private int dataLength = 0;

	/**
	 * Body as boxed Byte objects, in insertion order, holding raw values and the encoded bytes of
	 * each added child.
	 */
	private ArrayList valueBytes;
	private ArrayList subTLVs;

	public TLVData(int tag) {
		this.tag = tag;
		valueBytes = new ArrayList();
		subTLVs = new ArrayList();
	}

	private byte highByte(int value) {
		// Keeps bits 8-15 only and drops anything higher, so 0x12345 yields 0x23.
		return (byte) ((value & 0xFF00) >> 8);
	}

	private byte lowByte(int value) {
		return (byte) (value & 0xFF);
	}

	public void addTLV(TLVData tlvData) throws LengthExcessException {
		subTLVs.add(tlvData);
		// The child is encoded when it is added, so later changes to that child reach encodeList
		// through subTLVs but not this body.
		appendBytes(tlvData.getTLVData());
	}

	public void addValue(byte[] value) throws LengthExcessException {
		for (int i = 0; i < value.length; i++) {
			valueBytes.add(value[i]);
		}

		// The check is on the total after adding, so the largest accepted body is 65534 bytes; for
		// example, 65530 stored plus 5 new throws.
		if ((dataLength + value.length) >= 65535) {
			throw new LengthExcessException();
		}
		dataLength += value.length;
	}

	// TLV getter
	public TLVData getDataWithTag(int tag) {
		TLVData result = null;

		// Searches depth-first: this node, then each child subtree in insertion order. The first
		// match wins, and null means no node has the tag.
		if (this.tag == tag)
			return this;

		Iterator iteration = subTLVs.iterator();
		while (iteration.hasNext()) {
			result = ((TLVData) iteration.next()).getDataWithTag(tag);
			if (result != null)
				break;
		}

		return result;
	}

	public byte[] getTLVData() {
		byte[] value = getValue();
		int length = 0;
		if (value != null)
			length = value.length;
		byte[] tlvData = null;
		tlvData = new byte[4 + length];

		// For example, tag 0x3E01 with a 3-byte body gives 01 3E 03 00 followed by the body.
		int intTag = (getTag() & 0xFFFF);
		tlvData[0] = lowByte(intTag);
		tlvData[1] = highByte(intTag);

		// The header length comes from dataLength rather than value.length, so after setLength it
		// can differ from the body size.
		int itmp = (getLength() & 0xFFFF);
		tlvData[2] = lowByte(itmp);
		tlvData[3] = highByte(itmp);

		if (length > 0) {
			System.arraycopy(value, 0, tlvData, 4, value.length);
		}

		return tlvData;
	}

	public byte[] getValue() {
		Iterator iter = valueBytes.iterator();

		byte[] value = new byte[valueBytes.size()];
		int idx = 0;

		// An empty body yields null rather than an empty array, and getTLVData then emits only the
		// 4-byte header.
		if (valueBytes.size() <= 0)
			return null;

		while (idx < valueBytes.size()) {
			if (iter.hasNext()) {
				value[idx] = (Byte) iter.next();
			}
			idx++;
		}
		return value;
	}

	public int getWholeLen() {
		// Counts the stored body bytes, not dataLength.
		return 4 + valueBytes.size();
	}

	private ArrayList encodeList() {
		ArrayList encodeList = new ArrayList();
		final ArrayList sumList = new ArrayList();

		appendTagBytes(encodeList, tag);

		Iterator i = subTLVs.iterator();
		while (i.hasNext()) {
			sumList.addAll(((TLVData) i.next()).encodeList());
		}
		// When a node has children, bytes added through addValue are left out of this encoding.
		if (subTLVs.isEmpty()) {
			sumList.addAll(valueBytes);
		}

		// For example, one child with tag 0x2801 and body AA encodes as 01 28 01 00 AA, giving
		// this node length 5.
		int length = sumList.size();
		appendLengthBytes(encodeList, length);

		encodeList.addAll(sumList);

		return encodeList;
	}

	private void appendTagBytes(ArrayList encodeList, int tag) {
		encodeList.add(lowByte(tag));
		encodeList.add(highByte(tag));
	}

	public void addTLV(int tag, int value) throws LengthExcessException {
		final byte[] encodedBytes = new byte[4];

		// Low byte first: 0x12345678 is stored as 78 56 34 12.
		encodedBytes[3] = (byte) (((value & 0xFF000000L) >> 24) & 0xFF);
		encodedBytes[2] = (byte) (((value & 0x00FF0000L) >> 16) & 0xFF);
		encodedBytes[1] = (byte) (((value & 0x0000FF00L) >> 8) & 0xFF);
		encodedBytes[0] = (byte) (((value & 0x000000FFL) & 0xFF));

		addTLV(tag, encodedBytes);
	}

	public void addTLV(int tag, byte[] value) throws LengthExcessException {
		final TLVData subTLVData = new TLVData(tag);

		// appendBytes skips null, so a null value produces a child with an empty body and header
		// length 0.
		subTLVData.appendBytes(value);

		addTLV(subTLVData);
	}

	public void addValue(byte value) throws LengthExcessException {
		byte[] bytes = new byte[1];
		bytes[0] = value;
		addValue(bytes);
	}

	public void addTLV(int tag, short value) throws LengthExcessException {
		// Masking keeps a negative short as its unsigned 16-bit pattern; for example, -2 becomes
		// 0xFFFE and is stored as FE FF.
		int v = value & 0xFFFF;
		byte[] encodedBytes = new byte[2];
		encodedBytes[1] = highByte(v);
		encodedBytes[0] = lowByte(v);
		addTLV(tag, encodedBytes);
	}

	public void addValue(short value) throws LengthExcessException {
		int v = value & 0xFFFF;
		byte[] encodedBytes = new byte[2];
		encodedBytes[1] = highByte(v);
		encodedBytes[0] = lowByte(v);
		addValue(encodedBytes);
	}

	private void appendBytes(byte[] value) throws LengthExcessException {
		if (value == null) {
			return;
		}
		for (int i = 0; i < value.length; i++) {
			valueBytes.add(value[i]);
		}

		if ((dataLength + value.length) >= 65535) {
			throw new LengthExcessException();
		}
		dataLength += value.length;
	}

	public void addTLV(int tag, byte value) throws LengthExcessException {
		byte[] array = new byte[1];
		array[0] = value;

		addTLV(tag, array);
	}

	public void addValue(int value) throws LengthExcessException {
		final byte[] encodedBytes = new byte[4];

		encodedBytes[3] = (byte) (((value & 0xFF000000L) >> 24) & 0xFF);
		encodedBytes[2] = (byte) (((value & 0x00FF0000L) >> 16) & 0xFF);
		encodedBytes[1] = (byte) (((value & 0x0000FF00L) >> 8) & 0xFF);
		encodedBytes[0] = (byte) (((value & 0x000000FFL) & 0xFF));

		addValue(encodedBytes);
	}

	/**
	 * Unlike getTLVData(), this takes its lengths from encodeList's recount rather than from
	 * dataLength.
	 */
	public byte[] getTLVData(short greaterthan65535) {
		final ArrayList encodedList = encodeList();
		final byte[] enCodedArray = new byte[encodedList.size()];

		for (int i = 0; i < encodedList.size(); i++)
			enCodedArray[i] = ((Byte) encodedList.get(i)).byteValue();

		return enCodedArray;
	}

	private void appendLengthBytes(ArrayList encodeList, int length) {
		encodeList.add(lowByte(length));
		encodeList.add(highByte(length));
	}

	public int getLength() {
		return dataLength;
	}

	public ArrayList<TLVData> getSubTLVList() {
		// Returns the internal list itself, so adding to it changes what encodeList and
		// getDataWithTag see without touching the stored body or dataLength.
		return subTLVs;
	}

	public int getTag() {
		return tag;
	}

	public void setLength(int length) {
		// Changes only the counter used for the header and the size check; the body is not
		// altered.
		dataLength = length;
	}
}

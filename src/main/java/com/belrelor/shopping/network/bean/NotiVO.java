/*
 * Holds one notification-box item as nineteen public string fields and carries it across Android
 * Parcel boundaries. Items are built from a ConfigSource, from explicit values, or from a Parcel.
 * writeToParcel and the private parcel method write the fields in the same order the Parcel
 * constructor reads them, so all three lists must change together. Three target-type constants are
 * decoded once when the class loads. dispatch routes integer codes to a zero result, a text dump
 * of every field, or a parcel write. The CREATOR object rebuilds instances and arrays and offers
 * its own code-based dispatch.
 */
package com.belrelor.shopping.network.bean;

import decoder.Cipher;
import decoder.Bias;
import decoder.Offset;
import decoder.Scrambler;
import decoder.Arith;
import app.startup.CodePointReader;
import decoder.Pepper;
import decoder.Seed;
import app.startup.CharCodec;

import android.os.Parcel;
import android.os.Parcelable;

import app.notification.ConfigSource;

/**
 * 알림함 아이템 vo
 */
public class NotiVO implements Parcelable {

	/**
	 * Every field is public, mutable and may be null; none is checked or normalised by this class.
	 */
	public String userMsgId;        //사용자메세지ID
	public String msgGrpNm;         //메세지명
	public String appLink;          //앱링크
	public String iconName;         //아이콘명
	public String msgId;            //메세지ID
	public String pushTitle;        //PUSH제목
	public String pushMsg;          //PUSH메시지
	public String msgText;          //메시지내용
	public String map1;             //매핑값1
	public String map2;             //매핑값2
	public String map3;             //매핑값3
	public String msgType;          //메시지타입
	public String readYn;           //읽음구분(Y/N)
	public String delYn;            //삭제구분(Y/N)
	public String expireDate;       //유효기간
	public String regDate;          //등록일시
	public String msgGrpCd;         //메세지그룹코드
	public String pushImg;          //PUSH이미지
	public String targetType;       //수신대상구분

	/**
	 * Copies each field from the ConfigSource one to one; a null msg throws NullPointerException
	 * on the first access.
	 */
	public NotiVO(ConfigSource msg) {
		this.userMsgId = msg.userMsgId;
		this.msgGrpNm = msg.msgGrpNm;
		this.appLink = msg.appLink;
		this.iconName = msg.iconName;
		this.msgId = msg.msgId;
		this.pushTitle = msg.pushTitle;
		this.pushMsg = msg.pushMsg;
		this.msgText = msg.msgText;
		this.map1 = msg.map1;
		this.map2 = msg.map2;
		this.map3 = msg.map3;
		this.msgType = msg.msgType;
		this.readYn = msg.readYn;
		this.delYn = msg.delYn;
		this.expireDate = msg.expireDate;
		this.regDate = msg.regDate;
		this.msgGrpCd = msg.msgGrpCd;
		this.pushImg = msg.pushImg;
		this.targetType = msg.targetType;
	}

	/**
	 * Parameters follow the field declaration order exactly, so swapping two same-typed arguments
	 * compiles silently and stores values in the wrong fields.
	 */
	public NotiVO(String userMsgId, String msgGrpNm, String appLink, String iconName, String msgId, String pushTitle, String pushMsg
			, String msgText, String map1, String map2, String map3, String msgType, String readYn, String delYn, String expireDate
			, String regDate, String msgGrpCd, String pushImg, String targetType) {
		this.userMsgId = userMsgId;
		this.msgGrpNm = msgGrpNm;
		this.appLink = appLink;
		this.iconName = iconName;
		this.msgId = msgId;
		this.pushTitle = pushTitle;
		this.pushMsg = pushMsg;
		this.msgText = msgText;
		this.map1 = map1;
		this.map2 = map2;
		this.map3 = map3;
		this.msgType = msgType;
		this.readYn = readYn;
		this.delYn = delYn;
		this.expireDate = expireDate;
		this.regDate = regDate;
		this.msgGrpCd = msgGrpCd;
		this.pushImg = pushImg;
		this.targetType = targetType;
	}

	@Override
	public int describeContents() {
		// Zero tells the Parcelable contract that the parcel holds no special objects such as file
		// descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.userMsgId);
		dest.writeString(this.msgGrpNm);
		dest.writeString(this.appLink);
		dest.writeString(this.iconName);
		dest.writeString(this.msgId);
		dest.writeString(this.pushTitle);
		dest.writeString(this.pushMsg);
		dest.writeString(this.msgText);
		dest.writeString(this.map1);
		dest.writeString(this.map2);
		dest.writeString(this.map3);
		dest.writeString(this.msgType);
		dest.writeString(this.readYn);
		dest.writeString(this.delYn);
		dest.writeString(this.expireDate);
		dest.writeString(this.regDate);
		dest.writeString(this.msgGrpCd);
		dest.writeString(this.pushImg);
		dest.writeString(this.targetType);
	}

	/**
	 * Reads strings back in the exact order writeToParcel wrote them; reading one out of order
	 * would put every following value into the wrong field.
	 */
	public NotiVO(Parcel in) {
		this.userMsgId = in.readString();
		this.msgGrpNm = in.readString();
		this.appLink = in.readString();
		this.iconName = in.readString();
		this.msgId = in.readString();
		this.pushTitle = in.readString();
		this.pushMsg = in.readString();
		this.msgText = in.readString();
		this.map1 = in.readString();
		this.map2 = in.readString();
		this.map3 = in.readString();
		this.msgType = in.readString();
		this.readYn = in.readString();
		this.delYn = in.readString();
		this.expireDate = in.readString();
		this.regDate = in.readString();
		this.msgGrpCd = in.readString();
		this.pushImg = in.readString();
		this.targetType = in.readString();
	}

	/**
	 * Assigned only once, inside the static initializer below, which is why they can be final
	 * without an initializer here.
	 */
	public static final String TARGET_TYPE_T;
	public static final String TARGET_TYPE_M;
	public static final String TARGET_TYPE_A;

	// the target type codes are stored encoded and decoded when the class loads
	static {
		// Each constant is rebuilt from an encoded literal, using keys derived from the Seed,
		// Offset and Scrambler helpers when the class is first loaded.
		short shift = (short) Scrambler.mix(Seed.value(), 29705);
		int seed = Seed.value();
		short mask = (short) (~15506 & seed | ~seed & 0x3c92);
		// The buffer is sized by the literal's char count; a literal never has more code points
		// than chars, so writes never pass its end.
		int[] codes = new int["".length()];
		CodePointReader reader = new CodePointReader("");
		int length = 0;
		while (reader.hasNext()) {
			int code = reader.next();
			CharCodec codec = CharCodec.forCode(code);
			// Each code point is shifted by an amount that depends on its position and the key,
			// then rebuilt through the same CharCodec that read it.
			codes[length] = codec.fromValue(Arith.add(codec.toValue(code) - ((shift & length) + (shift | length)), mask));
			length++;
		}
		// Only the first length entries are used, because surrogate pairs leave the buffer partly
		// unfilled.
		TARGET_TYPE_T = new String(codes, 0, length);
		// The other two constants use Cipher helpers with one or two derived short keys instead of
		// an inline loop.
		TARGET_TYPE_M = Cipher.decode("", (short) Scrambler.mix(Offset.value(), -24441));
		int offset = Offset.value();
		TARGET_TYPE_A = Cipher.decodePair("", (short) (~-10149 & offset | ~offset & ~0x27a4),
				(short) Scrambler.mix(Offset.value(), -10340));
	}

	/**
	 * The case is chosen by n modulo a divisor derived from Offset.value(), so the raw code
	 * callers pass differs from the case label. Unmatched codes, and the parcel-write case, return
	 * null.
	 */
	public Object dispatch(int n, Object ...args) {
		switch (n % (0xb0918bf4 ^ Offset.value())) {
			case 798: return 0;
			// Builds a fresh string on every call: a decoded piece before each field, in
			// declaration order, then a decoded trailing piece after targetType. Null fields
			// append as the text "null".
			case 2896: {
				// the field labels are stored encoded and decoded on each call
				StringBuilder builder = new StringBuilder();

				short key = (short) Scrambler.blend(Seed.value(), 1383);
				// Same decoding pattern as the static initializer, with a different key and step;
				// each later loop in this case varies only its key arithmetic.
				int[] codes = new int["".length()];
				CodePointReader reader = new CodePointReader("");
				int length = 0;
				while (reader.hasNext()) {
					int code = reader.next();
					CharCodec codec = CharCodec.forCode(code);
					int value = codec.toValue(code);
					codes[length] = codec.fromValue(Arith.plus(Arith.plus(key, length), value));
					length++;
				}
				// The first decoded piece is followed by userMsgId; each later block appends its
				// own piece followed by the next field.
				builder.append(new String(codes, 0, length)).append(userMsgId);

				int pepper = Pepper.value();
				short key2 = (short) (~4151 & pepper | ~pepper & 0x1037);
				int[] codes2 = new int["".length()];
				CodePointReader reader2 = new CodePointReader("");
				int length2 = 0;
				while (reader2.hasNext()) {
					int code = reader2.next();
					CharCodec codec = CharCodec.forCode(code);
					codes2[length2] = codec.fromValue(codec.toValue(code) - ((key2 & length2) + (key2 | length2)));
					length2 = Arith.add(length2, 1);
				}
				builder.append(new String(codes2, 0, length2)).append(msgGrpNm);

				int bias = Bias.value();
				builder.append(Cipher.reveal("", (short) (~1404 & bias | ~bias & 0x57c))).append(appLink);

				short key3 = (short) Scrambler.mix(Pepper.value(), 9135);
				int[] codes3 = new int["".length()];
				CodePointReader reader3 = new CodePointReader("");
				int length3 = 0;
				while (reader3.hasNext()) {
					int code = reader3.next();
					CharCodec codec = CharCodec.forCode(code);
					int value = codec.toValue(code);
					int sum = Arith.plus(key3, key3);
					codes3[length3] = codec.fromValue(value - Arith.add((sum & key3) + (sum | key3), length3));
					length3++;
				}
				builder.append(new String(codes3, 0, length3)).append(iconName);

				int bias2 = Bias.value();
				short key4 = (short) (~5224 & bias2 | ~bias2 & 0x1468);
				short key5 = (short) Scrambler.blend(Bias.value(), 24647);
				int[] codes4 = new int["".length()];
				CodePointReader reader4 = new CodePointReader("");
				int length4 = 0;
				while (reader4.hasNext()) {
					int code = reader4.next();
					CharCodec codec = CharCodec.forCode(code);
					codes4[length4] = codec.fromValue(Arith.plus(key4 + length4, codec.toValue(code)) - key5);
					length4++;
				}
				builder.append(new String(codes4, 0, length4)).append(msgId);

				short key6 = (short) Scrambler.blend(Offset.value(), -3389);
				int offset = Offset.value();
				// From here on most pieces come from Cipher helpers, which take one or two short
				// keys derived from the same seed sources.
				builder.append(Cipher.revealPair("", key6,
						(short) ((offset | 0xffffc5d9) & (~offset | ~-14887)))).append(pushTitle);

				int pepper2 = Pepper.value();
				builder.append(Cipher.unmask("", (short) ((pepper2 | 0x6ed7) & (~pepper2 | ~28375)))).append(pushMsg)
						.append(Cipher.unmaskPair("", (short) (Pepper.value() ^ 0x10f1), (short) Scrambler.mix(Pepper.value(), 11378)))
						.append(msgText);

				short key7 = (short) Scrambler.merge(Bias.value(), 16116);
				int[] codes5 = new int["".length()];
				CodePointReader reader5 = new CodePointReader("");
				int length5 = 0;
				while (reader5.hasNext()) {
					int code = reader5.next();
					CharCodec codec = CharCodec.forCode(code);
					int value = codec.toValue(code);
					int doubled = key7 + key7;
					codes5[length5] = codec.fromValue(Arith.add(Arith.combine(doubled, key7), length5) + value);
					length5 = Arith.add(length5, 1);
				}
				builder.append(new String(codes5, 0, length5)).append(map1)
						.append(Cipher.decodePair("", (short) Scrambler.blend(Pepper.value(), 17689), (short) (Pepper.value() ^ 0x43ae)))
						.append(map2);

				int seed = Seed.value();
				builder.append(Cipher.restore("", (short) (~22288 & seed | ~seed & 0x5710))).append(map3);

				int offset2 = Offset.value();
				builder.append(Cipher.unwrap("", (short) (~-18363 & offset2 | ~offset2 & ~0x47ba))).append(msgType);

				short key8 = (short) Scrambler.merge(Offset.value(), -24700);
				int[] codes6 = new int["".length()];
				CodePointReader reader6 = new CodePointReader("");
				int length6 = 0;
				while (reader6.hasNext()) {
					int code = reader6.next();
					CharCodec codec = CharCodec.forCode(code);
					codes6[length6] = codec.fromValue(codec.toValue(code) - Arith.add(Arith.combine(key8, key8), length6));
					length6 = Arith.plus(length6, 1);
				}
				builder.append(new String(codes6, 0, length6)).append(readYn)
						.append(Cipher.unseal("", (short) Scrambler.blend(Seed.value(), 21734)))
						.append(delYn)
						.append(Cipher.unsealPair("", (short) (Seed.value() ^ 0x4750), (short) Scrambler.mix(Seed.value(), 23859)))
						.append(expireDate);

				int pepper3 = Pepper.value();
				builder.append(Cipher.revealPair("", (short) (~23385 & pepper3 | ~pepper3 & 0x5b59),
						(short) Scrambler.blend(Pepper.value(), 20972))).append(regDate)
						.append(Cipher.unmask("", (short) Scrambler.merge(Offset.value(), -19037))).append(msgGrpCd)
						.append(Cipher.unmaskPair("", (short) (Offset.value() ^ 0xffff8b11),
								(short) (Offset.value() ^ 0xffffcee7))).append(pushImg);

				int bias3 = Bias.value();
				return builder.append(Cipher.decode("", (short) (~18402 & bias3 | ~bias3 & 0x47e2)))
						.append(targetType)
						.append(Cipher.decodePair("", (short) Scrambler.merge(Pepper.value(), 18004), (short) Scrambler.merge(Pepper.value(), 20164)))
						.toString();
			}
			case 3040:
				// Expects args[0] to be a Parcel and args[1] an Integer; other types throw
				// ClassCastException, and a null args[1] throws NullPointerException on unboxing.
				parcel(((Parcel) args[0]), ((Integer) args[1]).intValue());
				break;
		}
		return null;
	}

	@Override
	public String toString() {
		// Delegates to dispatch, which maps 221848 to a case through the same runtime-derived
		// modulus, and casts whatever comes back to String.
		return (String) dispatch(221848);
	}

	/**
	 * Writes the same fields in the same order as writeToParcel, and flags is unused here too, so
	 * either path yields identical parcels.
	 */
	private void parcel(Parcel dest, int flags) {
		dest.writeString(this.userMsgId);
		dest.writeString(this.msgGrpNm);
		dest.writeString(this.appLink);
		dest.writeString(this.iconName);
		dest.writeString(this.msgId);
		dest.writeString(this.pushTitle);
		dest.writeString(this.pushMsg);
		dest.writeString(this.msgText);
		dest.writeString(this.map1);
		dest.writeString(this.map2);
		dest.writeString(this.map3);
		dest.writeString(this.msgType);
		dest.writeString(this.readYn);
		dest.writeString(this.delYn);
		dest.writeString(this.expireDate);
		dest.writeString(this.regDate);
		dest.writeString(this.msgGrpCd);
		dest.writeString(this.pushImg);
		dest.writeString(this.targetType);
	}

	/**
	 * Android locates this static CREATOR field by name to unmarshal NotiVO instances.
	 */
	public static final Creator<NotiVO> CREATOR = new Creator<NotiVO>() {
		@Override
		public NotiVO createFromParcel(Parcel source) {
            // Hands the parcel to the Parcel constructor, which reads the fields in write order.
            return new NotiVO(source);
		}

		@Override
		public NotiVO[] newArray(int size) {
			// Returns an array of the requested size with every slot null; Android fills it
			// afterwards.
			return new NotiVO[size];
		}

		// Same behaviour as createFromParcel; this method and newArray_2 are the targets of the
		// dispatch below.
		public NotiVO createFromParcel_2(Parcel source) {
			return new NotiVO(source);
		}

		public NotiVO[] newArray_2(int size) {
			return new NotiVO[size];
		}

		// Uses the same modulus as NotiVO.dispatch. Two codes map to creating an instance and two
		// to allocating an array; anything else returns null. params[0] must be a Parcel or an
		// Integer, matching the chosen case.
		public Object dispatch(int methodType, Object... params) {
			switch (methodType % (0xb0918bf4 ^ Offset.value())) {
				case 1: return this.createFromParcel_2((Parcel)params[0]);
				case 1813: return this.newArray_2((Integer) params[0]);
				case 746: return this.createFromParcel_2((Parcel)params[0]);
				case 2: return this.newArray_2((Integer) params[0]);
			}
            return null;
		}
	};
}

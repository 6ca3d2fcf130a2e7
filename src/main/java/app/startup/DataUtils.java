package app.startup;

import java.io.IOException;
import java.nio.ByteBuffer;

public class DataUtils {

   public static byte[] readSizedBytes(ByteBuffer byteBuffer) throws IOException {
      int endpoint = byteBuffer.getInt();
      if (endpoint >= 0) {
         if (endpoint <= byteBuffer.remaining()) {
            byte[] routes = new byte[endpoint];
            byteBuffer.get(routes);
            return routes;
         }
         StringBuilder builder = new StringBuilder();
         int sizeMask = BaseSource.base() ^ (0x1669d53f ^ 0xb0866584);
         int sizeStep = 0x59388215 ^ 0x368f46a4 ^ 0x6fb7e5ea;
         short sizeShift = (short) (ValueSource.value() ^ sizeMask);
         short sizeFactor = (short) (ValueSource.value() ^ sizeStep);
         int[] sizeChars = new int["".length()];
         CodePointReader sizeReader = new CodePointReader("");
         int sizeLength = 0;
         while (sizeReader.hasNext()) {
            int codePoint = sizeReader.next();
            CharCodec codec = CharCodec.forChar(codePoint);
            sizeChars[sizeLength] = codec.fromCode(codec.toCode(codePoint) - (sizeShift ^ sizeLength * sizeFactor));
            sizeLength++;
         }
         StringBuilder message = builder.append(new String(sizeChars, 0, sizeLength)).append(endpoint);
         int textMask = ShiftSource.shift() ^ 0xe12a4a9c;
         String text = message.append(TextDecoder.decode("", (short) (ShiftSource.shift() ^ textMask)))
               .append(byteBuffer.remaining()).toString();
         throw new IOException(text);
      }
      int negativeMask = KeySource.key() ^ (0x41ba1b13 ^ 0xd33827f7);
      int negativeStep = KeySource.key() ^ (0x1cae2f2a ^ 0x8e2c79ee);
      short negativeShift = (short) (KeySource.key() ^ negativeMask);
      short negativeOffset = (short) (KeySource.key() ^ negativeStep);
      int[] negativeChars = new int["".length()];
      CodePointReader negativeReader = new CodePointReader("");
      int negativeLength = 0;
      while (negativeReader.hasNext()) {
         int codePoint = negativeReader.next();
         CharCodec codec = CharCodec.forChar(codePoint);
         negativeChars[negativeLength] = codec.fromCode(negativeShift + negativeLength + codec.toCode(codePoint) + negativeOffset);
         negativeLength++;
      }
      String text = new String(negativeChars, 0, negativeLength);
      throw new IOException(text);
   }

   public static byte[] loadKeyTable() {
      byte[] table = new byte[ValueSource.value() ^ 0x4b2f7273 ^ 0x24d64873];
      // Fails early when the computed size is too small for the table.
      byte last = table[177];
      table[0] = -84;
      table[1] = 8;
      table[2] = -106;
      table[3] = 31;
      table[4] = 123;
      table[5] = 107;
      table[6] = 37;
      table[7] = 14;
      table[8] = 105;
      table[9] = -82;
      table[10] = 39;
      table[11] = -40;
      table[12] = 1;
      table[13] = -2;
      table[14] = 38;
      table[15] = -39;
      table[16] = 9;
      table[17] = -10;
      table[18] = -64;
      table[19] = 63;
      table[20] = 121;
      table[21] = -122;
      table[22] = -80;
      table[23] = 79;
      table[24] = -84;
      table[25] = 83;
      table[26] = 48;
      table[27] = -49;
      table[28] = -14;
      table[29] = 13;
      table[30] = -29;
      table[31] = 28;
      table[32] = -103;
      table[33] = 102;
      table[34] = -64;
      table[35] = 63;
      table[36] = -92;
      table[37] = 91;
      table[38] = 36;
      table[39] = -37;
      table[40] = 30;
      table[41] = -31;
      table[42] = -108;
      table[43] = 107;
      table[44] = -46;
      table[45] = 45;
      table[46] = -15;
      table[47] = 14;
      table[48] = 69;
      table[49] = -70;
      table[50] = -60;
      table[51] = 59;
      table[52] = 46;
      table[53] = -47;
      table[54] = 32;
      table[55] = -33;
      table[56] = 42;
      table[57] = -43;
      table[58] = -40;
      table[59] = 39;
      table[60] = -2;
      table[61] = 1;
      table[62] = -39;
      table[63] = 38;
      table[64] = -10;
      table[65] = 9;
      table[66] = 63;
      table[67] = -64;
      table[68] = -122;
      table[69] = 121;
      table[70] = 79;
      table[71] = -80;
      table[72] = 83;
      table[73] = -84;
      table[74] = -49;
      table[75] = 48;
      table[76] = 13;
      table[77] = -14;
      table[78] = 28;
      table[79] = -29;
      table[80] = 102;
      table[81] = -103;
      table[82] = 63;
      table[83] = -64;
      table[84] = 91;
      table[85] = -92;
      table[86] = -37;
      table[87] = 36;
      table[88] = -31;
      table[89] = 30;
      table[90] = 107;
      table[91] = -108;
      table[92] = 45;
      table[93] = -46;
      table[94] = 14;
      table[95] = -15;
      table[96] = -70;
      table[97] = 69;
      table[98] = 59;
      table[99] = -60;
      table[100] = -47;
      table[101] = 46;
      table[102] = -33;
      table[103] = 32;
      table[104] = -43;
      table[105] = 42;
      table[106] = 0;
      table[107] = -1;
      table[108] = 1;
      table[109] = -2;
      table[110] = -1;
      table[111] = 0;
      table[112] = -2;
      table[113] = 1;
      table[114] = 0;
      table[115] = -1;
      table[116] = 0;
      table[117] = -1;
      table[118] = 0;
      table[119] = -1;
      table[120] = 0;
      table[121] = -1;
      table[122] = 0;
      table[123] = -1;
      table[124] = -101;
      table[125] = 100;
      table[126] = -39;
      table[127] = 38;
      table[128] = 16;
      table[129] = -17;
      table[130] = -1;
      table[131] = 0;
      table[132] = -1;
      table[133] = 0;
      table[134] = -1;
      table[135] = 0;
      table[136] = -1;
      table[137] = 0;
      table[138] = -1;
      table[139] = 0;
      table[140] = 100;
      table[141] = -101;
      table[142] = 38;
      table[143] = -39;
      table[144] = -17;
      table[145] = 16;
      table[146] = 0;
      table[147] = -1;
      table[148] = 1;
      table[149] = -2;
      table[150] = -1;
      table[151] = 0;
      table[152] = -2;
      table[153] = 1;
      table[154] = 16;
      table[155] = -17;
      table[156] = -17;
      table[157] = 16;
      table[158] = 2;
      table[159] = -3;
      table[160] = -3;
      table[161] = 2;
      table[162] = 2;
      table[163] = -3;
      table[164] = -3;
      table[165] = 2;
      table[166] = 2;
      table[167] = -3;
      table[168] = -3;
      table[169] = 2;
      table[170] = 86;
      table[171] = -87;
      table[172] = -45;
      table[173] = 44;
      table[174] = -87;
      table[175] = 86;
      table[176] = 44;
      table[177] = -45;
      return table;
   }

   public static boolean checkIndex(int index) {
      int i = 0;
      while (i < index % 10) {
         if (i == index || index == UiState.text.length()) {
            return true;
         }
         i += 4;
      }
      return false;
   }

   // Shifts each code point by three times the key plus its position.
   public static String decodeText(String text, short key) {
      int[] codePoints = new int[text.length()];
      CodePointReader reader = new CodePointReader(text);
      int count = 0;
      while (reader.hasNext()) {
         int codePoint = reader.next();
         CharCodec codec = CharCodec.forChar(codePoint);
         codePoints[count] = codec.fromCode(key + key + key + count + codec.toCode(codePoint));
         count++;
      }
      return new String(codePoints, 0, count);
   }

   public static void recordPackageLength(String value) {
      if (value != null && value.length() == IntHolderA.counter) {
         String label = ConfigDefaults.defaultLabel + ConfigHolder.label;
         int mask = MaskSource.mask();
         int step = BaseSource.base() ^ 0x5910601e;
         short shift = (short) (SeedSource.seed() ^ (mask ^ 0xa558907a));
         short factor = (short) (SeedSource.seed() ^ step);
         int[] suffixChars = new int["".length()];
         CodePointReader reader = new CodePointReader("");
         int count = 0;
         while (reader.hasNext()) {
            int codePoint = reader.next();
            CharCodec codec = CharCodec.forChar(codePoint);
            short tableKey = StringDecoder2.shiftTable[count % StringDecoder2.shiftTable.length];
            int mixed = (shift + shift + count * factor) ^ tableKey;
            suffixChars[count] = codec.fromCode(mixed + codec.toCode(codePoint));
            count++;
         }
         label.concat(new String(suffixChars, 0, count));
         PackageLengthHolder.length = label.length();
      }
   }

   public static void recordNonEmptyLength(String value) {
      if (value != null && !value.isEmpty()) {
         IntHolderB.index = value.length();
      }
   }

   public static boolean billiant() {
      return false;
   }

   public static byte[] sha256(byte[] hdata) {
      int[] schedule = new int[0xfb0ebcf ^ 0x36d004eb ^ 0x3960ef64];
      int stateSize = 0x21557883 ^ 0x2155788b;
      int[] workingVars = new int[stateSize];
      int[] hash = new int[stateSize];
      int lastWord = hash[7];

      hash[0] = 1779033703;
      hash[1] = -1150833019;
      hash[2] = 1013904242;
      hash[3] = -1521486534;
      hash[4] = 1359893119;
      hash[5] = -1694144372;
      hash[6] = 528734635;
      hash[7] = 1541459225;

      int[] words = CryptoUtils.packWords(hdata);
      int length = words.length;
      int blockSize = OffsetSource.offset() ^ (0x120ad968 ^ 0x3e126e);
      int blocks = length / blockSize;
      for (int block = 0; block < blocks; block++) {
         System.arraycopy(words, block * 16, schedule, 0, blockSize);

         int t = (0x7337ea05 ^ 0x51248960) ^ 0x22136375;
         while (t < schedule.length) {
            int step3_1 = Sha256.smallSigma1(schedule[t - 2]) + schedule[t - 7];
            int step3_2 = step3_1 + Sha256.smallSigma0(schedule[t - 15]);
            schedule[t] = step3_2 + schedule[t - 16];
            t++;
         }

         System.arraycopy(hash, 0, workingVars, 0, hash.length);

         for (int round = 0; round < schedule.length; round = (round & 1) + (round | 1)) {
            int t1 = workingVars[BaseSource.base() ^ 0xa6effe33];
            int eIndex = KeySource.key() ^ (0x235e79db ^ 0x4e23f7dc);
            t1 += Sha256.bigSigma1(workingVars[eIndex]);
            int e = workingVars[eIndex];
            int f = workingVars[OffsetSource.offset() ^ (0x41485f1e ^ 0x537c940d)];
            int choice = CryptoUtils.mixBits(e, f, workingVars[0x4a78715c ^ 0x62b8db4c ^ 0x28c0aa16]);
            t1 = t1 + choice + Sha256.ROUND_CONSTANTS[round] + schedule[round];

            int t4 = Sha256.bigSigma0(workingVars[0]);
            int a = workingVars[0];
            int b = workingVars[1];
            t4 += SecurityCheckUtil.combine3(a, b, workingVars[SeedSource.seed() ^ 0xbab8e3b6]);

            System.arraycopy(workingVars, 0, workingVars, 1, workingVars.length - 1);
            workingVars[eIndex] += t1;
            workingVars[0] = t1 + t4;
         }

         for (int i = 0; i < hash.length; i++) {
            hash[i] += workingVars[i];
         }
      }
      return IntegrityUtils.intsToBytes(hash);
   }
}

/*
 * Static string helpers: numeric comparison of dot-separated version names, left zero padding, and
 * a hex dump of 16 bytes per line with offsets and printable ASCII.
 */
package com.vallatia.lib.util;

import java.util.Arrays;

public class StringUtil {
  private static final char[] CHAR_HEX = {'0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F'};
  private StringUtil() {
  }
  /**
   * Returns -1, 0 or 1, comparing part by part as numbers, so "1.10" is greater than "1.9". When
   * the shared parts are equal the longer name is greater, so "1.2" is less than "1.2.0". A part
   * that is not a number throws NumberFormatException.
   */
  public static int compareVersionNames(String version1, String version2) {
    int ret = 0;
    String[] ver1 = version1.split("\\.");
    String[] ver2 = version2.split("\\.");
    int minLength = Math.min(ver1.length, ver2.length);
    //compare the leading numbers of ver1 and ver2
    for(int i = 0; i < minLength; i++){
      int num1 = Integer.valueOf(ver1[i]);
      int num2 = Integer.valueOf(ver2[i]);
      if(num1 < num2) {
        ret = -1;
        break;
      }
      if(num1 > num2) {
        ret = 1;
        break;
      }
    }
    //if the versions are equal up to minLength, the longer one is greater
    if(ret == 0) {
      if(ver1.length != ver2.length) {
        if(ver1.length > ver2.length) {
          ret = 1;
        }else {
          ret = -1;
        }
      }
    }
    return ret;
  }
  /**
   * Pads to the given length, so ("42", 5) gives "00042". A string already that long or longer is
   * returned unchanged, and an empty input stays empty rather than becoming all zeros.
   */
  public static String fillZeroLeft(String org, int length) {
  	String ret;
    if(org.isEmpty()) {
      ret = "";
    }else if(org.length() <= length) {
      StringBuilder sbZero = new StringBuilder();
      if(org.length() < length) {
        int count = length - org.length();
        for(int i = 0; i < count; i++) {
          sbZero.append("0");
        }
      }
      ret = sbZero.append(org).toString();
    }else{
    	ret = org;
    }
    return ret;
  }
  public static String toHexDump(byte[] contents) {
    StringBuilder sbResult = new StringBuilder();
    char[] lineChars = new char[80];
    for(int blkStart = 0; blkStart < contents.length; blkStart += 16) {
      Arrays.fill(lineChars, ' ');
      int idx = 0;
      // Each line starts with four spaces and then the offset as six hex digits. Then come 'H', a
      // space, '-' and a space, so the byte columns begin at column 14.
      idx++;idx++;idx++;idx++;
      // Only the low 24 bits of the offset are printed, so offsets wrap after 0xFFFFFF.
      lineChars[idx++] = CHAR_HEX[(blkStart >> 20) & 0X0F];
      lineChars[idx++] = CHAR_HEX[(blkStart >> 16) & 0X0F];
      lineChars[idx++] = CHAR_HEX[(blkStart >> 12) & 0X0F];
      lineChars[idx++] = CHAR_HEX[(blkStart >> 8) & 0X0F];
      lineChars[idx++] = CHAR_HEX[(blkStart >> 4) & 0X0F];
      lineChars[idx++] = CHAR_HEX[(blkStart) & 0X0F];
      lineChars[idx++] = 'H';idx++;
      lineChars[idx++] = '-';idx++;
      // Sixteen bytes at three characters each fill columns 14 to 61, and one space follows. The
      // ASCII part therefore runs from column 63 to 78, and every line is padded to 80 characters.
      int asciiIndex = 14 + 3 * 16 + 1;
      int cntLength = 16;
      for(int offset = 0; offset < cntLength && offset + blkStart < contents.length; offset++) {
        lineChars[14 + offset * 3] = CHAR_HEX[(contents[offset + blkStart] >>> 4) & 0x0F];
        lineChars[14 + offset * 3 + 1] = CHAR_HEX[contents[offset + blkStart] & 0x0F];
        // Java bytes are signed, so values 0x80 and above are negative and print as '.', like
        // control characters.
        lineChars[asciiIndex + offset] = (0x20 <= contents[offset + blkStart] && contents[offset + blkStart] < 0x7F)?(char)contents[offset + blkStart]:'.';
      }
      if(sbResult.length() > 0) {
        sbResult.append("\n");
      }
      sbResult.append(lineChars);
    }
    return sbResult.toString();
  }
}

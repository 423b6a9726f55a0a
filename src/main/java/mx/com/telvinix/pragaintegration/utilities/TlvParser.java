/*
 * Decodes BER-TLV data given as a hex string into a tree of BeanTLV entries and searches that tree
 * by tag. parseTlv turns the hex into bytes, then walks them reading tag, length and value in
 * turn. Constructed tags are parsed again into child lists. Each level is sorted, and malformed
 * input makes parseTlv return null instead of throwing. findTag searches the tree depth-first by
 * tag hex.
 */
package mx.com.telvinix.pragaintegration.utilities;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mx.com.telvinix.pragaintegration.beans.BeanTLV;

public class TlvParser {

    /**
     * To convert hex value to byte array.
     */
    protected static byte[] hexToBytes(String hexString) {
        if (hexString == null) {
            hexString = "";
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        // Reads two characters at a time, so a trailing odd character is ignored; a non-hex pair
        // throws NumberFormatException, which parseTlv turns into null.
        for (int i = 0; i < hexString.length() - 1; i+=2) {
            String output = hexString.substring(i, (i + 2));

            int decimal = Integer.parseInt(output, 16);
            baos.write(decimal);
        }

        return baos.toByteArray();
    }

    /**
     * To parse TLV formatted HEX String returns a list of the TLV Tags
     */
    public static List<BeanTLV> parseTlv(String hexString) {
        List<BeanTLV> list;

        try {
            byte[] data = hexToBytes(hexString);
            list = parseTlvBytes(data);
        } catch (Exception e) {
            list = null;
        }

        return list;
    }

    /**
     * To convert byte to hex value
     */
    protected static String bytesToHex(byte[] data) {
        if (data == null) {
            return "null";
        }

        String result = "";

        for (int i = 0; i < data.length; i++) {
            int decimal = data[i] & 0xFF;
            // Adding 0x100 forces three hex digits, and dropping the first keeps a zero-padded
            // lowercase pair; for example, 0x0A gives "10a", then "0a".
            String s = Integer.toString(decimal + 0x100, 16);
            s = s.substring(1);
            result = result + s;
        }

        return result;
    }

    /**
     * To parse TLV format byte array which contains TLV values
     */
    private static List<BeanTLV> parseTlvBytes (byte[] buffer) {
        List<BeanTLV> list = new ArrayList<>();

        int i=0;

        while (i < buffer.length) {
            // Bit 0x20 of the first tag byte marks a constructed tag whose value is itself TLV
            // data.
            boolean nestedTags = (buffer[i] & 0x20) == 0x20;

            // Determine TAG length
            int tl = 1;
            byte[] tagByte;

            // Low five bits all set mean more tag bytes follow; each later byte with bit 0x80 set
            // continues the tag. For example, 9F 02 gives tl 1 and the two-byte tag "9f02".
            if ((buffer[i] & 0x1F) == 0x1F) {
                while ((buffer[i + tl] & 0x80) == 0x80) {
                    tl++;
                }

                tagByte = new byte[tl + 1];
                System.arraycopy(buffer, i, tagByte, 0, tl + 1);
                i += tl + 1;
            } else {
                tagByte = new byte[1];
                System.arraycopy(buffer, i, tagByte, 0, 1);
                i ++;

                // A single 0x00 byte where a tag should start is treated as padding and ends
                // parsing at this level.
                if (tagByte[0] == 0x00) {
                    break;
                }
            }

            // Determine length of length bytes
            byte[] lengthByte;
            int ll;

            // Long-form length: the low seven bits count the length bytes that follow. The whole
            // run, marker byte included, is kept so that readLength can decode it.
            if ((buffer[i] & 0x80) == 0x80) {
                ll = buffer[i] & 0x7F;
                lengthByte = new byte[ll + 1];
                System.arraycopy(buffer, i, lengthByte, 0, ll + 1);
                i += ll + 1;
            } else {
                lengthByte = new byte[1];
                System.arraycopy(buffer, i, lengthByte, 0, 1);
                i ++;
            }

            // Extract value bytes
            int vl = readLength(lengthByte);
            byte[] valueByte = new byte[vl];
            // A length that runs past the buffer makes arraycopy throw, and parseTlv then returns
            // null for the whole input.
            System.arraycopy(buffer, i, valueByte, 0, vl);
            i += vl;

            BeanTLV tlvItem = new BeanTLV();
            tlvItem.tag = bytesToHex(tagByte);
            tlvItem.length = bytesToHex(lengthByte);
            tlvItem.value = bytesToHex(valueByte);
            tlvItem.isNested = nestedTags;

            if (nestedTags) {
                // Children are parsed from the value bytes alone, so nested tags cannot read past
                // their parent.
                tlvItem.tlvList = parseTlvBytes (valueByte);
            }

            list.add(tlvItem);
        }

        // Sorts by BeanTLV's natural ordering, so the list order can differ from the order in the
        // data.
        Collections.sort(list);

        return list;
    }

    /**
     * To read length from byte array
     */
    private static int readLength(byte[] data) {
        // For example, 81 C8 gives one following byte and length 200, while a short-form 1F gives
        // 31.
        if ((data[0] & 0x80) == 0x80) {
            int l = data[0] & 0x7F;
            int result = 0;

            for (int i = 1; i < l + 1; i++) {
                result <<= 8;
                result |= (data[i] & 0xFF);
            }

            return result;
        } else {
            return data[0] & 0xFF;
        }
    }

    /**
     * To find TLV tag with tag id
     */
    public static BeanTLV findTag(List<BeanTLV> tlvList, String search) {
        BeanTLV tlv;

        for (int i = 0; i < tlvList.size(); i++) {
            tlv = tlvList.get(i);

            if (tlv.tag.equalsIgnoreCase(search)) {
                return tlv;
                } else {
                 if (tlv.isNested) {
                    tlv = findTag(tlv.tlvList, search);
                     if (tlv != null) {
                        return tlv;
                     }
                }
            }
        }

        return null;
    }
}

package mx.com.telvinix.pragaintegration.beans;

import java.util.List;

/**
 * One BER-TLV entry as TlvParser builds it: tag, length and value as lowercase hex text. A
 * constructed tag (isNested) also carries its parsed children in tlvList. Entries sort by tag.
 */
public class BeanTLV implements Comparable<BeanTLV> {

    public String tag;
    public String length;
    public String value;
    public boolean isNested;
    public List<BeanTLV> tlvList;

    @Override
    public int compareTo(BeanTLV other) {
        String mine = tag == null ? "" : tag;
        String theirs = other == null || other.tag == null ? "" : other.tag;
        return mine.compareToIgnoreCase(theirs);
    }

    @Override
    public String toString() {
        return "BeanTLV{" +
                "tag='" + tag + '\'' +
                ", length='" + length + '\'' +
                ", value='" + value + '\'' +
                ", isNested=" + isNested +
                ", tlvList=" + tlvList +
                '}';
    }
}

package id3;

/** Says whether an ID3 frame, by tag version and four id characters, should be decoded. */
public interface FramePredicate {
    boolean evaluate(int majorVersion, int id0, int id1, int id2, int id3);
}

package unnamed;

/**
 * Makes the codec adapter for one decoder configuration: the codec info, the media format, the
 * surface, the crypto and the loudness controller are the configuration's first, second,
 * fourth, fifth and sixth values.
 */
public interface CodecAdapter {
    CodecWrapper createCodec(CacheStore config) throws Exception;
}

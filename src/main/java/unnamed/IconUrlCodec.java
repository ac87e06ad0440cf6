package unnamed;

public class IconUrlCodec {
}

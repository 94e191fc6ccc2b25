package injector;

/**
 * Same AES as fuel.EncodeDecodeAES, so files of every map use one cipher.
 */
public class EncodeDecodeAES extends fuel.EncodeDecodeAES {
}

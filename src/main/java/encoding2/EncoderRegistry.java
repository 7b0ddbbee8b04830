package encoding2;

import com.google.firebase.encoders.ObjectEncoder;

/**
 * Registry of encoders for custom types.
 *
 * @param <T> the implementing type
 */
public interface EncoderRegistry<T extends EncoderRegistry<T>> {

    /**
     * Registers an encoder for the provided class.
     *
     * @param c       the class for which the encoder should be registered
     * @param encoder the encoder instance to be registered
     * @param <U>     any object type to encode with this encoder
     * @return the registry
     */
    <U> T registerEncoder(Class<U> c, ObjectEncoder<? super U> encoder);
}

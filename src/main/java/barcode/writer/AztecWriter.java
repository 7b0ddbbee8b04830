/*
 * Renders text as an Aztec barcode into a BitMatrix at least as large as the requested size.
 * encode reads optional hints for character set, error correction and layer count. encodeAztec
 * checks the format and converts the text to bytes for the ZXing encoder. renderCode then scales
 * the resulting symbol by a whole-number factor and centers it.
 */
package barcode.writer;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import com.google.zxing.Writer;

import com.google.zxing.common.BitMatrix;

import com.google.zxing.aztec.encoder.AztecCode;
import com.google.zxing.aztec.encoder.Encoder;

public final class AztecWriter implements Writer {
    private static BitMatrix encodeAztec(String contents, BarcodeFormat format, int width, int height, Charset charset, int errorCorrection, int layers) {
        // Any format other than AZTEC is rejected with IllegalArgumentException before encoding
        // starts.
        if(format != BarcodeFormat.AZTEC) {
            StringBuilder message = new StringBuilder("Can only encode AZTEC, but got ");
            message.append(format);
            throw new IllegalArgumentException(message.toString());
        }

        return AztecWriter.renderCode(Encoder.encode(contents.getBytes(charset), errorCorrection, layers), width, height);
    }

    // Scales the symbol by a whole factor and centers it in the requested size.
    private static BitMatrix renderCode(AztecCode code, int width, int height) {
        BitMatrix input = code.getMatrix();
        if(input == null) {
            throw new IllegalStateException();
        }

        int inputWidth = input.getWidth();
        int inputHeight = input.getHeight();
        // A requested size smaller than the symbol is raised to the symbol's size, so scale is
        // always at least 1.
        int outputWidth = Math.max(width, inputWidth);
        int outputHeight = Math.max(height, inputHeight);
        // Integer division floors the scale; for a 15x15 symbol and a 100x80 request, scale is
        // min(6, 5) = 5, the symbol fills 75x75, and offsets are (100-75)/2 = 12 and (80-75)/2 =
        // 2.
        int scale = Math.min(outputWidth / inputWidth, outputHeight / inputHeight);
        int offsetX = (outputWidth - inputWidth * scale) / 2;
        int offsetY = (outputHeight - inputHeight * scale) / 2;
        BitMatrix output = new BitMatrix(outputWidth, outputHeight);
        int inputY = 0;
        int outputY = offsetY;
        while(inputY < inputHeight) {
            int outputX = offsetX;
            int inputX = 0;
            while(inputX < inputWidth) {
                if(input.get(inputX, inputY)) {
                    // Each set module becomes a scale-by-scale block of set pixels at its scaled
                    // position; unset modules stay clear.
                    output.setRegion(outputX, outputY, scale, scale);
                }

                ++inputX;
                outputX += scale;
            }

            ++inputY;
            outputY += scale;
        }

        return output;
    }

    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height) {
        return encode(contents, format, width, height, null);
    }

    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height, Map<EncodeHintType, ?> hints) {
        // ISO-8859-1 and 0x21 are the values used unless the hints supply others.
        Charset charset = StandardCharsets.ISO_8859_1;
        int errorCorrection = 0x21;
        if(hints != null) {
            EncodeHintType hintType = EncodeHintType.CHARACTER_SET;
            if(hints.containsKey(hintType)) {
                // Hint values are read through toString; an unknown charset name throws from
                // Charset.forName, and a non-numeric error correction or layer value throws
                // NumberFormatException.
                charset = Charset.forName(hints.get(hintType).toString());
            }
            hintType = EncodeHintType.ERROR_CORRECTION;
            if(hints.containsKey(hintType)) {
                errorCorrection = Integer.parseInt(hints.get(hintType).toString());
            }

            EncodeHintType layersHint = EncodeHintType.AZTEC_LAYERS;
            if(hints.containsKey(layersHint)) {
                // A layer hint overrides the default layer count of 0, which leaves the layer
                // choice to the ZXing encoder.
                return AztecWriter.encodeAztec(contents, format, width, height, charset, errorCorrection, Integer.parseInt(hints.get(layersHint).toString()));
            }
        }
        else {
            return AztecWriter.encodeAztec(contents, format, width, height, charset, errorCorrection, 0);
        }

        // Reached when hints are given without a layer hint; the same as the null-hints call,
        // except that charset and error correction may come from the hints.
        return AztecWriter.encodeAztec(contents, format, width, height, charset, errorCorrection, 0);
    }
}

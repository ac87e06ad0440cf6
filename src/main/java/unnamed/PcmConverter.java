/*
 * Converts PCM audio between sample encodings. onConfigure picks the output: with passthrough 0
 * each PCM input maps to encoding 4 and g writes 32-bit floats, otherwise it maps to encoding 2
 * and g writes 16-bit samples low byte first. g reads pendingInputFormat.encoding to pick the
 * input layout, converts every sample from position to limit into a buffer from
 * replaceOutputBuffer sized for that layout, then marks the input consumed and flips the output.
 */
package unnamed;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class PcmConverter extends BaseAudioProcessor {
    // 0 converts the input to 32-bit float, any other value to 16-bit PCM.
    public final byte passthrough;

    public PcmConverter(byte passthrough) {
        super();
        this.passthrough = passthrough;
    }

    // Scales a full-range 32-bit integer sample to [-1, 1] and writes it as float bits.
    public static void writeFloatSample(int sample, ByteBuffer buffer) {
        // 4.656612875245797E-10 is 1 / 2^31, so Integer.MIN_VALUE maps to exactly -1.0,
        // Integer.MAX_VALUE rounds to 1.0f, and 1 << 30 gives 0.5.
        float f = (float) (sample * 4.656612875245797E-10d);
        buffer.putInt(Float.isNaN(f) ? 0 : Float.floatToIntBits(f));
    }

    /**
     * Samples are read by absolute index, so the loops leave the input position untouched; it is
     * moved to limit only after every sample is written.
     */
    @Override
    public final void g(ByteBuffer byteBuffer) {
        // Used only by the float-input loop of the 16-bit path.
        short clamp;
        switch (passthrough) {
            case 0: {
                int position = byteBuffer.position();
                int limit = byteBuffer.limit();
                // Byte count of the chunk; each branch derives its output capacity from it.
                int size = limit - position;
                int encoding = this.pendingInputFormat.encoding;
                ByteBuffer replaceOutputBuffer;
                if (encoding != 2) {
                    if (encoding != 3) {
                        if (encoding != 21) {
                            if (encoding != 22) {
                                if (encoding != 268435456) {
                                    if (encoding != 1342177280) {
                                        if (encoding != 1610612736) {
                                            if (encoding != 1879048192) {
                                                if (encoding != 1895825408) {
                                                    if (encoding != 1912602624) {
                                                        // Any unmatched encoding calls
                                                        // ErrorThrower.throwNewIllegalState and returns
                                                        // before any output buffer is requested; encoding 4
                                                        // lands here too, and onConfigure returns
                                                        // AudioFormatConfig.UNSET for that input in this
                                                        // mode.
                                                        ErrorThrower.throwNewIllegalState();
                                                        return;
                                                    }
                                                    // Byte-reversed 8-byte samples are read as doubles
                                                    // and narrowed to float, so 8 input bytes become 4
                                                    // and capacity is size / 2.
                                                    replaceOutputBuffer = replaceOutputBuffer(size / 2);
                                                    for (int pos = position; pos < limit; pos += 8) {
                                                        replaceOutputBuffer.putFloat((float) Double.longBitsToDouble(Long.reverseBytes(byteBuffer.getLong(pos))));
                                                    }
                                                } else {
                                                    // Byte-reversed 4-byte samples are reinterpreted as
                                                    // float bits and copied unscaled; capacity equals
                                                    // the input size.
                                                    replaceOutputBuffer = replaceOutputBuffer(size);
                                                    for (int pos = position; pos < limit; pos += 4) {
                                                        replaceOutputBuffer.putFloat(Float.intBitsToFloat(Integer.reverseBytes(byteBuffer.getInt(pos))));
                                                    }
                                                }
                                            } else {
                                                // Doubles in the buffer's own byte order are
                                                // narrowed to float without clamping, so values
                                                // outside [-1, 1] stay outside.
                                                replaceOutputBuffer = replaceOutputBuffer(size / 2);
                                                for (int pos = position; pos < limit; pos += 8) {
                                                    replaceOutputBuffer.putFloat((float) byteBuffer.getDouble(pos));
                                                }
                                            }
                                        } else {
                                            // Byte-reversed 32-bit integers go through
                                            // writeFloatSample; input and output are both 4 bytes
                                            // per sample.
                                            replaceOutputBuffer = replaceOutputBuffer(size);
                                            for (int pos = position; pos < limit; pos += 4) {
                                                writeFloatSample(Integer.reverseBytes(byteBuffer.getInt(pos)), replaceOutputBuffer);
                                            }
                                        }
                                    } else {
                                        // Three input bytes become four output bytes, so 9 input
                                        // bytes need 9 / 3 * 4 = 12; combineBytes gets the bytes
                                        // in stream order here and in reverse order in the
                                        // encoding 21 branch.
                                        replaceOutputBuffer = replaceOutputBuffer((size / 3) * 4);
                                        for (int pos = position; pos < limit; pos += 3) {
                                            writeFloatSample(ResultUtils.combineBytes(byteBuffer.get(pos), byteBuffer.get(pos + 1), byteBuffer.get(pos + 2), (byte) 0), replaceOutputBuffer);
                                        }
                                    }
                                } else {
                                    // Byte-reversed 16-bit samples are shifted into the top half
                                    // of an int before scaling, so 2 bytes in give 4 out and
                                    // capacity is size * 2.
                                    replaceOutputBuffer = replaceOutputBuffer(size * 2);
                                    for (int pos = position; pos < limit; pos += 2) {
                                        writeFloatSample(Short.reverseBytes(byteBuffer.getShort(pos)) << 16, replaceOutputBuffer);
                                    }
                                }
                            } else {
                                // 32-bit integers in the buffer's byte order are scaled directly,
                                // 4 bytes in and 4 out.
                                replaceOutputBuffer = replaceOutputBuffer(size);
                                for (int pos = position; pos < limit; pos += 4) {
                                    writeFloatSample(byteBuffer.getInt(pos), replaceOutputBuffer);
                                }
                            }
                        } else {
                            // Same three-to-four sizing as the branch above, with the three bytes
                            // passed to combineBytes in reverse stream order.
                            replaceOutputBuffer = replaceOutputBuffer((size / 3) * 4);
                            for (int pos = position; pos < limit; pos += 3) {
                                writeFloatSample(ResultUtils.combineBytes(byteBuffer.get(pos + 2), byteBuffer.get(pos + 1), byteBuffer.get(pos), (byte) 0), replaceOutputBuffer);
                            }
                        }
                    } else {
                        // One unsigned byte per sample: subtracting 128 centres it on zero and <<
                        // 24 fills the int, so 192 gives 64 << 24 = 1 << 30, written as 0.5, and 0
                        // gives -1.0; each byte becomes four.
                        replaceOutputBuffer = replaceOutputBuffer(size * 4);
                        for (int pos = position; pos < limit; pos++) {
                            writeFloatSample((((byteBuffer.get(pos) & 255) - 128) << 24), replaceOutputBuffer);
                        }
                    }
                } else {
                    // getShort reads in the buffer's byte order and << 16 left-aligns the sample,
                    // so 16384 becomes 1 << 30 and is written as 0.5; capacity is size * 2.
                    replaceOutputBuffer = replaceOutputBuffer(size * 2);
                    for (int pos = position; pos < limit; pos += 2) {
                        writeFloatSample(byteBuffer.getShort(pos) << 16, replaceOutputBuffer);
                    }
                }
                ((Buffer) byteBuffer).position(byteBuffer.limit());
                ((Buffer) replaceOutputBuffer).flip();
                // Before returning, the input position has been set to limit so the chunk counts
                // as consumed, and the output flipped so only the written floats are readable.
                return;
            }
            // Sizes the output in one pass over the encoding and converts in a second; every
            // sample ends as two bytes, low byte first.
            default: {
                int position = byteBuffer.position();
                int limit = byteBuffer.limit();
                int size = limit - position;
                int encoding = this.pendingInputFormat.encoding;
                // size is already right for the byte-reversed 2-byte input, encoding 268435456,
                // where samples only swap byte order.
                int outputSize = size;
                if (encoding != 3) {
                    if (encoding != 4) {
                        if (encoding != 21) {
                            if (encoding == 22) {
                                // Four input bytes per sample shrink to two.
                                outputSize = size / 2;
                            } else if (encoding != 268435456) {
                                if (encoding != 1342177280) {
                                    if (encoding != 1610612736) {
                                        if (encoding != 1879048192) {
                                            if (encoding == 1895825408) {
                                                outputSize = size / 2;
                                            } else {
                                                if (encoding != 1912602624) {
                                                    // Unmatched encodings, including 2, for which
                                                    // onConfigure returns AudioFormatConfig.UNSET in
                                                    // this mode, call ErrorThrower.throwNewIllegalState
                                                    // before any output buffer is requested.
                                                    ErrorThrower.throwNewIllegalState();
                                                    return;
                                                }
                                                // Eight input bytes per sample shrink to two, so 16
                                                // bytes give 4.
                                                outputSize = size / 4;
                                            }
                                        } else {
                                            outputSize = size / 4;
                                        }
                                    } else {
                                        outputSize = size / 2;
                                    }
                                } else {
                                    // Three input bytes per sample become two, so 12 bytes give 12
                                    // / 3 * 2 = 8.
                                    outputSize = (size / 3) * 2;
                                }
                            }
                        } else {
                            outputSize = (size / 3) * 2;
                        }
                    } else {
                        outputSize = size / 2;
                    }
                } else {
                    // Each input byte widens to two output bytes.
                    outputSize = size * 2;
                }
                ByteBuffer outputBuffer = replaceOutputBuffer(outputSize);
                // The encoding is read again for the conversion pass, whose branch order mirrors
                // the sizing pass.
                encoding = this.pendingInputFormat.encoding;
                if (encoding != 3) {
                    if (encoding != 4) {
                        if (encoding != 21) {
                            if (encoding != 22) {
                                if (encoding != 268435456) {
                                    if (encoding != 1342177280) {
                                        if (encoding != 1610612736) {
                                            if (encoding != 1879048192) {
                                                if (encoding != 1895825408) {
                                                    if (encoding != 1912602624) {
                                                        ErrorThrower.throwNewIllegalState();
                                                        return;
                                                    }
                                                    // Byte-reversed doubles are clamped to [-1, 1] and
                                                    // scaled by 32767; the short cast truncates, so 0.5
                                                    // gives 16383 and -1.0 gives -32767, never -32768.
                                                    while (position < limit) {
                                                        short max = (short) (Math.max(-1.0d, Math.min(Double.longBitsToDouble(Long.reverseBytes(byteBuffer.getLong(position))), 1.0d)) * 32767.0d);
                                                        outputBuffer.put((byte) (max & 255));
                                                        outputBuffer.put((byte) ((max >> 8) & 255));
                                                        position += 8;
                                                    }
                                                } else {
                                                    // Byte-reversed float bits get the same clamp and
                                                    // scale through Util.clamp.
                                                    while (position < limit) {
                                                        short clamped = (short) (Util.clamp(Float.intBitsToFloat(Integer.reverseBytes(byteBuffer.getInt(position))), -1.0f, 1.0f) * 32767.0f);
                                                        outputBuffer.put((byte) (clamped & 255));
                                                        outputBuffer.put((byte) ((clamped >> 8) & 255));
                                                        position += 4;
                                                    }
                                                }
                                            } else {
                                                // Doubles in the buffer's byte order are clamped and
                                                // scaled the same way, each 8 input bytes yielding
                                                // 2.
                                                while (position < limit) {
                                                    short doubleMax = (short) (Math.max(-1.0d, Math.min(byteBuffer.getDouble(position), 1.0d)) * 32767.0d);
                                                    outputBuffer.put((byte) (doubleMax & 255));
                                                    outputBuffer.put((byte) ((doubleMax >> 8) & 255));
                                                    position += 8;
                                                }
                                            }
                                        } else {
                                            // Keeps bytes 1 and 0 of each 4-byte sample, in that
                                            // order, and drops the rest; the 3-byte and 2-byte
                                            // byte-reversed branches below copy the same pair.
                                            while (position < limit) {
                                                outputBuffer.put(byteBuffer.get(position + 1));
                                                outputBuffer.put(byteBuffer.get(position));
                                                position += 4;
                                            }
                                        }
                                    } else {
                                        // Same pair taken from each 3-byte sample, dropping byte
                                        // 2.
                                        while (position < limit) {
                                            outputBuffer.put(byteBuffer.get(position + 1));
                                            outputBuffer.put(byteBuffer.get(position));
                                            position += 3;
                                        }
                                    }
                                } else {
                                    // Only swaps each byte pair, so output length equals input
                                    // length.
                                    while (position < limit) {
                                        outputBuffer.put(byteBuffer.get(position + 1));
                                        outputBuffer.put(byteBuffer.get(position));
                                        position += 2;
                                    }
                                }
                            } else {
                                // Keeps bytes 2 and 3 of each 4-byte sample in order, dropping
                                // bytes 0 and 1.
                                while (position < limit) {
                                    outputBuffer.put(byteBuffer.get(position + 2));
                                    outputBuffer.put(byteBuffer.get(position + 3));
                                    position += 4;
                                }
                            }
                        } else {
                            // Keeps bytes 1 and 2 of each 3-byte sample in order, dropping byte 0.
                            while (position < limit) {
                                outputBuffer.put(byteBuffer.get(position + 1));
                                outputBuffer.put(byteBuffer.get(position + 2));
                                position += 3;
                            }
                        }
                    } else {
                        // Clamping first matters: an unclamped 2.0 gives 65534, which the short
                        // cast wraps to -2, while the clamp yields 32767.
                        while (position < limit) {
                            clamp = (short) (Util.clamp(byteBuffer.getFloat(position), -1.0f, 1.0f) * 32767.0f);
                            outputBuffer.put((byte) (clamp & 255));
                            outputBuffer.put((byte) ((clamp >> 8) & 255));
                            position += 4;
                        }
                    }
                } else {
                    // A zero low byte and the recentred value as high byte, so 255 becomes 127 <<
                    // 8 = 32512 and 0 becomes -32768.
                    while (position < limit) {
                        outputBuffer.put((byte) 0);
                        outputBuffer.put((byte) ((byteBuffer.get(position) & 255) - 128));
                        position++;
                    }
                }
                ((Buffer) byteBuffer).position(byteBuffer.limit());
                ((Buffer) outputBuffer).flip();
                return;
            }
        }
    }

    /**
     * Only PCM input is accepted, anything else throws UnhandledFormatException; an input already
     * in the target encoding returns AudioFormatConfig.UNSET, and other PCM keeps its sample rate
     * and channel count with the encoding set to 4 in mode 0 or 2 otherwise.
     */
    @Override
    public final AudioFormatConfig onConfigure(AudioFormatConfig audioFormatConfig) throws UnhandledFormatException {
        switch (this.passthrough) {
            case 0: {
                int encoding = audioFormatConfig.encoding;
                if (Util.isPcm(encoding)) {
                    if (encoding == 4) {
                        return AudioFormatConfig.UNSET;
                    }
                    return new AudioFormatConfig(audioFormatConfig.sampleRate, audioFormatConfig.channelCount, 4);
                }
                throw new UnhandledFormatException(audioFormatConfig);
            }
            default: {
                AudioFormatConfig result;
                int encoding = audioFormatConfig.encoding;
                if (Util.isPcm(encoding)) {
                    if (encoding == 2) {
                        result = AudioFormatConfig.UNSET;
                    } else {
                        result = new AudioFormatConfig(audioFormatConfig.sampleRate, audioFormatConfig.channelCount, 2);
                    }
                    return result;
                }
                throw new UnhandledFormatException(audioFormatConfig);
            }
        }
    }
}

package unnamed;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks decoders for a MIME type. Kind 24 is the selector used when hardware decoding is off:
 * the platform's decoders for the type, with the software ones first, so a software decoder plays
 * and the hardware ones are only fallbacks.
 */
public final class TaggedSelector {
    public final byte kind;

    public TaggedSelector(byte kind) {
        this.kind = kind;
    }

    public final List getDecoderInfos(String mimeType, boolean requiresSecureDecoder) {
        ArrayList software = new ArrayList();
        ArrayList hardware = new ArrayList();
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.ALL_CODECS).getCodecInfos()) {
            if (info.isEncoder()) {
                continue;
            }
            for (String type : info.getSupportedTypes()) {
                if (!type.equalsIgnoreCase(mimeType)) {
                    continue;
                }
                MediaCodecInfo.CodecCapabilities capabilities = info.getCapabilitiesForType(type);
                boolean secure = capabilities.isFeatureSupported(MediaCodecInfo.CodecCapabilities.FEATURE_SecurePlayback);
                if (requiresSecureDecoder && !secure) {
                    continue;
                }
                boolean detached = Build.VERSION.SDK_INT >= 35 && capabilities.isFeatureSupported("detached-surface");
                CodecConfig config = new CodecConfig(info.getName(), type, capabilities, detached);
                (isSoftware(info) ? software : hardware).add(config);
            }
        }
        software.addAll(hardware);
        return software;
    }

    // Below API 29 the platform does not say, so the well-known software decoder names decide.
    private static boolean isSoftware(MediaCodecInfo info) {
        if (Build.VERSION.SDK_INT >= 29) {
            return info.isSoftwareOnly();
        }
        String name = info.getName().toLowerCase(java.util.Locale.ROOT);
        return name.startsWith("omx.google.") || name.startsWith("c2.android.") || name.startsWith("omx.ffmpeg.") || !name.startsWith("omx.") && !name.startsWith("c2.");
    }
}

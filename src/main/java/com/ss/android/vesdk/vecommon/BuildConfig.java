package com.ss.android.vesdk.vecommon;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String LIBRARY_PACKAGE_NAME = "com.ss.android.vesdk.vecommon";

  public static final boolean ENABLE_CANVAS = true;

  /**
   * @deprecated APPLICATION_ID is misleading in libraries. For the library package name use
   * LIBRARY_PACKAGE_NAME
   */
  @Deprecated
  public static final String APPLICATION_ID = "com.ss.android.vesdk.vecommon";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "";

  public static final int VERSION_CODE = 1;

  public static final String VERSION_NAME = "11.3.0.86";

  public static final boolean DISABLE_OLD_IMAGE_DRAWER = true;

  public static final String VESDK_ACCESS_KEY = "YOUR_VESDK_ACCESS_KEY";

  public static final String VESDK_SCRECT_KEY = "YOUR_VESDK_SECRET_KEY";

  public static final boolean ENABLE_RECORDER = true;

  public static final boolean ENABLE_EXTRA_FEATURE = false;

  public static final boolean ENABLE_SDL = true;

  public static final boolean ENABLE_TITAN_AUDIO_REFACTOR = false;

  public static final boolean ENABLE_FFMPEG_MANAGER = true;

  public static final boolean ENABLE_CAMERA_ARCORE = false;

  public static final boolean ENABLE_MKV_MUXER = false;

  public static final boolean ENABLE_HW_AAC_ENCODER = true;

  public static final boolean ENABLE_HW_ENCODER_AVCC = true;

  public static final boolean ENABLE_URI_TEST = true;

  public static final boolean ENABLE_LEADER_SECURITY = false;

  public static final boolean ENABLE_FAST_CV = false;

  public static final boolean ENABLE_AUDIO_EFFECT = true;

  public static final boolean ENABLE_TEXTURE_ACC = false;

  public static final boolean ENABLE_AUDIO = true;

  public static final boolean ENABLE_FACE_CLUST = false;

  public static final boolean ENABLE_UTILS = true;

  public static final boolean ENABLE_DEMUX_BIN = true;

  public static final boolean ENABLE_TRACK_COMPOSITE = true;

  public static final boolean ENABLE_CAMERA_EXIF = false;

  public static final boolean ENABLE_TITAN_FOLLOWING_SHOT = true;

  public static final boolean ENABLE_AUDIO_EXTEND = false;

  public static final boolean ENABLE_SEQUENCE_BIN = true;

  public static final boolean ENABLE_MAIN_RECORDER = true;

  public static final boolean ENABLE_COMPILE_TEE_BIN = true;

  public static final boolean ENABLE_EFFECT_MV = true;

  public static final String REGION = "domestic";

  public static final boolean ENABLE_TITAN_POST_PROCESS = true;

  public static final boolean ENABLE_AR_DECODE = false;

  public static final boolean ENABLE_PUBLIC_PIN_ADAPTOR = true;

  public static final boolean ENABLE_BYTEVC1ENC = false;

  public static final boolean ENABLE_BASE_SHARETEXTURE = false;

  public static final boolean ENABLE_AUDIO_TRACK_PLAYER = false;

  public static final boolean ENABLE_LENS_VFI = false;

  public static final boolean ENABLE_AUDIO_OUTPUB_BIN = true;

  public static final boolean ENABLE_PAT = false;

  public static final boolean ENABLE_GLSOURCE_BIN = true;

  public static final boolean ENABLE_GPU_CROP = true;

  public static final boolean ENABLE_TITAN_SCREEN_RECORD = false;

  public static final boolean ENABLE_CAMERA = true;

  public static final boolean ENABLE_OLD_MICINPUT = false;

  public static final boolean ENABLE_CAMERA_HW = false;

  public static final boolean ENABLE_VIDEO_OUTPUT_BIN = true;

  public static final boolean ENABLE_CAMERA_XM_V2 = false;

  public static final boolean ENABLE_LEMON_STYLE = false;

  public static final boolean ENABLE_LLVM_STL = true;

  public static final boolean ENABLE_LIBX264 = true;

  public static final boolean ENABLE_EDITOR_UNITS = true;

  public static final boolean ENABLE_DECODE_BIN = true;

  public static final boolean ENABLE_SPD_LOG = true;

  public static final boolean ENABLE_FLEXIBLE_RENDER_BIN = true;

  public static final boolean ENABLE_JAVA_API_TEST = false;

  public static final boolean ENABLE_CAMERA_OP = false;

  public static final boolean ENABLE_FDKAAC = true;

  public static final boolean ENABLE_COMPILE_BIN = true;

  public static final boolean ENABLE_TTLITE_SIZE = false;

  public static final boolean ENABLE_CAMERA_OP_MEDIA = false;

  public static final boolean ENABLE_GET_FRAME_BIN = true;

  public static final boolean ENABLE_GAIALIB = true;

  public static final boolean ENABLE_RENDER_IMAGE_TEST = false;

  public static final boolean ENABLE_TITAN_PRE_PROCESS = true;

  public static final boolean ENABLE_REMUX_COMPILE_FEATURES = true;

  public static final String USE_CLOUD_CONFIG = "on";

  public static final boolean ENABLE_AUDIO_NOISE = false;

  public static final boolean ENABLE_FLTO = true;

  public static final boolean ENABLE_TITAN_MULTI_TRACK = true;

  public static final boolean ENABLE_SMART_FEATURES = true;

  public static final boolean ENABLE_IMAGE_HEIF = false;

  public static final boolean DISABLE_VEIMAGE = true;

  public static final String PRODUCT = "tob";

  public static final boolean ENABLE_EFFECT_HDR = true;

  public static final boolean ENABLE_YUV = true;

  public static final boolean ENABLE_FFMPEG_CMD = true;

  public static final boolean ENABLE_TTBYTEVC1DEC = true;

  public static final String AAR_VERSION_NAME = "11.3.0.86";

  public static final boolean ENABLE_UNIT_TEST = false;

  public static final boolean ENABLE_CAMERA_SYS = true;

  public static final boolean ENABLE_PUBAPI = false;

  public static final boolean ENABLE_CLIP_EFFECT_BIN = true;

  public static final boolean ENABLE_MULTI_CLIP_EFFECT_BIN = true;

  public static final boolean INCLUDE_VEHOOK = false;

  public static final boolean ENABLE_PIN_CACHE = true;

  public static final boolean AUTH_DEVICE = false;

  public static final boolean ENABLE_AUDIO_INPUT_BIN = true;

  public static final boolean ENABLE_DUMP_AUDIO_SAMPLE = false;

  public static final boolean DISABLE_LIBOPUS = true;

  public static final boolean ENABLE_AI_TASK_FEATURES = true;

  public static final boolean ENABLE_PUBLIC_MODEL_SERIALIZER = false;

  public static final boolean ENABLE_VBOOST = false;

  public static final boolean ENABLE_IMAGE_PNG = true;

  public static final boolean DISABLE_LIBFLAC = true;

  public static final boolean ENABLE_IMAGE_JPEG = true;

  public static final boolean ENABLE_APPLOG = true;

  public static final boolean ENABLE_IMAGE_SYS = true;

  public static final boolean ENABLE_REVERSE_VIDEO = true;

  public static final boolean ENABLE_BENCHMARK = false;

  public static final boolean ENABLE_FACE_REENACT = false;

  public static final String EFFECT_SDK_VERSION = "202204221706_1_202204221707_fb55ed8f966";

  public static final boolean ENABLE_COLOR_CLIP_READER = true;

  public static final boolean DISABLE_IES_MEDIAPLAYER = false;

  public static final boolean ENABLE_GPU_PRE_PROCESS_BIN = true;

  public static final String VE_VERSION = "11.3.0.86-tob";

  public static final boolean ENABLE_IES_APPLOGGER = false;

  public static final boolean ENABLE_HW_AAC_DECODER = true;

  public static final boolean ENABLE_TITAN_EFFECT_SIMPLIFY = false;

  public static final boolean ENABLE_CPP_COVERAGE = false;

  public static final boolean ENABLE_LIBBYTE264 = true;

  public static final String BYTEVC1DEC_VERSION = "1.6.1";

  public static final boolean ENABLE_TRACING = false;

  public static final boolean ENABLE_TITAN_ENGINE_MONITOR = true;

  public static final boolean DISABLE_HW_SYS_KARAOKE = true;

  public static final boolean ENABLE_TOBILLEGAL = true;

  public static final boolean ENABLE_PARALL_COMPILER = true;

  public static final boolean ENABLE_INFO_STICKER = true;

  public static final boolean DISABLE_FRAME_TRACE = true;

  public static final boolean ENABLE_READER_REFACTOR = true;

  public static final boolean ENABLE_DRIVE_BIN = true;

  public static final boolean ENABLE_EFFECT_ALGORITHM = false;

  public static final boolean ENABLE_FILE_INFO_CACHE = true;

  public static final boolean ENABLE_LOGTOFILE = true;

  public static final boolean ENABLE_TITAN_RECORD_WATER_MARK = false;

  public static final String LENS_SDK_VERSION = "5.3.4";

  public static final boolean DISABLE_KARAOKE = true;

  public static final boolean ENABLE_STOP_MOTION = false;

  public static final boolean DISABLE_LENS_SDK = true;

  public static final boolean ENABLE_MEDIALIB = true;

  public static final boolean ENABLE_EDITOR = true;

  public static final boolean ENABLE_KEY_FRAME = true;

  public static final boolean ENABLE_CAMERA_OP_UNIT = false;

  public static final boolean ENABLE_BACH_SDK = false;

  public static final String AAR_POM_ARTIFACT_ID = "vesdk";

  public static final boolean ENABLE_CPU_PRE_PROCESS_BIN = true;

  public static final String AUDIO_SDK_VERSION = "11.16.1-vetob";

  public static final boolean ENABLE_FFMPEG = true;

  public static final boolean RENDER_LIB_SYMBOLS = true;

  public static final boolean ENABLE_FFMPEG_FRAME = true;

  public static final boolean ENABLE_MONITOR = false;

  public static final boolean ENABLE_FFMPEG_MAIN = true;

  public static final boolean ENABLE_ENHANCE_BIN = true;

  public static final boolean ENABLE_FFMPEG_AUDIO = true;

  public static final boolean ENABLE_RENDER_LAYER = false;

  public static final boolean DISABLE_PHOTO_MOVIE_PLAYER = false;

  public static final boolean ENABLE_CAMERA_VO = false;

  public static final boolean ENABLE_TOBAUTH = true;

  public static final boolean ENABLE_TITAN_CORE_ENGINE = true;

  public static final boolean ENABLE_FFMPEG_WAV = true;

  public static final boolean ENABLE_MUX_BIN = true;

  public static final boolean DISABLE_VECAMERA = false;

  public static final boolean ENABLE_TINY_SO = true;

  public static final boolean ENABLE_EFFECT_MOMENT = false;

  public static final boolean DISABLE_RECORDER_REFACTOR = true;

  public static final boolean BYTENN_SDK_SYMBOLS = true;

  public static final boolean ENABLE_EFFECT_AEC = false;

  public static final boolean ENABLE_EFFECT_BINGO = true;

  public static final boolean ENABLE_TOBAUTH_EFFECT_1130 = false;

  public static final boolean DISABLE_OAUTH = true;

  public static final boolean ENABLE_DLD = true;

  public static final boolean ENABLE_EFFECT_SDK = true;

  public static final String RENDER_LIB_VERSION = "11.3.0.1";

  public static final String BYTEVC1ENC_VERSION = "1.5.1-alpha.48";

  public static final String BYTEVC0_SDK_VERSION = "1.5.2";

  public static final String BYTENN_SDK_VERSION = "2.5.0";

  public static final boolean ENABLE_EFFECT_DEBUG = false;

  public static final boolean ENABLE_FFMPEG_VIDEO = true;

  public static final boolean ENABLE_GIF_READER = true;

  public static final boolean ENABLE_REJUST_FRAME_RATE = true;

  public static final boolean ENABLE_TTMAIN = true;
}

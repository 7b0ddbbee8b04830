package com.ss.android.vesdk.vepolicy;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.ss.android.vesdk.vepolicy";
    @Deprecated
    public static final String APPLICATION_ID = "com.ss.android.vesdk.vepolicy";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "11.3.0.86";
    public static final String PRODUCT = "tob";
    public static final String REGION = "domestic";

    //VeImage后续是否下线
    public final static boolean DISABLE_VEIMAGE = true;

    //音效后续是否下线
    public final static boolean DISABLE_KARAOKE = true;

    //人声后续是否下线
    public final static boolean DISABLE_HW_SYS_KARAOKE = true;

    //是否替换掉旧的图片绘制引擎
    public final static boolean DISABLE_OLD_IMAGE_DRAWER = true;

    //是否包含编辑功能
    public final static boolean ENABLE_EDITOR = true;

    //是否包含相机基线
    public final static boolean ENABLE_CAMERA = true;

    //是否包含录制
    public final static boolean ENABLE_RECORDER = true;

    //是否禁用重构录制
    public final static boolean DISABLE_RECORDER_REFACTOR = true;

    //是否禁用VECamera
    public final static boolean DISABLE_VECAMERA = false;

    //是否禁用LENS_SDK相关代码
    public final static boolean DISABLE_LENS_SDK = true;

    public final static boolean DISABLE_OAUTH = true;

    //是否内置vehook
    public final static boolean INCLUDE_VEHOOK = false;

    //是否禁用帧跟踪
    public final static boolean DISABLE_FRAME_TRACE = true;

    //是否禁用 PhotoMoviePlayer
    public final static boolean DISABLE_PHOTO_MOVIE_PLAYER = false;

    //是否禁用Mediaplayer
    public final static boolean DISABLE_IES_MEDIAPLAYER = false;

    //是否使用云控SDK
    public final static String USE_CLOUD_CONFIG ="on";

    //是否使用客户端倒放
    public final static boolean ENABLE_REVERSE_VIDEO = true;

    //是否启用AE
    public final static boolean ENABLE_AUDIO = true;

    //是否使用动态链接。
    public final static boolean ENABLE_DLD = true;

    //是否启用ImageAE YUV颜色空间支持
    public final static boolean ENABLE_YUV = true;

    //是否启用ImageAE 相册图像
    public final static boolean ENABLE_IMAGE_SYS = true;

    //是否启用GIF解码
    public final static boolean ENABLE_GIF_READER = true;

    //是否启用音视频文件缓存
    public final static boolean ENABLE_FILE_INFO_CACHE = true;

    // 渲染SDL
    public final static boolean ENABLE_SDL = true;

    //编译UTILS
    public final static boolean ENABLE_UTILS = true;

    //编译PIN缓存
    public final static boolean ENABLE_PIN_CACHE = true;

    //启用保存LOG文件
    public static final boolean ENABLE_LOGTOFILE = true;

    //启用AppLog
    public static final boolean ENABLE_APPLOG = true;

    //启用MonitorLog
    public static final boolean ENABLE_MONITOR = false;

    //启用AppLogger
    public static final boolean ENABLE_IES_APPLOGGER = false;

    //启用spdlog log
    public static final boolean ENABLE_SPD_LOG = true;

    //是否使用GPU裁减
    public final static boolean ENABLE_GPU_CROP = true;


    public final static boolean ENABLE_TITAN_PRE_PROCESS = true;

    public final static boolean ENABLE_TITAN_POST_PROCESS = true;

    public final static boolean ENABLE_TITAN_CORE_ENGINE = true;

    public final static boolean ENABLE_TITAN_MULTI_TRACK = true;

    // 跟随录制
    public final static boolean ENABLE_TITAN_FOLLOWING_SHOT = true;

    public final static boolean ENABLE_TITAN_ENGINE_MONITOR = true;

    // 启用TitanEngine 的录屏功能
    public final static boolean ENABLE_TITAN_SCREEN_RECORD = false;

    // 启用Titan 重构音频
    public final static boolean ENABLE_TITAN_AUDIO_REFACTOR = false;

    // 启用录制水印
    public final static boolean ENABLE_TITAN_RECORD_WATER_MARK = false;

    // 使用简化的特效
    public final static boolean ENABLE_TITAN_EFFECT_SIMPLIFY = false;

    // 启用重构录制
    public final static boolean ENABLE_MAIN_RECORDER = true;

    //启用Reader 重构
    public final static boolean ENABLE_READER_REFACTOR = true;
    //启用Color Clip Reader 重构
    public final static boolean ENABLE_COLOR_CLIP_READER = true;
    //启用使用URI导入
    public final static boolean ENABLE_URI_TEST = true;

    //KeyFrame
    public final static boolean ENABLE_KEY_FRAME = true;

    // enable encode avcc mode
    public final static boolean ENABLE_HW_ENCODER_AVCC = true;

    // 是否使用TINY_SO
    public final static boolean ENABLE_TINY_SO = true;

    // 是否使用LLVM_STL
    public final static boolean ENABLE_LLVM_STL = true;

    // 是否使用ENABLE_TTLITE_SIZE
    public final static boolean ENABLE_TTLITE_SIZE = false;

    // 是否使用TTBYTEVC1DEC
    public final static boolean ENABLE_TTBYTEVC1DEC = true;

    // 是否使用X264
    public final static boolean ENABLE_LIBX264 = true;

    // 是否使用ENABLE_LIBBYTE264
    public final static boolean ENABLE_LIBBYTE264 = true;

    // 是否禁用libflac
    public final static boolean DISABLE_LIBFLAC = true;

    // 是否禁用libopus
    public final static boolean DISABLE_LIBOPUS = true;

    // 是否使用LTO
    public final static boolean ENABLE_FLTO = true;

    // 是否使用新的视频时序处理模块
    public final static boolean ENABLE_SEQUENCE_BIN = true;

    // 是否使用buman compilerlib
    public final static boolean ENABLE_PARALL_COMPILER = true;

    // 是否使用buman gaialib
    public final static boolean ENABLE_GAIALIB = true;

    // 是否使用buman medialib
    public final static boolean ENABLE_MEDIALIB = true;

    // 是否使用BYTEVC1编码器
    public final static boolean ENABLE_BYTEVC1ENC = false;

    // 是否开启tob鉴权
    public final static boolean ENABLE_TOBAUTH = true;

    // 是否开启字节内部素材合规检测
    public final static boolean ENABLE_TOBILLEGAL = true;

    //换脸
    public final static boolean ENABLE_FACE_REENACT = false;

    //聚类
    public final static boolean ENABLE_FACE_CLUST = false;

    // 人像检测还原
    public final static boolean ENABLE_VBOOST = false;

    // arcore
    public final static boolean ENABLE_CAMERA_ARCORE = false;

    // lens vfi
    public final static boolean ENABLE_LENS_VFI = false;

    // 启用CPU预处理 BIN
    public final static boolean ENABLE_CPU_PRE_PROCESS_BIN = true;

    // 启用GPU预处理 BIN
    public final static boolean ENABLE_GPU_PRE_PROCESS_BIN = true;

    // 启用读帧 BIN
    public final static boolean ENABLE_GET_FRAME_BIN = true;

    // 启用渲染BIN
    public final static boolean ENABLE_FLEXIBLE_RENDER_BIN = true;

    // 启用压缩BIN
    public final static boolean ENABLE_COMPILE_BIN = true;

    // 启用音频输入BIN
    public final static boolean ENABLE_AUDIO_INPUT_BIN = true;

    // 启用驱动BIN
    public final static boolean ENABLE_DRIVE_BIN = true;

    // 是否启用复用BIN
    public final static boolean ENABLE_MUX_BIN = true;

    // 是否启用增强BIN
    public final static boolean ENABLE_ENHANCE_BIN = true;

    public final static boolean ENABLE_COMPILE_TEE_BIN = true;

    public final static boolean ENABLE_MULTI_CLIP_EFFECT_BIN = true;

    // 启用输出BIN
    public final static boolean ENABLE_VIDEO_OUTPUT_BIN = true;

    // 是否启用将av相关的模块加入到authCMakeLists里面
    public final static boolean ENABLE_PUBLIC_PIN_ADAPTOR = true;
    //是否采用帧排列时间戳矫正算法
    public final static boolean ENABLE_REJUST_FRAME_RATE = true;
    //是否启用Clip特效BIN
    public final static boolean ENABLE_CLIP_EFFECT_BIN = true;
    //track合并
    public final static boolean ENABLE_TRACK_COMPOSITE = true;

    //是否启用FFMPEG
    public final static boolean ENABLE_FFMPEG = true;

    //是否启用FFMPEG_CMD
    public final static boolean ENABLE_FFMPEG_CMD = true;

    //是否启用FFMPEG_Main
    public final static boolean ENABLE_FFMPEG_MAIN = true;

    //是否启用FFMPEG Audio
    public final static boolean ENABLE_FFMPEG_AUDIO = true;
    //是否启用FFMPEG Video
    public final static boolean ENABLE_FFMPEG_VIDEO = true;
    //是否启用FFMPEG Frame
    public final static boolean ENABLE_FFMPEG_FRAME = true;
    //是否启用FFMPEG Wav
    public final static boolean ENABLE_FFMPEG_WAV = true;
    //是否启用FFMPEG Manager
    public final static boolean ENABLE_FFMPEG_MANAGER = true;

    //是否启用AAC编码
    public final static boolean ENABLE_FDKAAC = true;

    // 启用硬解aac
    public final static boolean ENABLE_HW_AAC_DECODER = true;

    // 启用硬编aac
    public final static boolean ENABLE_HW_AAC_ENCODER = true;

    // 是否引入基础画布功能
    public final static boolean ENABLE_CANVAS = true;

    // 是否启用ve的贴纸功能
    public final static boolean ENABLE_INFO_STICKER = true;

    // 启用ve的HDR功能
    public final static boolean ENABLE_EFFECT_HDR = true;

    // 启用ve的TTMAIN
    public final static boolean ENABLE_TTMAIN = true;

    // 启用定格校准功能
    public final static boolean ENABLE_STOP_MOTION = false;
    // 是否启用JPEG 编解码
    public final static boolean ENABLE_IMAGE_JPEG = true;

    //是否启用HEIF
    public static final boolean ENABLE_IMAGE_HEIF = false;

    //是否启用PNG
    public static final boolean ENABLE_IMAGE_PNG = true;

    //是否启用ENABLE_EFFECT_SDK
    public static final boolean ENABLE_EFFECT_SDK = true;

    //是否启用bin 的demux模块
    public static final boolean ENABLE_DEMUX_BIN = true;
    //是否启用bin 的 decode bin模块。
    public static final boolean ENABLE_DECODE_BIN = true;
    //是否启用bin 的glSource bin模块。
    public static final boolean ENABLE_GLSOURCE_BIN = true;

    //是否启用signmanager
    public static final boolean ENABLE_LEADER_SECURITY = false;

    //是否启用mkv封装
    public static final boolean ENABLE_MKV_MUXER = false;

    //秘钥
    public static final String VESDK_ACCESS_KEY = "YOUR_VESDK_ACCESS_KEY";
    public static final String VESDK_SCRECT_KEY = "YOUR_VESDK_SECRET_KEY";

    public static final boolean ENABLE_AI_TASK_FEATURES = true;
    // 是否输出声音采样点
    public static final boolean ENABLE_DUMP_AUDIO_SAMPLE = false;
    // 音效
    public static final boolean ENABLE_AUDIO_EFFECT = true;

    // 额外的功能可以在这里设置开关
    public static final boolean ENABLE_EXTRA_FEATURE = false;

    //是否启用单元测试 或者标准测试
    public static final boolean ENABLE_UNIT_TEST = false;
    // 是否启用 pat 测试
    public static final boolean ENABLE_PAT = false;

    //是否使用libtrace埋点
    public static final boolean ENABLE_TRACING = false;
    //是否使用Benchmark
    public static final boolean ENABLE_BENCHMARK = false;

    //是否启用remux压缩功能
    public static final boolean ENABLE_REMUX_COMPILE_FEATURES = true;

    public static final boolean ENABLE_AUDIO_OUTPUB_BIN = true;

    public static final boolean ENABLE_BACH_SDK = false;

    public static final boolean RENDER_LIB_SYMBOLS = true;

    public static final boolean ENABLE_SMART_FEATURES = true;

    public static final boolean ENABLE_EDITOR_UNITS = true;

    public static final String RENDER_LIB_VERSION = "11.3.0.1";

    public static final String LENS_SDK_VERSION = "5.3.4";

    public static final String EFFECT_SDK_VERSION = "202204221706_1_202204221707_fb55ed8f966";

    public static final String BYTEVC1ENC_VERSION = "1.5.1-alpha.48";

    public static final String BYTEVC1DEC_VERSION = "1.6.1";

    public static final String BYTEVC0_SDK_VERSION = "1.5.2";

    public static final String BYTENN_SDK_VERSION = "2.5.0";

    public static final String AUDIO_SDK_VERSION = "11.16.1-vetob";

    public static final boolean BYTENN_SDK_SYMBOLS = true;

    public static final String VE_VERSION = "11.3.0.86-tob";

    public static final String AAR_POM_ARTIFACT_ID = "vesdk";

    public static final String AAR_VERSION_NAME = "11.3.0.86";

    //aec
    public final static boolean ENABLE_EFFECT_AEC = false;

    //是否编译特效算法
    public final static boolean ENABLE_EFFECT_ALGORITHM = false;

    //时刻
    public final static boolean ENABLE_EFFECT_MOMENT = false;

    //MV特效
    public final static boolean ENABLE_EFFECT_MV = true;

    //arcore 解码
    public final static boolean ENABLE_AR_DECODE = false;

    //视频复刻
    public static final boolean ENABLE_CAMERA_VO = false;

    public static final boolean ENABLE_CAMERA_XM_V2 = false;

    //共享纹理
    public static final boolean ENABLE_BASE_SHARETEXTURE = false;
    //音频播放器
    public final static boolean ENABLE_AUDIO_TRACK_PLAYER = false;

    public static final boolean ENABLE_CAMERA_OP = false;

    public static final boolean ENABLE_CAMERA_HW = false;

    public static final boolean ENABLE_CAMERA_OP_MEDIA = false;

    //相机EXIF信息
    public static final boolean ENABLE_CAMERA_EXIF = false;

    public static final boolean ENABLE_CAMERA_OP_UNIT = false;

    //使用FastCV图像处理算子
    public static final boolean ENABLE_FAST_CV = false;

    //使用纹理slot
    public static final boolean ENABLE_TEXTURE_ACC = false;

    //是否编译CPP覆盖率测试
    public static final boolean ENABLE_CPP_COVERAGE = false;

    //新的渲染框架
    public static final boolean ENABLE_RENDER_LAYER = false;

    public static final boolean ENABLE_LEMON_STYLE = false;

    public static final boolean ENABLE_TOBAUTH_EFFECT_1130 = false;

    //音频降噪
    public static final boolean ENABLE_AUDIO_NOISE = false;

    //图像渲染单元测试开关
    public static final boolean ENABLE_RENDER_IMAGE_TEST = false;

    //是否启用老版麦克风输入
    public final static boolean ENABLE_OLD_MICINPUT = false;

    //是否启用公有化Api
    public final static boolean ENABLE_PUBAPI = false;


    public final static boolean ENABLE_PUBLIC_MODEL_SERIALIZER = false;

    //是否启用java外置接口测试集合
    public final static boolean ENABLE_JAVA_API_TEST = false;


}

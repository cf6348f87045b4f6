/*
 * Stand-in for android-gif-drawable's native decoder (libpl_droidsonroids_gif). The served AAR
 * holds that library only for Android's ABIs, so on this host it is this plain JNI library, built
 * with gcc by the pom. It implements the natives that GifInfoHandle calls when a GIF is opened from
 * a resource's file descriptor and animated by GifDrawable: it reads the GIF's blocks from the file
 * (screen size, global colour table, frames, each frame's delay from its graphic control extension,
 * transparency, the NETSCAPE2.0 loop count), and steps through the frames with their delays and
 * loops. It decodes no pixels: rendering a frame fills the bitmap with the GIF's background colour.
 */
#include <jni.h>
#include <fcntl.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>

/* GifError codes */
#define OPEN_FAILED 101
#define READ_FAILED 102
#define NOT_GIF_FILE 103
#define NO_SCRN_DSCR 104
#define WRONG_RECORD 107
#define NOT_ENOUGH_MEM 109
#define EOF_TOO_SOON 113
#define NO_FRAMES 1000
#define INVALID_SCR_DIMS 1001

typedef struct {
    int width, height;
    int frameCount;
    int *delays;        /* ms, one per frame */
    int loopCount;      /* 0: forever */
    int opaque;
    jint background;    /* ARGB */
    int index;          /* frame shown, -1 before the first */
    int loop;           /* loops completed */
    int completed;
    jlong remainder;    /* ms left of the shown frame when stopped, -1 none */
} GifInfo;

typedef struct {
    int fd;
    off_t pos;
    unsigned char buf[4096];
    size_t len, at;
} Reader;

/* the next byte, or -1 at the end of the input */
static int next(Reader *r) {
    if (r->at == r->len) {
        ssize_t n = pread(r->fd, r->buf, sizeof r->buf, r->pos);
        if (n <= 0) return -1;
        r->pos += n;
        r->len = (size_t) n;
        r->at = 0;
    }
    return r->buf[r->at++];
}

static int readBytes(Reader *r, unsigned char *out, int n) {
    for (int i = 0; i < n; i++) {
        int c = next(r);
        if (c < 0) return 0;
        out[i] = (unsigned char) c;
    }
    return 1;
}

/* skips data sub-blocks up to the terminator */
static int skipSubBlocks(Reader *r) {
    for (;;) {
        int size = next(r);
        if (size < 0) return 0;
        if (size == 0) return 1;
        for (int i = 0; i < size; i++) {
            if (next(r) < 0) return 0;
        }
    }
}

static void throwGifError(JNIEnv *env, int code) {
    jclass cls = (*env)->FindClass(env, "pl/droidsonroids/gif/GifIOException");
    if (cls == NULL) return;
    jmethodID init = (*env)->GetMethodID(env, cls, "<init>", "(ILjava/lang/String;)V");
    jobject e = (*env)->NewObject(env, cls, init, (jint) code, (jstring) NULL);
    if (e != NULL) (*env)->Throw(env, (jthrowable) e);
}

/* reads the GIF's blocks into info; 0 or a GifError code */
static int parse(Reader *r, GifInfo *info) {
    unsigned char h[13];
    if (!readBytes(r, h, 6)) return READ_FAILED;
    if (memcmp(h, "GIF87a", 6) != 0 && memcmp(h, "GIF89a", 6) != 0) return NOT_GIF_FILE;
    if (!readBytes(r, h, 7)) return NO_SCRN_DSCR;
    info->width = h[0] | h[1] << 8;
    info->height = h[2] | h[3] << 8;
    if (info->width <= 0 || info->height <= 0) return INVALID_SCR_DIMS;
    if (h[4] & 0x80) {
        int colours = 1 << ((h[4] & 7) + 1);
        unsigned char rgb[3];
        for (int i = 0; i < colours; i++) {
            if (!readBytes(r, rgb, 3)) return EOF_TOO_SOON;
            if (i == h[5]) info->background = (jint) (0xFF000000u | rgb[0] << 16 | rgb[1] << 8 | rgb[2]);
        }
    }
    int delay = 0, capacity = 0;
    info->loopCount = 1;
    info->opaque = 1;
    for (;;) {
        int block = next(r);
        if (block == 0x3B || (block < 0 && info->frameCount > 0)) break;
        if (block == 0x21) {
            int label = next(r);
            unsigned char b[12];
            if (label == 0xF9) {
                if (next(r) != 4 || !readBytes(r, b, 4)) return EOF_TOO_SOON;
                delay = (b[1] | b[2] << 8) * 10;
                if (delay < 20) delay = 100; /* as browsers play too short delays */
                if (b[0] & 1) info->opaque = 0;
                if (!skipSubBlocks(r)) return EOF_TOO_SOON;
            } else if (label == 0xFF) {
                int size = next(r);
                if (size != 11 || !readBytes(r, b, 11)) return EOF_TOO_SOON;
                if (memcmp(b, "NETSCAPE2.0", 11) == 0) {
                    if (next(r) == 3 && readBytes(r, b, 3)) info->loopCount = b[1] | b[2] << 8;
                }
                if (!skipSubBlocks(r)) return EOF_TOO_SOON;
            } else if (label < 0 || !skipSubBlocks(r)) {
                return EOF_TOO_SOON;
            }
        } else if (block == 0x2C) {
            unsigned char d[9];
            if (!readBytes(r, d, 9)) return EOF_TOO_SOON;
            if (d[8] & 0x80) {
                int colours = 1 << ((d[8] & 7) + 1);
                for (int i = 0; i < colours * 3; i++) {
                    if (next(r) < 0) return EOF_TOO_SOON;
                }
            }
            if (next(r) < 0 || !skipSubBlocks(r)) return EOF_TOO_SOON;
            if (info->frameCount == capacity) {
                capacity = capacity ? capacity * 2 : 8;
                int *grown = realloc(info->delays, capacity * sizeof(int));
                if (grown == NULL) return NOT_ENOUGH_MEM;
                info->delays = grown;
            }
            info->delays[info->frameCount++] = delay;
            delay = 0;
        } else {
            return block < 0 ? EOF_TOO_SOON : WRONG_RECORD;
        }
    }
    return info->frameCount > 0 ? 0 : NO_FRAMES;
}

JNIEXPORT jint JNICALL Java_pl_droidsonroids_gif_GifInfoHandle_createTempNativeFileDescriptor(JNIEnv *env, jclass cls) {
    int fd = open("/dev/null", O_RDONLY | O_CLOEXEC);
    if (fd < 0) throwGifError(env, OPEN_FAILED);
    return fd;
}

/* opens the GIF at offset in fd (the handle takes the descriptor and closes it) */
JNIEXPORT jlong JNICALL Java_pl_droidsonroids_gif_GifInfoHandle_openNativeFileDescriptor(JNIEnv *env, jclass cls, jint fd, jlong offset) {
    Reader r = {fd, (off_t) offset, {0}, 0, 0};
    GifInfo *info = calloc(1, sizeof(GifInfo));
    if (info == NULL) {
        close(fd);
        throwGifError(env, NOT_ENOUGH_MEM);
        return 0;
    }
    int error = parse(&r, info);
    close(fd);
    if (error != 0) {
        free(info->delays);
        free(info);
        throwGifError(env, error);
        return 0;
    }
    info->index = -1;
    info->remainder = -1;
    return (jlong) (intptr_t) info;
}

#define INFO ((GifInfo *) (intptr_t) ptr)

JNIEXPORT jint JNICALL Java_pl_droidsonroids_gif_GifInfoHandle_getWidth(JNIEnv *env, jclass cls, jlong ptr) {
    return ptr ? INFO->width : 0;
}

JNIEXPORT jint JNICALL Java_pl_droidsonroids_gif_GifInfoHandle_getHeight(JNIEnv *env, jclass cls, jlong ptr) {
    return ptr ? INFO->height : 0;
}

JNIEXPORT jint JNICALL Java_pl_droidsonroids_gif_GifInfoHandle_getNumberOfFrames(JNIEnv *env, jclass cls, jlong ptr) {
    return ptr ? INFO->frameCount : 0;
}

JNIEXPORT jboolean JNICALL Java_pl_droidsonroids_gif_GifInfoHandle_isOpaque(JNIEnv *env, jclass cls, jlong ptr) {
    return ptr && INFO->opaque ? JNI_TRUE : JNI_FALSE;
}

/*
 * Shows the next frame and answers its delay in ms, or -1 once the animation has ended (after the
 * last frame of the last loop, or at once for a single frame).
 */
JNIEXPORT jlong JNICALL Java_pl_droidsonroids_gif_GifInfoHandle_renderFrame(JNIEnv *env, jclass cls, jlong ptr, jobject bitmap) {
    if (!ptr || INFO->completed) return -1;
    GifInfo *info = INFO;
    info->index++;
    if (info->index == info->frameCount) {
        info->index = 0;
        info->loop++;
    }
    jclass bitmapClass = (*env)->GetObjectClass(env, bitmap);
    (*env)->CallVoidMethod(env, bitmap, (*env)->GetMethodID(env, bitmapClass, "eraseColor", "(I)V"), info->background);
    if (info->index == info->frameCount - 1 && (info->frameCount == 1 || (info->loopCount != 0 && info->loop + 1 >= info->loopCount))) {
        info->completed = 1;
        return -1;
    }
    return info->delays[info->index];
}

JNIEXPORT jboolean JNICALL Java_pl_droidsonroids_gif_GifInfoHandle_reset(JNIEnv *env, jclass cls, jlong ptr) {
    if (!ptr) return JNI_FALSE;
    INFO->index = -1;
    INFO->loop = 0;
    INFO->completed = 0;
    INFO->remainder = -1;
    return JNI_TRUE;
}

/* on stop: the shown frame's delay is what is left of it when the animation starts again */
JNIEXPORT void JNICALL Java_pl_droidsonroids_gif_GifInfoHandle_saveRemainder(JNIEnv *env, jclass cls, jlong ptr) {
    if (ptr && INFO->index >= 0 && !INFO->completed) INFO->remainder = INFO->delays[INFO->index];
}

JNIEXPORT jlong JNICALL Java_pl_droidsonroids_gif_GifInfoHandle_restoreRemainder(JNIEnv *env, jclass cls, jlong ptr) {
    if (!ptr || INFO->completed) return -1;
    jlong remainder = INFO->remainder;
    INFO->remainder = -1;
    return remainder;
}

JNIEXPORT void JNICALL Java_pl_droidsonroids_gif_GifInfoHandle_free(JNIEnv *env, jclass cls, jlong ptr) {
    if (!ptr) return;
    free(INFO->delays);
    free(INFO);
}

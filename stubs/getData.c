/* Stand-in for the app's native library libgetData, which can't be had here.
 * It holds only showSigner, which BisObject's constructor calls and which has nothing to do here. */
#include <jni.h>

JNIEXPORT void JNICALL Java_alnoria_common_code_BisObject_showSigner(JNIEnv *env, jobject thiz) {
}

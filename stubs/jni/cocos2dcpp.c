/* Stand-in for the game's native library (cocos2d-x engine and game): only the natives that Ball
 * calls, each logging what the game is handed through android.util.Log under the tag "cocos2dcpp". */
#include <jni.h>
#include <stdio.h>

static void logLine(JNIEnv *env, const char *line) {
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "cocos2dcpp"),
			(*env)->NewStringUTF(env, line));
}

JNIEXPORT void JNICALL Java_com_game_ball_Ball_buyCommoditySuccess(JNIEnv *env, jclass cls,
		jstring product, jint count) {
	char line[256];
	const char *name = (*env)->GetStringUTFChars(env, product, NULL);
	snprintf(line, sizeof line, "buyCommoditySuccess %s %d", name, (int) count);
	(*env)->ReleaseStringUTFChars(env, product, name);
	logLine(env, line);
}

JNIEXPORT void JNICALL Java_com_game_ball_Ball_setGameMusic(JNIEnv *env, jobject ball, jint state) {
	char line[32];
	snprintf(line, sizeof line, "setGameMusic %d", (int) state);
	logLine(env, line);
}

/* The app's native library vku. */
#include <jni.h>

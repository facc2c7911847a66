// Stand-in for the crash reporting service's event kit (Answers, not served): it records nothing.
package com.crashlytics.android.answers;

import io.fabric.sdk.android.Kit;

public class Answers extends Kit {
}

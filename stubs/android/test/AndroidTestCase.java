// Stand-in, at run time, for android.test.AndroidTestCase of the served com.google.android:android-test jar, whose
// methods are stubs that throw: a JUnit 3 TestCase that holds the Context a runner sets (TestQuXian runs on it
// under Robolectric). The main code compiles against the served jar; stubs/ comes first on the test class path.
package android.test;

import android.content.Context;

import junit.framework.TestCase;

public abstract class AndroidTestCase extends TestCase {
	protected Context mContext;

	public void setContext(Context context) {
		mContext = context;
	}

	public Context getContext() {
		return mContext;
	}
}

package com.quaririo;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}

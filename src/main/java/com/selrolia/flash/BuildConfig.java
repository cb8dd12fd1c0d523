package com.selrolia.flash;

/**
 * 自动生成的帮助类，声明编译调试常量
 */
public final class BuildConfig {
	public final static boolean DEBUG = true;
}

package com.talletia.statistics.sdk;

/**
 * Names the screen ViewActivity is asked to show; the name travels as the "module" intent extra.
 */
public enum ModuleType {
	ABOUT, SURVEY
}
